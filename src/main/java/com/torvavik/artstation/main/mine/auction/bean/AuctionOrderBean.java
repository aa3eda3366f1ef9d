/*
 * Wraps one page of auction orders: code, message, total across all pages and this page's list.
 * orderStatus holds one of six fixed codes while orderStatusNote is its display label.
 */
package com.torvavik.artstation.main.mine.auction.bean;

import java.util.List;

/**
 * Reply of auctionOrder/getAuctionOrderList: one page of auction orders and the record total.
 */
public class AuctionOrderBean {

    private int code;
    private String msg;
    private int total;
    private List<AuctionOrder> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<AuctionOrder> getData() {
        return data;
    }

    public static class AuctionOrder {
        private String orderNo;
        /**
         * NoPay, NoPayTail, NoShip, NoReceipt, Success or Close.
         */
        private String orderStatus;
        private String orderStatusNote;
        private String picUrl;
        private String auctionName;
        /**
         * Order total as a string.
         */
        private String orderTotalPrice;
        /**
         * The only int in an order; a missing key leaves it at 0.
         */
        private int auctionNum;
        /**
         * Refund label, text like the refundStatusNote of appraisal orders.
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

        public String getPicUrl() {
            return picUrl;
        }

        public String getAuctionName() {
            return auctionName;
        }

        public String getOrderTotalPrice() {
            return orderTotalPrice;
        }

        public int getAuctionNum() {
            return auctionNum;
        }

        public String getRefundStatusNote() {
            return refundStatusNote;
        }
    }
}
