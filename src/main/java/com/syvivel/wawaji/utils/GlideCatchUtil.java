/*
 * Reports and clears Glide's image cache through a lazily created singleton. The size is summed
 * recursively over Glide's default disk cache folder in the app cache directory and formatted in
 * 1024-based units. Clearing drops the memory cache at once and the disk cache on a new thread.
 */
package com.syvivel.wawaji.utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.syvivel.wawaji.base.App;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide图片缓存的大小和清除
 */
public class GlideCatchUtil {

    private static GlideCatchUtil sInstance;

    public static GlideCatchUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GlideCatchUtil();
        }
        return sInstance;
    }

    /**
     * 内存缓存在主线程清除, 磁盘缓存必须在子线程清除
     */
    public void clearImageAllCache() {
        // Glide's clearMemory must run on the main thread, so call this method from it.
        Glide.get(App.getInstance()).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(App.getInstance()).clearDiskCache();
            }
        }).start();
    }

    /**
     * 磁盘缓存大小, 没有缓存时为 "0.0Byte"
     */
    public String getCacheSize() {
        return getFormatSize(getFolderSize(new File(App.getInstance().getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)));
    }

    private long getFolderSize(File file) {
        long size = 0;
        // listFiles returns null for a missing folder or a plain file, which counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Under 1 KB the raw double is printed. For example, 512 bytes gives 512.0Byte.
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Each step divides by 1024 and rounds half-up to 2 places. For example, 1536 bytes
            // gives 1.50KB.
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
