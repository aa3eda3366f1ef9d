// A small stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions), written from the
// app's calls: the app only constructs it for its activity and requests nothing through it.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }
}
