package com.torvavik.artstation.main.shopping.bean;

/**
 * A picture on the device (its file path) and whether it is checked in ImageSelectActivity.
 */
public class ImageModel {
    private String url;
    private boolean checked;

    public ImageModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
