package com.torvavik.artstation.main.auction.bean;

/**
 * Header of one auction (or celebrity) session. fieldStatusFlag holds a Chinese label such as
 * "拍卖中" or "预展中".
 */
public class AuctionDetail {
    private String fieldId;//拍卖场次Id
    private String picUrl;//场次图片
    private String fieldStatusFlag;//场次状态
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String fieldName;//场次名称
    private String fieldAuctionCount;//拍品数量

    public String getFieldId() {
        return fieldId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getFieldStatusFlag() {
        return fieldStatusFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldAuctionCount() {
        return fieldAuctionCount;
    }
}
