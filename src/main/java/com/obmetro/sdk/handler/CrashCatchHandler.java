/*
 * Installed as the process-wide default uncaught-exception handler, it gathers package details and
 * Build fields into infoMap and appends the exception's stack trace. It then sends the text as a
 * CrashInfoRequest on a new thread and ends the process. init must run first, so that the stored
 * context is present when a crash arrives. getInstance always returns the same shared INSTANCE.
 */
package com.obmetro.sdk.handler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.obmetro.sdk.entity.request.CrashInfoRequest;
import com.obmetro.sdk.utils.HttpRequestUtil;
import com.obmetro.sdk.utils.OkLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 崩溃捕捉器
 */
public class CrashCatchHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashCatchHandler";
    public static CrashCatchHandler INSTANCE = new CrashCatchHandler();

    public Context context;

    /**
     * Insertion-ordered, so the report lists package entries before Build fields. Later
     * collections overwrite values under the same keys instead of adding rows.
     */
    public Map<String, String> infoMap = new LinkedHashMap<String, String>();
    // 格式化日期
    public SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss");

    public static CrashCatchHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier default handler. The context kept here is used both for the package
     * lookup and for the upload request.
     */
    public void init(Context context) {
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        collectDeviceInfo(context);

        String detail = buildCrashReport(ex);
        uploadCrashReport(detail);
    }

    private String buildCrashReport(Throwable ex) {
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, String> entry : infoMap.entrySet()) {
            buffer.append(entry.getKey() + " = " + entry.getValue() + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        if (cause != null) {
            cause.printStackTrace(printWriter);
        }
        // Closing flushes the PrintWriter into the StringWriter, so the whole trace is present
        // before its text is read.
        printWriter.close();
        String result = writer.toString();
        buffer.append(result);

        String resultStr = buffer.toString();
        OkLogger.d(resultStr);
        return resultStr;
    }

    private void uploadCrashReport(String crashReport) {
        // 把获取到的崩溃信息上传到服务器，然后结束进程
        if (crashReport != null) {
            final CrashInfoRequest setting = new CrashInfoRequest(context, crashReport);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkLogger.d("call doRequest uploadCrashInfoData");
                    // The request is sent before the process is killed, so the report has already
                    // been attempted when the process ends.
                    HttpRequestUtil.sendRequest(setting);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }).start();
        }

    }

    public void collectDeviceInfo(Context ctx) {
        // 获取应用版本等信息
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String packageName = pi.applicationInfo.packageName;
                String versionName = "" + pi.versionName;
                String versionCode = "" + pi.versionCode;

                infoMap.put("包名", packageName);
                infoMap.put("版本名", versionName);
                infoMap.put("版本号", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only logged, which leaves the package entries out of the report.
            Log.e(TAG, "收集设备信息出错", e);
        }

        // 收集 build 信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infoMap.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(TAG, "收集奔溃日志出错", e);
            }
        }
    }
}
