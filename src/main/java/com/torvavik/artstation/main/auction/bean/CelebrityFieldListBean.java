/*
 * Wraps one page of a celebrity session's items: code, message, the overall total and the list for
 * this page. Each item is either a fixed-price good or an auction lot, told apart by productType,
 * and carries both a fixed price and a starting price.
 */
package com.torvavik.artstation.main.auction.bean;

import java.util.List;

/**
 * Response envelope for the lots of a celebrity session, the same shape as AuctionFieldListBean.
 */
public class CelebrityFieldListBean {
    private int code;
    private String msg;
    private int total;
    private List<CelebrityFieldList> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<CelebrityFieldList> getData() {
        return data;
    }

    /**
     * productType is compared as text: for example "0" marks a fixed-price good, so goodsPrice is
     * its price, while "1" or any other value marks a lot whose startPrice is the opening bid.
     */
    public static class CelebrityFieldList {
        private String fieldInfoId;//拍品Id
        private String productType;//"0" 一口价商品，其它为拍品
        private String famousMainPicUrl;//主图地址
        private String artworkName;//作品名称
        private String goodsPrice;//一口价
        private String startPrice;//起拍价

        public String getFieldInfoId() {
            return fieldInfoId;
        }

        public String getProductType() {
            return productType;
        }

        public String getFamousMainPicUrl() {
            return famousMainPicUrl;
        }

        public String getArtworkName() {
            return artworkName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getStartPrice() {
            return startPrice;
        }
    }
}
