/*
 * Holds one goods entry's id, name, price and main picture URL, all as strings exactly as the
 * reply gives them, with no setters.
 */
package com.torvavik.artstation.main.shopping.bean;

/**
 * 商品 in the home and category lists.
 */
public class Goods {
    private String goodsId;
    private String goodsName;
    private String goodsPrice;
    private String goodsMainPicUrl;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsMainPicUrl() {
        return goodsMainPicUrl;
    }
}
