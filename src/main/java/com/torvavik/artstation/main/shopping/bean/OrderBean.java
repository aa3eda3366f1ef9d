package com.torvavik.artstation.main.shopping.bean;

/**
 * One order line of buyGoodsInfoVoList; Gson writes the field names as the keys.
 */
public class OrderBean {
    private String skuId;
    private String goodsNum;
    private String isAuth;
    private String isAddBorders;

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public void setIsAddBorders(String isAddBorders) {
        this.isAddBorders = isAddBorders;
    }
}
