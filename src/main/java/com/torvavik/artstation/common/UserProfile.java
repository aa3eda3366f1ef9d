/*
 * Process-wide store for the signed-in user's details. Each property is read and written through
 * one SecurePreferenceUtil store named user_profile, under its own key. initialization must run
 * with a Context before getInstance, which returns null until then; calling initialization again
 * replaces the instance. Getters return a default when a key was never stored: an empty string, 0
 * for userId, false for the flags.
 */
package com.torvavik.artstation.common;

import android.content.Context;

import com.torvavik.artstation.util.SecurePreferenceUtil;

public class UserProfile {

	/**
	 * Set only by initialization and never created lazily.
	 */
	private static UserProfile ourInstance;
	private SecurePreferenceUtil preferenceUtil;

	public static void initialization(Context context) {
		ourInstance = new UserProfile(context);
	}

	public static UserProfile getInstance() {
		return ourInstance;
	}

	private UserProfile( Context context) {
		// Every key below lives in this one named store, so clear acts on all of them together.
		preferenceUtil = SecurePreferenceUtil.newInstance(context, "user_profile");
	}

	public String getToken() {
		return preferenceUtil.getString("token", "");
	}

	public void setToken(String value) {
		preferenceUtil.putString("token", value);
	}

	public String getPassword() {
		return preferenceUtil.getString("password", "");
	}

	public void setPassword(String value) {
		preferenceUtil.putString("password", value);
	}

	public String getInviteCode() {
		return preferenceUtil.getString("inviteCode", "");
	}

	public void setInviteCode(String value) {
		preferenceUtil.putString("inviteCode", value);
	}

	public String getUserAutograph() {
		return preferenceUtil.getString("userAutograph", "");
	}

	public void setUserAutograph(String value) {
		preferenceUtil.putString("userAutograph", value);
	}

	public String getUserBirthday() {
		return preferenceUtil.getString("userBirthday", "");
	}

	public void setUserBirthday(String value) {
		preferenceUtil.putString("userBirthday", value);
	}

	/**
	 * 0 means no user ID has been stored.
	 */
	public int getUserId() {
		return preferenceUtil.getInt("userId", 0);
	}

	public void setUserId(int value) {
		preferenceUtil.putInt("userId", value);
	}

	public String getUserImg() {
		return preferenceUtil.getString("userImg", "");
	}

	public void setUserImg(String value) {
		preferenceUtil.putString("userImg", value);
	}

	public String getUserName() {
		return preferenceUtil.getString("userName", "");
	}

	public void setUserName(String value) {
		preferenceUtil.putString("userName", value);
	}

	public String getUserPhone() {
		return preferenceUtil.getString("userPhone", "");
	}

	public void setUserPhone(String value) {
		preferenceUtil.putString("userPhone", value);
	}

	public String getUserSex() {
		return preferenceUtil.getString("userSex", "");
	}

	public void setUserSex(String value) {
		preferenceUtil.putString("userSex", value);
	}

	public String getUserType() {
		return preferenceUtil.getString("userType", "");
	}

	public void setUserType(String value) {
		preferenceUtil.putString("userType", value);
	}

	public String getDevId() {
		return preferenceUtil.getString("devId", "");
	}

	public void setDevId(String value) {
		preferenceUtil.putString("devId", value);
	}
	public String getPayPass() {
		return preferenceUtil.getString("payPass", "");
	}

	public void setPayPass(String value) {
		preferenceUtil.putString("payPass", value);
	}
	/**
	 * Defaults to false, so a profile with nothing stored reads as logged out.
	 */
	public boolean getLogin() {
		return preferenceUtil.getBoolean("isLogin", false);
	}

	public void setLogin(boolean value) {
		preferenceUtil.putBoolean("isLogin", value);
	}

	/**
	 * Delegates to the store's clear on the user_profile store, which holds every key this class
	 * uses.
	 */
	public void clear() {
		preferenceUtil.clear();
	}

	/**
	 * Reads the isFirst key that setFist writes; it reads false until it is set.
	 */
	public boolean getFirst() {
		return preferenceUtil.getBoolean("isFirst", false);
	}

	public void setFist(boolean value) {
		preferenceUtil.putBoolean("isFirst", value);
	}


}
