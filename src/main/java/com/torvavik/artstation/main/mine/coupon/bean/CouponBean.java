/*
 * Wraps one page of the user's own coupons: code, message, total count and this page's list.
 */
package com.torvavik.artstation.main.mine.coupon.bean;

import java.util.List;

/**
 * Reply of coupon/doGetMyCouponInfo: one page of the user's coupons and the total count.
 */
public class CouponBean {
    private int code;
    private String msg;
    private int total;
    private List<Coupon> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<Coupon> getData() {
        return data;
    }

    /**
     * Each value, including the discount amount and validity, is a string ready to show; no dates
     * or amounts are parsed here. Unlike the claimable coupons, an entry has no couponId.
     */
    public static class Coupon {
        private String couponResult;//优惠金额
        private String useCondition;//使用条件
        private String couponRangeNote;//使用范围
        private String validDate;//有效期

        public String getCouponResult() {
            return couponResult;
        }

        public String getUseCondition() {
            return useCondition;
        }

        public String getCouponRangeNote() {
            return couponRangeNote;
        }

        public String getValidDate() {
            return validDate;
        }
    }
}
