/*
 * Turns a picker Uri into a file system path. Document Uris are routed by provider authority to
 * the external storage root, the public downloads table or a media table. Those lookups, and plain
 * content Uris, go through getDataColumn, which reads the MediaStore DATA column of the first
 * matching row. Any case not handled gives null.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把选择器返回的 Uri 转成文件路径
 */
public class AbleHelper {

    /**
     * 支持文档 Uri（外部存储、下载、媒体库）、content 和 file Uri；找不到路径时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids take the form type:rest. For example, primary:Pictures/a.jpg splits
            // into primary and Pictures/a.jpg, which becomes the external storage root plus
            // /Pictures/a.jpg.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped; ids for any other volume give null.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    // An id with the raw: prefix already holds the path after those four
                    // characters.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    try {
                        // Otherwise the id must be a number, used as the row id in the public
                        // downloads table. A non-numeric id gives null.
                        Uri downloads = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        return getDataColumn(context, downloads, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    Uri media;
                    if ("image".equals(split[0])) {
                        media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        // Any type other than image or video is looked up in the audio table,
                        // using the id after the colon.
                        media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return getDataColumn(context, media, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null);
            // Only the first row is read. A null cursor or an empty result gives null, and a query
            // error is printed and also gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
