/*
 * Carries one art gold deal: a code, a message and a detail object with the memo, the amount and
 * the creation time.
 */
package com.torvavik.artstation.main.mine.gold.bean;

/**
 * Reply of artScore/doGetArtScoreDealDetail: one art gold deal.
 */
public class ArtGoldDetailBean {
    private int code;
    private String msg;
    private ArtGoldDetail data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArtGoldDetail getData() {
        return data;
    }

    public static class ArtGoldDetail {
        private String dealMemo;
        /**
         * A string, so its sign and amount must be parsed before any arithmetic.
         */
        private String dealScore;
        private String createTime;

        public String getDealMemo() {
            return dealMemo;
        }

        public String getDealScore() {
            return dealScore;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
