/*
 * Wraps one UsageStats entry with display data. The constructor resolves the package name, label,
 * foreground time and launch count, and loads the icon only for apps with foreground time. Lookup
 * failures are printed and leave the remaining fields at their defaults. startTime and endTime are
 * -1 when unset and let a caller add extra foreground sessions: set both, then call
 * updateForegroundTime to add the span and reset them.
 */
package com.obmetro.sdk.utils.usage;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppUsageInfo {

    public String packageName, appName;
    public long totalTimeInForeground;
    public Drawable icon;
    public UsageStats usageStats;
    public Context context;
    public int launchCount;
    /**
     * -1 marks an unset bound; updateForegroundTime only uses values of 0 or more.
     */
    public long startTime = -1, endTime = -1;

    public AppUsageInfo(UsageStats usageStats, Context context) {
        this.usageStats = usageStats;
        this.context = context;
        try {
            loadAppInfo();
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * UsageStats requires API level 21.
     */
    @TargetApi(21)
    private void loadAppInfo() throws PackageManager.NameNotFoundException, IllegalAccessException, NoSuchFieldException {
        PackageManager packageManager = context.getPackageManager();
        packageName = this.usageStats.getPackageName();
        // A null or empty package name leaves every other field at its default.
        if (packageName == null || packageName.equals("")) { return; }
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        appName = packageManager.getApplicationLabel(applicationInfo).toString();
        totalTimeInForeground = usageStats.getTotalTimeInForeground();
        // The launch count is read from UsageStats' private mLaunchCount field by reflection; if
        // that throws, the icon is not loaded either.
        launchCount = (int) usageStats.getClass().getDeclaredField("mLaunchCount").get(usageStats);
        if (totalTimeInForeground > 0) {
            // Apps with no foreground time get no icon, so getIcon returns null for them.
            icon = applicationInfo.loadIcon(packageManager);
        }
    }

    public UsageStats getUsageStats() {
        return usageStats;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public void setTotalTimeInForeground(long totalTimeInForeground) {
        this.totalTimeInForeground = totalTimeInForeground;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTotalTimeInForeground() {
        return totalTimeInForeground;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Adds launches seen by the caller on top of the value read from the stats.
     */
    public void incrementLaunchCount() {
        launchCount++;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void updateForegroundTime() {
        // For example, startTime 1000 and endTime 4000 add 3000 to the total and reset both bounds
        // to -1. Equal or reversed bounds change nothing and leave the bounds set.
        if (startTime >= 0 && endTime >= 0 && endTime > startTime) {
            totalTimeInForeground += endTime - startTime;
            startTime = -1;
            endTime = -1;
        }
    }
}
