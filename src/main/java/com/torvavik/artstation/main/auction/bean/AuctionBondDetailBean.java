/*
 * Carries the reply that gives the bond for one lot: a code and message around a single detail
 * object.
 */
package com.torvavik.artstation.main.auction.bean;

/**
 * Response of fieldOperate/payAuctionBodBefore: the bond to pay for one lot.
 */
public class AuctionBondDetailBean {
    private int code;
    private String msg;
    private AuctionBondDetail data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AuctionBondDetail getData() {
        return data;
    }

    /**
     * Both values are strings; bondPrice must be parsed before any arithmetic, and
     * isShowReturnMoney is compared as text.
     */
    public static class AuctionBondDetail {
        private String bondPrice;//保证金
        private String isShowReturnMoney;//"n" 不显示退还提示

        public String getBondPrice() {
            return bondPrice;
        }

        public String getIsShowReturnMoney() {
            return isShowReturnMoney;
        }
    }
}
