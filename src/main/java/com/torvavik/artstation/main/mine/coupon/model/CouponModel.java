/*
 * Declares the coupon data layer: each void method starts a request and reports back through an
 * OnDataCompletedListener, and each getter returns what the matching request last stored. A getter
 * should therefore be read only after its request has reported back.
 */
package com.torvavik.artstation.main.mine.coupon.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.coupon.bean.CouponBean;
import com.torvavik.artstation.main.mine.coupon.bean.CouponCenterBean;
import com.torvavik.artstation.main.mine.coupon.bean.NewCouponBean;

import java.util.List;

public interface CouponModel {
    void getCouponInfo(String showModel, OnDataCompletedListener listener);

    CouponCenterBean.CouponCenter getCouponInfo();

    void receiveCoupon(String couponIds, OnDataCompletedListener listener);

    void getMyCouponInfo(int pageNum, OnDataCompletedListener listener);

    List<CouponBean.Coupon> getCouponList();

    int getTotal();

    void getNewCouponInfo(OnDataCompletedListener listener);

    List<NewCouponBean.NewCoupon> getNewCouponInfo();
}
