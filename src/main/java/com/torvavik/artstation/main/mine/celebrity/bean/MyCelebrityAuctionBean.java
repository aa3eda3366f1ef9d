/*
 * Maps a JSON order reply onto plain Java objects with Gson. The outer MyCelebrityAuctionBean
 * holds the status code, message, token and total, and its nested DataBean holds the fields of one
 * order. Both levels offer the same four static parsers: a whole string to one object, the value
 * under one key of an outer object to one object, and the same two for JSON arrays. The keyed
 * variants first parse the outer text with org.json, take the value under the key as text, and
 * hand that text to Gson. Gson binds by field name, so each field must keep the exact spelling of
 * its JSON key.
 */
package com.torvavik.artstation.main.mine.celebrity.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Envelope around one order. Gson fills it by reflection through the implicit no-argument
 * constructor and writes the fields directly, so the setters play no part in parsing. In the
 * sample reply code is 0 on success; because code is a primitive int, a reply without that key
 * also leaves it at 0.
 */
public class MyCelebrityAuctionBean {

    /**
     * code : 0
     * msg : 请求成功
     * data : {"orderNo":"NO.F20180903576990","productType":"famous","orderType":"famousOrder","famousName":"名人域商品","auctionNum":1,"orderFamousPrice":99.5,"famousActualPrice":80.5,"famousReductionPrice":null,"postage":"10","addrId":1536798,"payTypeNote":"支付宝支付","payNo":"awbdjuaigdjaklhgdas","tradeNo":"1834567845678","createTime":"2018-09-03 10:00:00","shipTime":"2018-09-08","receiptTime":"2018-09-10","orderStatus":"dropshippingOrder","orderStatusNote":"待发货","refundStatus":"notRefund","refundStatusNote":"未退款","expressData":"2018-09-05 15:20#[三门峡市]仓库已经出货，准备发往[广东广州市中转]#2018-09-06 8:10#[广州市]快件离开[广东广州市中转]，准备发往[陕西渭南市潼关县集散中心]#2018-09-06 9:10#[广州市]快件离开[广东广州市中转]，准备发往[陕西渭南市潼关县集散中心]#2018-09-06 10:40#[广州市]快件到达[陕西渭南市潼关县集散中心]，准备投送","expressUpdateTime":"2018-09-15 14:49:08","isSubPay":"yes","couponUserOrderInfoVoList":null}
     * token : null
     * total : 0
     */

    private int code;
    private String msg;
    /**
     * Null when the reply has no data key or sends null there, so callers check it before reading
     * any order field.
     */
    private DataBean data;
    /**
     * Kept as a String; the sample reply sends null here.
     */
    private String token;
    /**
     * A missing key leaves this primitive at 0.
     */
    private int total;

    /**
     * Parses the whole string as one envelope; Gson returns null for null input and throws
     * JsonSyntaxException on malformed text, which is not caught here.
     */
    public static MyCelebrityAuctionBean objectFromData(String str) {

        return new Gson().fromJson(str, MyCelebrityAuctionBean.class);
    }

