/*
 * Shows and hides two overlay views, a small one and a full-screen big one, and opens the dialogs
 * reached from them. Show methods add a view only when its static field is null and build its
 * LayoutParams the first time. Views are added through getWindowManager, which takes a fresh
 * WindowManager from any Activity passed in. Remove methods take the view off and null its field,
 * so the next show builds a new one. The OnUiThread and post variants move these calls onto the UI
 * thread or queue them behind the view's pending work.
 */
package com.obmetro.sdk.windowmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.obmetro.sdk.dialog.OkUserCenterDialog;
import com.obmetro.sdk.entity.request.AppFileStorage;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.model.f.FloatingPayModel;
import com.obmetro.sdk.privated.dialog.PrivatedCenterDialog;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;
import com.obmetro.sdk.view.floatingwindow.FloatingWindowBigView;
import com.obmetro.sdk.view.floatingwindow.FloatingWindowSmallView;

/**
 * Holds one small and one big floating view, with their params, in static fields shared
 * process-wide. Every add and remove goes through the cached WindowManager, which is taken again
 * from each Activity passed in, so it follows the screen that currently shows the views.
 */
public class FloatingWindowManager {
    /**
     * 小浮窗View的实例
     */
    public static FloatingWindowSmallView smallView;
    /**
     * 大浮窗View的实例
     */
    public static FloatingWindowBigView bigView;
    /**
     * 小浮窗View的参数
     */
    public static LayoutParams smallViewParams;
    /**
     * 大浮窗View的参数
     */
    public static LayoutParams bigViewParams;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    public static WindowManager windowManager;

    /**
     * 创建一个小浮窗。初始位置为屏幕左侧安全区域边缘、可见区域高度的六分之一处。
     *
     * @param context 用于获取窗口可见区域的Activity
     */
    public static void showSmallWindow(Activity context) {
        // Fetched first so the cached manager belongs to this Activity, and the big-window removal
        // below goes through that same manager.
        WindowManager smallWindowManager = getWindowManager(context);
        // Only one view is shown at a time: showing the small view removes the big one and clears
        // the big view's params.
        if (bigView != null) {
            removeBigWindow(context);
        }

        // 获取可见区域高度
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Height of the visible frame; for example, top 72 and bottom 1920 give 1848, so a freshly
        // built view starts at y = 1848 / 6 = 308.
        int screenHeight = frame.bottom - frame.top;
        // If the small view already exists the call does nothing, so repeated calls never add it
        // twice.
        if (smallView == null) {
            smallView = new FloatingWindowSmallView(context);
            // Params survive removeSmallWindow with false and postHideSmallWindow, so a view shown
            // again keeps its last params. Only a removal with true, as finish does, brings back
            // the starting position.
            if (smallViewParams == null) {
                smallViewParams = new LayoutParams();
                smallViewParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                smallViewParams.format = PixelFormat.RGBA_8888;
                // 不可聚焦（实现操作除浮动窗口外的其他区域）
                if (DataCacheHandler.getConfigValue().equals("ok_vip_icon")) {
                    smallViewParams.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            LayoutParams.FLAG_NOT_FOCUSABLE;
                } else {
                    smallViewParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            LayoutParams.FLAG_NOT_FOCUSABLE;
                }

                smallViewParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallViewParams.width = FloatingWindowSmallView.viewWidth;
                smallViewParams.height = FloatingWindowSmallView.viewHeight;
                // x is taken from the left edge of the safe area that the new view reports.
                smallViewParams.x = smallView.getWindowSafeArea().left;
                smallViewParams.y = screenHeight / 6;
            }
            // The view receives the params object before addView, so it holds the same instance
            // the window is added with.
            smallView.setParams(smallViewParams);
            smallWindowManager.addView(smallView, smallViewParams);
            // Set only after addView returns, so the flag is never set if adding throws.
            smallView.setAttachedToWindow(true);
        }
    }

