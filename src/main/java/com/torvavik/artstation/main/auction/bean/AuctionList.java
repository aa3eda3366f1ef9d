package com.torvavik.artstation.main.auction.bean;

/**
 * One auction session in the session and preview lists. Field names are the JSON keys.
 */
public class AuctionList {
    private String fieldId;//拍卖场次Id
    private String picUrl;//场次图片
    private String fieldName;//场次名称
    private String startTime;//开始时间
    private String endTime;//结束时间

    public String getFieldId() {
        return fieldId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
