/*
 * Turns a list of shopping orders into one flat list of mixed row objects: for each order, an
 * OrderHeaderInfo, then one OrderProductInfo per goods entry, then an OrderPayInfo. The element
 * classes and their order match what ShoppingOrderAdapter tells apart by class, so the sequence of
 * adds decides which rows appear and in what order. A null order list throws a
 * NullPointerException, and an empty one returns an empty list.
 */
package com.torvavik.artstation.main.mine.shopping.adapter;

import com.torvavik.artstation.main.mine.shopping.bean.OrderHeaderInfo;
import com.torvavik.artstation.main.mine.shopping.bean.OrderPayInfo;
import com.torvavik.artstation.main.mine.shopping.bean.OrderProductInfo;
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderBean;

import java.util.ArrayList;
import java.util.List;

public class OrderDataHelper {
    // Flattens each order into a header item, its product items and a pay footer item.
    public static List<Object> getDataAfterHandle(List<ShoppingOrderBean.ShoppingOrder> shoppingOrders) {
        List<Object> list = new ArrayList<>();
        for (ShoppingOrderBean.ShoppingOrder shoppingOrder : shoppingOrders) {
            OrderHeaderInfo headerInfo = new OrderHeaderInfo();
            headerInfo.setOrderNo(shoppingOrder.getOrderNo());
            headerInfo.setOrderStatus(shoppingOrder.getOrderStatus());
            headerInfo.setOrderStatusNote(shoppingOrder.getOrderStatusNote());
            headerInfo.setOrderNo(shoppingOrder.getOrderNo());
            headerInfo.setOrderType(shoppingOrder.getOrderType());
            List<ShoppingOrderBean.ShoppingOrder.GoodsOrderDesc> goodsOrderDescList =
                    shoppingOrder.getGoodsOrderDescVoList();
            // The pay item is built here but added only after the product items, so it ends up
            // last in each order's group of rows.
            OrderPayInfo payInfo = new OrderPayInfo();
            payInfo.setOrderNo(shoppingOrder.getOrderNo());
            payInfo.setOrderActualPrice(shoppingOrder.getOrderActualPrice());
            payInfo.setOrderGoodsNum(shoppingOrder.getOrderGoodsNum());
            payInfo.setOrderStatus(shoppingOrder.getOrderStatus());
            payInfo.setPostage(shoppingOrder.getPostage());
            list.add(headerInfo);
            // A null goods list still yields the header and pay items, so such an order gives two
            // rows. An order with 3 goods gives 5 rows: header, 3 products, pay.
            if (goodsOrderDescList != null)
                for (int j = 0; j < goodsOrderDescList.size(); j++) {
                    ShoppingOrderBean.ShoppingOrder.GoodsOrderDesc goodsOrderDesc = goodsOrderDescList.get(j);
                    OrderProductInfo productInfo = new OrderProductInfo();
                    // Each product carries its parent order number, so a click on a product row
                    // can report the order without looking back at the header element.
                    productInfo.setOrderNo(shoppingOrder.getOrderNo());
                    productInfo.setDescNo(goodsOrderDesc.getDescNo());
                    productInfo.setGoodsActualPrice(goodsOrderDesc.getGoodsActualPrice());
                    productInfo.setGoodsId(goodsOrderDesc.getGoodsId());
                    productInfo.setGoodsName(goodsOrderDesc.getGoodsName());
                    productInfo.setGoodsNum(goodsOrderDesc.getGoodsNum());
                    productInfo.setMainPicUrl(goodsOrderDesc.getMainPicUrl());
                    productInfo.setRefundStatus(goodsOrderDesc.getRefundStatus());
                    productInfo.setRefundStatusNote(goodsOrderDesc.getRefundStatusNote());
                    productInfo.setSkuId(goodsOrderDesc.getSkuId());
                    productInfo.setIsAuth(goodsOrderDesc.getIsAuth());
                    productInfo.setIsAddBorders(goodsOrderDesc.getIsAddBorders());
                    list.add(productInfo);
                }
            list.add(payInfo);
        }
        return list;
    }
}
