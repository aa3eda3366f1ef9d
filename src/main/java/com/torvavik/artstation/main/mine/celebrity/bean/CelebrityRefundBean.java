/*
 * Describes the JSON reply for a refund request: code, msg, token and total at the top level, and
 * the refund record in the nested DataBean. Gson maps JSON keys to fields by exact name, so
 * renaming a field stops that key from being read. The static helpers parse either the whole text
 * or the value under one key, into a single bean or a list. On a JSONException the single-bean
 * helpers return null and the list helpers return an empty list.
 */
package com.torvavik.artstation.main.mine.celebrity.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CelebrityRefundBean {

    /**
     * Numeric fields missing from the JSON stay at zero, so an absent code cannot be told apart
     * from a code of 0.
     */
    private int code;
    private String msg;
    private DataBean data;
    private String token;
    private int total;

    public static CelebrityRefundBean objectFromData(String str) {

        return new Gson().fromJson(str, CelebrityRefundBean.class);
    }

    /**
     * JSONObject.getString returns a nested object's JSON text, which Gson then parses. A missing
     * key or malformed outer text prints the exception and yields null.
     */
    public static CelebrityRefundBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), CelebrityRefundBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * TypeToken keeps ArrayList<CelebrityRefundBean> as the full generic type, so Gson builds
     * beans rather than maps for each element.
     */
    public static List<CelebrityRefundBean> arrayCelebrityRefundBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<CelebrityRefundBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Returns an empty list rather than null when the outer JSON is malformed or the key is
     * missing.
     */
    public static List<CelebrityRefundBean> arrayCelebrityRefundBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<CelebrityRefundBean>>() {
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
     * The refund record. Prices are doubles, counts are ints, and all times and payment
     * identifiers are the strings the server sends.
     */
    public static class DataBean {

        private String orderNo;
        private String famousName;
        private String picUrl;
        /**
         * A double, so an absent key reads as 0.0, the same as a zero amount.
         */
        private double famousActualPrice;
        private int auctionNum;
        /**
         * Kept separate from auctionNum, so a refund can cover fewer items than were ordered. Both
         * default to 0 when the key is missing.
         */
        private int refundNum;
        /**
         * The refunded amount as a double. It is not checked or derived here against
         * famousActualPrice or refundNum.
         */
        private double refundPrice;
        private String contactPhone;
        private String createTime;
        private String payTypeNote;
        private String payNo;
        /**
         * The refund's own payment fields are separate from payTypeNote and payNo, which describe
         * the original payment.
         */
        private String refundPayTime;
        private String refundPayTypeNote;
        private String refundPayNo;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Parses the value under key as one refund record. Returns null if the text is not a JSON
         * object or lacks the key.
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

        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list on a JSONException, so a missing key looks the same as an empty
         * refund list.
         */
        public static List<DataBean> arrayDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<DataBean>>() {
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

        public double getFamousActualPrice() {
            return famousActualPrice;
        }

        public void setFamousActualPrice(double famousActualPrice) {
            this.famousActualPrice = famousActualPrice;
        }

        public int getAuctionNum() {
            return auctionNum;
        }

        public void setAuctionNum(int auctionNum) {
            this.auctionNum = auctionNum;
        }

        public int getRefundNum() {
            return refundNum;
        }

        public void setRefundNum(int refundNum) {
            this.refundNum = refundNum;
        }

        public double getRefundPrice() {
            return refundPrice;
        }

        public void setRefundPrice(double refundPrice) {
            this.refundPrice = refundPrice;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public String getRefundPayTime() {
            return refundPayTime;
        }

        public void setRefundPayTime(String refundPayTime) {
            this.refundPayTime = refundPayTime;
        }

        public String getRefundPayTypeNote() {
            return refundPayTypeNote;
        }

        public void setRefundPayTypeNote(String refundPayTypeNote) {
            this.refundPayTypeNote = refundPayTypeNote;
        }

        public String getRefundPayNo() {
            return refundPayNo;
        }

        public void setRefundPayNo(String refundPayNo) {
            this.refundPayNo = refundPayNo;
        }
    }
}
