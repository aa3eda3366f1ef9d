package com.torvavik.artstation.main.shopping.bean;

/**
 * 首页广告图, one entry of adsVoList in shopIndex/index.
 */
public class Banners {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
