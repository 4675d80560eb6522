/*
 * Shows a share picker with four target buttons and a copy button, all from one layout. Each
 * button routes to the same onClick, which maps the tapped view to an integer code for
 * ShareListener.onSelect and then dismisses. The button fields are assigned in onCreate, so
 * onClick depends on onCreate having run.
 */
package okxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import okxx.util.ResourceUtil2;

/**
 * 点击分享后显示的Dialog页面
 */

public class ShareDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public ShareListener listener;

    public int layoutResId;

    public FrameLayout qqButton;
    public FrameLayout qqZoneButton;
    public FrameLayout weiBoButton;
    public FrameLayout weChatButton;
    public TextView copyButton;

    @Override
    public void onClick(View v) {
        // Codes: QQ 1, QQ zone 2, WeChat 3, Weibo 4. The order of comparisons differs from the
        // field order, so WeChat is checked before Weibo.
        if (v == qqButton) {
            // listener is called without a null check, so it must be set before any click.
            listener.onSelect(1);

        } else if (v == qqZoneButton) {
            listener.onSelect(2);

        } else if (v == weChatButton) {
            listener.onSelect(3);

        } else if (v == weiBoButton) {
            listener.onSelect(4);

        } else {
            // The copy button is the only other registered view, so it yields 0.
            listener.onSelect(0);

        }
        // Every selection closes the dialog after the listener returns.
        dismiss();
    }

    public interface ShareListener {
        void onSelect(int position);
    }

    public ShareDialog(Context context, ShareListener listener) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.listener = listener;

        // The layout is resolved by name in the constructor and inflated in onCreate.
        this.layoutResId = ResourceUtil2.getLayoutId(context, "bok_dialog_rebate_share");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        super.onCreate(savedInstanceState);
        setContentView(layoutResId);

        // QQ
        qqButton = findViewById(ResourceUtil2.getViewId(context, "bok_id_rebate_share_to_qq"));

        // QQ空间
        qqZoneButton = findViewById(ResourceUtil2.getViewId(context, "bok_id_rebate_share_to_qqZone"));

        // 微信
        weChatButton = findViewById(ResourceUtil2.getViewId(context, "bok_id_rebate_share_to_weChat"));

        // 微博
        weiBoButton = findViewById(ResourceUtil2.getViewId(context, "bok_id_rebate_share_to_weiBo"));

        // 复制
        copyButton = findViewById(ResourceUtil2.getViewId(context, "bok_id_rebate_share_to_copy"));

        // 点击事件
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        weChatButton.setOnClickListener(this);
        weiBoButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        // TYPE_APPLICATION keeps the window an ordinary application window.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

}
