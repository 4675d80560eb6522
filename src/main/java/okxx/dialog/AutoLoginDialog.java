/*
 * Shows a login prompt that cannot be cancelled and displays the account name. Two seconds after
 * creation it reports onResult to the callback and closes itself, unless the user taps the switch
 * control first. A one-thread scheduled executor, created in onCreate, holds that delayed close.
 * The switch handler reports onComplete, stops the executor, passes null to OrderManager's
 * setUserInfo and dismisses. onStart fixes the window to two dimension resources.
 */
package okxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okxx.model.Callback;
import okxx.util.OrderManager;
import okxx.util.ResourceUtil2;

/**
 * 介绍: 自动登录对话框
 */

public class AutoLoginDialog extends Dialog {

    public String accountName;

    public Callback<Void> callback;

    /**
     * Assigned only in onCreate, so it is null until the dialog has been created; the switch
     * handler depends on that order.
     */
    public ScheduledExecutorService executor;

    public AutoLoginDialog(Context context, String accountName, Callback<Void> callback) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.accountName = accountName;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        View view = getLayoutInflater().inflate(ResourceUtil2.getLayoutId(getContext(), "bok_dialog_auto_login"), null);
        setContentView(view);

        // 账号名
        ((TextView) view.findViewById(ResourceUtil2.getViewId(getContext(), "bok_id_auto_login_account_name"))).setText(accountName);

        // 切换用户点击监听
        view.findViewById(ResourceUtil2.getViewId(getContext(), "bok_id_auto_login_switch")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onComplete(null);
                }
                // shutdownNow drops the still-pending two-second task, so a switch is not followed
                // by an onResult call and a second dismiss.
                executor.shutdownNow(); // 取消延时线程
                OrderManager.getInstance().setUserInfo(null); // 清空数据
                dismiss();
            }
        });

        // 两秒关闭Dialog
        executor = Executors.newScheduledThreadPool(1);
        // Runs once on the executor's own thread, not the UI thread, 2 seconds after onCreate
        // scheduled it.
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(null);
                }
                dismiss();
            }
        }, 2, TimeUnit.SECONDS);

    }

    @Override
    public void onStart() {
        super.onStart();

        // The dimensions are cast to int, which drops any fractional pixels; 300.7 becomes 300.
        int width = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_auto_login_page_width");
        int height = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_auto_login_page_height");

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;  // 内容固定的宽高
        params.height = height;
        getWindow().setAttributes(params);
    }
}
