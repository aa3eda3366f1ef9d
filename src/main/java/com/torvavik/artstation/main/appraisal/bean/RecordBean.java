/*
 * Holds one page of collection records as the server returns it: a status code and message, the
 * total record count across all pages, and the list for this page. Each Record carries only
 * strings, so prices and counts are text, not numbers.
 */
package com.torvavik.artstation.main.appraisal.bean;

import java.util.List;

/**
 * Reply of collectionDeliveryInfo/getCollectionInfos: one page of 送拍 or 质押 records.
 */
public class RecordBean {
    private int code;
    private String msg;
    private int total;
    /**
     * Only the current page; total counts every record, so comparing the two shows whether more
     * pages remain.
     */
    private List<Record> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<Record> getData() {
        return data;
    }

    public static class Record {
        private String photo;
        private String collectionTitle;
        private String goodsPrice;
        private String status;
        private String collectionCount;

        public String getPhoto() {
            return photo;
        }

        public String getCollectionTitle() {
            return collectionTitle;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getStatus() {
            return status;
        }

        public String getCollectionCount() {
            return collectionCount;
        }
    }
}
