/*
 * Models a response envelope for an auction preview: a numeric code, a message, a token and a
 * total wrap one PreviewAuctionFieldInfo in data. That inner object carries the preview's price,
 * main picture, name, id and start time as strings, plus two picture lists. Their element types
 * are reused from the types nested in AuctionFieldInfoBean.AuctionFieldInfo, so changing those
 * types also changes this bean. Nothing is validated or defaulted here.
 */
package com.torvavik.artstation.main.auction.bean;

import java.util.List;

/**
 * 拍卖工场预展
 */
public class PreviewAuctionFieldInfoBean {
    private int code;
    /**
     * Null whenever the payload carried no data object; callers must check it before reading
     * fields.
     */
    private PreviewAuctionFieldInfo data;
    private String msg;
    private String token;
    /**
     * An int, so a missing total reads as 0.
     */
    private int total;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PreviewAuctionFieldInfo getData() {
        return data;
    }

    public void setData(PreviewAuctionFieldInfo data) {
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
     * Non-static inner class, so building one in code needs an enclosing
     * PreviewAuctionFieldInfoBean instance.
     */
    public class PreviewAuctionFieldInfo {
        private String auctionPrice;  //    预展价
        private String specPicUrl;     //    物品主图
        private String auctionName;    //     预展名字
        private String fieldInfoId;  //    预展ID
        /**
         * Kept as the raw text received; no date parsing or time zone handling happens here.
         */
        private String startTime;  //    预展时间

        /**
         * Carousel and description pictures share their element types with the auction-field bean
         * instead of defining their own.
         */
        private List<AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList> auctionInfoLoopPicVoList;
        private List<AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList> auctionInfoDescPicVoList;

        public List<AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList> getAuctionInfoDescPicVoList() {
            return auctionInfoDescPicVoList;
        }

        public void setAuctionInfoDescPicVoList(List<AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList> auctionInfoDescPicVoList) {
            this.auctionInfoDescPicVoList = auctionInfoDescPicVoList;
        }

        public List<AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList> getAuctionInfoLoopPicVoList() {
            return auctionInfoLoopPicVoList;
        }

        public void setAuctionInfoLoopPicVoList(List<AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList> auctionInfoLoopPicVoList) {
            this.auctionInfoLoopPicVoList = auctionInfoLoopPicVoList;
        }

        public String getAuctionName() {
            return auctionName;
        }

        public void setAuctionName(String auctionName) {
            this.auctionName = auctionName;
        }

        public String getAuctionPrice() {
            return auctionPrice;
        }

        public void setAuctionPrice(String auctionPrice) {
            this.auctionPrice = auctionPrice;
        }

        public String getFieldInfoId() {
            return fieldInfoId;
        }

        public void setFieldInfoId(String fieldInfoId) {
            this.fieldInfoId = fieldInfoId;
        }

        public String getSpecPicUrl() {
            return specPicUrl;
        }

        public void setSpecPicUrl(String specPicUrl) {
            this.specPicUrl = specPicUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
