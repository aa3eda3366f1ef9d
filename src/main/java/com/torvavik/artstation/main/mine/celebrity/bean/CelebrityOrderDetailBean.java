/*
 * Describes the JSON reply for a single order-detail request: code, msg, token and total at the
 * top level, and the order itself in the nested DataBean. Gson fills the fields by reflection,
 * matching JSON keys to field names exactly, since no field carries a name annotation. The static
 * helpers on the outer class and on DataBean parse either a whole JSON text or the value stored
 * under one key, as a single object or as a list. After parsing, callers read the result through
 * the getters.
 */
package com.torvavik.artstation.main.mine.celebrity.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CelebrityOrderDetailBean {

    /**
     * Numeric fields left out of the JSON keep Java's default of zero, so a missing code reads the
     * same as a code of 0.
     */
    private int code;
    private String msg;
    private CelebrityOrderDetailBean.DataBean data;
    private String token;
    private int total;

    /**
     * Parses the entire string as one reply. Gson returns null for a null string.
     */
    public static CelebrityOrderDetailBean objectFromData(String str) {

        return new Gson().fromJson(str, CelebrityOrderDetailBean.class);
    }

    /**
     * Reads the value under key as text (JSONObject.getString turns a nested object into its JSON
     * text) and parses that text. If the outer text is not a JSON object or the key is absent, a
     * JSONException is raised, the trace is printed, and null is returned.
     */
    public static CelebrityOrderDetailBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), CelebrityOrderDetailBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime. A plain
     * List.class would lose it to erasure, and Gson would build maps instead of beans.
     */
    public static List<CelebrityOrderDetailBean> arrayCelebrityOrderDetailBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<CelebrityOrderDetailBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * When the outer JSON is malformed or the key is missing, this returns an empty list instead
     * of null. The single-object overload returns null in the same case, so callers of the two
     * handle failure differently.
     */
    public static List<CelebrityOrderDetailBean> arrayCelebrityOrderDetailBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<CelebrityOrderDetailBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CelebrityOrderDetailBean.DataBean getData() {
        return data;
    }

    public void setData(CelebrityOrderDetailBean.DataBean data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The order payload itself. Every amount except famousReductionPrice is a double. Times are
     * kept as the strings the server sends and are never parsed here.
     */
    public static class DataBean {

        private String orderNo;
        private String productType;
        private String orderType;
        private String famousName;
        private String picUrl;
        /**
         * Gson fills this double from a JSON number. An order with no goodsPrice key reads as 0.0,
         * the same as a free item.
         */
        private double goodsPrice;
        private int auctionNum;
        private double famousTotalPrice;
        /**
         * Held as a String, unlike the other amounts. Gson stores a JSON number here as its text,
         * so callers must convert it themselves before doing any arithmetic.
         */
        private String famousReductionPrice;
        private double postage;
        private double orderFamousPrice;
        /**
         * An int, so a missing key reads as 0 and cannot be told apart from an address whose id is
         * 0.
         */
        private int addrId;
        private String contactAddress;
        private String contactName;
        private String contactPhone;
        private String payTypeNote;
        private String payNo;
        private String tradeNo;
        private String createTime;
        private String shipTime;
        private String receiptTime;
        /**
         * The raw status code. orderStatusNote next to it carries the text meant for display.
         */
        private String orderStatus;
        private String orderStatusNote;
        private String refundStatus;
        private String refundStatusNote;
        private String expressData;
        private String expressUpdateTime;
        private String isSubPay;
        /**
         * Declared as a String, so Gson keeps whatever the key holds as plain text and does not
         * build any coupon objects from it.
         */
        private String couponUserOrderInfoVoList;

        /**
         * Same parsing as the outer objectFromData, but it targets the inner type. Use it when the
         * order object has already been taken out of the reply.
         */
        public static CelebrityOrderDetailBean.DataBean objectFromData(String str) {

            return new Gson().fromJson(str, CelebrityOrderDetailBean.DataBean.class);
        }

        /**
         * Returns null on malformed JSON or a missing key, after printing the JSONException.
         */
        public static CelebrityOrderDetailBean.DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key), CelebrityOrderDetailBean.DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public static List<CelebrityOrderDetailBean.DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<CelebrityOrderDetailBean.DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list on malformed JSON or a missing key, so callers can iterate without
         * a null check in that case.
         */
        public static List<CelebrityOrderDetailBean.DataBean> arrayDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<CelebrityOrderDetailBean.DataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getFamousName() {
            return famousName;
        }

        public void setFamousName(String famousName) {
            this.famousName = famousName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public int getAuctionNum() {
            return auctionNum;
        }

        public void setAuctionNum(int auctionNum) {
            this.auctionNum = auctionNum;
        }

        public double getFamousTotalPrice() {
            return famousTotalPrice;
        }

        public void setFamousTotalPrice(double famousTotalPrice) {
            this.famousTotalPrice = famousTotalPrice;
        }

        public String getFamousReductionPrice() {
            return famousReductionPrice;
        }

        public void setFamousReductionPrice(String famousReductionPrice) {
            this.famousReductionPrice = famousReductionPrice;
        }

        public double getPostage() {
            return postage;
        }

        public void setPostage(double postage) {
            this.postage = postage;
        }

        public double getOrderFamousPrice() {
            return orderFamousPrice;
        }

        public void setOrderFamousPrice(double orderFamousPrice) {
            this.orderFamousPrice = orderFamousPrice;
        }

        public int getAddrId() {
            return addrId;
        }

        public void setAddrId(int addrId) {
            this.addrId = addrId;
        }

        public String getContactAddress() {
            return contactAddress;
        }

        public void setContactAddress(String contactAddress) {
            this.contactAddress = contactAddress;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getPayTypeNote() {
            return payTypeNote;
        }

        public void setPayTypeNote(String payTypeNote) {
            this.payTypeNote = payTypeNote;
        }

        public String getPayNo() {
            return payNo;
        }

        public void setPayNo(String payNo) {
            this.payNo = payNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getShipTime() {
            return shipTime;
        }

        public void setShipTime(String shipTime) {
            this.shipTime = shipTime;
        }

        public String getReceiptTime() {
            return receiptTime;
        }

        public void setReceiptTime(String receiptTime) {
            this.receiptTime = receiptTime;
        }

        public String getOrderStatus() {
            return orderStatus;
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

        public String getExpressData() {
            return expressData;
        }

        public void setExpressData(String expressData) {
            this.expressData = expressData;
        }

        public String getExpressUpdateTime() {
            return expressUpdateTime;
        }

        public void setExpressUpdateTime(String expressUpdateTime) {
            this.expressUpdateTime = expressUpdateTime;
        }

        public String getIsSubPay() {
            return isSubPay;
        }

        public void setIsSubPay(String isSubPay) {
            this.isSubPay = isSubPay;
        }

        public String getCouponUserOrderInfoVoList() {
            return couponUserOrderInfoVoList;
        }

        public void setCouponUserOrderInfoVoList(String couponUserOrderInfoVoList) {
            this.couponUserOrderInfoVoList = couponUserOrderInfoVoList;
        }
    }

}
