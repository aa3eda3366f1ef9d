/*
 * Measures and empties the app's internal and external cache folders by walking their file trees
 * recursively.
 */
package com.torvavik.artstation.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存清理: size and removal of the app's internal and external cache directories.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null when external storage is unavailable; sizeOf counts
        // that as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Converts bytes to megabytes with two decimals; for example, 3,670,016 bytes gives 3.50M,
        // though the default locale may print a comma instead of a point.
        return String.format(Locale.getDefault(), "%.2fM", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes depth first, so each folder is already empty by the time it is deleted; the two
     * cache folders themselves are kept.
     */
    private static void deleteContents(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
