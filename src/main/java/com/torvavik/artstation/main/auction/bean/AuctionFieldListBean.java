/*
 * Holds one reply that lists auction sessions. An envelope of status code, message, token and
 * total wraps data, which holds one summary entry per session. Each entry keeps a main picture
 * URL, name, status flag, ids and two prices. It carries the same fieldInfoId field as
 * AuctionFieldInfoBean.AuctionFieldInfo.
 */
package com.torvavik.artstation.main.auction.bean;

import java.util.List;

public class AuctionFieldListBean {

    private int code;//状态码
    /**
     * May be null or empty as received. getData returns this same list object, so changes a caller
     * makes through it show up in the bean.
     */
    private List<AuctionFieldList> data;//拍卖场次列表
    private String msg;
    private String token;
    /**
     * Kept apart from data and never checked against its size, so it can differ from
     * getData().size().
     */
    private int total;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<AuctionFieldList> getData() {
        return data;
    }

    public void setData(List<AuctionFieldList> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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
     * Non-static inner class like the entry types in AuctionFieldInfoBean, so each instance needs
     * an enclosing AuctionFieldListBean.
     */
    public class AuctionFieldList {
        private String auctionMainPicUrl;//主图地址
        private String auctionName;//拍品名称
        private String fieldInfoId;//拍卖场次Id
        /**
         * Status is a string whose allowed values are not defined here, so code that branches on
         * it must compare the exact text.
         */
        private String fieldInfoStatusFlag;//拍品状态
        private String auctionId;
        /**
         * Both prices stay as strings, as in AuctionFieldInfo, so no rounding or parsing happens
         * in this class.
         */
        private String auctionPrice;//估价
        private String startPrice;//起拍价

        public String getAuctionMainPicUrl() {
            return auctionMainPicUrl;
        }

        public void setAuctionMainPicUrl(String auctionMainPicUrl) {
            this.auctionMainPicUrl = auctionMainPicUrl;
        }

        public String getAuctionName() {
            return auctionName;
        }

        public void setAuctionName(String auctionName) {
            this.auctionName = auctionName;
        }

        public String getFieldInfoId() {
            return fieldInfoId;
        }

        public void setFieldInfoId(String fieldInfoId) {
            this.fieldInfoId = fieldInfoId;
        }

        public String getFieldInfoStatusFlag() {
            return fieldInfoStatusFlag;
        }

        public void setFieldInfoStatusFlag(String fieldInfoStatusFlag) {
            this.fieldInfoStatusFlag = fieldInfoStatusFlag;
        }

        public String getAuctionId() {
            return auctionId;
        }

        public void setAuctionId(String auctionId) {
            this.auctionId = auctionId;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        public String getAuctionPrice() {
            return auctionPrice;
        }

        public void setAuctionPrice(String auctionPrice) {
            this.auctionPrice = auctionPrice;
        }
    }
}
