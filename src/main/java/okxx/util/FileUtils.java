/*
 * Reads and writes UTF-8 text files at paths resolved against the external storage root, returning
 * "" or false instead of throwing. Both methods check the storage permission through
 * PermissionUtil2 and require the storage state to be "mounted" before touching the file. Each
 * method opens one stream and closes it through CloseUtils in a finally block, so the stream is
 * released on success and on exception.
 */
package okxx.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import okxx.http.CloseUtils;

public class FileUtils {
    /**
     * Returns "" for a null context, an empty path, a missing permission, unmounted storage, a
     * missing file, a directory or any read error, so callers cannot tell an empty file from a
     * failure.
     */
    public static String readFile(final Context context, final String pathname) {
        String value = "";
        if (context == null || TextUtils.isEmpty(pathname)) {
            return value;
        }
        if (!PermissionUtil2.hasStoragePermission(context)) {
            return value;
        }
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return value;
        }
        // The path is taken relative to the storage root, so "app/cfg.txt" resolves to that file
        // under the external storage directory.
        final File file = new File(Environment.getExternalStorageDirectory(), pathname);
        if (!file.exists() || !file.isFile()) {
            return value;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[512];
            while (true) {
                final int read = fileInputStream.read(buffer);
                if (read <= -1) {
                    break;
                }
                // Chunks are collected as raw bytes and decoded once, so a multi-byte UTF-8
                // character split across chunks stays intact.
                bytes.write(buffer, 0, read);
            }
            // value is only assigned after the whole file has been read, so an exception partway
            // through still returns "".
            value = new String(bytes.toByteArray(), "utf-8");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            CloseUtils.close(fileInputStream);
        }
        return value;
    }
    
    /**
     * Empty content returns false, so this method cannot create an empty file.
     */
    public static boolean writeFile(final Context context, final String pathname, final String content) {
        boolean value = false;
        if (content == null || TextUtils.isEmpty(pathname) || TextUtils.isEmpty(content)) {
            return value;
        }
        if (!PermissionUtil2.hasStoragePermission(context)) {
            return value;
        }
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return value;
        }
        final File file = new File(Environment.getExternalStorageDirectory(), pathname);
        // mkdirs runs only when the file is missing and its result is ignored; if the folders
        // cannot be made, the stream constructor throws and the method returns false.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fileOutputStream = null;
        try {
            // The stream is opened without append, so any existing content is replaced.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes("utf-8"));
            fileOutputStream.flush();
            // true is set only after both write and flush have returned.
            value = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            CloseUtils.close(fileOutputStream);
        }
        return value;
    }
}
