package com.torvavik.artstation.util;

import android.util.Log;

/**
 * 日志工具: e logs at ERROR level, a at ASSERT level, under one tag.
 */
public class LogUtils {

    private static final String TAG = "ArtStation";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void a(String msg) {
        Log.println(Log.ASSERT, TAG, String.valueOf(msg));
    }
}
