package com.brivanix.weather.weatherproject.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small cache of serializable objects, one file a key under the app's cache folder, so entries
 * outlive the process. An entry may carry a lifetime; once it has passed the entry reads as absent.
 */
public class ACache {
    private static final String TAG = "ACache";
    /** Stored as the expiry time of an entry that never expires. */
    private static final long NEVER = 0;

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, Serializable value) {
        write(key, value, NEVER);
    }

    /**
     * @param saveTime lifetime of the entry in seconds
     */
    public void put(String key, Serializable value, int saveTime) {
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    /**
     * Returns null when the key is absent, its entry has expired or can't be read.
     */
    public Object getAsObject(String key) {
        File file = new File(mCacheDir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long expiresAt = in.readLong();
            if (expiresAt != NEVER && System.currentTimeMillis() > expiresAt) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Log.e(TAG, "getAsObject " + key + ": " + e);
            return null;
        }
    }

    public boolean remove(String key) {
        return new File(mCacheDir, key).delete();
    }

    private void write(String key, Serializable value, long expiresAt) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mCacheDir, key)))) {
            out.writeLong(expiresAt);
            out.writeObject(value);
        } catch (IOException e) {
            Log.e(TAG, "put " + key + ": " + e);
        }
    }
}
