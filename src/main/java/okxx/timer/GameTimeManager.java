/*
 * Enforces server-side play-time limits. checkGameLeftTime queries the time endpoint once, then
 * either blocks play behind a switch-account dialog or starts a repeating timer.
 * refreshAccountInfo first updates the verify value, then runs the same check. The timer runs
 * PollTask at a period given in minutes; each run sends the index request and forwards the server
 * message to the FlagWriter registered on OrderManager. The singleton owns the one Timer and
 * PollTask, and startTimer always replaces both, because a cancelled Timer or TimerTask cannot be
 * scheduled again.
 */
package okxx.timer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import okxx.anti.RequestDispatcher;
import okxx.anti.StatusResponse;
import okxx.dialog.CustomDialog;
import okxx.http.BaseRequest;
import okxx.http.HttpTaskHelper;
import okxx.model.Callback;
import okxx.playtime.TimeRequest;
import okxx.polling.IndexRequest;
import okxx.util.OrderManager;
import okxx.verify.OnlineVerifyRequest;
import okxx.verify.VerifyResponse;

public class GameTimeManager {
    /**
     * Created lazily by getInstance; the static methods control the timer through it.
     */
    public static GameTimeManager instance;
    public Timer timer;
    public PollTask pollTask;


    /**
     是否限制玩游戏  1：是 0：否
     offline = 1限制时弹出提示语言
     是否开启弹窗 show = 1 弹框并倒数 show:0不弹框
     **/


    public static GameTimeManager getInstance() {
        if (instance==null) {
            synchronized (GameTimeManager.class) {
                // Checked again inside the lock, so two threads that both pass the first test
                // still create only one instance.
                if (instance==null) {
                    instance=new GameTimeManager();
                }
            }
        }
        return instance;
    }

    public static void checkUserGameTime(Activity activity){
        checkGameLeftTime(activity);
    }


    public static void refreshAccountInfo(final Activity activity){
        // The request gets the application context; the activity is captured only for the
        // follow-up check.
        final BaseRequest request =new OnlineVerifyRequest(activity.getApplicationContext());
        HttpTaskHelper.requestInFixedPool(request, new Callback<String>() {
            @Override
            public void onComplete(Bundle bundle) {

            }
            @Override
            public void onResult(String json) {
                final VerifyResponse response= HttpTaskHelper.gson.fromJson(json, VerifyResponse.class);
                // If parsing yields null, no time check runs. Otherwise the verify string is
                // stored as the channel id before play time is checked.
                if(response==null) return;
                String verify = response.getVerify();
                OrderManager.getInstance().setChannelId(verify);
                checkUserGameTime(activity);
            }
        },false);
    }

    public static void checkGameLeftTime(final Activity activity) {
        //是否开启实名认证
        boolean realName = OrderManager.getInstance().isInitialized();
        //是否成人验证
        boolean adult = OrderManager.getInstance().isLoginNeeded();
        // The OrderManager values sent as real and adult are read once, when the check starts.
        RequestDispatcher.sendRequest(new TimeRequest(realName,adult), new Callback<String>() {
            @Override
            public void onComplete(Bundle bundle) {
                Log.i("xqx-test", "checkCurrentUserGameLeftTimePlayable, onNegative: " + bundle.toString());
            }
            @Override
            public void onResult(String s) {
                final StatusResponse statusResponse = RequestDispatcher.gson.fromJson(s, StatusResponse.class);
                // Offline takes priority. The timer is stopped, a dialog with the server message
                // offers only account switching when the activity is still usable, and the method
                // returns without starting the timer.
                if (statusResponse != null) {
                    //是否开启游戏限制
                    if(statusResponse.getOffline()==1){
                        //关闭计时器
                        getInstance().stopTimer();
                        if(activity!=null&&!activity.isFinishing()) {
                            CustomDialog pay_dialog2 = new CustomDialog(activity, statusResponse.getMessage(), "切换账号", true, new CustomDialog.ButtonListener() {
                                @Override
                                public void onConfirm(View view) {
                                    //切换账号
                                    final Callback<Void> listener=OrderManager.getInstance().getAccountSwitchCallback();
                                    listener.onResult(null);
                                }
                            }, false);
                            pay_dialog2.show();
                        }
                        return;
                    }
                    // With show == 1, the timer starts only after the user confirms, or at once if
                    // the activity is gone or finishing. Any other show value starts it at once.
                    if(statusResponse.getShow() == 1){
                        //弹窗提示
                        if(activity!=null&&!activity.isFinishing()) {
                            CustomDialog pay_dialog2 = new CustomDialog(activity, statusResponse.getMessage(), "确定", true, new CustomDialog.ButtonListener() {
                                @Override
                                public void onConfirm(View view) {
                                    //游戏开启计时
                                    GameTimeManager.getInstance().startTimer(1);
                                }
                            }, false);
                            pay_dialog2.show();
                        }else {
                            //游戏开启计时
                            GameTimeManager.getInstance().startTimer(1);
                        }

                    }else {
                        //无弹窗提示
                        //游戏开启计时
                        GameTimeManager.getInstance().startTimer(1);
                    }
                }
            }
        });
    }

