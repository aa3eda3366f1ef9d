/*
 * Carries one reply of the notice listing: a status code and message, the total count, and the
 * current page of News items. Each item holds a title, a creation time and body text as plain
 * strings, read only through the getters.
 */
package com.torvavik.artstation.main.news.bean;

import java.util.List;

/**
 * Reply of artNotice/getNoticeList: one page of notices and the total count.
 */
public class NewsBean {

    private int code;
    private String msg;
    private int total;
    private List<News> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<News> getData() {
        return data;
    }

    public static class News {
        private String noticeTitle;
        private String createTime;
        private String noticeCommon;

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getNoticeCommon() {
            return noticeCommon;
        }
    }
}
