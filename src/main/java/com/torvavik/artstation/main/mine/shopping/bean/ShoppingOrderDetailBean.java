/*
 * Holds one mall order in full with the reply's code and message. That covers its status, shipping
 * type and express text, contact and address, price breakdown, payment and time stamps, and its
 * goods lines. Every value is kept as the received string, so the reader must parse any value
 * before summing money or handling dates.
 */
package com.torvavik.artstation.main.mine.shopping.bean;

import java.util.List;

/**
 * Reply of goodsOrder/getGoodsOrderInfoByOrderNo: one mall order with its goods lines.
 */
public class ShoppingOrderDetailBean {

    private int code;
    private String msg;
    private ShoppingOrderDetail data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ShoppingOrderDetail getData() {
        return data;
    }

    public static class ShoppingOrderDetail {
        private String orderNo;
        private String orderStatus;
        /**
         * "Express" when the goods are sent; anything else means picked up.
         */
        private String shipType;
        /**
         * expressData and expressUpdateTime hold tracking text and its time as received; this
         * class does not link them to ExpressInfoBean records.
         */
        private String expressData;
        private String expressUpdateTime;
        private String contactName;
        private String contactPhone;
        private String contactAddress;
        /**
         * Four separate price strings. This class computes none of them from the others, so a
         * display of the amount paid must read orderActualPrice rather than derive it.
         */
        private String goodsTotalPrice;
        private String goodsReductionPrice;
        private String postage;
        private String orderActualPrice;
        private String orderGoodsNum;
        /**
         * The time stamps are strings that are not parsed here, so readers must allow for missing
         * values.
         */
        private String createTime;
        private String payTypeNote;
        private String payNo;
        private String shipTime;
        private String receiptTime;
        /**
         * Nothing here defaults this to an empty list.
         */
        private List<GoodsOrderDesc> goodsOrderDescVoList;

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getShipType() {
            return shipType;
        }

        public String getExpressData() {
            return expressData;
        }

        public String getExpressUpdateTime() {
            return expressUpdateTime;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getContactAddress() {
            return contactAddress;
        }

        public String getGoodsTotalPrice() {
            return goodsTotalPrice;
        }

        public String getGoodsReductionPrice() {
            return goodsReductionPrice;
        }

        public String getPostage() {
            return postage;
        }

        public String getOrderActualPrice() {
            return orderActualPrice;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPayTypeNote() {
            return payTypeNote;
        }

        public String getPayNo() {
            return payNo;
        }

        public String getShipTime() {
            return shipTime;
        }

        public String getReceiptTime() {
            return receiptTime;
        }

        public List<GoodsOrderDesc> getGoodsOrderDescVoList() {
            return goodsOrderDescVoList;
        }

        /**
         * A goods line of the detail view. Unlike the list bean's line, it carries the
         * extra-service prices but has no goods or SKU id, and it holds only the refund note, not
         * the refund code.
         */
        public static class GoodsOrderDesc {
            private String descNo;
            private String goodsName;
            private String mainPicUrl;
            private String goodsActualPrice;
            private String goodsNum;
            private String refundStatusNote;
            /**
             * isAddBorders and isAuth are text flags that sit beside addBordersPrice and
             * authPrice; the shown code does not tie a flag to its price.
             */
            private String isAddBorders;
            private String isAuth;
            private String addBordersPrice;
            private String authPrice;

            public String getDescNo() {
                return descNo;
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

            public String getRefundStatusNote() {
                return refundStatusNote;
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
}
