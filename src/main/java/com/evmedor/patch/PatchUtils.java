/*
 * Rebuilds a new apk from the installed one plus a bsdiff patch. getSourceApkPath supplies the
 * installed apk for patch's oldApkPath. patch reads the old apk and the patch fully into memory,
 * then writes the result to newApkPath and returns 0. On any exception it deletes the partial
 * output and returns -1.
 */
package com.evmedor.patch;

import android.content.Context;
import android.content.pm.PackageManager;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 增量更新：用 bsdiff 补丁（BSDIFF40 格式）把已安装的 apk 合成新 apk
 */
public class PatchUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package lookup fails.
            return "";
        }
    }

    /**
     * 当前安装的 apk 路径
     */
    public static String getSourceApkPath(Context context) {
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * @param oldApkPath 旧 apk
     * @param newApkPath 合成的新 apk
     * @param patchPath  补丁
     * @return 0 成功，-1 失败
     */
    public static int patch(String oldApkPath, String newApkPath, String patchPath) {
        try (OutputStream out = new FileOutputStream(newApkPath)) {
            Patch.patch(readFile(oldApkPath), readFile(patchPath), out);
            return 0;
        } catch (Exception e) {
            new File(newApkPath).delete();
            return -1;
        }
    }

    private static byte[] readFile(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The file length is cast to int, so the whole file has to fit in one byte array.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return bytes;
        }
    }
}