    /**
     * Reads the envelope stored under key inside an outer object, so for {"result": {...}} the key
     * is "result". Text that is not a JSON object, or a missing key, raises JSONException in
     * org.json; it is printed and the method returns null, while Gson errors still propagate.
     */
    public static MyCelebrityAuctionBean objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MyCelebrityAuctionBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The anonymous TypeToken subclass captures ArrayList<MyCelebrityAuctionBean> as a full
     * generic type, which a class literal cannot carry after erasure; with a bare List Gson would
     * build maps instead of beans.
     */
    public static List<MyCelebrityAuctionBean> arrayMyCelebrityAuctionBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<MyCelebrityAuctionBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Array form of the keyed parser: the value under key must be a JSON array of envelopes.
     */
    public static List<MyCelebrityAuctionBean> arrayMyCelebrityAuctionBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<MyCelebrityAuctionBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the single-object variant, a JSONException here yields an empty list rather than
        // null, so in that case a caller can iterate the result without a null check.
        return new ArrayList<MyCelebrityAuctionBean>();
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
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
     * One order's fields as sent under data; the sample below shows every key except picUrl and
     * the three contact fields.
     */
    public static class DataBean {
        /**
         * orderNo : NO.F20180903576990
         * productType : famous
         * orderType : famousOrder
         * famousName : 名人域商品
         * auctionNum : 1
         * orderFamousPrice : 99.5
         * famousActualPrice : 80.5
         * famousReductionPrice : null
         * postage : 10
         * addrId : 1536798
         * payTypeNote : 支付宝支付
         * payNo : awbdjuaigdjaklhgdas
         * tradeNo : 1834567845678
         * createTime : 2018-09-03 10:00:00
         * shipTime : 2018-09-08
         * receiptTime : 2018-09-10
         * orderStatus : dropshippingOrder
         * orderStatusNote : 待发货
         * refundStatus : notRefund
         * refundStatusNote : 未退款
         * expressData : 2018-09-05 15:20#[三门峡市]仓库已经出货，准备发往[广东广州市中转]#2018-09-06 8:10#[广州市]快件离开[广东广州市中转]，准备发往[陕西渭南市潼关县集散中心]#2018-09-06 9:10#[广州市]快件离开[广东广州市中转]，准备发往[陕西渭南市潼关县集散中心]#2018-09-06 10:40#[广州市]快件到达[陕西渭南市潼关县集散中心]，准备投送
         * expressUpdateTime : 2018-09-15 14:49:08
         * isSubPay : yes
         * couponUserOrderInfoVoList : null
         */

        private String orderNo;
        private String productType;
        private String orderType;
        private String famousName;
        /**
         * Absent from the sample; Gson leaves a String field null when its key is missing, as for
         * contactAddress, contactName and contactPhone below.
         */
        private String picUrl;
        private int auctionNum;
        /**
         * Prices are read as doubles; the sample gives 99.5 for this one and 80.5 for
         * famousActualPrice, and a missing key leaves either at 0.0.
         */
        private double orderFamousPrice;
        private double famousActualPrice;
        /**
         * Kept as a String, so a JSON null stays null instead of ending up as 0.0 the way the
         * double fields do.
         */
        private String famousReductionPrice;
        /**
         * Declared double although the sample sends it quoted; Gson's reader parses a quoted
         * number for a double field, so "10" becomes 10.0.
         */
        private double postage;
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
         * orderStatus is the machine key and orderStatusNote its display text; in the sample
         * dropshippingOrder pairs with a note meaning awaiting shipment.
         */
        private String orderStatus;
        private String orderStatusNote;
        /**
         * Same key and display-note pairing for the refund state, with notRefund in the sample.
         */
        private String refundStatus;
        private String refundStatusNote;
        /**
         * One string for the whole tracking history; in the sample it alternates timestamps and
         * event messages joined by '#', so splitting on '#' yields time and message in turn.
         */
        private String expressData;
        private String expressUpdateTime;
        /**
         * A flag carried as text; the sample sends "yes", so it is kept as a String rather than a
         * boolean.
         */
        private String isSubPay;
        /**
         * Held as a String; the sample sends null here.
         */
        private String couponUserOrderInfoVoList;

        /**
         * Parses text that is already the data object rather than the envelope.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Keyed variant: passing the whole envelope with key "data" yields only the order; a
         * non-object text or missing key prints the JSONException and returns null.
         */
        public static DataBean objectFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The TypeToken keeps the element type, so each array element becomes a DataBean rather
         * than a map.
         */
        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<DataBean> arrayDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<DataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On JSONException an empty list comes back rather than null.
            return new ArrayList<DataBean>();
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

        public int getAuctionNum() {
            return auctionNum;
        }

        public void setAuctionNum(int auctionNum) {
            this.auctionNum = auctionNum;
        }

        public double getOrderFamousPrice() {
            return orderFamousPrice;
        }

        public void setOrderFamousPrice(double orderFamousPrice) {
            this.orderFamousPrice = orderFamousPrice;
        }

        public double getFamousActualPrice() {
            return famousActualPrice;
        }

        public void setFamousActualPrice(double famousActualPrice) {
            this.famousActualPrice = famousActualPrice;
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

        /**
         * Returns the raw '#'-joined text; this class does no splitting.
         */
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
