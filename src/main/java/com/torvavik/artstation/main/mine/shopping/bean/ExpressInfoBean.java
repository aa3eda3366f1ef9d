/*
 * Holds an order's logistics records with the reply's code and message. Each record carries
 * expressName, expressNo, a picture URL, an update time and expressData, all as received strings.
 */
package com.torvavik.artstation.main.mine.shopping.bean;

import java.util.List;

/**
 * Reply of the getOrderExpress endpoints: the logistics records of an order, newest first.
 */
public class ExpressInfoBean {

    private int code;
    private String msg;
    private List<ExpressInfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ExpressInfo> getData() {
        return data;
    }

    public static class ExpressInfo {
        private String expressName;
        private String expressNo;
        private String mainPicUrl;
        private String expressUpdateTime;
        /**
         * Kept as plain text; nothing here splits it into steps or parses the time.
         */
        private String expressData;

        public String getExpressName() {
            return expressName;
        }

        public String getExpressNo() {
            return expressNo;
        }

        public String getMainPicUrl() {
            return mainPicUrl;
        }

        public String getExpressUpdateTime() {
            return expressUpdateTime;
        }

        public String getExpressData() {
            return expressData;
        }
    }
}
