/*
 * Shows a small age-rating badge at the top-left of the current Activity's decor view when
 * OrderManager reports a non-empty type other than "0". A static WeakReference tracks the badge,
 * so a later call updates or replaces it instead of adding a second one. Tapping the badge opens a
 * dialog with the stored minor-policy text. showServiceEntry posts all view work to the UI thread.
 */
package okxx.entry;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import okxx.dialog.CustomDialog;
import okxx.util.OrderManager;

/**
 * 适龄提示入口：游戏适龄类型不为"0"时，在游戏界面左上角显示适龄标识，点击显示适龄提示内容
 */
public class ServiceEntry {

    /**
     * Weak so a badge left on a destroyed Activity's window doesn't keep that Activity alive; it
     * is set to null after removal.
     */
    public static WeakReference<TextView> entryViewRef;

    /**
     * 在当前界面显示适龄提示入口
     */
    public static void showServiceEntry(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Read on the calling thread and captured for the posted runnable, so the badge shows the
        // value current at the time of the call.
        final String ageType = OrderManager.getInstance().getAgeType();
        if (TextUtils.isEmpty(ageType) || "0".equals(ageType)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                attachEntry(activity, ageType);
            }
        });
    }

    /**
     * 角色登录后，在游戏界面重新显示适龄提示入口
     */
    public static void refreshRoleWindow(Activity activity) {
        // Removal happens right away on the calling thread, while the new badge is added later on
        // the UI thread.
        removeEntry();
        showServiceEntry(activity);
    }

    public static void removeEntry() {
        TextView old = entryViewRef != null ? entryViewRef.get() : null;
        if (old != null && old.getParent() instanceof ViewGroup) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        entryViewRef = null;
    }

    public static void attachEntry(final Activity activity, String ageType) {
        View decor = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        if (!(decor instanceof ViewGroup)) {
            return;
        }
        TextView old = entryViewRef != null ? entryViewRef.get() : null;
        // The same badge is already on this window, so only its text changes; for example, type
        // "12" shows as "12+".
        if (old != null && old.getParent() == decor) {
            old.setText(ageType + "+");
            return;
        }
        // A badge still attached to another window is detached before the new one is created.
        removeEntry();

        TextView entry = new TextView(activity);
        entry.setText(ageType + "+");
        entry.setTextColor(Color.WHITE);
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        entry.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC4CAF50"));
        background.setCornerRadius(dp(activity, 6));
        entry.setBackground(background);
        int padding = dp(activity, 6);
        // Vertical padding is half the horizontal: 6dp sideways gives 3dp top and bottom.
        entry.setPadding(padding, padding / 2, padding, padding / 2);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgeTip(activity);
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The decor view accepts FrameLayout params; the margins keep the badge 12dp from the
        // top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = dp(activity, 12);
        params.topMargin = dp(activity, 12);
        ((ViewGroup) decor).addView(entry, params);
        entryViewRef = new WeakReference<>(entry);
    }

    /**
     * 适龄提示内容来自登录前获取的 "login_before_minor_policy"
     */
    public static void showAgeTip(Activity activity) {
        String content = OrderManager.getInstance().getMinorPolicy();
        // Without stored policy text, or when the Activity is closing, tapping the badge does
        // nothing.
        if (TextUtils.isEmpty(content) || activity.isFinishing()) {
            return;
        }
        new CustomDialog(true, activity, content, "", "", "适龄提示", new CustomDialog.ButtonListener() {
            @Override
            public void onConfirm(View view) {
            }
        }, true).show();
    }

    public static int dp(Activity activity, float value) {
        // Converts dp to pixels with the display density and truncates the result; for example,
        // 12dp at density 2.0 gives 24px and 6dp at 1.5 gives 9px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
