/*
 * Holds the user profile as the login and register replies return it. LoginUser.setUser copies
 * each field into UserProfile one by one, so a field added here is stored only if setUser copies
 * it too.
 */
package com.torvavik.artstation.main.login.bean;

/**
 * The "data" object of login/doLogin and user/doRegister (read with Gson). Its fields are the
 * keys LoginUser stores.
 */
public class User {

    /**
     * The only numeric field; when the key is absent Gson leaves it at 0, and LoginUser stores
     * that as is.
     */
    private int userId;
    private String userPhone;
    private String userName;
    private String userImg;
    private String userSex;
    private String userType;
    private String userAutograph;
    private String userBirthday;
    private String inviteCode;
    private String devId;
    /**
     * Copied into the session with the rest, and logout later clears it to an empty string.
     */
    private String payPass;

    public int getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserAutograph() {
        return userAutograph;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getDevId() {
        return devId;
    }

    public String getPayPass() {
        return payPass;
    }
}
