/*
 * Wraps one record giving the address, recipient name and phone to which goods are returned,
 * beside the reply's code and message. All three are plain strings read through getters.
 */
package com.torvavik.artstation.main.mine.shopping.bean;

/**
 * Reply of common/getSysReturnAddr: where returned goods are sent.
 */
public class ReturnGoodsBean {

    private int code;
    private String msg;
    private ReturnGoods data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ReturnGoods getData() {
        return data;
    }

    public static class ReturnGoods {
        private String returnAddr;
        private String returnPeople;
        private String returnPhone;

        public String getReturnAddr() {
            return returnAddr;
        }

        public String getReturnPeople() {
            return returnPeople;
        }

        public String getReturnPhone() {
            return returnPhone;
        }
    }
}
