/*
 * Opens the system installer for a downloaded APK. It returns without doing anything when the
 * activity or path is null or the file is missing, and it picks a content URI or a file URI
 * depending on the Android version.
 */
package com.obmetro.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装下载好的apk（7.0及以上通过 FileProvider，authority 为 包名.fileprovider）
 */
public class ApkInstaller {

    public static void install(Activity activity, String apkPath) {
        if (activity == null || apkPath == null) {
            return;
        }
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            OkLogger.logError("apk file not exists : " + apkPath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start in its own task, apart from the caller's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest as package name
            // plus ".fileprovider", and the path must be one it shares, or getUriForFile throws.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
            // The installer needs read permission on the content URI to open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
