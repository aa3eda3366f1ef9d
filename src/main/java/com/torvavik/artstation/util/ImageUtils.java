package com.torvavik.artstation.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Base64;

import com.torvavik.artstation.main.shopping.bean.ImageModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具: pictures as Base64 for upload, and the device's pictures for the image picker.
 */
public class ImageUtils {

    /**
     * The file's bytes in Base64 (no line breaks), or "" when it cannot be read.
     */
    public static String fileToBase64(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The paths of the pictures in the media store, newest first.
     */
    public static List<ImageModel> getImagePaths(Context context) {
        List<ImageModel> images = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) return images;
        try {
            while (cursor.moveToNext()) {
                images.add(new ImageModel(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return images;
    }
}
