/*
 * Stores Serializable objects as one file per key under an "objects" folder and hands out fresh
 * .jpg paths under an "images" folder, both inside the cache root. install must run first to
 * create the singleton. cacheCheck compares the app version saved in shared preferences with the
 * current one, and when they differ it deletes the files in both folders and records the new
 * version.
 */
package com.valvirix.library.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvirix.library.util.DeviceConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * Objects kept as files in the app's cache folder, and the folder for images the app makes
 * (camera output, compressed uploads). The folder is wiped when the app version changes.
 */
public class FileCache implements IFileCache {

    private static final String PREFS = "file_cache";
    private static final String KEY_VERSION = "version";
    private static FileCache sInstance;

    private final Context mContext;
    private final File mObjectDir;
    private final File mImageDir;

    private FileCache(Context context) {
        mContext = context.getApplicationContext();
        // The external cache is preferred. When it is unavailable (null), the internal cache
        // directory is used instead.
        File root = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        mObjectDir = new File(root, "objects");
        mImageDir = new File(root, "images");
    }

    /**
     * Must be called before getsInstance, which returns null until then. Calling it again replaces
     * the singleton.
     */
    public static void install(Context context) {
        sInstance = new FileCache(context);
    }

    public static FileCache getsInstance() {
        return sInstance;
    }

    /** A new, not yet existing .jpg path in the image folder. */
    public String genImageFilePath() {
        mImageDir.mkdirs();
        // A random UUID makes each name unique in practice. The file itself is not created here.
        return new File(mImageDir, UUID.randomUUID().toString() + ".jpg").getAbsolutePath();
    }

    private File file(String key) {
        // The file name is the key's hashCode, so keys with equal hash codes map to the same file.
        // A null key throws.
        return new File(mObjectDir, String.valueOf(key.hashCode()));
    }

    @Override
    public <T> void put(String key, T value) {
        mObjectDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            // The value is cast to Serializable. A value that is not Serializable fails here, and
            // the failure is caught below.
            out.writeObject((Serializable) value);
        } catch (Exception e) {
            // After a failed write the partial file is deleted, so a later get returns the default
            // instead of reading a broken object.
            file(key).delete();
        }
    }

    @Override
    public <T> T get(String key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String key, T defaultObj) {
        if (!exists(key)) {
            return defaultObj;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
            // The cast is unchecked. A stored object of a different type fails only where the
            // caller uses the result.
            return (T) in.readObject();
        } catch (Exception e) {
            return defaultObj;
        }
    }

    @Override
    public int remove(String key) {
        // Returns 0 when the file was deleted, and -1 when it was absent or could not be removed.
        return file(key).delete() ? 0 : -1;
    }

    @Override
    public boolean exists(String key) {
        return file(key).isFile();
    }

    @Override
    public void cacheCheck() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A first run, with no stored version, also fails this comparison and wipes the folders.
        if (!String.valueOf(DeviceConfig.sAppversion).equals(prefs.getString(KEY_VERSION, null))) {
            cleanCacheUpdateVersion();
        }
        mObjectDir.mkdirs();
        mImageDir.mkdirs();
    }

    @Override
    public void cleanCacheUpdateVersion() {
        for (File dir : new File[]{mObjectDir, mImageDir}) {
            // listFiles returns null when the folder does not exist, which is why the null check
            // is needed.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Only direct children are deleted. A non-empty subfolder would stay, because
                    // delete fails on it.
                    f.delete();
                }
            }
        }
        // Saving the current version makes the next cacheCheck skip the wipe until the version
        // changes again.
        mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_VERSION, String.valueOf(DeviceConfig.sAppversion)).apply();
    }
}
