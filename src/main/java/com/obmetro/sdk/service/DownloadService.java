/*
 * Runs an APK download as a bound service. A client binds, calls initService to supply the
 * context, update dialog and target directory, then drives start and pause through ServiceBinder.
 * UpdateAPKTask reports back through downloadListener, which mirrors each event into the dialog
 * and into notification 1, putting the service in the foreground when the task begins. initService
 * must run before the first start, because the listener and getNotification read the fields it
 * sets.
 */
package com.obmetro.sdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import cyvinia.notification.NotificationUtil;

import com.obmetro.sdk.callback.DownloadListener;
import com.obmetro.sdk.dialog.OkUpdateAPKDialog;
import com.obmetro.sdk.model.forceupdate.UpdateAPKTask;
import com.obmetro.sdk.utils.ResourceUtil;

import java.io.File;

public class DownloadService extends Service {

    public Context context;
    public OkUpdateAPKDialog okUpdateAPKDialog;
    public UpdateAPKTask updateAPKTask;
    public File downloadDir;
    public int lastProgress;
    /**
     * Every callback uses notification id 1, so each post replaces the same notification; error
     * cancels it.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void finish(String path) {
            getNotificationManager().notify(1, getNotification("下载完成", 100));
            okUpdateAPKDialog.onTaskFinish(path);
        }

        @Override
        public void error(String msg) {
            // 下载失败
            getNotificationManager().cancel(1);
            okUpdateAPKDialog.showMes(msg);
        }

        @Override
        public void progress(int progress) {
            okUpdateAPKDialog.updateProgressbar(progress);
            // The dialog gets every progress report, but the notification is rebuilt only when the
            // value changes. For example, reports 5, 5, 6 post two notifications.
            if (lastProgress != progress) {
                getNotificationManager().notify(1, getNotification("下载中...", progress));
                lastProgress = progress;
            }
        }

        @Override
        public void before() {
            // The starting notification has progress 0, so it shows only its title without a bar.
            startForeground(1, getNotification("下载中...", 0));
        }

        @Override
        public void pause(int progress) {
            getNotificationManager().notify(1, getNotification("暂停中", progress));
        }
    };

    /**
     * 服务组件与Activity的粘合剂
     */
    public class ServiceBinder extends Binder {

        public void start(String url) {
            startDownload(url);
        }

        public void pause() {
            PauseDownload();
        }

        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    // 开始下载
    private void startDownload(String url) {
        // A new task starts only when none exists or the last one was cancelled or has finished.
        // A second start while one is running is ignored.
        if (updateAPKTask == null || updateAPKTask.isCancelled()
                || updateAPKTask.getStatus() == AsyncTask.Status.FINISHED) {
            updateAPKTask = new UpdateAPKTask(downloadListener, downloadDir);
            updateAPKTask.execute(url);
        }
    }

    // 暂停下载
    private void PauseDownload() {
        // isPause is set before cancel(true) interrupts the task, and the reference is cleared so
        // that the next startDownload creates a new task.
        updateAPKTask.isPause = true;
        updateAPKTask.cancel(true);
        updateAPKTask = null;
    }

    private Notification getNotification(String contentMessage, int progress) {
        NotificationUtil.Builder builder = new NotificationUtil.Builder(this);
        // Tapping the notification starts the class of the context given to initService, so that
        // context must be an Activity for PendingIntent.getActivity to open it.
        Intent intent = new Intent(this, context.getClass());
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pending);
        builder.setContentTitle(contentMessage);
        builder.setSmallIcon(ResourceUtil.getDrawableIdentifer(context, "icon"));
        // Above 0 the bar is drawn out of 100 with text such as 42%; at 0 neither is set.
        if (progress > 0) {
            builder.setContentText(progress + "%");
            builder.setProgress(100, progress, false);
        }
        return builder.build();
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Call this after binding and before start; downloadDir is passed to each new UpdateAPKTask.
     */
    public void initService(Context context, OkUpdateAPKDialog okUpdateAPKDialog, File apkPathFile) {
        this.context = context;
        this.okUpdateAPKDialog = okUpdateAPKDialog;
        this.downloadDir = apkPathFile;
    }
}
