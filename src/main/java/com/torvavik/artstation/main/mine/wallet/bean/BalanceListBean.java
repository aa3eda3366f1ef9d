package com.torvavik.artstation.main.mine.wallet.bean;

import java.util.List;

/**
 * Reply of account/doQueryAccountFlowList: one page of balance records and the record total.
 */
public class BalanceListBean {

    private int code;
    private String msg;
    private int total;
    private List<BalanceList> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<BalanceList> getData() {
        return data;
    }

    public static class BalanceList {
        /**
         * A string, since it travels as the "dealId" extra that BalanceDetailActivity reads with
         * getStringExtra.
         */
        private String dealId;
        private String dealNote;
        private String createTime;
        private String dealPrice;
        private String inOrOutNote;

        public String getDealId() {
            return dealId;
        }

        public String getDealNote() {
            return dealNote;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public String getInOrOutNote() {
            return inOrOutNote;
        }
    }
}
