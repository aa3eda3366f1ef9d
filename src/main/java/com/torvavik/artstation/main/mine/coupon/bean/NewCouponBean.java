/*
 * Carries the coupons offered to a new user: code, message and a flat list, with no total field.
 */
package com.torvavik.artstation.main.mine.coupon.bean;

import java.util.List;

/**
 * Reply of coupon/doGetRegisterCouponInfo: the coupons a new user can claim.
 */
public class NewCouponBean {
    private int code;
    private String msg;
    private List<NewCoupon> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<NewCoupon> getData() {
        return data;
    }

    /**
     * couponId is the only identifier; validLong describes validity as text, where the user's own
     * coupons carry validDate instead.
     */
    public static class NewCoupon {
        private String couponId;
        private String validLong;//有效期说明
        private String useCondition;
        private String couponResult;
        private String couponRangeNote;

        public String getCouponId() {
            return couponId;
        }

        public String getValidLong() {
            return validLong;
        }

        public String getUseCondition() {
            return useCondition;
        }

        public String getCouponResult() {
            return couponResult;
        }

        public String getCouponRangeNote() {
            return couponRangeNote;
        }
    }
}
