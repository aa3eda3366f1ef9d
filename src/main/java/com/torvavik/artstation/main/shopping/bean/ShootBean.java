/*
 * Collects the fields of a consignment request through setters only; the bean has no getters and
 * is meant to be serialised whole.
 */
package com.torvavik.artstation.main.shopping.bean;

/**
 * Body of collectionDeliveryInfo/doSaveCollectionInfo (送拍); Gson writes the field names as the
 * keys and fileIds as a JSON array.
 */
public class ShootBean {
    private String categoryId;
    private String collectionDesc;
    private String collectionTitle;
    /**
     * Stores the array reference as given, so changing that array afterwards changes what gets
     * serialised.
     */
    private String[] fileIds;
    /**
     * The price and the starting price are strings passed through untouched; no numeric check
     * happens here.
     */
    private String goodsPrice;
    private String goodsStartingPrice;
    private String isAuth;
    private String tradeWays;
    /**
     * The token is one more body field, written along with the rest.
     */
    private String token;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCollectionDesc(String collectionDesc) {
        this.collectionDesc = collectionDesc;
    }

    public void setCollectionTitle(String collectionTitle) {
        this.collectionTitle = collectionTitle;
    }

    public void setFileIds(String[] fileIds) {
        this.fileIds = fileIds;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsStartingPrice(String goodsStartingPrice) {
        this.goodsStartingPrice = goodsStartingPrice;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public void setTradeWays(String tradeWays) {
        this.tradeWays = tradeWays;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
