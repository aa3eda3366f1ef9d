/*
 * Wraps one page of the user's collected goods: code, message, total count and the list for this
 * page.
 */
package com.torvavik.artstation.main.mine.collection.bean;

import java.util.List;

/**
 * Reply of goodsColl/doQueryColl: one page of the user's collected goods and the total count.
 */
public class CollectionBean {
    private int code;
    private String msg;
    private int total;
    private List<Collection> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<Collection> getData() {
        return data;
    }

    /**
     * Each entry carries just an id, an image URL and a name; goodsId is its only identifier.
     */
    public static class Collection {
        private String goodsId;
        private String goodsMainPicUrl;
        private String goodsName;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsMainPicUrl() {
            return goodsMainPicUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }
    }
}
