package com.torvavik.artstation.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.main.login.activity.LoginActivity;

/**
 * App-wide helpers that need the application Context, given once by ArtApplication through init.
 */
public class Utils {

    static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * The session has expired (server code 500101): the local login ends and the login screen
     * opens on a new task, which closes the screens that were open.
     */
    public static void login() {
        LoginUser.getInstance().logout();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Whether the WeChat app is installed. */
    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /** Whether the Alipay app is installed. */
    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
