/*
 * Keeps one cart row on the client, with setters so a screen can tick rows and change counts
 * without a new reply. It has the fields of CartListBean.CartList except that skuPrice and cartNum
 * appear as price and num, plus a checked flag.
 */
package com.torvavik.artstation.main.mine.cart.bean;

/**
 * Client-side state of one cart row: what is ticked, its count and its running line total.
 */
public class DataBean {

    private String cartId;
    private String skuId;
    private String goodsId;
    /**
     * Unit price of the sku.
     */
    private String price;
    /**
     * Setting num does not touch cartGoodsTotalPrice; a caller that changes the count must set the
     * line total as well.
     */
    private int num;
    /**
     * Line total as a string, kept apart from price and num inside this class.
     */
    private String cartGoodsTotalPrice;
    private String isAddBorders;
    private String isAuth;
    /**
     * The two extra prices have setters but no getters, so they can be stored here but not read
     * back through this class.
     */
    private String addBordersPrice;
    private String authPrice;
    /**
     * Starts false for every new object, so rows begin unticked.
     */
    private boolean checked;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCartGoodsTotalPrice() {
        return cartGoodsTotalPrice;
    }

    public void setCartGoodsTotalPrice(String cartGoodsTotalPrice) {
        this.cartGoodsTotalPrice = cartGoodsTotalPrice;
    }

    public String getIsAddBorders() {
        return isAddBorders;
    }

    public void setIsAddBorders(String isAddBorders) {
        this.isAddBorders = isAddBorders;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public void setAddBordersPrice(String addBordersPrice) {
        this.addBordersPrice = addBordersPrice;
    }

    public void setAuthPrice(String authPrice) {
        this.authPrice = authPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
