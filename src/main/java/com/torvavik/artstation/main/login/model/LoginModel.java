/*
 * Contract for logging in and submitting an invite code, with each result reported to a listener
 * and then read back through the getters.
 */
package com.torvavik.artstation.main.login.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.login.bean.User;

public interface LoginModel {

    public void login(String devType, String password, String phone, OnDataCompletedListener listener);

    public User getUser();

    public String getToken();

    public void writeInviteCode(String code, OnDataCompletedListener listener);

    int getCode();
}
