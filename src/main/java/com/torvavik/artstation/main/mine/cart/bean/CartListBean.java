/*
 * Holds the shopping cart as the server returns it: a code, a message and one CartList per row.
 * Each row names its cart entry, sku and goods, gives the unit price and count, two optional
 * extras with their flags and prices, and the server's line total. DataBean has the same fields
 * with setters for client-side editing.
 */
package com.torvavik.artstation.main.mine.cart.bean;

import java.util.List;

/**
 * Reply of goodsCart/doQueryCart: the rows of the shopping cart.
 */
public class CartListBean {

    private int code;
    private String msg;
    private List<CartList> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CartList> getData() {
        return data;
    }

    public static class CartList {
        private String cartId;
        private String skuId;
        private String goodsId;
        private String goodsName;
        private String goodsMainPicUrl;
        private String skuPrice;
        /**
         * The count is an int while every price in the row is a string.
         */
        private int cartNum;
        /**
         * Line total for cartNum pieces, extras included.
         */
        private String cartGoodsTotalPrice;
        /**
         * "y" when the row takes the frame / the authentication.
         */
        private String isAddBorders;
        private String isAuth;
        /**
         * Price of the frame extra, which applies when isAddBorders is "y".
         */
        private String addBordersPrice;
        /**
         * Price of the authentication extra, which applies when isAuth is "y".
         */
        private String authPrice;

        public String getCartId() {
            return cartId;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsMainPicUrl() {
            return goodsMainPicUrl;
        }

        public String getSkuPrice() {
            return skuPrice;
        }

        public int getCartNum() {
            return cartNum;
        }

        public String getCartGoodsTotalPrice() {
            return cartGoodsTotalPrice;
        }

        public String getIsAddBorders() {
            return isAddBorders;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public String getAddBordersPrice() {
            return addBordersPrice;
        }

        public String getAuthPrice() {
            return authPrice;
        }
    }
}
