package com.torvavik.artstation.main.auction.bean;

/**
 * Response of the bid and proxy-bid calls: only code and msg are read.
 */
public class EntrustBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
