package com.torvavik.artstation.main.mine.coupon.bean;

/**
 * The common reply of the server: code (0 = success), msg and, for some calls, a plain data value.
 */
public class CommonBean {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
