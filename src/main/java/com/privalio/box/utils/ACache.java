/*
 * Reads string values that are cached as one UTF-8 file per key under the ACache folder of the
 * app's cache directory.
 */
package com.privalio.box.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件缓存: 每个key一个文件, 放在应用缓存目录的ACache下
 */
public class ACache {
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        // Makes a new instance on every call and does not create the folder, so reads simply miss
        // until something has written into it.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /**
     * 没有缓存时返回null
     */
    public String getAsString(String key) {
        // The key is used unchanged as the file name.
        File file = new File(mCacheDir, key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Collecting all bytes first and decoding once keeps a multi-byte character that spans
            // two 1024-byte reads intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read error is reported the same way as a missing entry.
            e.printStackTrace();
            return null;
        }
    }
}
