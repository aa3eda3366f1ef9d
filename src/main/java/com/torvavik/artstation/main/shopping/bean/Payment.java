/*
 * Holds an order number and a pay price, and passes them through a Parcel as two strings, orderNo
 * first.
 */
package com.torvavik.artstation.main.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order to pay: its number and amount. Parcelable, because it goes to PaymentConfirmActivity
 * under "payment".
 */
public class Payment implements Parcelable {
    private String orderNo;
    private String payPrice;

    /**
     * Builds a Payment by hand, to be filled with the setters, unlike the Parcel constructor.
     */
    public Payment() {
    }

    /**
     * Reads orderNo and then payPrice, mirroring writeToParcel; reading them the other way round
     * would swap the number and the price.
     */
    protected Payment(Parcel in) {
        orderNo = in.readString();
        payPrice = in.readString();
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(payPrice);
    }
}
