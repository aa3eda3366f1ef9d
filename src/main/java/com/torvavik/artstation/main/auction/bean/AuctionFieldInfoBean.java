/*
 * Holds one reply about a single auction session. An outer envelope carries a status code,
 * message, token and total, and its data field carries the session's prices, counters, end time
 * and two picture lists. The classes only store and return values, and no method checks, converts
 * or orders anything. Callers must therefore handle null fields and parse the price strings
 * themselves. The two picture entry types are nested inside the session type, and
 * CelebrityFieldInfoBean reuses them for its own picture lists.
 */
package com.torvavik.artstation.main.auction.bean;

import java.util.List;

/**
 * Envelope for a single-session reply, where data is one object rather than a list as in
 * AuctionFieldListBean. Nothing here links code to whether data was filled, so a caller should
 * read code and test data for null before using it.
 */
public class AuctionFieldInfoBean {

    private int code;//状态码
    private AuctionFieldInfo data;//拍卖场次信息
    private String msg;
    private String token;
    /**
     * Stored as received; nothing in this class compares it with data, which holds a single
     * session.
     */
    private int total;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AuctionFieldInfo getData() {
        return data;
    }

    public void setData(AuctionFieldInfo data) {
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
     * Non-static inner class, so every instance is tied to an enclosing AuctionFieldInfoBean and
     * can only be created with new through such an instance. The same rule holds one level down
     * for the two picture types.
     */
    public class AuctionFieldInfo {
        private String fieldInfoId;//拍卖场次Id
        private String auctionName;//拍卖品名称
        /**
         * Every money amount in this class, including the commission ratio, is kept as a string.
         * Any comparison or sum needs parsing first, because compared as text "9" orders after
         * "10".
         */
        private String currentPrice;//当前价格
        /**
         * Flag kept as a string, not a boolean; this class does not define the values it can take.
         */
        private String isEntrust;//是否委托
        /**
         * The three counters are ints here, while the matching fields in CelebrityFieldInfo are
         * strings, so code that handles both kinds must convert one side.
         */
        private int incCount;//出价次数
        private int signupCount;//报名数
        private int watchCount;//围观数
        private String startPrice;//起拍价
        private String auctionPrice;//估价
        private String bondPrice2;//保证金(已支付)
        private String maxPrice;//最高价
        private String bondPrice;//保证金(要支付)
        private String incRangePrice;//加价幅度
        private String commissionPriceRatio;//佣金
        /**
         * Kept as raw text whose format is not fixed here, so any time arithmetic must parse it
         * first.
         */
        private String endTime;//结束时间
        private String specPicUrl;//特写图
        /**
         * Keeps the order in which the list was received; nothing here sorts by picLoopOrder, so a
         * display that must follow that field has to sort the list itself. Either list is null
         * until set.
         */
        private List<LoopPicVoList> auctionInfoLoopPicVoList;//轮播图列表
        private List<DescPicVoList> auctionInfoDescPicVoList;//详情图列表

        public String getFieldInfoId() {
            return fieldInfoId;
        }

        public void setFieldInfoId(String fieldInfoId) {
            this.fieldInfoId = fieldInfoId;
        }

        public String getAuctionName() {
            return auctionName;
        }

        public void setAuctionName(String auctionName) {
            this.auctionName = auctionName;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public int getIncCount() {
            return incCount;
        }

        public void setIncCount(int incCount) {
            this.incCount = incCount;
        }

        public int getSignupCount() {
            return signupCount;
        }

        public void setSignupCount(int signupCount) {
            this.signupCount = signupCount;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public void setWatchCount(int watchCount) {
            this.watchCount = watchCount;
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

        public String getBondPrice2() {
            return bondPrice2;
        }

        public void setBondPrice2(String bondPrice2) {
            this.bondPrice2 = bondPrice2;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(String maxPrice) {
            this.maxPrice = maxPrice;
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

        public List<LoopPicVoList> getAuctionInfoLoopPicVoList() {
            return auctionInfoLoopPicVoList;
        }

        public void setAuctionInfoLoopPicVoList(List<LoopPicVoList> auctionInfoLoopPicVoList) {
            this.auctionInfoLoopPicVoList = auctionInfoLoopPicVoList;
        }

        public List<DescPicVoList> getAuctionInfoDescPicVoList() {
            return auctionInfoDescPicVoList;
        }

        public void setAuctionInfoDescPicVoList(List<DescPicVoList> auctionInfoDescPicVoList) {
            this.auctionInfoDescPicVoList = auctionInfoDescPicVoList;
        }

        public String getIsEntrust() {
            return isEntrust;
        }

        public void setIsEntrust(String isEntrust) {
            this.isEntrust = isEntrust;
        }

        public class LoopPicVoList {
            private String picLoopUrl;//轮播图地址
            /**
             * Display position for this picture. It is only stored, so ordering by it falls to the
             * caller, and ties between equal values are not resolved here.
             */
            private int picLoopOrder;//轮播图显示顺序

            public String getPicLoopUrl() {
                return picLoopUrl;
            }

            public void setPicLoopUrl(String picLoopUrl) {
                this.picLoopUrl = picLoopUrl;
            }

            public int getPicLoopOrder() {
                return picLoopOrder;
            }

            public void setPicLoopOrder(int picLoopOrder) {
                this.picLoopOrder = picLoopOrder;
            }
        }

        /**
         * Same shape as LoopPicVoList but a separate type, so a list of one cannot be assigned to
         * a field of the other.
         */
        public class DescPicVoList {
            private String picDescUrl;//详情图地址
            private int picDescOrder;//详情图显示顺序

            public String getPicDescUrl() {
                return picDescUrl;
            }

            public void setPicDescUrl(String picDescUrl) {
                this.picDescUrl = picDescUrl;
            }

            public int getPicDescOrder() {
                return picDescOrder;
            }

            public void setPicDescOrder(int picDescOrder) {
                this.picDescOrder = picDescOrder;
            }
        }

    }

}
