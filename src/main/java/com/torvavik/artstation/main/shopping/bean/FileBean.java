package com.torvavik.artstation.main.shopping.bean;

/**
 * One uploaded file as fileUpload/doUploadFile returns it.
 */
public class FileBean {
    private String fileId;

    public String getFileId() {
        return fileId;
    }
}
