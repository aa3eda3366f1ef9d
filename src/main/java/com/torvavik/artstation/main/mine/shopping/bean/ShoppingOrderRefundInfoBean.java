/*
 * Models a response envelope for an order refund: a numeric code, a message, a token, a total
 * count and one nested refund record in data. Only the nested ShoppingOrderRefundInfo implements
 * Parcelable, so it can be placed in an Intent or Bundle while the envelope itself cannot be
 * parcelled. The nested class writes its eleven string fields to a Parcel in one fixed order, and
 * its Parcel constructor reads them back in that same order, which is the contract CREATOR relies
 * on.
 */
package com.torvavik.artstation.main.mine.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingOrderRefundInfoBean {
    private int code;
    private String msg;
    /**
     * Holds the single refund record; it is null until set, so callers must check it before
     * reading its fields.
     */
    private ShoppingOrderRefundInfo data;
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

    public ShoppingOrderRefundInfo getData() {
        return data;
    }

    public void setData(ShoppingOrderRefundInfo data) {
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

    public static class ShoppingOrderRefundInfo implements Parcelable {
        private String descNo;
        private String goodsActualPrice;
        private String goodsName;
        private String goodsNum;
        private String mainPicUrl;
        private String refundNum;
        private String refundPrice;
        private String isAuth;
        private String isAddBorders;
        private String addBordersPrice;
        private String authPrice;

        /**
         * Reads fields in exactly the order writeToParcel writes them; Parcel values carry no
         * names, so adding, removing or reordering a field on only one side shifts every later
         * value into the wrong field. It is also the only declared constructor.
         */
        protected ShoppingOrderRefundInfo(Parcel in) {
            descNo = in.readString();
            goodsActualPrice = in.readString();
            goodsName = in.readString();
            goodsNum = in.readString();
            mainPicUrl = in.readString();
            refundNum = in.readString();
            refundPrice = in.readString();
            isAuth = in.readString();
            isAddBorders = in.readString();
            addBordersPrice = in.readString();
            authPrice = in.readString();
        }

        /**
         * CREATOR is the static field Android looks up to rebuild instances from a Parcel;
         * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
         * nulls of the given size.
         */
        public static final Creator<ShoppingOrderRefundInfo> CREATOR = new Creator<ShoppingOrderRefundInfo>() {
            @Override
            public ShoppingOrderRefundInfo createFromParcel(Parcel in) {
                return new ShoppingOrderRefundInfo(in);
            }

            @Override
            public ShoppingOrderRefundInfo[] newArray(int size) {
                return new ShoppingOrderRefundInfo[size];
            }
        };

        public String getDescNo() {
            return descNo;
        }

        public void setDescNo(String descNo) {
            this.descNo = descNo;
        }

        public String getGoodsActualPrice() {
            return goodsActualPrice;
        }

        public void setGoodsActualPrice(String goodsActualPrice) {
            this.goodsActualPrice = goodsActualPrice;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getMainPicUrl() {
            return mainPicUrl;
        }

        public void setMainPicUrl(String mainPicUrl) {
            this.mainPicUrl = mainPicUrl;
        }

        public String getRefundNum() {
            return refundNum;
        }

        public void setRefundNum(String refundNum) {
            this.refundNum = refundNum;
        }

        public String getRefundPrice() {
            return refundPrice;
        }

        public void setRefundPrice(String refundPrice) {
            this.refundPrice = refundPrice;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(String isAuth) {
            this.isAuth = isAuth;
        }

        public String getIsAddBorders() {
            return isAddBorders;
        }

        public void setIsAddBorders(String isAddBorders) {
            this.isAddBorders = isAddBorders;
        }

        public String getAddBordersPrice() {
            return addBordersPrice;
        }

        public void setAddBordersPrice(String addBordersPrice) {
            this.addBordersPrice = addBordersPrice;
        }

        public String getAuthPrice() {
            return authPrice;
        }

        public void setAuthPrice(String authPrice) {
            this.authPrice = authPrice;
        }

        @Override
        public int describeContents() {
            // Zero because no field is a file descriptor; every field is a String.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(descNo);
            dest.writeString(goodsActualPrice);
            dest.writeString(goodsName);
            dest.writeString(goodsNum);
            dest.writeString(mainPicUrl);
            dest.writeString(refundNum);
            dest.writeString(refundPrice);
            dest.writeString(isAuth);
            dest.writeString(isAddBorders);
            dest.writeString(addBordersPrice);
            dest.writeString(authPrice);
        }
    }

}
