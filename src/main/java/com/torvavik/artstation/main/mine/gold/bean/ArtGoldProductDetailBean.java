/*
 * Holds one product's name, its art gold price and its list of carousel pictures, together with
 * the reply's code and message. Each picture is a small wrapper that holds only its URL.
 */
package com.torvavik.artstation.main.mine.gold.bean;

import java.util.List;

/**
 * Reply of productInfo/doGetProductInfo: one product with its carousel pictures.
 */
public class ArtGoldProductDetailBean {
    private int code;
    private String msg;
    private ArtGoldProductDetail data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArtGoldProductDetail getData() {
        return data;
    }

    public static class ArtGoldProductDetail {
        private String productName;
        private String redeemScore;
        /**
         * Each entry wraps one picture URL, so callers read getPicLoopUrl from every item to
         * collect the URLs.
         */
        private List<ProductLoopPic> productLoopPicList;

        public String getProductName() {
            return productName;
        }

        public String getRedeemScore() {
            return redeemScore;
        }

        public List<ProductLoopPic> getProductLoopPicList() {
            return productLoopPicList;
        }

        public static class ProductLoopPic {
            private String picLoopUrl;

            public String getPicLoopUrl() {
                return picLoopUrl;
            }
        }
    }
}
