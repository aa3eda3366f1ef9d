/*
 * Holds a parsed response for one auction order's details: a status code, message, token and total
 * around a single AuctionOrderDetail payload. The inner class carries the order's fields through
 * plain getters and setters with no logic, so every amount, count, flag and time is kept as a
 * String that callers must parse or compare themselves. It is a non-static inner class, so
 * creating one in code needs an enclosing AuctionOrderDetailBean instance.
 */
package com.torvavik.artstation.main.mine.auction.bean;

import java.util.List;

public class AuctionOrderDetailBean {

    /**
     * Stays 0 when never set, since an int field cannot be null.
     */
    private int code;
    private String msg;
    /**
     * The payload; null until setData is called, so callers should check it before reading any
     * detail field.
     */
    private AuctionOrderDetail data;
    private String token;
    /**
     * Like code, defaults to 0 when absent.
     */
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
     * Every field starts as null, and the getters return null for any value that was never set;
     * none of them supplies a default.
     */
    public class AuctionOrderDetail {
        private String orderType;
        private String fieldInfoId;
        private String auctionName;
        private String picUrl;
        private String auctionNum;
        /**
         * The price fields here are strings, so a value such as "12.50" has to be converted before
         * any arithmetic, and none of them is checked in this class.
         */
        private String orderActualPrice;
        private String auctionActualPrice;
        private String auctionReductionPrice;
        private String bondPrice;
        private String commissionPrice;
        private String postage;
        /**
         * Address and contact fields are stored independently; setting addrId does not fill the
         * other three.
         */
        private String addrId;
        private String contactAddress;
        private String contactName;
        private String contactPhone;
        private String payNo;
        private String tradeNo;
        private String createTime;
        /**
         * Status is held twice, as a value and its note, and the two setters are independent, so
         * nothing in this class keeps them in step.
         */
        private String orderStatus;
        private String orderStatusNote;
        private String payTypeNote;
        /**
         * The fields with the forward prefix and the storage fields are separate strings; no total
         * is computed from them or from the other prices.
         */
        private String isForwardPay;
        private String forwardFirstPrice;
        private String storagePeriod;
        private String storagePrice;
        private String forwardBalancePrice;
        /**
         * Refund status and its note follow the same pattern as the order status pair, with
         * nothing linking the two.
         */
        private String refundStatus;
        private String refundStatusNote;
        /**
         * Express data and the time fields are raw strings, stored and returned as given with no
         * date parsing.
         */
        private String expressData;
        private String expressUpdateTime;
        private String shipTime;
        private String receiptTime;
        private String orderNo;
        /**
         * These two flags are strings too, so a check needs a string comparison rather than a
         * boolean test.
         */
        private String isSubPay;
        private String isSupportForwardPay;
        /**
         * Both lists are held by reference: the setters store the list passed in and the getters
         * return that same list, so a change made through either side shows up in the bean.
         */
        private List<String> storagePeriodList;
        private List<String> couponUserOrderInfoVoList;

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

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getAuctionNum() {
            return auctionNum;
        }

        public void setAuctionNum(String auctionNum) {
            this.auctionNum = auctionNum;
        }

        public String getOrderActualPrice() {
            return orderActualPrice;
        }

        public void setOrderActualPrice(String orderActualPrice) {
            this.orderActualPrice = orderActualPrice;
        }

        public String getAuctionActualPrice() {
            return auctionActualPrice;
        }

        public void setAuctionActualPrice(String auctionActualPrice) {
            this.auctionActualPrice = auctionActualPrice;
        }

        public String getAuctionReductionPrice() {
            return auctionReductionPrice;
        }

        public void setAuctionReductionPrice(String auctionReductionPrice) {
            this.auctionReductionPrice = auctionReductionPrice;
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

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getShipTime() {
            return shipTime;
        }

        public void setShipTime(String shipTime) {
            this.shipTime = shipTime;
        }

        public String getReceiptTime() {
            return receiptTime;
        }

        public void setReceiptTime(String receiptTime) {
            this.receiptTime = receiptTime;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusNote() {
            return orderStatusNote;
        }

        public void setOrderStatusNote(String orderStatusNote) {
            this.orderStatusNote = orderStatusNote;
        }

        /**
         * Returns the flag as text; testing it needs equals against the expected string, not ==.
         */
        public String getIsForwardPay() {
            return isForwardPay;
        }

        public void setIsForwardPay(String isForwardPay) {
            this.isForwardPay = isForwardPay;
        }

        public String getForwardFirstPrice() {
            return forwardFirstPrice;
        }

        public void setForwardFirstPrice(String forwardFirstPrice) {
            this.forwardFirstPrice = forwardFirstPrice;
        }

        public String getStoragePeriod() {
            return storagePeriod;
        }

        public void setStoragePeriod(String storagePeriod) {
            this.storagePeriod = storagePeriod;
        }

        public String getStoragePrice() {
            return storagePrice;
        }

        public void setStoragePrice(String storagePrice) {
            this.storagePrice = storagePrice;
        }

        public String getForwardBalancePrice() {
            return forwardBalancePrice;
        }

        public void setForwardBalancePrice(String forwardBalancePrice) {
            this.forwardBalancePrice = forwardBalancePrice;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        public void setRefundStatus(String refundStatus) {
            this.refundStatus = refundStatus;
        }

        public String getRefundStatusNote() {
            return refundStatusNote;
        }

        public void setRefundStatusNote(String refundStatusNote) {
            this.refundStatusNote = refundStatusNote;
        }

        public String getExpressData() {
            return expressData;
        }

        public void setExpressData(String expressData) {
            this.expressData = expressData;
        }

        public String getExpressUpdateTime() {
            return expressUpdateTime;
        }

        public void setExpressUpdateTime(String expressUpdateTime) {
            this.expressUpdateTime = expressUpdateTime;
        }

        public String getIsSubPay() {
            return isSubPay;
        }

        public void setIsSubPay(String isSubPay) {
            this.isSubPay = isSubPay;
        }

        public String getIsSupportForwardPay() {
            return isSupportForwardPay;
        }

        public void setIsSupportForwardPay(String isSupportForwardPay) {
            this.isSupportForwardPay = isSupportForwardPay;
        }

        /**
         * Returns null when no list was set, so callers iterating it should check first.
         */
        public List<String> getStoragePeriodList() {
            return storagePeriodList;
        }

        public void setStoragePeriodList(List<String> storagePeriodList) {
            this.storagePeriodList = storagePeriodList;
        }

        public List<String> getCouponUserOrderInfoVoList() {
            return couponUserOrderInfoVoList;
        }

        /**
         * Stores the given reference as is; passing null clears the list.
         */
        public void setCouponUserOrderInfoVoList(List<String> couponUserOrderInfoVoList) {
            this.couponUserOrderInfoVoList = couponUserOrderInfoVoList;
        }
    }
}
