/*
 * Holds a withdrawal response: a status code and message, a Withdrawal payload, a token and a
 * total, all exposed through plain getters and setters. The nested Withdrawal carries four strings
 * about the payout. It implements Parcelable so it can be put in an Intent or Bundle, and its only
 * constructor reads those strings back from a Parcel.
 */
package com.torvavik.artstation.main.mine.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawalBean {

    private int code;
    private String msg;
    private Withdrawal data;
    private String token;
    private int total;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Withdrawal getData() {
        return data;
    }

    public void setData(Withdrawal data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class Withdrawal implements Parcelable {
        /**
         * Rebuilds instances from a Parcel through the protected constructor. newArray only
         * allocates the array.
         */
        public static final Creator<Withdrawal> CREATOR = new Creator<Withdrawal>() {
            @Override
            public Withdrawal createFromParcel(Parcel in) {
                return new Withdrawal(in);
            }

            @Override
            public Withdrawal[] newArray(int size) {
                return new Withdrawal[size];
            }
        };

        private String extPrice;
        private String paySuccessET;
        private String payTypeNode;
        private String payeeAccount;

        /**
         * Reads the four strings in the same order writeToParcel writes them: extPrice,
         * paySuccessET, payTypeNode, payeeAccount. Adding or reordering a field means changing
         * both methods together, or values land in the wrong fields.
         */
        protected Withdrawal(Parcel in) {
            extPrice = in.readString();
            paySuccessET = in.readString();
            payTypeNode = in.readString();
            payeeAccount = in.readString();
        }

        public String getExtPrice() {
            return extPrice;
        }

        public void setExtPrice(String extPrice) {
            this.extPrice = extPrice;
        }

        public String getPaySuccessET() {
            return paySuccessET;
        }

        public void setPaySuccessET(String paySuccessET) {
            this.paySuccessET = paySuccessET;
        }

        public String getPayTypeNode() {
            return payTypeNode;
        }

        public void setPayTypeNode(String payTypeNode) {
            this.payTypeNode = payTypeNode;
        }

        public String getPayeeAccount() {
            return payeeAccount;
        }

        public void setPayeeAccount(String payeeAccount) {
            this.payeeAccount = payeeAccount;
        }

        /**
         * Returns 0 because the parcel holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeString accepts null and readString returns it, so unset fields round-trip as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(extPrice);
            dest.writeString(paySuccessET);
            dest.writeString(payTypeNode);
            dest.writeString(payeeAccount);
        }
    }
}
