/*
 * Holds one reply about a single session whose item has a creator, a goods price and service
 * guarantee text. An envelope of status code, message, token and total wraps a CelebrityFieldInfo
 * with pricing, counters and two picture lists. It mirrors AuctionFieldInfoBean and reuses that
 * class's LoopPicVoList and DescPicVoList types for its pictures. The classes only store and
 * return values; checking the code, testing for null and parsing the string amounts are left to
 * callers.
 */
package com.torvavik.artstation.main.auction.bean;

import java.util.List;

/**
 * Same envelope shape as AuctionFieldInfoBean but a separate type, so a reply read as one cannot
 * be used as the other.
 */
public class CelebrityFieldInfoBean {

    private int code;//状态码
    private String msg;
    private CelebrityFieldInfo data;//大咖拍场次信息
    private String token;
    private int total;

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

    public CelebrityFieldInfo getData() {
        return data;
    }

    public void setData(CelebrityFieldInfo data) {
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
     * Non-static inner class, so each instance belongs to an enclosing CelebrityFieldInfoBean.
     */
    public class CelebrityFieldInfo {
        private String fieldInfoId;//拍卖场次Id
        /**
         * Type kept as a string; this class does not define its allowed values.
         */
        private String productType;//拍品类型
        /**
         * Kept as text like every other amount here, so parse before comparing, because compared
         * as text "9" sorts after "10".
         */
        private String goodsPrice;//商品价格
        private String currentPrice;//当前价格
        private String startPrice;//起拍价
        private String bondPrice;//保证金
        private String incRangePrice;//加价幅度
        private String commissionPriceRatio;//佣金
        private String endTime;//结束时间
        private String author;//创作者
        /**
         * These three counters are strings here, while AuctionFieldInfo holds the same counters as
         * ints, so code handling both must convert. For example, Integer.parseInt("12") gives 12,
         * while a null or empty value throws NumberFormatException.
         */
        private String incCount;//出价次数
        /**
         * Fills the role that auctionName fills in AuctionFieldInfo under a different name, so
         * code written for both types reads getFamousName here and getAuctionName there.
         */
        private String famousName;//拍品名称
        private String signupCount;//报名数
        private String watchCount;//围观数
        private String serviceGuarantee;//服务保障描述
        private String specPicUrl;//特写图
        /**
         * Elements are AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList, a non-static inner
         * type. Creating one by hand needs an enclosing AuctionFieldInfo instance, as in info.new
         * LoopPicVoList().
         */
        private List<AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList> famousInfoLoopPicVoList;
        /**
         * Same reuse for description pictures. As with the other list, the order is kept as
         * received and picDescOrder is not applied here.
         */
        private List<AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList> famousInfoDescPicVoList;


        public String getFieldInfoId() {
            return fieldInfoId;
        }

        public void setFieldInfoId(String fieldInfoId) {
            this.fieldInfoId = fieldInfoId;
        }

        public String getFamousName() {
            return famousName;
        }

        public void setFamousName(String famousName) {
            this.famousName = famousName;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getIncCount() {
            return incCount;
        }

        public void setIncCount(String incCount) {
            this.incCount = incCount;
        }

        public String getSignupCount() {
            return signupCount;
        }

        public void setSignupCount(String signupCount) {
            this.signupCount = signupCount;
        }

        public String getWatchCount() {
            return watchCount;
        }

        public void setWatchCount(String watchCount) {
            this.watchCount = watchCount;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        public String getBondPrice() {
            return bondPrice;
        }

        public void setBondPrice(String bondPrice) {
            this.bondPrice = bondPrice;
        }

        public String getIncRangePrice() {
            return incRangePrice;
        }

        public void setIncRangePrice(String incRangePrice) {
            this.incRangePrice = incRangePrice;
        }

        public String getCommissionPriceRatio() {
            return commissionPriceRatio;
        }

        public void setCommissionPriceRatio(String commissionPriceRatio) {
            this.commissionPriceRatio = commissionPriceRatio;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getSpecPicUrl() {
            return specPicUrl;
        }

        public void setSpecPicUrl(String specPicUrl) {
            this.specPicUrl = specPicUrl;
        }

        public List<AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList> getFamousInfoLoopPicVoList() {
            return famousInfoLoopPicVoList;
        }

        public void setFamousInfoLoopPicVoList(List<AuctionFieldInfoBean.AuctionFieldInfo.LoopPicVoList> famousInfoLoopPicVoList) {
            this.famousInfoLoopPicVoList = famousInfoLoopPicVoList;
        }

        public List<AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList> getFamousInfoDescPicVoList() {
            return famousInfoDescPicVoList;
        }

        public void setFamousInfoDescPicVoList(List<AuctionFieldInfoBean.AuctionFieldInfo.DescPicVoList> famousInfoDescPicVoList) {
            this.famousInfoDescPicVoList = famousInfoDescPicVoList;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        /**
         * goodsPrice and currentPrice are separate fields, and nothing here derives one from the
         * other.
         */
        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getServiceGuarantee() {
            return serviceGuarantee;
        }

        public void setServiceGuarantee(String serviceGuarantee) {
            this.serviceGuarantee = serviceGuarantee;
        }
    }

}
