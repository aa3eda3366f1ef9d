/*
 * Holds the user's delivery addresses with the reply's code and message. Each address keeps both a
 * code and a name for its province, city and district, plus contact details and a default flag. It
 * is Parcelable so it can be handed between screens, and writeToParcel and the Parcel constructor
 * move its eleven strings in one shared order.
 */
package com.torvavik.artstation.main.mine.setting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of artUserAddr/doGetAddr: the user's delivery addresses.
 */
public class AddressBean {
    private int code;
    private String msg;
    private List<Address> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Address> getData() {
        return data;
    }

    /**
     * One delivery address. Parcelable, because the list and the order screens pass it under
     * "address".
     */
    public static class Address implements Parcelable {
        private String addrId;
        private String contactName;
        private String contactPhone;
        /**
         * Each region has a code and a name kept side by side. Both must be set together, since
         * this class does not derive one from the other.
         */
        private String provinceCode;
        private String provinceName;
        private String cityCode;
        private String cityName;
        private String districtCode;
        private String districtName;
        private String address;
        private String defaultFlag;//y:默认地址 n:非默认

        /**
         * Reads in the exact order writeToParcel writes. Because every field is a string, a
         * misordered line still runs and just shifts values, for example putting a cityCode into
         * cityName.
         */
        protected Address(Parcel in) {
            addrId = in.readString();
            contactName = in.readString();
            contactPhone = in.readString();
            provinceCode = in.readString();
            provinceName = in.readString();
            cityCode = in.readString();
            cityName = in.readString();
            districtCode = in.readString();
            districtName = in.readString();
            address = in.readString();
            defaultFlag = in.readString();
        }

        /**
         * Static CREATOR that the Android framework requires to rebuild Address objects, and
         * arrays of them, from a Parcel.
         */
        public static final Creator<Address> CREATOR = new Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel in) {
                return new Address(in);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nulls are written as null strings and read back as null, so an address with no addrId
         * survives the round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(addrId);
            dest.writeString(contactName);
            dest.writeString(contactPhone);
            dest.writeString(provinceCode);
            dest.writeString(provinceName);
            dest.writeString(cityCode);
            dest.writeString(cityName);
            dest.writeString(districtCode);
            dest.writeString(districtName);
            dest.writeString(address);
            dest.writeString(defaultFlag);
        }

        public String getAddrId() {
            return addrId;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDistrictCode() {
            return districtCode;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getAddress() {
            return address;
        }

        public String getDefaultFlag() {
            return defaultFlag;
        }
    }
}
