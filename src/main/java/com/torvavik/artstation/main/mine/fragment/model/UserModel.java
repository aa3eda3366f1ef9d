/*
 * Contract for the signed-in user's profile requests: each call reports through
 * OnDataCompletedListener, and getCode returns a result code that the implementation kept from an
 * earlier call.
 */
package com.torvavik.artstation.main.mine.fragment.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;

public interface UserModel {
    void modifyPersonInfo(String userName, String userSex, String fileId, OnDataCompletedListener listener);
    void authentication(String cardNo, String fileIds, String phone, String trueName, OnDataCompletedListener listener);
    void getAuthenticationStatus(OnDataCompletedListener listener);
    int getCode();
    void getUserInformation(OnDataCompletedListener listener);
}
