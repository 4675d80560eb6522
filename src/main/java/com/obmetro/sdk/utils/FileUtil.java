/*
 * Reads, writes and deletes text files in the app's private files directory as UTF-8. The methods
 * report failure with false or "" instead of throwing, and every stream is closed quietly in a
 * finally block.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 应用私有目录下的文件读写
 */
public class FileUtil {

    public static boolean writeFile(Context context, String filename, String content) {
        // Empty content is refused with false, so an existing file is not replaced by an empty
        // one.
        if (context == null || TextUtils.isEmpty(filename) || TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream output = null;
        try {
            // MODE_PRIVATE replaces any existing file with the same name rather than appending to
            // it.
            output = context.openFileOutput(filename, Context.MODE_PRIVATE);
            output.write(content.getBytes("utf-8"));
            output.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on both the success and the failure path; the return value has
            // already been chosen by then.
            CloseUtil.closeQuietly(output);
        }
    }

    /**
     * 读取文件内容，文件不存在时返回空串
     */
    public static String readFile(Context context, String filename) {
        if (context == null || TextUtils.isEmpty(filename)) {
            return "";
        }
        FileInputStream input = null;
        ByteArrayOutputStream baos = null;
        try {
            input = context.openFileInput(filename);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int len;
            // read returns -1 at end of file, so the loop keeps going for any count of 0 or more.
            while ((len = input.read(buffer)) > -1) {
                baos.write(buffer, 0, len);
            }
            return new String(baos.toByteArray(), "utf-8");
        } catch (Exception e) {
            return "";
        } finally {
            CloseUtil.closeQuietly(input);
            CloseUtil.closeQuietly(baos);
        }
    }

    public static boolean deleteFile(Context context, String filename) {
        if (context == null || TextUtils.isEmpty(filename)) {
            return false;
        }
        // deleteFile returns false when there was no such file to delete.
        return context.deleteFile(filename);
    }
}
