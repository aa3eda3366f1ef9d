package com.torvavik.artstation.main.auction.bean;

/**
 * Request body of auctionOrderRefund/submitAuctionLogistics (and the famous variant), serialised
 * whole by Gson, so the field names are the JSON keys.
 */
public class submitAuctionLogistics {
    private String orderNo;//订单号
    private String expressName;//快递公司
    private String expressNo;//快递单号
    private String expressPhone;//联系电话
    private String expressNote;//退货留言

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setExpressPhone(String expressPhone) {
        this.expressPhone = expressPhone;
    }

    public void setExpressNote(String expressNote) {
        this.expressNote = expressNote;
    }
}
