/*
 * Declares the sign-up calls; RegisterModelImpl fills getUser and getToken after a successful
 * register.
 */
package com.torvavik.artstation.main.register.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.login.bean.User;

public interface RegisterModel {

    void sendCode(String phone, OnDataCompletedListener listener);

    void register(String devType, String pass, String phone, String smsCode, OnDataCompletedListener listener);

    User getUser();

    String getToken();
}
