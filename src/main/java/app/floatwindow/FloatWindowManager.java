/*
 * Holds one floating button in static fields and adds it to, or removes it from, an activity's
 * window. show builds the view and, when none is kept, its layout params, then attaches it. hide
 * and dismiss post removal onto the view's own queue, where removeView detaches and releases it;
 * dismiss also drops the params, so the next show starts from the default spot instead of the last
 * one. The remaining methods open the game page, fetch a pay total and hand it to a
 * customer-service window.
 */
package app.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.obmetro.selnelix.in.task.BOkBaseActivity;

import okxx.http.HttpTaskHelper;
import okxx.model.Callback;
import sdk.request.PayInfoRequest;
import okxx.reflect.ReflectHelper;
import okxx.util.ToastUtils;

import org.json.JSONObject;

public class FloatWindowManager {

    /**
     * Overwritten by every getWindowManager call; layoutParams outlives hide so a later show keeps
     * the button's previous position.
     */
    public static WindowManager windowManager;
    public static WindowManager.LayoutParams layoutParams;
    public static FloatView floatView;

    public static void show(Activity activity) {
        try {
            // A finishing activity is skipped, as its window can no longer take a view.
            if (!activity.isFinishing()) {
                WindowManager windowManager1 = getWindowManager(activity);
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // dw is the visible frame height; the default y is one sixth of it, for example
                // 320 for a 1920 px frame.
                int dw = rect.bottom - rect.top;
                // A second show while a button exists does nothing.
                if (floatView == null) {
                    floatView = new FloatView(activity);
                    if (layoutParams == null) {
                        layoutParams = new WindowManager.LayoutParams();
                        // Attached-dialog type ties the button's window to the activity's window;
                        // not-focusable and not-touch-modal let touches outside it reach the
                        // activity.
                        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                        layoutParams.format = PixelFormat.RGBA_8888;
                        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                        layoutParams.width = FloatView.floatWidth;
                        layoutParams.height = FloatView.floatHeight;
                        layoutParams.x = floatView.getWindowSafeArea().left;
                        layoutParams.y = dw / 6;
                    }
                    floatView.setParams(layoutParams);
                    try {
                        windowManager1.addView(floatView, layoutParams);
                    } catch (Exception e) {
                        floatView = null;
                        throw e;
                    }
                    // Set only after a successful add, which enables the animators' window
                    // updates.
                    floatView.setAttachedToWindow(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps layoutParams, so the button reappears where it was; the removal is posted onto the
     * view's queue so it runs on the UI thread.
     */
    public static void hide(final Context context) {
        if (floatView != null) {
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeView(context, false);
                }
            });
        }
    }


    /**
     * Returns the window manager of the given context and keeps it as the latest one.
     */
    public static WindowManager getWindowManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }


    public static void openGamePageOnUiThread(final Activity activity) {
        // Lets callers on any thread open the page.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openGamePage(activity);
            }
        });
    }

    public static void showPayInfo(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request runs in a fixed pool; onResult receives the body and onComplete an
                // error bundle.
                HttpTaskHelper.requestInFixedPool(new PayInfoRequest(activity), new Callback<String>() {
                    @Override
                    public void onResult(String s) {
                        // An empty or unparseable response leaves the total as an empty string,
                        // and the service window still opens; optInt gives 0 when totalpay is
                        // absent.
                        String totalPayInfo="";
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                JSONObject object=new JSONObject(s);
                                // HttpTaskHelper already hands over the "data" object itself.
                                JSONObject data=object;
                                if (data!=null) {
                                    totalPayInfo=String.valueOf(data.optInt("totalpay"));
                                }
                            } catch (Exception e) {
                              e.printStackTrace();
                            }
                        }

                        showServiceWindow(activity,totalPayInfo);

                    }

                    @Override
                    public void onComplete(Bundle value) {
                        // Shows the error message carried in the bundle, if any.
                        if (value != null) {
                            ToastUtils.showToast(activity, value.getString("errorMessage"));
                        }
                    }
                });
            }
        });
    }

    public static void openGamePage(Activity activity) {

        BOkBaseActivity.launch(activity, 3, false);

    }

    public static void showServiceWindow(Activity activity,String payInfo) {
        // When the helper returns null nothing is shown.
        if (ReflectHelper.getQiyuSdk()!=null) {
            ReflectHelper.getQiyuSdk().showCustomerServiceWindow(activity, payInfo);
        }
    }

    /**
     * Like hide, but also discards layoutParams so the next show rebuilds them at the default
     * position.
     */
    public static void dismiss(final Context context) {
        if (floatView != null) {
            floatView.post(new Runnable() {
                @Override
                public void run() {
                    removeView(context, true);
                }
            });
        }
    }

    public static boolean isShowing() {
        return floatView != null;
    }

    
    /**
     * Synchronized on the class and a no-op when no button exists, so a hide and a dismiss posted
     * together remove it only once; release runs after removal so animators stop touching the
     * detached view.
     */
    public static synchronized void removeView(Context context, boolean changeEntry) {
        if (floatView != null) {
            WindowManager wm = getWindowManager(context);
            wm.removeView(floatView);
            floatView.release();
            floatView = null;
            if (changeEntry) {
                layoutParams = null;
            }
        }
    }
}
