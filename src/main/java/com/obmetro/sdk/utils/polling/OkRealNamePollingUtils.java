/*
 * Runs a repeating background timer that posts the stored user id, together with the real and
 * adult flags, through a PollingTask every given number of minutes. The timer and its task sit in
 * static fields shared by every caller. startPolling reuses them when they are already set, and
 * cancelPolling clears both so the next start builds fresh ones. The timer task holds its Activity
 * only through a weak reference.
 */
package com.obmetro.sdk.utils.polling;

import android.app.Activity;
import android.os.Bundle;

import com.obmetro.sdk.utils.SharedPreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实名认证、防沉迷 轮询
 */
public class OkRealNamePollingUtils {

    /**
     * Null means that no timer has been created yet or that the last one was cancelled.
     */
    public static Timer timer;

    public static AlarmTask alarmTask;

    /**
     * 取消定时器
     */
    public static void cancelPolling() {
        try {
            // Both objects are nulled after being cancelled because a cancelled Timer or TimerTask
            // cannot be scheduled again; the nulls make startPolling create new ones.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (alarmTask != null) {
                alarmTask.cancel();
                alarmTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启定时器
     *
     * @param client_id   用于弹出提示框的Activity
     * @param real        1 需要做防沉迷和实名认证 0不需要
     * @param adult       1未成年 0成年
     * @param pollingTime 轮询间隔（分钟）
     */
    public static void startPolling(final Activity client_id, int real, int adult, final int pollingTime) {
        try {
            if (timer == null) {
                timer = new Timer();
            }
            // An existing task is reused with its original activity and flags, so new arguments
            // take effect only after cancelPolling.
            if (alarmTask == null) {
                // 每隔 pollingTime 分钟调用一次
                alarmTask = new AlarmTask(client_id, real, adult);
            }
            // The first run starts at once (delay 0) and then repeats every pollingTime minutes in
            // milliseconds; for example, 5 becomes 5 * 60 * 1000 = 300000 ms.
            timer.schedule(alarmTask, 0, pollingTime * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计时器任务
     */
    public static class AlarmTask extends TimerTask {

        public WeakReference<Activity> activityRef;

        public int real;
        public int adult;

        public AlarmTask(Activity activity, int real, int adult) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.real = real;
            this.adult = adult;
        }

        @Override
        public void run() {
            try {
                // If the Activity has been collected, get() returns null and this call throws; the
                // catch below then ends this tick without sending a request.
                String uid = SharedPreferenceUtil.getUserId(activityRef.get().getApplicationContext());

                Bundle params = new Bundle();

                params.putString("uid", uid);
                // The flags are sent as decimal strings, so 1 becomes "1".
                params.putString("real", real + "");
                params.putString("adult", adult + "");

                PollingRequest request = new PollingRequest(activityRef.get().getApplicationContext(), params);

                // The task receives the Activity so that it can show a toast or dialog for the
                // response.
                PollingTask fut = new PollingTask(activityRef.get(), request, params);

                fut.execute(request);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
