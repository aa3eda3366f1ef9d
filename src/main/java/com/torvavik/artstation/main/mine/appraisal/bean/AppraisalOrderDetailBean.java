/*
 * Holds a decoded order-detail response: an envelope of status code, message, token and total
 * around one AppraisalOrderDetail payload, which in turn holds a list of Img entries. Callers read
 * getData() for the order and the envelope fields for the outcome. AppraisalOrderDetail implements
 * Parcelable so it can travel in a Bundle or Intent. Its Parcel constructor and writeToParcel must
 * keep the same field order, and only its twelve string fields go through the parcel. No field is
 * validated or computed here; every getter returns what was last set, or the Java default of null
 * or 0.
 */
package com.torvavik.artstation.main.mine.appraisal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AppraisalOrderDetailBean {

    private int code;
    private String msg;
    /**
     * Stays null unless set, so callers must check it before reading any order field.
     */
    private AppraisalOrderDetail data;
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

    public AppraisalOrderDetail getData() {
        return data;
    }

    public void setData(AppraisalOrderDetail data) {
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

    /**
     * Static nested, so instances need no enclosing bean. The only declared constructor takes a
     * Parcel, so no no-argument constructor exists.
     */
    public static class AppraisalOrderDetail implements Parcelable{

        private String orderNo;
        private String orderType;
        private String orderTypeNote;
        private String idenName;
        private String categoryName;
        private String idenNote;
        private String expName;
        private String expInfo;
        /**
         * The three prices are kept as strings exactly as received; no arithmetic links total,
         * reduction and actual price in this class.
         */
        private String orderTotalPrice;
        private String reductionPrice;
        private String orderActualPrice;
        private String expPicUrl;
        /**
         * Public as well as exposed through the getter and setter. It is neither written to nor
         * read from the parcel, so an instance rebuilt by CREATOR has imgList null.
         */
        public List<Img> imgList;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getOrderTypeNote() {
            return orderTypeNote;
        }

        public void setOrderTypeNote(String orderTypeNote) {
            this.orderTypeNote = orderTypeNote;
        }

        public String getIdenName() {
            return idenName;
        }

        public void setIdenName(String idenName) {
            this.idenName = idenName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getIdenNote() {
            return idenNote;
        }

        public void setIdenNote(String idenNote) {
            this.idenNote = idenNote;
        }

        public String getExpName() {
            return expName;
        }

        public void setExpName(String expName) {
            this.expName = expName;
        }

        public String getExpInfo() {
            return expInfo;
        }

        public void setExpInfo(String expInfo) {
            this.expInfo = expInfo;
        }

        public String getOrderTotalPrice() {
            return orderTotalPrice;
        }

        public void setOrderTotalPrice(String orderTotalPrice) {
            this.orderTotalPrice = orderTotalPrice;
        }

        public String getReductionPrice() {
            return reductionPrice;
        }

        public void setReductionPrice(String reductionPrice) {
            this.reductionPrice = reductionPrice;
        }

        public String getOrderActualPrice() {
            return orderActualPrice;
        }

        public void setOrderActualPrice(String orderActualPrice) {
            this.orderActualPrice = orderActualPrice;
        }

        public List<Img> getImgList() {
            return imgList;
        }

        public void setImgList(List<Img> imgList) {
            this.imgList = imgList;
        }

        public String getExpPicUrl() {
            return expPicUrl;
        }

        public void setExpPicUrl(String expPicUrl) {
            this.expPicUrl = expPicUrl;
        }

        /**
         * Inner (non-static) class, so each Img is bound to an enclosing AppraisalOrderDetail
         * instance and cannot be created with new without one.
         */
        public class Img{

            private String picUrl;
            /**
             * Kept as a string; nothing in this class sorts by it.
             */
            private String picOrderBy;

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getPicOrderBy() {
                return picOrderBy;
            }

            public void setPicOrderBy(String picOrderBy) {
                this.picOrderBy = picOrderBy;
            }
        }

        /**
         * Reads the twelve strings in exactly the order writeToParcel writes them. Reordering one
         * side without the other shifts values into the wrong fields; for example, orderType would
         * receive orderNo's text.
         */
        protected AppraisalOrderDetail(Parcel in) {
            orderNo = in.readString();
            orderType = in.readString();
            orderTypeNote = in.readString();
            idenName = in.readString();
            categoryName = in.readString();
            idenNote = in.readString();
            expName = in.readString();
            expInfo = in.readString();
            orderTotalPrice = in.readString();
            reductionPrice = in.readString();
            orderActualPrice = in.readString();
            expPicUrl = in.readString();
        }

        @Override
        public int describeContents() {
            // Zero means the flattened form carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orderNo);
            dest.writeString(orderType);
            dest.writeString(orderTypeNote);
            dest.writeString(idenName);
            dest.writeString(categoryName);
            dest.writeString(idenNote);
            dest.writeString(expName);
            dest.writeString(expInfo);
            dest.writeString(orderTotalPrice);
            dest.writeString(reductionPrice);
            dest.writeString(orderActualPrice);
            dest.writeString(expPicUrl);
        }

        /**
         * Required by Parcelable: Android reads this static field to rebuild instances from a
         * parcel and to create typed arrays.
         */
        public static final Creator<AppraisalOrderDetail> CREATOR = new Creator<AppraisalOrderDetail>() {
            @Override
            public AppraisalOrderDetail createFromParcel(Parcel in) {
                return new AppraisalOrderDetail(in);
            }

            @Override
            public AppraisalOrderDetail[] newArray(int size) {
                // Returns an array of the requested size with every slot null.
                return new AppraisalOrderDetail[size];
            }
        };
    }
}
