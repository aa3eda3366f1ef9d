/*
 * Carries one coupon's id; with no setter or constructor, only deserialising a reply fills it.
 */
package com.torvavik.artstation.main.shopping.bean;

/**
 * 优惠券 from coupon/doGetMyCouponInfo.
 */
public class Coupon {
    private String couponId;

    public String getCouponId() {
        return couponId;
    }
}
