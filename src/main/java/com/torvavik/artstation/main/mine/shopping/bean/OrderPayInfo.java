/*
 * Plain holder for one order's number, actual price, postage, goods count and status, each read
 * and written through a getter and setter pair with no checks or conversion.
 */
package com.torvavik.artstation.main.mine.shopping.bean;

public class OrderPayInfo {

    private String orderNo;
    /**
     * Prices, postage and the goods count are kept as strings, so any code that adds or compares
     * them must parse them first and handle null or non-numeric text.
     */
    private String orderActualPrice;
    private String postage;
    private String orderGoodsNum;
    private String orderStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderActualPrice() {
        return orderActualPrice;
    }

    public void setOrderActualPrice(String orderActualPrice) {
        this.orderActualPrice = orderActualPrice;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
