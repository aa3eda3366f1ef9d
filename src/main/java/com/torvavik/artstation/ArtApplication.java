package com.torvavik.artstation;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.torvavik.artstation.common.UserProfile;
import com.torvavik.artstation.util.Utils;

import org.litepal.LitePal;

/**
 * Sets up the user session store, the LitePal database, the HTTP client and the app Context.
 */
public class ArtApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UserProfile.initialization(this);
        LitePal.initialize(this);
        OkGo.getInstance().init(this);
        Utils.init(this);
    }
}
