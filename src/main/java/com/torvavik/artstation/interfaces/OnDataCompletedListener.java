/*
 * Callback pair for a request: updateUi receives the returned data, onFail a reason.
 */
package com.torvavik.artstation.interfaces;

public interface OnDataCompletedListener {

    void updateUi(String data);

    void onFail(String failedReason);
}
