/*
 * Keeps one low-importance notification channel and a NotificationCompat.Builder bound to it. The
 * Builder constructor makes sure the channel exists, so any notification built through it has a
 * valid channel on Android 8.0 and later.
 */
package cyvinia.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 通知：8.0 及以上先建好通知渠道
 */
public class NotificationUtil {

    public static final String CHANNEL_ID = "ok_sdk_download";
    public static final String CHANNEL_NAME = "下载";

    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creation is skipped when the channel already exists, so createChannel can be called
            // repeatedly; a null manager leaves the channel uncreated.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * 使用 SDK 通知渠道的 NotificationCompat.Builder
     */
    public static class Builder extends NotificationCompat.Builder {

        public Builder(Context context) {
            super(context, CHANNEL_ID);
            // The channel id is set by super, and the channel is made sure of right away, before
            // this builder can post anything.
            createChannel(context);
        }
    }
}
