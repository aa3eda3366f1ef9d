/*
 * Holds a status code and message, a total count and a page of Celebrity entries. Each entry has
 * an id, a name, a picture URL, and start and end times kept as strings. Nothing here parses the
 * times; callers format or compare them.
 */
package com.torvavik.artstation.main.shopping.bean;

import java.util.List;

/**
 * Reply of famousField/doGetFamousFieldList: one page of 甄选 fields and the total count.
 */
public class CelebrityBean {
    private int code;
    private String msg;
    private int total;
    private List<Celebrity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<Celebrity> getData() {
        return data;
    }

    public static class Celebrity {
        private String fieldId;
        private String fieldName;
        private String picUrl;
        private String startTime;
        /**
         * Times are kept as the reply's text, with no parsing or time zone applied here.
         */
        private String endTime;

        public String getFieldId() {
            return fieldId;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
