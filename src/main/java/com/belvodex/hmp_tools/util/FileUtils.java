/*
 * Recursive helpers for cache handling. One sums the sizes of all files under a path; the other
 * deletes every file under it and leaves the directory tree in place.
 */
package com.belvodex.hmp_tools.util;

import java.io.File;

/**
 * 文件工具（缓存大小与清理）
 */
public class FileUtils {

    /**
     * 文件或目录（含子目录）内所有文件的字节数，不存在时为 0
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when a directory cannot be read, so that directory adds
            // nothing to the total.
            if (files != null) {
                for (File f : files) {
                    size += getFolderSize(f);
                }
            }
        } else {
            size = file.length();
        }
        return size;
    }

    /**
     * 递归删除文件，只删文件，目录本身保留
     */
    public static void deleteFileRecursiveOnly(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFileRecursiveOnly(f);
                }
            }
        } else {
            // The result of delete is ignored, so a file that cannot be removed is skipped without
            // notice.
            file.delete();
        }
    }
}
