/*
 * Declares the cart operations. Each request method takes an OnDataCompletedListener and reports
 * back later, while the getters expose what the most recently finished requests stored.
 */
package com.torvavik.artstation.main.mine.cart.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.cart.bean.CartListBean;

import java.util.List;

public interface CartListModel {
    void getCartList(int pageNum, OnDataCompletedListener listener);
    List<CartListBean.CartList> getCartList();
    void submitOrder(String buyGoodsInfoVoList, String orderType, OnDataCompletedListener listener);
    void clearCart(OnDataCompletedListener listener);
    void deleteSingleGoods(String cartId, OnDataCompletedListener listener);
    int getCode();
    void addGoodsNum(String cartId, String skuId, OnDataCompletedListener listener);
    void subGoodsNum(String cartId, String skuId, OnDataCompletedListener listener);

    /**
     * Returns the data string stored by the quantity-changing calls addGoodsNum and subGoodsNum.
     */
    String getData();
}