    public static void showCustomerService(Activity context, String serviceName) {
        Log.i("service TAG", "showCustomerServiceWindow: " + serviceName);
        // Does nothing when the helper returns null. The helper is called once to check and again
        // to use the result.
        if (OkReflectHelper.getQiyuSdk() != null) {
            OkReflectHelper.getQiyuSdk().showCustomerServiceWindow(context, serviceName);
        }
    }

    /**
     * 在小浮窗View显示完成后，移除它
     *
     * @param context 上下文
     */
    public static void postHideSmallWindow(final Context context) {
        if (smallView != null) {
            // The removal is queued behind work already posted to the view, and it passes false,
            // so the small view's params are kept.
            smallView.post(new Runnable() {
                @Override
                public void run() {
                    removeSmallWindow(context, false);
                }
            });
        }
    }

    /**
     * 移除小浮窗。
     *
     * @param context         上下文
     * @param destroySmallGui 是否同时清除小浮窗的参数
     */
    public synchronized static void removeSmallWindow(Context context, boolean destroySmallGui) {
        // The null check turns repeated or late posted removals into no-ops.
        if (smallView != null) {
            WindowManager smallWindowManager = getWindowManager(context);
            smallWindowManager.removeView(smallView);
            // finish runs after the view is off the window and before the field is cleared.
            smallView.finish();
            smallView = null;
            if (destroySmallGui)
                smallViewParams = null;
        }
    }

    /**
     * Switches the member button and the center entry together. Does nothing while no big view
     * exists.
     */
    public static void setBigViewVisible(boolean bool) {
        if (bigView != null) {
            bigView.setVipIconVisible(bool);//会员按钮
            bigView.setCenterVisible(bool);
        }
    }

