/*
 * Builds a confirm dialog with an ensure button, a cancel button, a content text and an optional
 * title, configured by a set of constructors. Each constructor stores texts and flags in fields
 * and calls initLayout, which picks the normal or big layout. onCreate later reads those fields to
 * fill and arrange the views. Both buttons route to onClick, which dismisses the dialog and
 * forwards the click to the ButtonListener. In big mode, onStart sizes the window as a fraction of
 * the screen.
 */
package okxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okxx.util.ResourceUtil2;

/**
 * 自定义Dialog, 左右两个按钮
 */

public class CustomDialog extends Dialog implements View.OnClickListener {

    public final Context context;
    public final ButtonListener listener;

    /**
     * Chosen once by initLayout in the constructor and inflated in onCreate.
     */
    public int layoutResId; // Dialog 布局
    public String content; // 显示的内容

    public TextView ensureButton; // 确定按钮
    /**
     * When true, onCreate sets the content text's gravity to START instead of the layout default.
     */
    public boolean alignLeft = false;

    public String ensureText; // 按钮的text
    public String cancelText; // 左按钮的text
    /**
     * Hides the cancel button and the centre view and centres the ensure button.
     */
    public boolean singleButton; // 仅仅剩下右按钮

    /**
     * Only affects the ensure button; the cancel button always dismisses.
     */
    public boolean cancelOnClick = true; // 点击按钮后, 是否销毁Dialog

    public boolean isBig = false;

    public String title;

    /**
     * isBig is varargs, so callers may omit it; only a single true element selects the big layout.
     */
    public CustomDialog(Context context, String content, ButtonListener listener, boolean... isBig) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;

