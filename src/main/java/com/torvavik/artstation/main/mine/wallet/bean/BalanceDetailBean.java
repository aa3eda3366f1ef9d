/*
 * Holds a single balance record with the reply's code and message: its id, note, amount, in-or-out
 * note, creation time and balance price, all as received strings.
 */
package com.torvavik.artstation.main.mine.wallet.bean;

/**
 * Reply of account/doQueryAccountFlowDeal: one balance record.
 */
public class BalanceDetailBean {

    private int code;
    private String msg;
    private BalanceDetail data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BalanceDetail getData() {
        return data;
    }

    public static class BalanceDetail {
        private String dealId;
        private String dealNote;
        /**
         * dealPrice and balancePrice are text, so parse them before comparing or adding, since
         * string order puts "10" before "9".
         */
        private String dealPrice;
        private String inOrOutNote;
        private String createTime;
        private String balancePrice;

        public String getDealId() {
            return dealId;
        }

        public String getDealNote() {
            return dealNote;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public String getInOrOutNote() {
            return inOrOutNote;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getBalancePrice() {
            return balancePrice;
        }
    }
}
