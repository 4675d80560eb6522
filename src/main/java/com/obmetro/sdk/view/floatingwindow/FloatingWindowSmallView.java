/*
 * Shows the small floating icon and moves its window as the user drags it, using params supplied
 * by FloatingWindowManager. On press it records the finger's point inside the view and on screen.
 * On each move it turns the screen position into window x and y relative to NotchHelper's visible
 * origin and clamps y to the safe area. On release, a drag snaps the window to a side edge and a
 * tap opens the big window. Window updates happen only after setParams and while the attached flag
 * is set.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.notch.NotchHelper;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;

/**
 * 可拖动的小浮窗图标。拖动后贴到最近的左右边缘，点击则展开大浮窗并移除自身。
 * 窗口参数由 FloatingWindowManager 创建，通过 setParams 传入。
 */
public class FloatingWindowSmallView extends LinearLayout {

    /**
     * 小浮窗的宽高，FloatingWindowManager 用它们设置窗口参数
     */
    public static int viewWidth;
    /**
     * Static, so the most recently built instance sets these for all instances; the update code
     * uses them instead of the measured size when they are positive.
     */
    public static int viewHeight;

    public Activity mAct;
    public WindowManager windowManager;
    public WindowManager.LayoutParams mParams;
    public boolean attached;

    public NotchHelper notchHelper;
    public Rect safeArea;
    public int[] origin;

    public ImageView iconIv;

    // 按下时手指在 View 内的位置，以及按下、当前的屏幕坐标
    public float offsetX;
    public float offsetY;
    public float downRawX;
    public float downRawY;
    public float rawX;
    public float rawY;
    /**
     * Largest distance from the press point during the gesture, so a drag that comes back to where
     * it started still counts as a drag.
     */
    public float maxMoveX;
    public float maxMoveY;

    public FloatingWindowSmallView(Activity act) {
        super(act);
        mAct = act;
        windowManager = FloatingWindowManager.getWindowManager(act);

        LayoutInflater.from(mAct).inflate(
                ResourceUtil.getLayoutIdentifier(mAct, "ok_floating_window_small_view"), this);
        View smallView = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_small_view"));
        // Taken from the declared layout params; a wrap_content or match_parent value is negative,
        // and the update code then falls back to the measured size.
        viewWidth = smallView.getLayoutParams().width;
        viewHeight = smallView.getLayoutParams().height;

        iconIv = (ImageView) findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_small_icon"));
        // 服务器下发的浮窗图标名（如 ok_vip_icon），为空时用布局中的默认图标
        String iconName = DataCacheHandler.getConfigValue();
        // A name that resolves to no drawable (id 0) leaves the layout's icon in place.
        if (iconIv != null && !TextUtils.isEmpty(iconName)) {
            int iconId = ResourceUtil.getDrawableIdentifer(mAct, iconName);
            if (iconId != 0) {
                iconIv.setImageResource(iconId);
            }
        }

        notchHelper = NotchHelper.create(mAct);
        // origin and safeArea are refreshed here, on configuration change and on every press, so a
        // rotation is picked up before the next drag.
        origin = notchHelper.getVisibleOrigin();
        safeArea = notchHelper.getScreenRect();
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public Rect getWindowSafeArea() {
        return safeArea;
    }

    public void setAttachedToWindow(boolean attached) {
        this.attached = attached;
    }

    /**
     * 从窗口移除后调用，之后不再更新窗口位置
     */
    public void finish() {
        // After this, updatePosition and moveToEdge return early, so late events from an ongoing
        // gesture cannot update a removed view.
        setAttachedToWindow(false);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        origin = notchHelper.getVisibleOrigin();
        safeArea = notchHelper.getScreenRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Offsets inside the view are subtracted later so the icon stays under the same
                // point of the finger instead of jumping its corner to the finger.
                offsetX = event.getX();
                offsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = downRawX;
                rawY = downRawY;
                maxMoveX = 0;
                maxMoveY = 0;
                origin = notchHelper.getVisibleOrigin();
                safeArea = notchHelper.getScreenRect();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                maxMoveX = Math.max(maxMoveX, Math.abs(rawX - downRawX));
                maxMoveY = Math.max(maxMoveY, Math.abs(rawY - downRawY));
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                rawX = event.getRawX();
                rawY = event.getRawY();
                maxMoveX = Math.max(maxMoveX, Math.abs(rawX - downRawX));
                maxMoveY = Math.max(maxMoveY, Math.abs(rawY - downRawY));
                // 移动不超过 5 像素视为点击
                if (maxMoveX > 5 || maxMoveY > 5) {
                    moveToEdge();
                } else {
                    openBigWindow();
                }
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here after ACTION_DOWN.
        return true;
    }

    private void updatePosition() {
        if (mParams == null || !attached) {
            return;
        }
        // Example: rawX 400, origin x 0 and offsetX 30 give a window x of 370; x is not clamped.
        mParams.x = (int) (rawX - origin[0] - offsetX);
        int y = (int) (rawY - origin[1] - offsetY);
        int height = viewHeight > 0 ? viewHeight : getHeight();
        // Example: with safe-area top 80, bottom 2000 and height 150, a y of 30 becomes 80 and a y
        // of 1900 becomes 1850.
        if (y < safeArea.top) {
            y = safeArea.top;
        } else if (y > safeArea.bottom - height) {
            y = safeArea.bottom - height;
        }
        mParams.y = y;
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 贴到离图标中心较近的左右边缘
     */
    private void moveToEdge() {
        if (mParams == null || !attached) {
            return;
        }
        int width = viewWidth > 0 ? viewWidth : getWidth();
        int centerX = mParams.x + width / 2;
        // Compares the icon centre with half the safe-area width. Example: width 150 and x 800
        // give centre 875; with left 0 and right 1080 the half is 540, so x becomes 930.
        if (centerX > (safeArea.right - safeArea.left) / 2) {
            mParams.x = safeArea.right - width;
        } else {
            mParams.x = safeArea.left;
        }
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 展开大浮窗，并在之后移除小浮窗（参数保留，收起时回到原位置）
     */
    private void openBigWindow() {
        FloatingWindowManager.showBigWindowOnUiThread(mAct);
        FloatingWindowManager.postHideSmallWindow(mAct);
    }
}
