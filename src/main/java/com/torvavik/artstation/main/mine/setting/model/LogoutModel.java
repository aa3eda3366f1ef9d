/*
 * Declares logout, which reports its result through the given listener.
 */
package com.torvavik.artstation.main.mine.setting.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;

public interface LogoutModel {
    void logout(OnDataCompletedListener listener);
}
