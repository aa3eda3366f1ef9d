/*
 * Contract for password-recovery and password-change requests that report results to an
 * OnDataCompletedListener, plus getCode() for the last stored result code.
 */
package com.torvavik.artstation.main.forget.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;

public interface ForgetModel {
    void sendCode(String phone, OnDataCompletedListener listener);

    void setPassword(String smsCode, String newPassword, String phone, OnDataCompletedListener listener);

    void modifyPassword(String oldPassword, String newPassword, OnDataCompletedListener listener);

    int getCode();
}
