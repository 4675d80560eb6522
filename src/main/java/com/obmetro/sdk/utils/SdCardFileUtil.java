/*
 * File helpers for external storage: reading and writing UTF-8 text, deleting a file, and saving a
 * dialog screenshot as a PNG. Every text operation takes a path relative to the external storage
 * root. Each checks the permission through PermissionUtil and checks that storage is mounted
 * before it touches the file. Failures are reported only as an empty string or false, never as
 * exceptions. DeviceInfo relies on these helpers to keep its external copy of the device id.
 */
package com.obmetro.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SdCardFileUtil {
    /**
     * 从sd卡读取文件数据
     *
     * @param context  上下文
     * @param filePath 相对于sd卡根目录的文件路径
     * @return 读取到的文本，失败时为空字符串
     */
    public static String readTextFromSdCard(Context context, String filePath) {
        String readedText = "";

        //判断是否传递context和文件路径
        if (context == null || TextUtils.isEmpty(filePath)) {
            // Each guard returns "". A caller cannot tell a missing file from a denied permission,
            // unmounted storage or a read error.
            return readedText;
        }

        //判断授权
        if (!PermissionUtil.isExternalPermissionGranted(context)) {
            return readedText;
        }

        // 判断外部存储器是否挂在
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return readedText;
        }

        //获取文件
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root, filePath);
        // A path that points to a directory is treated the same as a missing file.
        if (!file.exists() || !file.isFile()) {
            return readedText;
        }

        //读取文件，以字符流的方式
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[512];
            int len = -1;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The file is read in 512-byte chunks and the collected bytes are decoded once as UTF-8.
            while ((len = input.read(buffer)) > -1) {
                bytes.write(buffer, 0, len);
            }
            // A partly read file is discarded on error, because readedText is replaced only after
            // the whole stream is read.
            readedText = bytes.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtil.closeQuietly(input);
        }

        return readedText;
    }

    public static void saveDialogScreenshot(Activity context, final Dialog dialog, String imageName) {
        if (context == null || dialog == null) {
            return;
        }
        //判断授权
        if (!PermissionUtil.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        Window window = dialog.getWindow();
        View screenShotView = window.getDecorView();
        // The decor view's drawing cache is enabled and built so it holds the rendered dialog. A
        // bitmap of the measured size is then made from it, and the cache is turned off and
        // destroyed.
        screenShotView.setDrawingCacheEnabled(true);
        screenShotView.buildDrawingCache();
        //获取屏幕整张图片
        Bitmap bitmap = Bitmap.createBitmap(screenShotView.getDrawingCache(), 0, 0,
                screenShotView.getMeasuredWidth(), screenShotView.getMeasuredHeight());
        //关闭
        screenShotView.setDrawingCacheEnabled(false);
        screenShotView.destroyDrawingCache();
        if (bitmap != null) {
            //需要通过io流的形式来保存bitmap文件
            File fileFolder = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + context.getPackageName() + File.separator);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            String prex = "";
            if (!TextUtils.isEmpty(imageName)) {
                prex = imageName;
            } else {
                // Without an image name, the current time in milliseconds becomes the file name,
                // for example "1700000000000.png".
                prex = prex + System.currentTimeMillis();
            }
            File file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + context.getPackageName() + File.separator + prex + ".png");
            try {
                // A failure to create the file is only logged. The stream opened below is what
                // decides whether saving goes ahead.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // When the output stream cannot be opened, the method returns without writing
                // anything or notifying the media scanner.
                return;
            }
            // 100表示不进行压缩，compress方法如果返回true表示成功，false表示失败
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            //flush , 表示强制将缓冲区里的数据刷入到硬盘中去
            try {
                if (outStream != null) {
                    outStream.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (outStream != null) {
                    outStream.close();
                }
                //扫描系统图库文件夹，将新的图片加入图库中，否则你的手机相册不会被及时刷新
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scannerIntent.setData(Uri.fromFile(file));
                context.sendBroadcast(scannerIntent);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 将文本写入到SD卡
     *
     * @param context     上下文
     * @param filePath    相对于sd卡根目录的文件路径
     * @param textToWrite 要写入的文本
     * @return 是否写入成功
     */
    public static boolean writeTextToSdCard(Context context,
                                            String filePath, String textToWrite) {
        boolean ret = false;
        //判断写入的文本
        if (textToWrite == null || TextUtils.isEmpty(filePath)
                || TextUtils.isEmpty(textToWrite)) {
            // Null or empty text and an empty path are rejected before any permission or storage
            // check.
            return ret;
        }
        //判断授权
        if (!PermissionUtil.isExternalPermissionGranted(context)) {
            return ret;
        }

        // 判断外部存储器是否挂在
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return ret;
        }

        //定位到文件
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root, filePath);
        File parent = file.getParentFile();
        // Parent directories are created only when the file does not exist yet. An existing file
        // is truncated and overwritten, not appended to.
        if (!file.exists()) {
            parent.mkdirs();
        }
        //开始写入数据
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            output.write(textToWrite.getBytes("utf-8"));
            output.flush();
            // True is set only after both the write and the flush succeed. Any exception leaves
            // the result false.
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtil.closeQuietly(output);
        }

        return ret;
    }

    /**
     * 清空sd卡的指定文件
     *
     * @param context  上下文
     * @param filePath 地址
     */
    public static void clearSdCardFile(Context context, String filePath) {
        OkLogger.logError("clear token from sd card file called");

        //判断授权
        if (!PermissionUtil.isExternalPermissionGranted(context)) {
            return;
        }

        // 判断外部存储器是否挂在
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return;
        }

        // The path is joined from the storage root and filePath. It is never empty here, so the
        // emptiness check below does not reject a null or empty filePath.
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + filePath;

        if (TextUtils.isEmpty(absolutePath)) {
            return;
        }

        try {
            File file = new File(absolutePath);
            if (file.exists()) {
                // A missing file is skipped silently. An existing one is deleted and the result is
                // logged.
                boolean delResult = file.delete();
                OkLogger.logError("clear token file from sd card path = " + absolutePath + ", result :" + delResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
