/*
 * Carries an auction order detail reply: an envelope of code, message, token and total around one
 * AuctionOrderDetail with item, price, contact, payment-period and coupon data. Only the nested
 * AuctionOrderDetail and its OrderInfoVo coupons implement Parcelable, so the order can be written
 * to a Parcel and rebuilt from one while the envelope cannot. Each writeToParcel writes its fields
 * in one fixed sequence, and the matching Parcel constructor reads them back in that same sequence
 * through CREATOR. Adding, removing or reordering a field means changing both sides together, or
 * every later field is read into the wrong slot.
 */
package com.torvavik.artstation.main.auction.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Not Parcelable itself; only the AuctionOrderDetail held in data can be written to a Parcel.
 */
public class AuctionOrderDetailBean {
    private int code;
    private String msg;
    private AuctionOrderDetail data;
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

    public AuctionOrderDetail getData() {
        return data;
    }

    public void setData(AuctionOrderDetail data) {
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
     * Static nested, so it can exist without an envelope instance. Its only constructor takes a
     * Parcel and is protected, so Java supplies no no-argument constructor. Code outside this
     * package that is not a subclass gets instances through CREATOR.
     */
    public static class AuctionOrderDetail implements Parcelable {
        private String formId;
        private String orderType;//订单类型
        private String fieldInfoId;//拍卖场次Id
        private String auctionName;//拍卖品名称
        private String auctionPrice;//估价
        private String auctionNum;//拍卖品编号
        private String auctionMainPicUrl;//主图地址
        private String bondPrice;//保证金
        private String commissionPrice;//佣金
        private String postage;//邮费
        private String orderActualPrice;//拍下价格
        private String addrId;//联系地址Id
        private String contactAddress;//联系地址
        private String contactName;//联系人
        private String contactPhone;//手机号码
        /**
         * Flag held as a string rather than a boolean; this class does not set its allowed values.
         */
        private String isSupportForwardPay;//是否支持前置支付
        /**
         * The list may be null, and a null list comes back as null after a Parcel round trip,
         * because writeStringList and createStringArrayList both handle null.
         */
        private ArrayList<String> storagePeriodList;//支付月份List
        /**
         * The element type must itself be Parcelable, because this list is written with
         * writeTypedList and read back through OrderInfoVo.CREATOR.
         */
        private ArrayList<OrderInfoVo> couponUserOrderInfoVoList;//代金券列表


        /**
         * Reads fields in exactly the order writeToParcel writes them: sixteen strings, then the
         * string list, then the coupon list. Dropping the commissionPrice read, for example, would
         * leave it null and put the commission value into postage, with every later field shifted
         * by one.
         */
        protected AuctionOrderDetail(Parcel in) {
            formId = in.readString();
            orderType = in.readString();
            fieldInfoId = in.readString();
            auctionName = in.readString();
            auctionPrice = in.readString();
            auctionNum = in.readString();
            auctionMainPicUrl = in.readString();
            bondPrice = in.readString();
            commissionPrice = in.readString();
            postage = in.readString();
            orderActualPrice = in.readString();
            addrId = in.readString();
            contactAddress = in.readString();
            contactName = in.readString();
            contactPhone = in.readString();
            isSupportForwardPay = in.readString();
            // Must stay paired with writeStringList in writeToParcel; any other kind of list read
            // here would misread the remaining data.
            storagePeriodList = in.createStringArrayList();
            // Rebuilds each coupon through OrderInfoVo.CREATOR, which calls the OrderInfoVo Parcel
            // constructor. This read must stay last because the typed list is the last thing
            // written.
            couponUserOrderInfoVoList = in.createTypedArrayList(OrderInfoVo.CREATOR);
        }

        /**
         * Lets Parcel-based code rebuild an order: createFromParcel hands the Parcel to the
         * protected constructor, and newArray sizes arrays of orders.
         */
        public static final Creator<AuctionOrderDetail> CREATOR = new Creator<AuctionOrderDetail>() {
            @Override
            public AuctionOrderDetail createFromParcel(Parcel in) {
                return new AuctionOrderDetail(in);
            }

            @Override
            public AuctionOrderDetail[] newArray(int size) {
                // The returned array starts with every slot null.
                return new AuctionOrderDetail[size];
            }
        };

        public String getFormId() {
            return formId;
        }

        public void setFormId(String formId) {
            this.formId = formId;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getFieldInfoId() {
            return fieldInfoId;
        }

        public void setFieldInfoId(String fieldInfoId) {
            this.fieldInfoId = fieldInfoId;
        }

        public String getAuctionName() {
            return auctionName;
        }

        public void setAuctionName(String auctionName) {
            this.auctionName = auctionName;
        }

        public String getAuctionPrice() {
            return auctionPrice;
        }

        public void setAuctionPrice(String auctionPrice) {
            this.auctionPrice = auctionPrice;
        }

        public String getAuctionNum() {
            return auctionNum;
        }

        public void setAuctionNum(String auctionNum) {
            this.auctionNum = auctionNum;
        }

        public String getAuctionMainPicUrl() {
            return auctionMainPicUrl;
        }

        public void setAuctionMainPicUrl(String auctionMainPicUrl) {
            this.auctionMainPicUrl = auctionMainPicUrl;
        }

        public String getBondPrice() {
            return bondPrice;
        }

        public void setBondPrice(String bondPrice) {
            this.bondPrice = bondPrice;
        }

        public String getCommissionPrice() {
            return commissionPrice;
        }

        public void setCommissionPrice(String commissionPrice) {
            this.commissionPrice = commissionPrice;
        }

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        public String getOrderActualPrice() {
            return orderActualPrice;
        }

        public void setOrderActualPrice(String orderActualPrice) {
            this.orderActualPrice = orderActualPrice;
        }

        public String getAddrId() {
            return addrId;
        }

        public void setAddrId(String addrId) {
            this.addrId = addrId;
        }

        public String getContactAddress() {
            return contactAddress;
        }

        public void setContactAddress(String contactAddress) {
            this.contactAddress = contactAddress;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getIsSupportForwardPay() {
            return isSupportForwardPay;
        }

        public void setIsSupportForwardPay(String isSupportForwardPay) {
            this.isSupportForwardPay = isSupportForwardPay;
        }

        public ArrayList<String> getStoragePeriodList() {
            return storagePeriodList;
        }

        public void setStoragePeriodList(ArrayList<String> storagePeriodList) {
            this.storagePeriodList = storagePeriodList;
        }

        public ArrayList<OrderInfoVo> getCouponUserOrderInfoVoList() {
            return couponUserOrderInfoVoList;
        }

        public void setCouponUserOrderInfoVoList(ArrayList<OrderInfoVo> couponUserOrderInfoVoList) {
            this.couponUserOrderInfoVoList = couponUserOrderInfoVoList;
        }

        /**
         * Zero signals that no field holds a file descriptor, which matches this class, since
         * every field is a string, a string list or a coupon list.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(formId);
            dest.writeString(orderType);
            dest.writeString(fieldInfoId);
            dest.writeString(auctionName);
            dest.writeString(auctionPrice);
            dest.writeString(auctionNum);
            dest.writeString(auctionMainPicUrl);
            dest.writeString(bondPrice);
            dest.writeString(commissionPrice);
            dest.writeString(postage);
            dest.writeString(orderActualPrice);
            dest.writeString(addrId);
            dest.writeString(contactAddress);
            dest.writeString(contactName);
            dest.writeString(contactPhone);
            dest.writeString(isSupportForwardPay);
            dest.writeStringList(storagePeriodList);
            // Writes the list size and then each coupon through OrderInfoVo.writeToParcel, and
            // must stay the last write.
            dest.writeTypedList(couponUserOrderInfoVoList);
        }

        /**
         * Coupon entry of an order, static nested and Parcelable on its own. It keeps the same
         * read/write pairing rule as the outer class over five strings in the order couponId,
         * couponName, couponResult, orderActualPrice, useCondition.
         */
        public static class OrderInfoVo implements Parcelable {
            private String couponId;//代金券ID
            private String couponName;//代金券名字
            private String couponResult;//金额
            /**
             * Shares its name with AuctionOrderDetail.orderActualPrice but is a separate value
             * held per coupon.
             */
            private String orderActualPrice;//代金券使用后的价格
            private String useCondition;//代金券使用条件

            /**
             * Protected like the outer constructor, so rebuilding normally goes through CREATOR.
             * The read order matches writeToParcel below.
             */
            protected OrderInfoVo(Parcel in) {
                couponId = in.readString();
                couponName = in.readString();
                couponResult = in.readString();
                orderActualPrice = in.readString();
                useCondition = in.readString();
            }

            public static final Creator<OrderInfoVo> CREATOR = new Creator<OrderInfoVo>() {
                @Override
                public OrderInfoVo createFromParcel(Parcel in) {
                    return new OrderInfoVo(in);
                }

                @Override
                public OrderInfoVo[] newArray(int size) {
                    return new OrderInfoVo[size];
                }
            };

            public String getCouponId() {
                return couponId;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public String getCouponName() {
                return couponName;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public String getCouponResult() {
                return couponResult;
            }

            public void setCouponResult(String couponResult) {
                this.couponResult = couponResult;
            }

            public String getOrderActualPrice() {
                return orderActualPrice;
            }

            public void setOrderActualPrice(String orderActualPrice) {
                this.orderActualPrice = orderActualPrice;
            }

            public String getUseCondition() {
                return useCondition;
            }

            public void setUseCondition(String useCondition) {
                this.useCondition = useCondition;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(couponId);
                dest.writeString(couponName);
                dest.writeString(couponResult);
                dest.writeString(orderActualPrice);
                dest.writeString(useCondition);
            }
        }

    }
}
