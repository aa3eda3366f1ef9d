/*
 * Holds one page of art gold deal records: the reply's status code and message, the count across
 * all pages, and this page's deals. Only getters are exposed, so readers cannot change a reply
 * once it is built.
 */
package com.torvavik.artstation.main.mine.gold.bean;

import java.util.List;

/**
 * Reply of artScore/doGetArtScoreDealList: one page of art gold deals.
 */
public class ArtGoldDetailedBean {
    private int code;
    private String msg;
    /**
     * Counts deals over every page, so it can be larger than data.size() for this page.
     */
    private int total;
    private List<ArtGoldDetailed> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<ArtGoldDetailed> getData() {
        return data;
    }

    public static class ArtGoldDetailed {
        private String dealId;
        private String dealMemo;//1购买商品 2推荐奖励 3兑换积分 4转出积分 5转入积分
        /**
         * The score comes as a string and has to be parsed before any arithmetic.
         */
        private String dealScore;
        private String createTime;

        public String getDealId() {
            return dealId;
        }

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
