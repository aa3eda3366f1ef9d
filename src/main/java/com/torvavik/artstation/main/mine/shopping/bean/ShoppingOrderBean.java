/*
 * Holds one page of mall orders together with the reply's code, message and total count. Each
 * order carries its number, status code and note, type, actual price, goods count, postage and a
 * list of goods lines. Each line identifies the goods and SKU and has a price, quantity, refund
 * state and two extra-service flags. Every value is kept as the received string.
 */
package com.torvavik.artstation.main.mine.shopping.bean;

import java.util.List;

/**
 * Reply of goodsOrder/getGoodsOrderList: one page of mall orders with their goods lines.
 */
public class ShoppingOrderBean {

    private int code;
    private String msg;
    /**
     * Counts orders over all pages; compare it with data.size() for each page instead of treating
     * the two as equal.
     */
    private int total;
    private List<ShoppingOrder> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<ShoppingOrder> getData() {
        return data;
    }

    public static class ShoppingOrder {
        private String orderNo;
        /**
         * The status comes as two fields, a code and a note. The shown code keeps them
         * independent, and nothing maps one to the other.
         */
        private String orderStatus;
        private String orderStatusNote;
        private String orderType;
        private String orderActualPrice;
        private String orderGoodsNum;
        private String postage;
        private List<GoodsOrderDesc> goodsOrderDescVoList;

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusNote() {
            return orderStatusNote;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOrderActualPrice() {
            return orderActualPrice;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public String getPostage() {
            return postage;
        }

        public List<GoodsOrderDesc> getGoodsOrderDescVoList() {
            return goodsOrderDescVoList;
        }

        /**
         * A goods line of the list view. It has goodsId and skuId, which the detail bean's goods
         * line lacks, while that line adds the service prices.
         */
        public static class GoodsOrderDesc {
            private String descNo;
            private String goodsId;
            private String skuId;
            private String goodsName;
            private String mainPicUrl;
            private String goodsActualPrice;
            private String goodsNum;
            private String refundStatus;
            private String refundStatusNote;
            /**
             * isAuth and isAddBorders are strings, not booleans, so any test must compare their
             * text.
             */
            private String isAuth;
            private String isAddBorders;

            public String getDescNo() {
                return descNo;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getSkuId() {
                return skuId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getMainPicUrl() {
                return mainPicUrl;
            }

            public String getGoodsActualPrice() {
                return goodsActualPrice;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public String getRefundStatus() {
                return refundStatus;
            }

            public String getRefundStatusNote() {
                return refundStatusNote;
            }

            public String getIsAuth() {
                return isAuth;
            }

            public String getIsAddBorders() {
                return isAddBorders;
            }
        }
    }
}
