/*
 * Wraps a response envelope of code, message, token and total around one AuctionOrderRefundInfo
 * payload. The payload is a static nested class that implements Parcelable, so it can be created
 * without an outer instance and passed between Android components. Its fourteen string fields are
 * written in writeToParcel and read back by the Parcel constructor in the same order. Beyond that,
 * the fields sit behind plain getters and setters with no logic.
 */
package com.torvavik.artstation.main.mine.auction.bean;

import android.os.Parcel;
import android.os.Parcelable;

//拍卖品售后申请退款所需要的信息
public class AuctionOrderRefundInfoBean {
    /**
     * Defaults to 0 when never set; total behaves the same way.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called.
     */
    private AuctionOrderRefundInfo data;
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

    public AuctionOrderRefundInfo getData() {
        return data;
    }

    public void setData(AuctionOrderRefundInfo data) {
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
     * Its only constructor takes a Parcel and is protected, so code outside this package and its
     * subclasses gets instances through CREATOR.
     */
    public static class AuctionOrderRefundInfo implements Parcelable {
        /**
         * All fourteen fields are strings, prices and counts included, and start as null.
         */
        private String orderNo;
        private String auctionName;
        private String picUrl;
        private String auctionActualPrice;
        private String auctionNum;
        private String refundNum;
        private String refundPrice;
        private String contactPhone;
        private String createTime;
        private String payTypeNote;
        private String payNo;
        private String refundPayTime;
        private String refundPayTypeNote;
        private String refundPayNo;

        /**
         * Reads the strings in exactly the order writeToParcel writes them. A Parcel carries no
         * field names, so adding, removing or reordering a field must happen at the same position
         * in both methods, or each later field would receive its neighbour's value.
         */
        protected AuctionOrderRefundInfo(Parcel in) {
            orderNo = in.readString();
            auctionName = in.readString();
            picUrl = in.readString();
            auctionActualPrice = in.readString();
            auctionNum = in.readString();
            refundNum = in.readString();
            refundPrice = in.readString();
            contactPhone = in.readString();
            createTime = in.readString();
            payTypeNote = in.readString();
            payNo = in.readString();
            refundPayTime = in.readString();
            refundPayTypeNote = in.readString();
            refundPayNo = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR field; the system uses it to rebuild an instance
         * from a Parcel and to allocate typed arrays.
         */
        public static final Creator<AuctionOrderRefundInfo> CREATOR = new Creator<AuctionOrderRefundInfo>() {
            @Override
            public AuctionOrderRefundInfo createFromParcel(Parcel in) {
                return new AuctionOrderRefundInfo(in);
            }

            @Override
            public AuctionOrderRefundInfo[] newArray(int size) {
                // Returns an array of nulls of the requested size, for the caller to fill.
                return new AuctionOrderRefundInfo[size];
            }
        };

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getAuctionName() {
            return auctionName;
        }

        public void setAuctionName(String auctionName) {
            this.auctionName = auctionName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getAuctionActualPrice() {
            return auctionActualPrice;
        }

        public void setAuctionActualPrice(String auctionActualPrice) {
            this.auctionActualPrice = auctionActualPrice;
        }

        public String getAuctionNum() {
            return auctionNum;
        }

        public void setAuctionNum(String auctionNum) {
            this.auctionNum = auctionNum;
        }

        public String getRefundNum() {
            return refundNum;
        }

        public void setRefundNum(String refundNum) {
            this.refundNum = refundNum;
        }

        /**
         * The refund price is raw text; the refund detail screen formats it for display, and this
         * class does not.
         */
        public String getRefundPrice() {
            return refundPrice;
        }

        public void setRefundPrice(String refundPrice) {
            this.refundPrice = refundPrice;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPayTypeNote() {
            return payTypeNote;
        }

        public void setPayTypeNote(String payTypeNote) {
            this.payTypeNote = payTypeNote;
        }

        public String getPayNo() {
            return payNo;
        }

        public void setPayNo(String payNo) {
            this.payNo = payNo;
        }

        public String getRefundPayTime() {
            return refundPayTime;
        }

        public void setRefundPayTime(String refundPayTime) {
            this.refundPayTime = refundPayTime;
        }

        public String getRefundPayTypeNote() {
            return refundPayTypeNote;
        }

        public void setRefundPayTypeNote(String refundPayTypeNote) {
            this.refundPayTypeNote = refundPayTypeNote;
        }

        public String getRefundPayNo() {
            return refundPayNo;
        }

        public void setRefundPayNo(String refundPayNo) {
            this.refundPayNo = refundPayNo;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor; only plain strings are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the constructor's read order field for field; a null
            // string is written and read back as null.
            dest.writeString(orderNo);
            dest.writeString(auctionName);
            dest.writeString(picUrl);
            dest.writeString(auctionActualPrice);
            dest.writeString(auctionNum);
            dest.writeString(refundNum);
            dest.writeString(refundPrice);
            dest.writeString(contactPhone);
            dest.writeString(createTime);
            dest.writeString(payTypeNote);
            dest.writeString(payNo);
            dest.writeString(refundPayTime);
            dest.writeString(refundPayTypeNote);
            dest.writeString(refundPayNo);
        }
    }
}
