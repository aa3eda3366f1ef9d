/*
 * Holds a status code and message and a Cost with the appraisal price, the actual order price and
 * the usable coupons. Prices stay as strings. The coupon entries reuse the order screens'
 * OrderInfoVo type, so anything that reads an OrderInfoVo can read them.
 */
package com.torvavik.artstation.main.shopping.bean;

import android.os.Parcel;

import com.torvavik.artstation.main.auction.bean.AuctionOrderDetailBean;

import java.util.List;

/**
 * Reply of expOrder/changeExpUser: the appraisal fee and the coupons that apply to it.
 */
public class CostBean {
    private int code;
    private String msg;
    private Cost data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Cost getData() {
        return data;
    }

    public static class Cost {
        private String idenPrice;
        private String orderActualPrice;
        private List<CouponUserOrderInfo> couponUserOrderInfoVoList;

        public String getIdenPrice() {
            return idenPrice;
        }

        public String getOrderActualPrice() {
            return orderActualPrice;
        }

        public List<CouponUserOrderInfo> getCouponUserOrderInfoVoList() {
            return couponUserOrderInfoVoList;
        }

        /**
         * The same couponUserOrderInfoVoList entry the order screens read as OrderInfoVo.
         */
        public static class CouponUserOrderInfo extends AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo {
            /**
             * Only passes the Parcel to the parent constructor and adds no fields of its own.
             */
            protected CouponUserOrderInfo(Parcel in) {
                super(in);
            }
        }
    }
}
