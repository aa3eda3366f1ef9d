/*
 * Carries the refund of one appraisal order: a code, a message and a RefundDetail with the order,
 * item and category, the refund amount, when it finished, and the payment type label and number.
 */
package com.torvavik.artstation.main.mine.appraisal.bean;

/**
 * Reply of expOrderRefund/getExpRefundInfo: the refund of one appraisal order.
 */
public class RefundDetailBean {

    private int code;
    private String msg;
    private RefundDetail data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RefundDetail getData() {
        return data;
    }

    /**
     * Every field is a string, including refundPrice and finishTime, so any formatting or
     * arithmetic needs parsing first; a key missing from the reply leaves its field null.
     */
    public static class RefundDetail {
        private String orderNo;
        private String mainPicUrl;
        private String idenName;
        private String categoryName;
        private String refundPrice;
        private String finishTime;
        private String payTypeNote;
        private String payNo;

        public String getOrderNo() {
            return orderNo;
        }

        public String getMainPicUrl() {
            return mainPicUrl;
        }

        public String getIdenName() {
            return idenName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getRefundPrice() {
            return refundPrice;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public String getPayTypeNote() {
            return payTypeNote;
        }

        public String getPayNo() {
            return payNo;
        }
    }
}
