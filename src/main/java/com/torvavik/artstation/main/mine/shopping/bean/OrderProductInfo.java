/*
 * Plain holder for one product line inside an order: identifiers, name and picture URL, price and
 * quantity, refund state with its note, and two optional add-ons that each carry a flag and a
 * price. Every field is a String with a getter and setter that store or return it unchanged, so no
 * field is validated, defaulted or converted here.
 */
package com.torvavik.artstation.main.mine.shopping.bean;

public class OrderProductInfo {

    private String orderNo;
    private String descNo;
    private String goodsId;
    private String skuId;
    private String goodsName;
    private String mainPicUrl;
    /**
     * Price and quantity stay as text, and no line total is computed in this class, so callers
     * parse these values themselves.
     */
    private String goodsActualPrice;
    private String goodsNum;
    private String refundStatus;
    private String refundStatusNote;
    /**
     * isAddBorders and isAuth hold their flags as strings, not booleans, so a check must compare
     * against the exact text the data carries; both are null until set.
     */
    private String isAddBorders;
    private String isAuth;
    /**
     * addBordersPrice and authPrice sit beside the two flags, but nothing here ties a price to its
     * flag, so a price can be present while its flag is off.
     */
    private String addBordersPrice;
    private String authPrice;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDescNo() {
        return descNo;
    }

    public void setDescNo(String descNo) {
        this.descNo = descNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }

    public String getGoodsActualPrice() {
        return goodsActualPrice;
    }

    public void setGoodsActualPrice(String goodsActualPrice) {
        this.goodsActualPrice = goodsActualPrice;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundStatusNote() {
        return refundStatusNote;
    }

    public void setRefundStatusNote(String refundStatusNote) {
        this.refundStatusNote = refundStatusNote;
    }

    public String getIsAddBorders() {
        return isAddBorders;
    }

    public void setIsAddBorders(String isAddBorders) {
        this.isAddBorders = isAddBorders;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getAddBordersPrice() {
        return addBordersPrice;
    }

    public void setAddBordersPrice(String addBordersPrice) {
        this.addBordersPrice = addBordersPrice;
    }

    public String getAuthPrice() {
        return authPrice;
    }

    public void setAuthPrice(String authPrice) {
        this.authPrice = authPrice;
    }
}
