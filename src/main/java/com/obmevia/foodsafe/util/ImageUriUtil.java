package com.obmevia.foodsafe.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obmevia.foodsafe.BuildConfig;

/**
 * Image addresses: the server gives paths relative to its host.
 */
public class ImageUriUtil {

    /** The server's host; the setting foodsafe.endpoint points it elsewhere. */
    private static String host() {
        return System.getProperty("foodsafe.endpoint", BuildConfig.HOSTNAME);
    }

    /** A full address for a server path; full addresses and local files stay as they are. */
    public static String getUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http") || path.startsWith("file://") || path.startsWith("content://")
                || path.startsWith("drawable://")) {
            return path;
        }
        if (path.startsWith("/") && new java.io.File(path).exists()) {
            return "file://" + path;
        }
        String host = host();
        if (host.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        } else if (!host.endsWith("/") && !path.startsWith("/")) {
            host = host + "/";
        }
        return host + path;
    }

    /** The file path behind a picked or taken image. */
    public static String uriToDir(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
