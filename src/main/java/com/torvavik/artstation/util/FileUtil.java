/*
 * Saves images to external storage and turns content or file Uris into filesystem paths. Bitmap
 * saves are compressed to JPEG bytes by bitmapToBytes and passed to the byte-array saveFile, which
 * returns the written path or an empty string on any failure. getFilePathByUri picks a resolver by
 * scheme and API level; the API 19+ resolver decodes document Uris by provider authority. Each
 * database lookup goes through getDataColumn, which returns null when nothing matches.
 * createOriImageFile creates a uniquely named JPEG file under the app's pictures directory.
 */
package com.torvavik.artstation.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件保存
 */


public class FileUtil {

    /**
     * An empty dir makes the byte-array overload use its default timestamped folder.
     */
    public static String saveFile(Context context, String filePath, Bitmap bitmap) {
        return saveFile(context, "", filePath, bitmap);
    }

    public static String saveFile(Context context, String dir, String filePath, Bitmap bitmap) {
        return saveFile(context, dir, filePath, bitmapToBytes(bitmap));
    }

    /**
     * Compresses at JPEG quality 100 into memory and returns the bytes; bitmap must be non-null.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        //用于生成一个压缩的图像字节数组，所以后面直接把这个字节文件直接保存传入一个文件即可
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        return output.toByteArray();
    }

    public static String saveFile(Context context, String dir, String filePath, byte[] bytes) {
        String saveFilePath = "";

        // 14-digit timestamp to the second, used only to name the default folder.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.CHINA);
        String date = sdf.format(new Date());

        FileOutputStream fileOutputStream = null;
        try {
            // A null or blank dir becomes "<external storage>/cxs/<timestamp>/", so calls within
            // the same second share one folder.
            if (dir == null || dir.trim().length() == 0) {
                dir = Environment.getExternalStorageDirectory() + "/cxs/"
                        + date + "/";
            }
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                // The mkdirs result is not checked; a folder that cannot be created makes the
                // stream open below throw, which the catch absorbs.
                dirFile.mkdirs();
            }
            // Concatenating with "" turns a null filePath into the name "null" instead of
            // throwing.
            String path = new File(dir, "" + filePath).getPath();
            fileOutputStream = new FileOutputStream(new File(
                    dir, "" + filePath));
            fileOutputStream.write(bytes);
            // 写入并关闭成功后才返回路径
            fileOutputStream.close();
            saveFilePath = path;

        } catch (Exception e) {
        } finally {
            // Closing again after the successful close in the try block has no effect; this close
            // matters when write or open failed.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // An empty string means the write failed, so callers must check for it.
        return saveFilePath;
    }


    /**
     * 根据Uri获取图片绝对路径，解决Android4.4以上版本Uri转换
     *
     * @param imageUri
     */
    public static String getFilePathByUri(Context context, final Uri imageUri) {

        String imagePath = null;
        // Schemes other than content and file, such as http, return null.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(imageUri.getScheme())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                imagePath = getRealPathFromUriAboveApi19(context, imageUri);
            } else {
                imagePath = getRealPathFromUriBelowAPI19(context, imageUri);
            }
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(imageUri.getScheme())) {
            imagePath = imageUri.getPath();
        }

        return imagePath;
    }

    /**
     * 适配api19以上,根据uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            String documentId = DocumentsContract.getDocumentId(uri);
            // Media document ids look like "image:1234": the part before the colon picks the
            // table, and the part after is the row _ID.
            if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                String id = documentId.split(":")[0];

                String selection = MediaStore.Images.Media._ID + "=?";
                // Assumes the id contains a colon; without one, this index throws.
                String[] selectionArgs = {documentId.split(":")[1]};
                Uri mediaUri = null;

                // Types other than image, video and audio leave mediaUri null.
                if ("image".equals(id)) {
                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(id)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(id)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // Looks up the _data column of the row whose _ID matches selectionArgs.
                filePath = getDataColumn(context, mediaUri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                // A non-numeric documentId leaves filePath null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                    filePath = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                }
            } else if (isExternalStorageDocument(uri)) {   // ExternalStorageProvider
                // An id like "primary:DCIM/a.jpg" maps to the external storage root plus
                // "/DCIM/a.jpg".
                final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // Only the primary volume is handled; other volumes leave filePath null.
                if ("primary".equalsIgnoreCase(split[0])) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) { // MediaStore (and general)
            // 如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }

        return filePath;
    }

    /**
     * 适配api19以下(不包括api19),根据uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }


    /**
     * 获取数据库表中的 _data 列, 返回Uri对应的文件路径
     *
     * @return 如果Uri对应的文件存在, 返回该文件的绝对路径, 否则返回null
     */

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Requests only the _data column, which holds the file path.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // An empty result or a null cursor falls through and returns null.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                return cursor.getString(columnIndex);
            }
        } catch (Exception ex) {
        } finally {
            // Runs on every path, including the early return above, so the cursor is always closed
            // once opened.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Creates an empty JPEG in "<app pictures dir>/OriPicture" for a camera or other writer to
     * fill; failures throw IOException to the caller.
     */
    public static File createOriImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "yz_" + timeStamp;
        File storageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/OriPicture");
        if (!storageDir.exists()){
            storageDir.mkdirs();
        }
        // createTempFile inserts generated characters between the prefix and ".jpg", so calls in
        // the same second still get distinct files, and it creates the file on disk.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }


}
