package com.torvavik.artstation.common;

import com.torvavik.artstation.main.login.bean.User;

/**
 * 登录用户: the name the app uses for the session kept in UserProfile. It holds no state of its
 * own; every read and write goes to the same "user_profile" preferences.
 */
public class LoginUser {

    private static final LoginUser instance = new LoginUser();

    public static LoginUser getInstance() {
        return instance;
    }

    private UserProfile profile() {
        return UserProfile.getInstance();
    }

    /**
     * Stores the user returned by login or register, the token and the plain password, and marks
     * the session as logged in.
     */
    public void setUser(User user, String token, String password) {
        UserProfile p = profile();
        p.setToken(token);
        p.setPassword(password);
        if (user != null) {
            p.setUserId(user.getUserId());
            p.setUserPhone(user.getUserPhone());
            p.setUserName(user.getUserName());
            p.setUserImg(user.getUserImg());
            p.setUserSex(user.getUserSex());
            p.setUserType(user.getUserType());
            p.setUserAutograph(user.getUserAutograph());
            p.setUserBirthday(user.getUserBirthday());
            p.setInviteCode(user.getInviteCode());
            p.setDevId(user.getDevId());
            p.setPayPass(user.getPayPass());
        }
        p.setLogin(true);
    }

    /**
     * Ends the session: token, password and login flag are cleared. The phone stays so the login
     * screen can fill it in again.
     */
    public void logout() {
        UserProfile p = profile();
        p.setToken("");
        p.setPassword("");
        p.setPayPass("");
        p.setLogin(false);
    }

    public boolean isLogin() {
        return profile().getLogin();
    }

    public boolean isFirst() {
        return profile().getFirst();
    }

    public void setFirst(boolean value) {
        profile().setFist(value);
    }

    public String getToken() {
        return profile().getToken();
    }

    public String getPassword() {
        return profile().getPassword();
    }

    public String getInviteCode() {
        return profile().getInviteCode();
    }

    public String getUserAutograph() {
        return profile().getUserAutograph();
    }

    public int getUserId() {
        return profile().getUserId();
    }

    public String getUserImg() {
        return profile().getUserImg();
    }

    public void setUserImg(String value) {
        profile().setUserImg(value);
    }

    public String getUserName() {
        return profile().getUserName();
    }

    public void setUserName(String value) {
        profile().setUserName(value);
    }

    public String getUserPhone() {
        return profile().getUserPhone();
    }

    public String getUserSex() {
        return profile().getUserSex();
    }

    public void setUserSex(String value) {
        profile().setUserSex(value);
    }

    public String getUserType() {
        return profile().getUserType();
    }

    public void setUserType(String value) {
        profile().setUserType(value);
    }

    public String getDevId() {
        return profile().getDevId();
    }

    public void setDevId(String value) {
        profile().setDevId(value);
    }

    public String getPayPass() {
        return profile().getPayPass();
    }

    public void setPayPass(String value) {
        profile().setPayPass(value);
    }
}
