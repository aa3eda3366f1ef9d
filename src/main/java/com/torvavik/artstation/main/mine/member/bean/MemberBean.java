/*
 * Reports the user's progress towards gold membership as three flags and the user id, wrapped with
 * the reply's code and message. The inner record is Parcelable. Each boolean travels as a single
 * byte, 1 for true and 0 for false, and any nonzero byte reads back as true.
 */
package com.torvavik.artstation.main.mine.member.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of artUserCode/doFillInGoldInviteCode: how far the user is towards gold membership.
 */
public class MemberBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Parcelable, because MembershipCertificationActivity receives it under "dataBean".
     */
    public static class DataBean implements Parcelable {
        private boolean isSmrz;//是否实名认证
        private boolean isOrderPriceBetter;//消费是否达标
        private boolean isSubForm;//是否可以提交申请
        private String userId;

        /**
         * Reads the three flag bytes and then the id, the same order writeToParcel uses;
         * reordering either side swaps the flags.
         */
        protected DataBean(Parcel in) {
            isSmrz = in.readByte() != 0;
            isOrderPriceBetter = in.readByte() != 0;
            isSubForm = in.readByte() != 0;
            userId = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each flag becomes one byte. For example, isSubForm true writes 1, and the constructor
         * reads that back as true.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isSmrz ? 1 : 0));
            dest.writeByte((byte) (isOrderPriceBetter ? 1 : 0));
            dest.writeByte((byte) (isSubForm ? 1 : 0));
            dest.writeString(userId);
        }

        /**
         * The getter names double the "is" prefix of the field names, so callers must use these
         * exact names.
         */
        public boolean isIsSmrz() {
            return isSmrz;
        }

        public boolean isIsOrderPriceBetter() {
            return isOrderPriceBetter;
        }

        public boolean isIsSubForm() {
            return isSubForm;
        }

        public String getUserId() {
            return userId;
        }
    }
}
