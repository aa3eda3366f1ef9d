/*
 * Carries one reply of the bond listing: a status code and message, the overall record total, and
 * the current page as a list of Bond entries. No field has a setter, so the values are filled in
 * by whatever builds the object and are read back only through the getters.
 */
package com.torvavik.artstation.main.mine.wallet.bean;

import java.util.List;

/**
 * Reply of myWallet/getMyBond: one page of auction bonds and the record total.
 */
public class BondBean {

    private int code;
    private String msg;
    private int total;
    private List<Bond> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<Bond> getData() {
        return data;
    }

    public static class Bond {
        private String mainPicUrl;
        private String name;
        private String bondPrice;
        /**
         * AuctionIn (拍卖中), Flow (流拍) or AuctionSuccess (获拍).
         */
        private String statusFlag;
        private String bondPayStatus;

        public String getMainPicUrl() {
            return mainPicUrl;
        }

        public String getName() {
            return name;
        }

        public String getBondPrice() {
            return bondPrice;
        }

        public String getStatusFlag() {
            return statusFlag;
        }

        public String getBondPayStatus() {
            return bondPayStatus;
        }
    }
}
