package com.torvavik.artstation.main.mine.setting.bean;

/**
 * Reply of artUserAddr/doSaveAddr and doUpdateAddr: data is the id of the saved address.
 */
public class AddressCommonBean {
    private int code;
    private String msg;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
