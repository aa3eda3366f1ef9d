/*
 * Built by the caller through setters rather than taken from a reply. The status and type can be
 * set but have no getters, so only the order number and the status note can be read back.
 */
package com.torvavik.artstation.main.mine.shopping.bean;

/**
 * Header row of one order in the mall order list: its number and status.
 */
public class OrderHeaderInfo {

    private String orderNo;
    private String orderStatus;
    private String orderStatusNote;
    private String orderType;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusNote() {
        return orderStatusNote;
    }

    public void setOrderStatusNote(String orderStatusNote) {
        this.orderStatusNote = orderStatusNote;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
