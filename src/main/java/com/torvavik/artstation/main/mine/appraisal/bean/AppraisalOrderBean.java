/*
 * Wraps one page of appraisal orders: code, message, the total across all pages and this page's
 * list. Each Order keeps both a raw status value and a readable label, plus the refund label that
 * tells whether a refund may be requested.
 */
package com.torvavik.artstation.main.mine.appraisal.bean;

import java.util.List;

/**
 * Reply of expOrder/getExpOrderList: one page of appraisal orders and the record total.
 */
public class AppraisalOrderBean {

    private int code;
    private String msg;
    private int total;
    private List<Order> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<Order> getData() {
        return data;
    }

    /**
     * Every field is a string, so dates, prices and status values are compared or shown as text;
     * with no setters, values come only from the reply.
     */
    public static class Order {
        private String orderNo;
        /**
         * Raw status value; orderStatusNote holds the text to display for it.
         */
        private String orderStatus;
        /**
         * 待付款 / 待鉴定 / 已鉴定 / 交易关闭.
         */
        private String orderStatusNote;
        /**
         * Amount actually paid, kept as a string.
         */
        private String orderActualPrice;
        private String createTime;
        private String mainPicUrl;
        private String idenName;
        /**
         * Display label for the order type, separate from the status fields.
         */
        private String orderTypeNote;
        private String expName;
        /**
         * "允许申请退款" lets the user ask for a refund.
         */
        private String refundStatusNote;

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusNote() {
            return orderStatusNote;
        }

        public String getOrderActualPrice() {
            return orderActualPrice;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMainPicUrl() {
            return mainPicUrl;
        }

        public String getIdenName() {
            return idenName;
        }

        public String getOrderTypeNote() {
            return orderTypeNote;
        }

        public String getExpName() {
            return expName;
        }

        public String getRefundStatusNote() {
            return refundStatusNote;
        }
    }
}
