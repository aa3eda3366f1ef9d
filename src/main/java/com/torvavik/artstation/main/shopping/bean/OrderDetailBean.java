/*
 * Wraps the buy-goods reply: code and msg around an OrderDetail, which holds contact, address id,
 * price, postage, count and form id strings plus two lists. OrderDetail and its nested GoodsInfoVo
 * are Parcelable, so the whole order can be passed as an extra. The second list reuses the auction
 * package's OrderInfoVo type and its CREATOR. Each Parcelable here writes its fields in one fixed
 * order, and the read side has to mirror it field for field. There are no setters, so fields come
 * only from deserialisation or from a Parcel.
 */
package com.torvavik.artstation.main.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvavik.artstation.main.auction.bean.AuctionOrderDetailBean;
import com.torvavik.artstation.main.mine.shopping.bean.OrderProductInfo;

import java.util.ArrayList;

/**
 * Reply of goodsOrder/buyGoods: the order to confirm. OrderDetail and its lists go to
 * GoodsOrderConfirmActivity as Parcelable extras.
 */
public class OrderDetailBean {
    private int code;
    private String msg;
    private OrderDetail data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public OrderDetail getData() {
        return data;
    }

    /**
     * The protected constructor is the only one, so an instance is built either by deserialisation
     * or by CREATOR from a Parcel.
     */
    public static class OrderDetail implements Parcelable {
        private String contactAddress;
        private String contactName;
        private String contactPhone;
        private String addrId;
        private String orderGoodsPrice;
        private String postage;
        private String orderActualPrice;
        private String orderGoodsNum;
        private String formId;
        private ArrayList<GoodsInfoVo> orderGoodsInfoVoList;
        private ArrayList<AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo> couponUserOrderInfoVoList;

        /**
         * Reads the nine strings and then the two lists in writeToParcel's order; if postage were
         * read one slot earlier it would take orderGoodsPrice's value, and every later field would
         * shift too.
         */
        protected OrderDetail(Parcel in) {
            contactAddress = in.readString();
            contactName = in.readString();
            contactPhone = in.readString();
            addrId = in.readString();
            orderGoodsPrice = in.readString();
            postage = in.readString();
            orderActualPrice = in.readString();
            orderGoodsNum = in.readString();
            formId = in.readString();
            // createTypedArrayList returns null when writeTypedList wrote a null list, so a list
            // missing from the reply is still null after the trip rather than empty.
            orderGoodsInfoVoList = in.createTypedArrayList(GoodsInfoVo.CREATOR);
            // Builds the coupon entries with OrderInfoVo's own CREATOR, so that class's
            // writeToParcel decides what travels for each element.
            couponUserOrderInfoVoList = in.createTypedArrayList(AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo.CREATOR);
        }

        public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
            @Override
            public OrderDetail createFromParcel(Parcel in) {
                return new OrderDetail(in);
            }

            @Override
            public OrderDetail[] newArray(int size) {
                return new OrderDetail[size];
            }
        };

        public String getContactAddress() {
            return contactAddress;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getAddrId() {
            return addrId;
        }

        public String getOrderGoodsPrice() {
            return orderGoodsPrice;
        }

        public String getPostage() {
            return postage;
        }

        public String getOrderActualPrice() {
            return orderActualPrice;
        }

        public String getOrderGoodsNum() {
            return orderGoodsNum;
        }

        public String getFormId() {
            return formId;
        }

        public ArrayList<GoodsInfoVo> getOrderGoodsInfoVoList() {
            return orderGoodsInfoVoList;
        }

        public ArrayList<AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo> getCouponUserOrderInfoVoList() {
            return couponUserOrderInfoVoList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(contactAddress);
            dest.writeString(contactName);
            dest.writeString(contactPhone);
            dest.writeString(addrId);
            dest.writeString(orderGoodsPrice);
            dest.writeString(postage);
            dest.writeString(orderActualPrice);
            dest.writeString(orderGoodsNum);
            dest.writeString(formId);
            // Writes the list length first, or -1 for a null list, and then each element through
            // its own writeToParcel.
            dest.writeTypedList(orderGoodsInfoVoList);
            dest.writeTypedList(couponUserOrderInfoVoList);
        }

        /**
         * One goods line of the order, the same shape as an order's OrderProductInfo. Only the
         * fields GoodsOrderAdapter shows travel in the Parcel.
         */
        public static class GoodsInfoVo extends OrderProductInfo implements Parcelable {

            /**
             * Fills the inherited fields through OrderProductInfo's setters, in the order the
             * writeToParcel below writes them: picture URL, name, actual price, count.
             */
            protected GoodsInfoVo(Parcel in) {
                setMainPicUrl(in.readString());
                setGoodsName(in.readString());
                setGoodsActualPrice(in.readString());
                setGoodsNum(in.readString());
            }

            public static final Creator<GoodsInfoVo> CREATOR = new Creator<GoodsInfoVo>() {
                @Override
                public GoodsInfoVo createFromParcel(Parcel in) {
                    return new GoodsInfoVo(in);
                }

                @Override
                public GoodsInfoVo[] newArray(int size) {
                    return new GoodsInfoVo[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(getMainPicUrl());
                dest.writeString(getGoodsName());
                dest.writeString(getGoodsActualPrice());
                dest.writeString(getGoodsNum());
            }
        }
    }
}
