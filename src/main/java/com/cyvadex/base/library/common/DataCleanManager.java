/*
 * Measures and empties the app's internal and external cache directories by walking their trees
 * recursively. The size is reported in the largest unit of KB, MB or GB that keeps the value below
 * 1024.
 */
package com.cyvadex.base.library.common;

import android.app.Application;
import android.content.Context;

import java.io.File;

/**
 * 应用缓存的统计与清除（内部缓存和外部缓存目录）
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context, Application app) {
        // A missing external cache dir returns null and counts as 0 bytes.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        double value = size / 1024.0;
        String unit = "KB";
        // Example: 1,572,864 bytes give 1536.0 KB, which is at least 1024, so the result is
        // "1.5MB".
        if (value >= 1024) {
            value /= 1024;
            unit = "MB";
        }
        if (value >= 1024) {
            value /= 1024;
            unit = "GB";
        }
        return String.format("%.1f%s", value, unit);
    }

    public static void clearAllCache(Context context, Application app) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File child : dir.listFiles()) {
            deleteContents(child);
            // Children are deleted after their own contents, because a directory can only be
            // deleted once it is empty; the cache roots themselves are kept.
            child.delete();
        }
    }
}
