/*
 * File helpers for recursive deletion and for reading a UTF-8 text file line by line into one
 * string. readLines logs each line through Logger and standard output as it reads, and readFile is
 * readLines with a newline separator.
 */
package com.dortania.core.common.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUtils {
    private static ExecutorService singleThread = Executors.newSingleThreadExecutor();
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static File baseDir;

    public FileUtils() {
    }

    /**
     * Deletes children depth-first before the directory itself, since a non-empty directory cannot
     * be deleted. The result comes only from the top-level delete, so a failed child shows up as
     * false there. A missing file returns false.
     */
    public static boolean deleteFile(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();

                for (int i = 0; i < files.length; ++i) {
                    deleteFile(files[i]);
                }
            }

            return file.delete();
        } else {
            return false;
        }
    }

    public static String readFile(File file) {
        return readLines(file, "\n");
    }

    /**
     * 根据文件路径读取文件内容
     * @param file     要读取的文件
     * @param BR       每行之后追加的分隔符
     * @return
     */
    public static String readLines(File file, String BR) {
        StringBuffer ret = new StringBuffer();
        BufferedReader br = null;
        try {
            int lineNumber = 1;
            System.out.println("以行为单位读取文件内容，一次读一整行：");
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));// 构造一个BufferedReader类来读取文件
            String line = null;
            boolean withoutBr = TextUtils.isEmpty(BR);
            while ((line = br.readLine()) != null) {// 使用readLine方法，一次读一行
                Logger.errorMessage("crash file","line " + lineNumber + ": " + line);
                System.out.println("line " + lineNumber + ": " + line);
                ret.append(line);
                // The separator follows every line, the last included: lines "a" and "b" with "\n"
                // give "a\nb\n", while an empty or null separator gives "ab".
                if(!withoutBr) ret.append(BR);
                lineNumber++;
            }
            br.close();
        } catch (IOException e) {
            // On a read error the text gathered so far is returned rather than an error.
            e.printStackTrace();
        } finally {
            try {
                if (br != null) br.close();
            } catch (IOException e) {
                // do nothing
            }
        }
        return ret.toString();
    }
}
