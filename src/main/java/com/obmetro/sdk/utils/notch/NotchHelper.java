/*
 * Base class for per-vendor notch handling: create picks a subclass from ROM checks, tried in the
 * order EMUI, OPPO, vivo, MIUI, and otherwise returns the zero-inset default. Subclasses supply
 * getInsets as a {left, top, right, bottom} array. getScreenRect then combines those insets with
 * the window's visible frame to produce a rectangle anchored at 0,0. Every method reads the stored
 * activity's window, resources or services, so each call needs a live activity with an attached
 * window.
 */
package com.obmetro.sdk.utils.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.obmetro.sdk.utils.RomDetector;

public abstract class NotchHelper {

    public static NotchHelper create(Activity activity) {
        if (RomDetector.isEmui()) {
            return new HuaweiNotchHelper(activity);
        } else if (RomDetector.isOppo()) {
            return new OppoNotchHelper(activity);
        } else if (RomDetector.isVivo()) {
            return new VivoNotchHelper(activity);
        } else if (RomDetector.isMiui()) {
            return new XiaomiNotchHelper(activity);
        } else {
            return new DefaultNotchHelper(activity);
        }
    }

    /**
     * Activity that every helper queries for its window, resources and system services; it is set
     * once, in the constructor.
     */
    public Activity activity;

    public NotchHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must return exactly four ints in left, top, right, bottom order, because getScreenRect reads
     * indices 0 to 3.
     */
    public abstract int[] getInsets();

    //获取目前活动窗口在整个屏幕中可见部分的左上角坐标
    public int[] getVisibleOrigin() {
        int x, y;
        int[] origin = new int[2];
        Rect rect = new Rect();
        // Fills rect with the window's visible display frame; only its top-left corner is
        // returned.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        x = rect.left;
        y = rect.top;
        origin[0] = x;
        origin[1] = y;
        return origin;
    }

    //获取有无状态栏
    public boolean hasStatusBar() {
        int flag = activity.getWindow().getDecorView().getSystemUiVisibility();
        // The status bar counts as present unless SYSTEM_UI_FLAG_FULLSCREEN is set in the decor
        // view's visibility flags.
        return (flag & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    //获取状态栏的高度
    public int getStatusBarHeight() {
        int height = 0;
        try {
            // Reads the internal status_bar_height resource id by reflection; if any step throws,
            // the trace is printed and the height stays 0.
            final Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            final Object object = clazz.newInstance();
            final int statusBarHeight = (Integer) clazz.getField("status_bar_height").get(object);
            height = activity.getResources().getDimensionPixelSize(statusBarHeight);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    //获取坐标
    public Rect getScreenRect() {
        int[] insets = getInsets();
        int left = insets[0];
        int top = insets[1];
        int right = insets[2];
        int bottom = insets[3];
        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // Width adds the top inset and subtracts the left inset, while height adds the bottom
        // inset and subtracts the right. For example, a 1080x2200 frame with insets {0, -80, 0, 0}
        // gives a width of 1000 and a height of 2200.
        int width = outRect.right - outRect.left + top - left;
        int height = outRect.bottom - outRect.top + bottom - right;
        // The rectangle is re-anchored at 0,0, so only its size carries information.
        outRect.left = 0;
        outRect.right = width;
        outRect.top = 0;
        outRect.bottom = height;
        return outRect;
    }
}
