package com.torvavik.artstation.main.shopping.bean;

/**
 * 首页推荐图, one entry of pictureVoList in shopIndex/index.
 */
public class Recommend2 {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
