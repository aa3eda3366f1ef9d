/*
 * Lazily creates one IWXAPI per process from Utils.context and registers the app id once;
 * Utils.init must run before the first getInstance.
 */
package com.torvavik.artstation.util;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torvavik.artstation.constant.Constant;

/**
 * 微信: holds the WeChat API registered with the app id.
 */
public class WRKShareUtil {

    private static WRKShareUtil instance;
    private final IWXAPI wxApi;

    private WRKShareUtil() {
        wxApi = WXAPIFactory.createWXAPI(Utils.context, Constant.WX_APP_ID, true);
        wxApi.registerApp(Constant.WX_APP_ID);
    }

    /**
     * synchronized keeps two threads from both creating and registering an instance.
     */
    public static synchronized WRKShareUtil getInstance() {
        if (instance == null) {
            instance = new WRKShareUtil();
        }
        return instance;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }
}
