package com.torvavik.artstation.main.mine.wallet.bean;

/**
 * Reply of account/doQueryAccount: data is the account balance.
 */
public class BalanceBean {

    private int code;
    private String msg;
    private Double data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Double getData() {
        return data;
    }
}
