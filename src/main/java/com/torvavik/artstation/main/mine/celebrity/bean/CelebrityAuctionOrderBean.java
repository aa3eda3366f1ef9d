/*
 * Wraps one page of celebrity-session orders: code, message, total across all pages and this
 * page's list. An order has the same six status codes as an auction order, plus goodsPrice kept
 * beside orderTotalPrice.
 */
package com.torvavik.artstation.main.mine.celebrity.bean;

import java.util.List;

/**
 * Reply of famousFieldOrder/getMyFamousFieldOrderList: one page of celebrity orders and the
 * record total.
 */
public class CelebrityAuctionOrderBean {

    private int code;
    private String msg;
    private int total;
    private List<CelebrityAuctionOrder> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<CelebrityAuctionOrder> getData() {
        return data;
    }

    public static class CelebrityAuctionOrder {
        private String orderNo;
        /**
         * NoPay, NoPayTail, NoShip, NoReceipt, Success or Close.
         */
        private String orderStatus;
        private String orderStatusNote;
        private String picUrl;
        private String auctionName;
        /**
         * goodsPrice and orderTotalPrice are kept separately as strings; this class derives
         * neither from the other nor from auctionNum.
         */
        private String goodsPrice;
        /**
         * The only int in an order; a missing key leaves it at 0.
         */
        private int auctionNum;
        private String orderTotalPrice;
        /**
         * Refund label text, read as is.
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

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public int getAuctionNum() {
            return auctionNum;
        }

        public String getOrderTotalPrice() {
            return orderTotalPrice;
        }

        public String getRefundStatusNote() {
            return refundStatusNote;
        }
    }
}
