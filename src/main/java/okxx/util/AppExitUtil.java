/*
 * Shuts the app down. It collects the pids of running processes whose name equals the package
 * name, finishes the activity if the context is one, kills those pids, and then calls
 * System.exit(0). getRunningProcesses returns null for an empty or missing process list, which
 * exitApp treats as having no pids to kill.
 */
package okxx.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 退出游戏SDK
 */
public class AppExitUtil {


    /**
     * 游戏退出, 结束本应用的所有进程
     *
     */
    public static void exitApp(Context context) {
        // Any exception is caught and printed, so a failure part way through can leave the app
        // running.
        try {
            List<Integer> pids = new ArrayList<Integer>();
            Iterator<RunningAppProcessInfo> its = getRunningProcesses(context);
            if (its != null) {
                String packageName = context.getPackageName();
                while (its.hasNext()) {
                    RunningAppProcessInfo appProcess = its.next();
                    String pname = appProcess.processName;
                    // Only an exact name match counts, so processes whose name adds a suffix after
                    // the package name are not collected or killed.
                    if (pname.equals(packageName)) {
                        pids.add(appProcess.pid);
                    }
                }
            }
            if (context instanceof Activity) {
                Activity a = (Activity) context;
                if (!a.isFinishing()) {
                    a.finish();
                }
            }
            for (Integer i : pids) {
                // A pid of 0 is skipped rather than passed to killProcess.
                if (i != 0) {
                    Process.killProcess(i.intValue());
                }
            }
            System.exit(0);

        } catch (Exception ne) {
            ne.printStackTrace();
        }
    }

    public static Iterator<RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> pros = manager.getRunningAppProcesses();
        // Null and empty lists both map to null, so callers must null-check instead of relying on
        // an empty iterator.
        if ((pros == null) || pros.isEmpty()) return null;
        return pros.iterator();
    }
}
