/*
 * Carries the claimable coupons one level deeper than the other coupon replies: data is an object
 * whose couponInfoList holds the entries. A missing key leaves data or couponInfoList null, so
 * both need checking before the list is read.
 */
package com.torvavik.artstation.main.mine.coupon.bean;

import java.util.List;

/**
 * Reply of coupon/doGetCouponInfo: the coupons that can be claimed.
 */
public class CouponCenterBean {
    private int code;
    private String msg;
    private CouponCenter data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CouponCenter getData() {
        return data;
    }

    public static class CouponCenter {
        private List<couponInfo> couponInfoList;

        public List<couponInfo> getCouponInfoList() {
            return couponInfoList;
        }

        /**
         * couponId is the entry's only identifier; the rest are display strings.
         */
        public static class couponInfo {
            private String couponId;
            private String couponName;
            private String couponRangeNote;
            private String couponResult;
            private String useCondition;

            public String getCouponId() {
                return couponId;
            }

            public String getCouponName() {
                return couponName;
            }

            public String getCouponRangeNote() {
                return couponRangeNote;
            }

            public String getCouponResult() {
                return couponResult;
            }

            public String getUseCondition() {
                return useCondition;
            }
        }
    }
}
