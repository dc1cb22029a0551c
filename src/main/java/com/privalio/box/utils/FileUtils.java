/*
 * Picks the folder that downloads go into: the app-specific external Downloads folder, or the
 * internal cache when the external folder is unavailable (null).
 */
package com.privalio.box.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载目录。
 */
public class FileUtils {

    /**
     * 应用外部存储的 Download 目录,不可用时用缓存目录
     */
    public static File getParentFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : context.getCacheDir();
    }
}