    /**
     * 在UI线程中显示小浮窗View
     */
    public static void showSmallWindowOnUiThread(final Activity activity) {
        // When called on the UI thread, runOnUiThread runs the action at once; otherwise it queues
        // it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSmallWindow(activity);
            }
        });
    }

    /**
     * 在大浮窗View显示完成后，移除它
     *
     * @param context 上下文
     */
    public static void postRemoveBigWindow(final Context context) {
        if (bigView != null) {
            bigView.post(new Runnable() {
                @Override
                public void run() {
                    removeBigWindow(context);
                }
            });
        }
    }

    /**
     * 创建一个大浮窗。
     *
     * @param context 用于创建大浮窗的Activity
     */
    public static void showBigWindow(Activity context) {
        WindowManager bigWindowManager = getWindowManager(context);
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        if (bigView == null) {
            // The big view is built with the small view's params, which are null if no small view
            // has been set up yet.
            bigView = new FloatingWindowBigView(context, smallViewParams);
            // removeBigWindow clears bigViewParams along with bigView, so a new big view usually
            // gets fresh params. The else branch only moves params that already exist back to the
            // origin.
            if (bigViewParams == null) {
                bigViewParams = new LayoutParams();
                bigViewParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                bigViewParams.format = PixelFormat.RGBA_8888;
                // Full screen at the origin. It is non-focusable and non-modal, like the small
                // view.
                bigViewParams.flags = LayoutParams.FLAG_LAYOUT_IN_OVERSCAN |
                        LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        LayoutParams.FLAG_NOT_FOCUSABLE;
                bigViewParams.gravity = Gravity.LEFT | Gravity.TOP;
                bigViewParams.width = LayoutParams.MATCH_PARENT;
                bigViewParams.height = LayoutParams.MATCH_PARENT;
                bigViewParams.x = 0;
                bigViewParams.y = 0;
            } else if (smallViewParams != null) {
                bigViewParams.x = 0;
                bigViewParams.y = 0;
            }
            // The red dot shows whether a login is in progress.
            bigView.setRedDotVisibility(DataCacheHandler.isLoginProcessing());
            bigWindowManager.addView(bigView, bigViewParams);
        } else {
            // An existing big view is not added again; only its red dot is refreshed.
            bigView.setRedDotVisibility(DataCacheHandler.isLoginProcessing());
        }
    }

    /**
     * 将大浮窗从屏幕上移除。
     *
     * @param context 上下文
     */
    public synchronized static void removeBigWindow(Context context) {
        if (bigView != null) {
            WindowManager bigWindowManager = getWindowManager(context);
            // Both fields are cleared, so the next showBigWindow rebuilds the view and its params.
            bigWindowManager.removeView(bigView);
            bigView = null;
            bigViewParams = null;
        }
    }

    /**
     * 获取WindowManager，首次调用或传入Activity时创建。
     *
     * @param context 上下文
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    public static WindowManager getWindowManager(Context context) {
        // For example, a first call with an Application context creates the manager. Later calls
        // with an Activity replace it, and later calls with other contexts reuse the manager from
        // the last Activity.
        if (windowManager == null || context instanceof Activity) {
            // The manager comes from the latest Activity passed in. Other contexts reuse it, or
            // provide it when none is cached yet.
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 在UI线程中显示大浮窗
     *
     * @param activity
     */
    public static void showBigWindowOnUiThread(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBigWindow(activity);
            }
        });
    }

    /**
     * 用于显示用户信息的弹出框
     *
     * @param activity
     */
    public static void showUserCenterDialog(final Activity activity) {
        // The dialog style is looked up by name in the app's resources.
        int styleId = ResourceUtil.getStyleIdentifier(activity, "ok_new_userCenterDialogStyle");
        Dialog dialog = new OkUserCenterDialog(activity, styleId);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The token and platform are read when the dialog is dismissed, so a login
                // finished inside the dialog counts.
                String token2 = OkLoginTokenUtil.getToken(activity);
                String platformKey = MetadataHelper.getOKPlatform(activity);
                // On the "selnelix" platform, being logged in means token2 is non-empty. On other
                // platforms the cached login flag is used. The small window is shown again only
                // when logged in.
                boolean isAlreadyLogin = platformKey.equals("selnelix") ? !TextUtils.isEmpty(token2) : DataCacheHandler.isLoggedIn();
                if (isAlreadyLogin) {
                    showSmallWindow(activity);
                }
            }
        });
        // show returns at once; the listener runs later, when the dialog is dismissed.
        dialog.show();
    }

    /**
     * 在Activity的主线程中执行弹出用户信息框的操作
     *
     * @param activity 用于创建对话框的活动的句柄。
     */
    public static void showUserCenterDialogOnUiThread(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUserCenterDialog(activity);
            }
        });
    }

    /**
     * Each removal is posted to its own view and checked on its own, so either view can be
     * missing. The small view is removed with true, so its params reset. Removing the big view
     * always clears its params.
     */
    public static void finish(final Context context) {
        if (smallView != null) {
            smallView.post(new Runnable() {
                @Override
                public void run() {
                    removeSmallWindow(context, true);
                }
            });
        }
        if (bigView != null) {
            bigView.post(new Runnable() {
                @Override
                public void run() {
                    removeBigWindow(context);
                }
            });
        }
    }

    /**
     * On the UI thread, builds file storage for the stored user id and runs a FloatingPayModel
     * task with it, passing null as the second argument.
     */
    public static void loadUserInfo(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userId = SharedPreferenceUtil.getUserId(activity);
                AppFileStorage appFileStorage = new AppFileStorage(activity, userId);
                new FloatingPayModel(activity, null, appFileStorage).executeTask();
            }
        });
    }

    public static void showPrivatedCenterDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The framework's translucent full-screen theme (a name lookup of it found nothing).
                int styleId = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
                Dialog dialog = new PrivatedCenterDialog(activity, styleId);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        String token2 = OkLoginTokenUtil.getToken(activity);
                        String platformKey = MetadataHelper.getOKPlatform(activity);
                        // Uses the same login rule as the user center dialog.
                        boolean isAlreadyLogin = platformKey.equals("selnelix") ? !TextUtils.isEmpty(token2) : DataCacheHandler.isLoggedIn();
                        if (isAlreadyLogin) {
                            // showSmallWindow also removes any big view that is still shown.
                            showSmallWindow(activity);
                        }
                    }
                });
                dialog.show();
            }
        });
    }
}
