/*
 * Holds one page of products bought with art gold, plus the reply's code, message and the count
 * across all pages. Each record gives the purchase time, the product picture and name, a redeem
 * score and a count.
 */
package com.torvavik.artstation.main.mine.gold.bean;

import java.util.List;

/**
 * Reply of artScore/doGetArtScoreExpendList: one page of products bought with art gold.
 */
public class ArtGoldRecordBean {
    private int code;
    private String msg;
    private int total;
    private List<ArtGoldRecord> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<ArtGoldRecord> getData() {
        return data;
    }

    public static class ArtGoldRecord {
        private String expendTime;
        private String productMainPicUrl;
        private String productName;
        /**
         * redeemScore and expendCount arrive as strings and need parsing before any arithmetic.
         */
        private String redeemScore;
        private String expendCount;

        public String getExpendTime() {
            return expendTime;
        }

        public String getProductMainPicUrl() {
            return productMainPicUrl;
        }

        public String getProductName() {
            return productName;
        }

        public String getRedeemScore() {
            return redeemScore;
        }

        public String getExpendCount() {
            return expendCount;
        }
    }
}