    /**
     * time is the period in minutes: 1 gives 1*60*1000 = 60000 ms between polls, with the first
     * run immediate. A value of 0 returns without touching a running timer. A negative value makes
     * schedule throw; the exception is caught and no task runs.
     */
    public void startTimer(int time){
        if(time==0)return;
        // Cancelling first keeps at most one polling schedule and forces fresh Timer and PollTask
        // objects.
        stopTimer();
        try {
            if (timer==null) {
                timer=new java.util.Timer();
            }
            if (pollTask==null) {
                pollTask=new PollTask();
            }
            timer.schedule(pollTask, 0, time*60*1000);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * With nothing running, this does nothing. Both fields end up null, so the next startTimer
     * builds new objects.
     */
    public void stopTimer() {
        try {
            if (this.timer!=null) {
                this.timer.cancel();
                this.timer=null;
            }
            if (this.pollTask!=null) {
                this.pollTask.cancel();
                this.pollTask=null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's background thread. Exceptions are caught because an uncaught one would
     * end that thread and cancel all later runs.
     */
    public class PollTask extends TimerTask {
        public void run() {
            try {
                pollRealName();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void pollRealName() {
        // With no logged-in user, this run is skipped, but the schedule keeps going.
        if (OrderManager.getInstance().getUserInfo() == null) {
            return;
        }
        //是否开启实名认证
        boolean realName = OrderManager.getInstance().isInitialized();
        //是否成人验证
        boolean adult = OrderManager.getInstance().isLoginNeeded();
        RequestDispatcher.sendRequest(new IndexRequest(realName,adult), new Callback<String>() {
            @Override
            public void onComplete(Bundle bundle) {
                Log.i("xqx-test", "timePolling, onNegative: " + bundle.toString());
            }

            @Override
            public void onResult(String s) {
                final StatusResponse statusResponse = RequestDispatcher.gson.fromJson(s, StatusResponse.class);
                if (statusResponse == null) {
                    return;
                }
                // Results are dropped when parsing fails or no FlagWriter is registered, so
                // polling has no visible effect until one is set.
                final FlagWriter listener=OrderManager.getInstance().getFlagWriter();
                if (listener==null) {
                    return;
                }
                // Offline stops the timer from within its own task and reports the message with
                // logout true. show == 1 reports it with logout false, and any other result is
                // ignored.
                if(statusResponse.getOffline()==1){
                    //暂停计时
                    GameTimeManager.this.stopTimer();
                    listener.putFlag(statusResponse.getMessage(),true);
                    return;
                }
                if(statusResponse.getShow() == 1){
                    //弹窗提示
                    listener.putFlag(statusResponse.getMessage(),false);
                }
            }
        });
    }

}
