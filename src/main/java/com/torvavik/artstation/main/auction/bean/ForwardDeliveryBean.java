/*
 * Holds the server's prices for an order after a coupon and storage period are chosen: a code, a
 * message and one ForwardDelivery.
 */
package com.torvavik.artstation.main.auction.bean;

/**
 * Response of auctionOrder/changeOrderPayPrice: the prices for the chosen coupon and storage
 * period.
 */
public class ForwardDeliveryBean {
    private int code;
    private String msg;
    private ForwardDelivery data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ForwardDelivery getData() {
        return data;
    }

    /**
     * The four amounts are strings taken as given from the reply; this class derives none of them
     * from the others.
     */
    public static class ForwardDelivery {
        private String forwardFirstPrice;//首付款
        private String storagePrice;//仓储费
        private String forwardBalancePrice;//尾款
        private String orderActualPrice;//实付款

        public String getForwardFirstPrice() {
            return forwardFirstPrice;
        }

        public String getStoragePrice() {
            return storagePrice;
        }

        public String getForwardBalancePrice() {
            return forwardBalancePrice;
        }

        public String getOrderActualPrice() {
            return orderActualPrice;
        }
    }
}
