/*
 * Declares the actions on one order, identified by orderNo: loading its detail, cancelling, two
 * payment calls, reading logistics, loading and submitting refund data, closing a refund and
 * sending return shipment details. Each action reports its outcome through an
 * OnDataCompletedListener, and the getters expose what an action stored.
 */
package com.torvavik.artstation.main.mine.celebrity.mode;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.celebrity.bean.CelebrityOrderDetailBean;
import com.torvavik.artstation.main.mine.celebrity.bean.CelebrityRefundBean;
import com.torvavik.artstation.main.mine.shopping.bean.ExpressInfoBean;
import com.torvavik.artstation.main.shopping.bean.Payment;

import java.util.List;

public interface CelebrityModel {
    void getCelebrityDetail(String orderNo, OnDataCompletedListener onDataCompletedListener);

    /**
     * In CelebrityModelImpl, filled by getCelebrityDetail once its reply arrives.
     */
    CelebrityOrderDetailBean getCelebrityOrderDetailBean();

    void cancelOrder(String orderNo, OnDataCompletedListener onDataCompletedListener);

    int getCode();

    void payOrder(String orderNo, OnDataCompletedListener onDataCompletedListener);

    Payment getPayment();

    void getOrderExpress(String orderNo, OnDataCompletedListener onDataCompletedListener);

    List<ExpressInfoBean.ExpressInfo> getExpressInfo();

    void paySelectionOrder(String orderNo, OnDataCompletedListener onDataCompletedListener);

    void selectionOfReturns(String orderNo, OnDataCompletedListener onDataCompletedListener);

    CelebrityRefundBean.DataBean getCelebrityRefundBean();

    /**
     * Every refund field, including refundNum and refundPrice, is passed as a String, so callers
     * format the numbers themselves.
     */
    void submitSelectionRefundInfo(String contactPhone, String orderNo, String receStatus, String refundNum, String refundPrice, String refundReson, String refundResonNote, OnDataCompletedListener onDataCompletedListener);

    void closeFamousRefund(String orderNo, OnDataCompletedListener onDataCompletedListener);

    void submitFamousLogistics(String expressName, String expressNo, String expressNote, String expressPhone, String orderNo, OnDataCompletedListener onDataCompletedListener);
}
