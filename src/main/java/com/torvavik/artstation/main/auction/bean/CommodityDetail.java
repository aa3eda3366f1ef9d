/*
 * Holds the detail of one collectible item as plain getters and setters, with three non-static
 * inner classes for its SKUs, carousel pictures and description pictures, each kept in its own
 * list field. Prices, size, postage and every flag or status code are stored as strings, so checks
 * against the codes noted beside the fields must compare strings such as "0" or "1", not numbers.
 * Nothing here validates or defaults a value, so any field or list that was never set stays null.
 * The toString methods build debugging text from a chosen subset of the fields.
 */
package com.torvavik.artstation.main.auction.bean;

import java.util.List;

/**
 * 藏品详情
 */
public class CommodityDetail {
    private String goodsId; //商品ID
    private String goodsName; //商品名称
    /**
     * Kept as text, so no rounding or parsing happens here; callers that do arithmetic must parse
     * it and cope with null or non-numeric values.
     */
    private String goodsPrice; //商品一口价
    private String goodsSize; //商品尺寸
    private String goodsStatus;// 商品状态  0 正常出售  3 审核中  5 下架
    private String goodsPostage; //商品物流费用
    /**
     * Despite its name, this field carries the shipping-method code listed beside it, not an
     * external code.
     */
    private String outCode; //运送方式  0 无法运送  1 包邮（自提）   2 全国物流
    private String productSpec; // 外部货源标识id
    private String goodsSpecPicUrl;  // 商品规格图主图
    /**
     * A single string field, so it holds one code per value as stored; nothing here splits or
     * checks it.
     */
    private String serviceGuarantee; //   服务保障  0 七天退货   1 鉴定证书  2 不支持消光必退  3假一赔十
    private String isPledgeable; //是否允许质押   0 不允许  1 允许
    private String isForwardPay; //是否支持担保支付  0 不支持  1 支持
    private String isCollection; //是否收藏商品   0 没有收藏  1已经收藏
    private String author; //作者
    private String isAddBorders; //是否加边框 0:不加 1:加
    private String isAuth;//是否为官方

    // 规格单元
    private List<GoodsSkuVo> goodsSkuVoList;

    //轮播图
    private List<GoodsLoopPic> goodsLoopPicList;

    // 文描图
    private List<GoodsDescPic> goodsDescPicList;


    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsSize() {
        return goodsSize;
    }

    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsPostage() {
        return goodsPostage;
    }

    public void setGoodsPostage(String goodsPostage) {
        this.goodsPostage = goodsPostage;
    }

    public String getOutCode() {
        return outCode;
    }

    public void setOutCode(String outCode) {
        this.outCode = outCode;
    }

    public String getProductSpec() {
        return productSpec;
    }

    public void setProductSpec(String productSpec) {
        this.productSpec = productSpec;
    }

    public String getGoodsSpecPicUrl() {
        return goodsSpecPicUrl;
    }

    public void setGoodsSpecPicUrl(String goodsSpecPicUrl) {
        this.goodsSpecPicUrl = goodsSpecPicUrl;
    }

    public String getServiceGuarantee() {
        return serviceGuarantee;
    }

    public void setServiceGuarantee(String serviceGuarantee) {
        this.serviceGuarantee = serviceGuarantee;
    }

    public String getIsPledgeable() {
        return isPledgeable;
    }

    public void setIsPledgeable(String isPledgeable) {
        this.isPledgeable = isPledgeable;
    }

    public String getIsForwardPay() {
        return isForwardPay;
    }

