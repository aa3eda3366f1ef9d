/*
 * Contract for uploading one Base64-encoded file and reading back the parsed file entries and the
 * last result code.
 */
package com.torvavik.artstation.main.shopping.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.shopping.bean.FileBean;

import java.util.List;

public interface UploadModel {

    void upload(String fileBase64Str, OnDataCompletedListener listener);

    /**
     * 获取文件
     * @return
     */
    List<FileBean> getFileBeanList();

    int getCode();

}
