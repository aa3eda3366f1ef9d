/*
 * Fetches, claims and pages coupons over HTTP with OkGo, caching each successful result in fields
 * that the CouponModel getters return. Every call posts a JSON body, built from a string map
 * holding the logged-in user's token, together with an env header, to a path under
 * Constant.API_SERVER. The callback parses the body with Gson and calls the listener's updateUi
 * with the server message when code is 0 (and, for the coupon center, data is present), or onFail
 * otherwise. Because the fields are written inside callbacks, the getters reflect only the last
 * completed response, and callers should read them from updateUi.
 */
package com.torvavik.artstation.main.mine.coupon.model;

import android.util.Log;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.coupon.bean.CommonBean;
import com.torvavik.artstation.main.mine.coupon.bean.CouponBean;
import com.torvavik.artstation.main.mine.coupon.bean.CouponCenterBean;
import com.torvavik.artstation.main.mine.coupon.bean.NewCouponBean;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponModelImpl implements CouponModel {
    /**
     * Holds only the most recent page returned by getMyCouponInfo.
     */
    private List<CouponBean.Coupon> coupons = new ArrayList<>();
    /**
     * The list built up across pages that getCouponList returns; after a page-1 load, or a load
     * into an empty list, it is the same list object as coupons.
     */
    private List<CouponBean.Coupon> newCoupons = new ArrayList<>();
    /**
     * Total count reported by the last successful page; it is used to stop appending once the
     * built-up list reaches it.
     */
    private int total = 0;
    /**
     * Null until getCouponInfo succeeds with non-null data.
     */
    private CouponCenterBean.CouponCenter couponCenter;

    /**
     * Null until getNewCouponInfo succeeds.
     */
    private List<NewCouponBean.NewCoupon> newCouponList;


    @Override
    public void getCouponInfo(String showModel, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("devId", LoginUser.getInstance().getDevId());
        map.put("showModel", showModel);
        map.put("token", LoginUser.getInstance().getToken());
        final String json = GsonUtils.toJson(map);
        // tag(this) groups the requests from this instance under it as their OkGo tag.
        OkGo.<String>post(Constant.API_SERVER + "coupon/doGetCouponInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        // Stays null if Gson throws on a malformed body, so the null check below
                        // turns both an unparsable and an empty response into the network-failure
                        // message.
                        CouponCenterBean couponCenterBean = null;
                        try {
                            Gson gson = new Gson();
                            couponCenterBean = gson.fromJson(response.body(), CouponCenterBean.class);
                        } catch (Exception e) {
                            Log.d("获取错误", e.getMessage());
                        }
                        if (couponCenterBean == null) {
                            listener.onFail("请检查网络连接");
                            return;
                        }
                        // A zero code alone is not enough here: without data, the previous
                        // couponCenter is kept and the call is reported as a failure with the
                        // server message.
                        if (couponCenterBean.getCode() == 0 && couponCenterBean.getData() != null) {
                            couponCenter = couponCenterBean.getData();
                            listener.updateUi(couponCenterBean.getMsg());
                        }else{
                            listener.onFail(couponCenterBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The listener gets the same fixed network-failure message for every
                        // transport error, whatever the response holds.
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public CouponCenterBean.CouponCenter getCouponInfo() {
        return couponCenter;
    }

    @Override
    public void receiveCoupon(String couponIds, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("couponIds", couponIds);
        final String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "coupon/doReceiveCoupon")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(response.body(), CommonBean.class);
                        // Only code 0 counts as a successful claim; nothing from the body is
                        // stored, so this call never changes the model's fields.
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getMsg());
                        }else{
                            listener.onFail(commonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });

    }

    @Override
    public void getMyCouponInfo(final int pageNum, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        // The page number is sent as a string because the body map holds only strings.
        map.put("pageNum", String.valueOf(pageNum));
        final String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "coupon/doGetMyCouponInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        CouponBean couponBean = null;
                        try {
                            Gson gson = new Gson();
                            couponBean = gson.fromJson(response.body(), CouponBean.class);
                        } catch (Exception e) {
                            Log.d("获取错误", e.getMessage());
                        }
                        if (couponBean == null) {
                            listener.onFail("请检查网络连接");
                            return;
                        }
                        if (couponBean.getCode() == 0) {
                            coupons = couponBean.getData();
                            total = couponBean.getTotal();
                            // Page 1 always restarts the list with the new page, so requesting it
                            // discards anything built up earlier.
                            if (pageNum == 1) {
                                newCoupons = coupons;
                            } else {
                                // For later pages, the page replaces an empty list, is appended
                                // while fewer than total items are held, and is dropped once total
                                // is reached. With total 25 and pages of 10, 10 and 5: page 1
                                // holds 10, page 2 gives 20, page 3 gives 25, and a repeated page
                                // 3 leaves it at 25.
                                if (newCoupons.size() <= 0) {
                                    newCoupons = coupons;
                                } else if (newCoupons.size() < total) {
                                    newCoupons.addAll(coupons);
                                }
                            }
                            listener.updateUi(couponBean.getMsg());
                        }else{
                            listener.onFail(couponBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public List<CouponBean.Coupon> getCouponList() {
        // Returns the built-up list rather than the last page, so callers see every page loaded
        // since the last page-1 request.
        return newCoupons;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public void getNewCouponInfo(final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        final String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "coupon/doGetRegisterCouponInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        NewCouponBean newCouponBean = gson.fromJson(response.body(), NewCouponBean.class);
                        // Code 0 stores the new-user coupon list for getNewCouponInfo(); any other
                        // code leaves the previous list in place.
                        if (newCouponBean.getCode() == 0) {
                            newCouponList = newCouponBean.getData();
                            listener.updateUi(newCouponBean.getMsg());
                        }else{
                            listener.onFail(newCouponBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public List<NewCouponBean.NewCoupon> getNewCouponInfo() {
        return newCouponList;
    }
}
