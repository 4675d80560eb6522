/*
 * Process helpers based on ActivityManager's running-process list. They find the current process
 * name, fetch a parent pid through a reflected Process method, and shut the app down.
 * runningAppProcessInfoIterator supplies the list to the others and returns null instead of an
 * empty iterator when nothing is reported.
 */
package com.obmetro.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 关于应用
 */

public class OkAppUtil {
    /**
     * 获取当前进程名.
     */
    public static String getCurrentProcessName(Context context) {
        String processName = null;

        // Scans until an entry's pid equals this process's pid. The result is null if no entry
        // matches or the list is unavailable.
        Iterator<RunningAppProcessInfo> i = runningAppProcessInfoIterator(context);
        if (null != i) {
            while (i.hasNext()) {
                RunningAppProcessInfo info = i.next();
                if (info.pid == Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
        }

        return processName;
    }

    /**
     * 获取父进程的进程id.
     */
    public static int getPPid(int pid) {
        // Stays -1 if the reflected getParentPid method is absent or the call fails. Catching
        // Throwable keeps any reflection error from propagating.
        int ppid = -1;

        try {
            Method method = Process.class.getDeclaredMethod("getParentPid", int.class);
            Integer returnValue = (Integer) method.invoke(null, pid);
            if (null != returnValue) {
                ppid = returnValue.intValue();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ppid;
    }

    /**
     * 退出程序: 结束当前 Activity 并杀掉本应用的进程.
     */
    public static void exitGameProcess(Context context) {
        try {
            ArrayList<Integer> pidList = new ArrayList<Integer>();
            Iterator<RunningAppProcessInfo> i = runningAppProcessInfoIterator(context);
            if (null != i) {
                final String packageName = context.getPackageName();
                while (i.hasNext()) {
                    RunningAppProcessInfo info = i.next();
                    // Collects only processes whose name exactly equals the package name. A
                    // secondary process named "pkg:remote" is not collected.
                    if (info.processName.equals(packageName)) {
                        pidList.add(Integer.valueOf(info.pid));
                    }
                }
            }

            // The activity is asked to finish before any process is killed.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;

                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }

            for (int pid : pidList) {
                // A pid of 0 is skipped.
                if (0 != pid) {
                    Process.killProcess(pid);
                }
            }

            // Ends the calling process even if it was not among the collected pids.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Iterator<RunningAppProcessInfo> runningAppProcessInfoIterator(Context context) {
        List<RunningAppProcessInfo> infoList = null;

        ActivityManager am = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        // getRunningAppProcesses may return null; that case and an empty list both make this
        // method return null.
        infoList = am.getRunningAppProcesses();
        if (null != infoList && !infoList.isEmpty()) {
            Iterator<RunningAppProcessInfo> i = infoList.iterator();
            return i;
        }

        return null;
    }
}