    public void setIsForwardPay(String isForwardPay) {
        this.isForwardPay = isForwardPay;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<GoodsSkuVo> getGoodsSkuVoList() {
        return goodsSkuVoList;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through this
     * bean.
     */
    public void setGoodsSkuVoList(List<GoodsSkuVo> goodsSkuVoList) {
        this.goodsSkuVoList = goodsSkuVoList;
    }

    public List<GoodsLoopPic> getGoodsLoopPicList() {
        return goodsLoopPicList;
    }

    /**
     * Stores the given list reference as is; no copy is made and no order is imposed.
     */
    public void setGoodsLoopPicList(List<GoodsLoopPic> goodsLoopPicList) {
        this.goodsLoopPicList = goodsLoopPicList;
    }

    public List<GoodsDescPic> getGoodsDescPicList() {
        return goodsDescPicList;
    }

    /**
     * Same reference semantics as the other list setters.
     */
    public void setGoodsDescPicList(List<GoodsDescPic> goodsDescPicList) {
        this.goodsDescPicList = goodsDescPicList;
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

    /**
     * A non-static inner class, so creating one directly in code needs an enclosing
     * CommodityDetail, as in detail.new GoodsSkuVo().
     */
    public class GoodsSkuVo {

        private String skuId; //   规格单元ID
        private String skuName;  //   规格名称
        /**
         * The SKU's own price as text, separate from the item-level goodsPrice.
         */
        private String skuPrice; //   现价
        /**
         * A primitive int, so an unset stock reads as 0 rather than null, unlike the string
         * fields.
         */
        private int stock;  //   库存

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuPrice() {
            return skuPrice;
        }

        public void setSkuPrice(String skuPrice) {
            this.skuPrice = skuPrice;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        @Override
        public String toString() {
            // Prints only skuId and skuPrice; skuName and stock do not appear in this text.
            return "GoodsSkuVo{" +
                    "skuId='" + skuId + '\'' +
                    ", skuPrice=" + skuPrice +
                    '}';
        }
    }

    /**
     * Non-static inner class like GoodsSkuVo; one entry of the carousel list.
     */
    public class GoodsLoopPic {
        private String picLoopUrl;  //   轮播图地址
        /**
         * Ordering value carried with each picture; nothing in this class sorts goodsLoopPicList
         * by it, so the list keeps whatever order it was set in.
         */
        private int picLoopOrder;   //    轮播图顺序

        public String getPicLoopUrl() {
            return picLoopUrl;
        }

        public void setPicLoopUrl(String picLoopUrl) {
            this.picLoopUrl = picLoopUrl;
        }

        public int getPicLoopOrder() {
            return picLoopOrder;
        }

        public void setPicLoopOrder(int picLoopOrder) {
            this.picLoopOrder = picLoopOrder;
        }

        @Override
        public String toString() {
            return "GoodsLoopPic{" +
                    "picLoopUrl='" + picLoopUrl + '\'' +
                    ", picLoopOrder=" + picLoopOrder +
                    '}';
        }
    }

    /**
     * Non-static inner class holding one description picture and its position.
     */
    public class GoodsDescPic {
        private String picDescUrl;  //   文描图地址
        /**
         * As with the carousel order, an unset value reads as 0, and the list itself is never
         * sorted here.
         */
        private int picDescOrder;   //    文描图顺序

        public String getPicDescUrl() {
            return picDescUrl;
        }

        public void setPicDescUrl(String picDescUrl) {
            this.picDescUrl = picDescUrl;
        }

        public int getPicDescOrder() {
            return picDescOrder;
        }

        public void setPicDescOrder(int picDescOrder) {
            this.picDescOrder = picDescOrder;
        }

        @Override
        public String toString() {
            return "GoodsDescPic{" +
                    "picDescUrl='" + picDescUrl + '\'' +
                    ", picDescOrder=" + picDescOrder +
                    '}';
        }
    }

    @Override
    public String toString() {
        // String ids and names are single-quoted, while price, size, postage, isAddBorders and
        // isAuth are printed bare; serviceGuarantee, isPledgeable, isForwardPay, isCollection and
        // author are left out. The three lists print through List.toString, which calls each
        // element's toString, and unset values print as null.
        return "CommodityDetail{" +
                "goodsId='" + goodsId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsPrice=" + goodsPrice +
                ", goodsSize=" + goodsSize +
                ", goodsStatus='" + goodsStatus + '\'' +
                ", goodsPostage=" + goodsPostage +
                ", outCode='" + outCode + '\'' +
                ", productSpec='" + productSpec + '\'' +
                ", goodsSpecPicUrl='" + goodsSpecPicUrl + '\'' +
                ", goodsSkuVoList=" + goodsSkuVoList +
                ", goodsLoopPicList=" + goodsLoopPicList +
                ", goodsDescPicList=" + goodsDescPicList +
                ", isAddBorders=" + isAddBorders +
                ", isAuth=" + isAuth +
                '}';
    }
}
