/*
 * Holds one page of products that can be bought with art gold, together with the reply's code,
 * message and overall product count. Each product gives its id, picture URL, name and the art gold
 * it costs.
 */
package com.torvavik.artstation.main.mine.gold.bean;

import java.util.List;

/**
 * Reply of productInfo/doGetProductList: one page of products that art gold buys.
 */
public class ArtGoldProductBean {
    private int code;
    private String msg;
    /**
     * Counts products over every page, so it may exceed the size of data for this page.
     */
    private int total;
    private List<ArtGoldProduct> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<ArtGoldProduct> getData() {
        return data;
    }

    public static class ArtGoldProduct {
        private String productId;
        private String productMainPicUrl;
        private String productName;
        private String redeemScore;//兑换所需艺金

        public String getProductId() {
            return productId;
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
    }
}
