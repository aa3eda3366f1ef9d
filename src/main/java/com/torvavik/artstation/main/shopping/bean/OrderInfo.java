/*
 * Holds an order number, pay number, pay type and pay parameters, and round-trips them through a
 * Parcel as four strings in a fixed order.
 */
package com.torvavik.artstation.main.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data of the "before" payment calls: payParams is the Alipay order string or the WeChat
 * JSON. Parcelable, because PaymentConfirmActivity hands it to PaymentDetailActivity.
 */
public class OrderInfo implements Parcelable {
    private String orderNo;
    private String payNo;
    private String payType;
    private String payParams;

    /**
     * Reads orderNo, payNo, payType and payParams in writeToParcel's order; a mismatch would make
     * getPayParams return another field's value.
     */
    protected OrderInfo(Parcel in) {
        orderNo = in.readString();
        payNo = in.readString();
        payType = in.readString();
        payParams = in.readString();
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Returned exactly as received; nothing here checks which pay type's format the string holds.
     */
    public String getPayParams() {
        return payParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(payNo);
        dest.writeString(payType);
        dest.writeString(payParams);
    }
}