        initLayout(isBig);

    }

    public final void initLayout(boolean[] isBig) {
        // Null, empty, false or more than one element all fall back to the normal layout. For
        // example, (true, true) gives normal.
        if (isBig != null && isBig.length == 1 && isBig[0]) {
            this.isBig = true;
            this.layoutResId = ResourceUtil2.getLayoutId(context, "bok_dialog_custom_big");
        } else {
            this.layoutResId = ResourceUtil2.getLayoutId(context, "bok_dialog_custom");
        }
    }

    public CustomDialog(Context context, String content, String ensureString, boolean singleButton, ButtonListener listener, boolean... isBig) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.ensureText = ensureString;
        this.singleButton = singleButton;

        initLayout(isBig);
    }

    public CustomDialog(Context context, String content, String ensureString, String cancelString, boolean cancelClick, ButtonListener listener, boolean... isBig) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.ensureText = ensureString;
        this.cancelText = cancelString;
        this.cancelOnClick = cancelClick;

        initLayout(isBig);
    }

    @Override
    public void onClick(View v) {
        // Only the ensure and cancel buttons register this listener, so the else branch handles
        // the cancel button.
        if (v == ensureButton) {
            if (cancelOnClick) {
                dismiss();
            }
            if (listener != null) {
                listener.onConfirm(v);
            }
        } else {
            // The cancel path dismisses before notifying the listener, whatever cancelOnClick is.
            dismiss();
            if (listener != null) {
                listener.onCancel(v);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The window background is made transparent before super.onCreate so that only the
        // inflated layout's own background shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        super.onCreate(savedInstanceState);
        setContentView(layoutResId);

        // 确定按钮
        ensureButton = findViewById(ResourceUtil2.getViewId(context, "bok_id_dialog_custom_ensure"));
        // Empty or null texts keep the button labels defined in the layout.
        if (!TextUtils.isEmpty(ensureText)) {
            ensureButton.setText(ensureText);
        }
        TextView contentTV = findViewById(ResourceUtil2.getViewId(context, "bok_id_dialog_custom_content"));
        if (alignLeft) {
            contentTV.setGravity(Gravity.START);
        }
        ensureButton.setOnClickListener(this);

        // 取消按钮
        TextView cancelButton = findViewById(ResourceUtil2.getViewId(context, "bok_id_dialog_custom_cancel"));
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setOnClickListener(this);

        // 信息提示
        if (TextUtils.isEmpty(content)) {
            // A null or empty content is replaced by a fixed placeholder message.
            contentTV.setText("无具体信息提示");
        } else {
            contentTV.setText(content);
        }

        // 是否只显示一个按钮
        if (singleButton) {
            cancelButton.setVisibility(View.GONE); // 左边没按钮
            findViewById(ResourceUtil2.getViewId(context, "bok_id_dialog_view_center")).setVisibility(View.GONE); // 无中心
            // The cast assumes the ensure button's parent is a RelativeLayout. Passing 0 for
            // ALIGN_PARENT_RIGHT removes that rule, so only centring applies.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ensureButton.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            ensureButton.setLayoutParams(params);
        }

        // 是否存在Title
        if (!TextUtils.isEmpty(title)) {
            int titleId = ResourceUtil2.getViewId(context, "bok_id_dialog_custom_title");
            // The code treats an id of -1 as no title view in the current layout, and then skips
            // the title.
            if (titleId != -1) {
                ((TextView)findViewById(titleId)).setVisibility(View.VISIBLE);
                ((TextView)findViewById(titleId)).setText(title);
            }

        }

        // 设置窗口类型
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * 只有在 big 模式下才生效
     */
    @Override
    public void onStart() {
        super.onStart();
        // The normal layout keeps the size the theme gives it.
        if (isBig) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int orientation = getContext().getResources().getConfiguration().orientation;

            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            // Taking the max and min makes the result independent of which way the reported
            // metrics are oriented.
            int screenBig = Math.max(screenHeight, screenWidth);
            int screenSmall = Math.min(screenHeight, screenWidth);

            int myWidth;
            int myHeight;
            // For a 1080x1920 screen, portrait gives height 1920*0.55=1056 and width
            // 1080*0.85=918. Landscape gives height 918 and width 1920*0.45=864.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏尺寸:按照短的为宽来算
                myHeight = (int) (screenBig * 0.55f);
                myWidth = (int) (screenSmall * 0.85f);
            } else {
                myHeight = (int) (screenSmall * 0.85f);
                myWidth = (int) (screenBig * 0.45f);
            }

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = myWidth;  // 内容固定的宽高
            params.height = myHeight;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Only onConfirm must be implemented; onCancel does nothing by default.
     */
    public static abstract class ButtonListener {

        public abstract void onConfirm(View v);

        public void onCancel(View v) {

        }


    }

    /**
     * isTitleDiaog only sets left alignment of the content. middle becomes the ensure text and
     * right the cancel text. The dialog cannot be dismissed by back or an outside touch.
     */
    public CustomDialog(boolean isTitleDiaog, Context context, String content, String middle, String right, String title, ButtonListener listener, boolean... isBig) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.alignLeft = isTitleDiaog;
        this.ensureText = middle;
        this.cancelText = right;
        this.title = title;
        initLayout(isBig);


        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * isBig is a plain array here, not varargs, so callers must pass an array or null. This gives
     * a single-button, left-aligned dialog that cannot be cancelled.
     */
    public CustomDialog(Context context, String content, String middle, ButtonListener listener, boolean[] isBig) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.ensureText = middle;
        this.singleButton = true;
        this.alignLeft = true;
        initLayout(isBig);

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    public CustomDialog(Context context, String content, String middle, boolean singleButton, ButtonListener listener,
                        boolean isCenter) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.ensureText = middle;
        this.singleButton = singleButton;
        initLayout(null);
        // isCenter only decides whether back and outside touches may close the dialog; the normal
        // layout is always used.
        if (!isCenter) {
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Because cancelOnClick is false, the single button notifies the listener but leaves the
     * dialog open. The caller has to dismiss it.
     */
    public CustomDialog(Context context, String content, String middle, ButtonListener listener) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.ensureText = middle;
        this.singleButton = true;
        this.cancelOnClick = false;
        initLayout(null);


        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }
}
