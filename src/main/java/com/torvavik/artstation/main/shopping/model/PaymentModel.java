package com.torvavik.artstation.main.shopping.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.shopping.bean.OrderInfo;

public interface PaymentModel {

    /**
     * 支付凭证
     * @param orderNo
     * @param payType
     * @param orderType
     */
    void payemnt(String orderNo, String payType, String orderType, String totalPrice, OnDataCompletedListener listener);

    OrderInfo getOrderInfo();

    /**
     * 支付凭证
     * @param orderNo
     * @param extend
     * @param payPass
     * @param payType
     * @param orderType
     * @param listener
     */
    void payemntConfirm(String orderNo, String extend, String payPass,String payType,String orderType, OnDataCompletedListener listener);

    int getCode();

    /**
     * 设置支付密码
     * @param payPass
     * @param listener
     */
    void setPaymentPass(String payPass, OnDataCompletedListener listener);

    /**
     * 修改支付密码
     * @param oldPayPass
     * @param newPayPass
     * @param listener
     */
    void updatePaymentPass(String oldPayPass, String newPayPass, OnDataCompletedListener listener);

    /**
     * 忘记支付密码
     * @param smsCode
     * @param newPayPass
     * @param listener
     */
    void forgetPaymentPass(String smsCode, String newPayPass, OnDataCompletedListener listener);

    /**
     * 发送验证码
     * @param listener
     */
    void sendCode(OnDataCompletedListener listener);

    /**
     * 验证支付密码
     * @param payPass
     * @param listener
     */
    void checkPaymentPass(String payPass, OnDataCompletedListener listener);

    /**
     * 判断是否设置支付密码
     * @param listener
     */
    void isSetPaymentPass(OnDataCompletedListener listener);
}
