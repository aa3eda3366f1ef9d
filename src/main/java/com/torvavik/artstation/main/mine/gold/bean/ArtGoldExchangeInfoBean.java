/*
 * Carries the order made when a product is exchanged for art gold: the reply's code and message
 * plus the order's contact, address, product and score details. The inner record is Parcelable, so
 * it can be put into an Intent and read on another screen. writeToParcel writes its twelve strings
 * and the Parcel constructor reads them back, and both must keep the same order.
 */
package com.torvavik.artstation.main.mine.gold.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of productInfo/doExchange: the order made for the product.
 */
public class ArtGoldExchangeInfoBean {
    private int code;
    private String msg;
    private ArtGoldExchangeInfo data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArtGoldExchangeInfo getData() {
        return data;
    }

    /**
     * Parcelable, because ExchangeSuccessActivity receives it under "artGoldExchangeInfo".
     */
    public static class ArtGoldExchangeInfo implements Parcelable {
        private String contactName;
        private String contactPhone;
        private String provinceName;
        private String cityName;
        private String districtName;
        private String address;
        private String productMainPicUrl;
        private String productName;
        private String marketPrice;
        /**
         * orderTotalScore, marketPrice and redeemCount stay strings as received, so any arithmetic
         * needs parsing first.
         */
        private String orderTotalScore;
        private String redeemCount;
        private String orderNo;

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Parcel strings carry no
         * names, so swapping two lines on one side silently moves, for example, cityName into
         * provinceName.
         */
        protected ArtGoldExchangeInfo(Parcel in) {
            contactName = in.readString();
            contactPhone = in.readString();
            provinceName = in.readString();
            cityName = in.readString();
            districtName = in.readString();
            address = in.readString();
            productMainPicUrl = in.readString();
            productName = in.readString();
            marketPrice = in.readString();
            orderTotalScore = in.readString();
            redeemCount = in.readString();
            orderNo = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild the object; newArray only
         * sizes an empty array for the framework.
         */
        public static final Creator<ArtGoldExchangeInfo> CREATOR = new Creator<ArtGoldExchangeInfo>() {
            @Override
            public ArtGoldExchangeInfo createFromParcel(Parcel in) {
                return new ArtGoldExchangeInfo(in);
            }

            @Override
            public ArtGoldExchangeInfo[] newArray(int size) {
                return new ArtGoldExchangeInfo[size];
            }
        };

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes each string, null included, in the fixed order the Parcel constructor reads. A
         * new field must be added at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(contactName);
            dest.writeString(contactPhone);
            dest.writeString(provinceName);
            dest.writeString(cityName);
            dest.writeString(districtName);
            dest.writeString(address);
            dest.writeString(productMainPicUrl);
            dest.writeString(productName);
            dest.writeString(marketPrice);
            dest.writeString(orderTotalScore);
            dest.writeString(redeemCount);
            dest.writeString(orderNo);
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getAddress() {
            return address;
        }

        public String getProductMainPicUrl() {
            return productMainPicUrl;
        }

        public String getProductName() {
            return productName;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getOrderTotalScore() {
            return orderTotalScore;
        }

        public String getRedeemCount() {
            return redeemCount;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
