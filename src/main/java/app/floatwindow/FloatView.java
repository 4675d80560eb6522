/*
 * Runs a draggable floating button in its own window above an activity: on release it either
 * bounces to the nearer side of the safe area or, if it barely moved, acts as a tap. The touch
 * handlers record where the press landed, updatePosition turns raw screen coordinates into window
 * layout coordinates, and the sliding animators write layoutParams.x back through the window
 * manager. A three-second timer, started at construction and after every bounce, spins the button,
 * slides it half past the edge and dims it. A new press cancels that timer and any running
 * animation and restores full opacity. setParams must be called before any touch or timer callback
 * runs, since all positioning writes into layoutParams.
 */
package app.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

import okxx.floatwindow.NotchAdapter;
import okxx.util.ResourceUtil2;
import okxx.util.OrderManager;
import okxx.util.ToastUtils;

public class FloatView extends LinearLayout {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public boolean attached;
    /**
     * Offsets are the touch point inside the view, so a drag keeps the finger on the same spot of
     * the button; rawX and rawY hold the latest screen position of the finger.
     */
    public float offsetX;
    public float offsetY;
    public float rawX;
    public float rawY;
    public ValueAnimator bounceAnimator;
    public ValueAnimator edgeAnimator;
    public ObjectAnimator rotateAnimator;
    public AnimatorSet animatorSet;
    public ValueAnimator dockAnimator;
    public Timer hideTimer;

    /**
     * location is the window's screen origin as {x, y}, subtracted from raw coordinates; safeArea
     * bounds where the button may sit.
     */
    public NotchAdapter positionHelper;
    public Rect safeArea;
    public int[] location;

    /**
     * Static, so the size read by the most recent constructor is shared with FloatWindowManager
     * when it builds the layout params.
     */
    public static int floatWidth;
    public static int floatHeight;
    /**
     * Largest distance from the press point seen during the current gesture, kept so a drag that
     * returns to its start is still not taken as a tap.
     */
    public float maxMoveX = 0;
    public float maxMoveY = 0;
    public Activity activity;
    public float downRawX;
    public float downRawY;

    public FloatView(Activity activity) {
        super(activity);
        this.activity = activity;
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(this.activity).inflate(ResourceUtil2.getLayoutId(this.activity, "bok_float_small_view"),
                this);
        // The button is square, sized from a dimension resource.
        floatWidth = (int) ResourceUtil2.getDimension(this.activity, "bok_dimen_float_view_size");
        floatHeight = floatWidth;
        if (layoutParams != null) {
            layoutParams.width = floatWidth;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            windowManager.updateViewLayout(this, layoutParams);
        }
        // Starts the dock-and-fade countdown even before the view has been added to a window.
        scheduleAutoDock();

        // Origin and safe area are cached here and refreshed on configuration changes and at the
        // start of each press.
        positionHelper = NotchAdapter.createAdapter(this.activity);
        location = positionHelper.getWindowOrigin();
        safeArea = positionHelper.getSafeRect();
    }

    public WindowManager.LayoutParams getParams() {
        return layoutParams;
    }

    public Rect getWindowSafeArea() {
        return safeArea;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        location = positionHelper.getWindowOrigin();
        safeArea = positionHelper.getSafeRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops pending motion so it cannot fight the drag. The set is ended rather than
                // cancelled, which still fires its end listener and dims the view to half alpha,
                // so the alpha check below must come after it to restore full opacity.
                if (bounceAnimator != null) {
                    bounceAnimator.cancel();
                    bounceAnimator = null;
                }
                if (animatorSet != null) {
                    animatorSet.end();
                    animatorSet = null;
                }
                if (dockAnimator != null) {
                    dockAnimator.cancel();
                    dockAnimator = null;
                }
                if (hideTimer != null) {
                    hideTimer.cancel();
                    hideTimer = null;
                }
                // Exact float comparison holds because alpha is only ever set to the literal 0.5f
                // elsewhere in this class.
                if (this.getAlpha() == 0.5f) {
                    this.setAlpha(1f);
                }
                offsetX = event.getX();
                offsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();

                location = positionHelper.getWindowOrigin();
                safeArea = positionHelper.getSafeRect();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                // Example: a finger that moves 20 px right and then back to 2 px from the press
                // keeps maxMoveX at 20, so release bounces instead of clicking.
                float moveX = Math.abs(rawX - downRawX);
                float moveY = Math.abs(rawY - downRawY);
                maxMoveX = maxMoveX > moveX ? maxMoveX : moveX;
                maxMoveY = maxMoveY > moveY ? maxMoveY : moveY;
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                rawX = event.getRawX();
                rawY = event.getRawY();
                moveX = Math.abs(rawX - downRawX);
                moveY = Math.abs(rawY - downRawY);
                maxMoveX = maxMoveX > moveX ? maxMoveX : moveX;
                maxMoveY = maxMoveY > moveY ? maxMoveY : moveY;
                // A movement of at most 5 pixels counts as a tap
                if (maxMoveX > 5 || maxMoveY > 5) {
                    bounceToEdge();
                } else {
                    onFloatClick();
                }
                // Reset so the next gesture starts from zero.
                maxMoveX = 0;
                maxMoveY = 0;
                break;
        }
        // Every event is consumed, so this view receives the whole gesture.
        return true;
    }

    public void setAttachedToWindow(boolean attached) {
        this.attached = attached;
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * Only y is clamped. Example: with safeArea.top 50, bottom 1000 and floatHeight 100, a
     * computed y of -20 becomes 50 and 950 becomes 900, keeping the whole button inside the
     * vertical span.
     */
    public final void updatePosition() {
        layoutParams.x = (int) (rawX - location[0] - offsetX);
        int y = (int) (rawY - location[1] - offsetY);
        if (y < safeArea.top) {
            y = safeArea.top;
        } else if (y > safeArea.bottom - floatHeight) {
            y = safeArea.bottom - floatHeight;
        }
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Cancels every animator and the timer, then clears the attached flag so any late update
     * callback stops touching the window.
     */
    public void release() {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (edgeAnimator != null) {
            edgeAnimator.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (dockAnimator != null) {
            dockAnimator.cancel();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;

        }
        setAttachedToWindow(false);
    }


    public final void onFloatClick() {
        // Snaps x to one side by comparing it with half the safe area's width; no layout update is
        // made here, but the changed value stays in the params that FloatWindowManager keeps for
        // its next show.
        if (layoutParams.x > (safeArea.right - safeArea.left) / 2) {
            layoutParams.x = safeArea.right - FloatView.floatWidth;
        } else {
            layoutParams.x = safeArea.left;
        }
        // Without logged-in user info it only shows a toast and the button stays; otherwise the
        // game page opens and the button is hidden.
        if (OrderManager.getInstance().getUserInfo() == null) {
            ToastUtils.showToast(activity, "账号已退出，请重新登录游戏");
        } else {
            FloatWindowManager.openGamePageOnUiThread(activity);
            FloatWindowManager.hide(activity.getApplicationContext());
        }
    }



    public final void bounceToEdge() {
        // curX is the button's horizontal centre in window coordinates. Example: safe area 0 to
        // 1080, floatWidth 100, rawX 700, offsetX 30, origin 0 gives 670 + 50 = 720, which is past
        // 540, so desX is 980.
        int curX = (int) (rawX - location[0] - offsetX) + floatWidth / 2;
        int desX;
        if (curX > (safeArea.right - safeArea.left) / 2) {
            desX = safeArea.right - FloatView.floatWidth;
        } else {
            desX = safeArea.left;
        }
        int startX = (int) (rawX - offsetX);
        bounceAnimator = ValueAnimator.ofInt(startX, desX);
        bounceAnimator.setDuration(500);
        // Bounce easing over 500 ms makes the button overshoot and settle against the edge.
        bounceAnimator.setInterpolator(new BounceInterpolator());
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Skips window updates once release has cleared the flag.
                if (attached) {
                    layoutParams.x = (int) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatView.this, layoutParams);
                }
            }
        });
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each finished bounce restarts the three-second countdown to docking.
                scheduleAutoDock();
            }
        });
        bounceAnimator.start();
    }


    // Spins the view, slides it half past the nearest edge and fades it
    public final void dockAndFade() {
        int startXPosition;
        int desX;
        // Example: safe area right 1080 and floatWidth 100 slides x from 980 to 1030, leaving half
        // the button off the edge.
        if (layoutParams.x > (safeArea.right - safeArea.left) / 2) {
            startXPosition = safeArea.right - FloatView.floatWidth;
            desX = safeArea.right - FloatView.floatWidth / 2;
        } else {
            startXPosition = safeArea.left;
            desX = safeArea.left - FloatView.floatWidth / 2;
        }
        animatorSet = new AnimatorSet();
        // The spin animator is built once and reused on every dock.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0F, 360F).setDuration(600);
        }
        edgeAnimator = ValueAnimator.ofInt(startXPosition, desX);
        edgeAnimator.setDuration(300);
        edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (attached) {
                    layoutParams.x = (int) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatView.this, layoutParams);
                }
            }
        });

        // Spin for 600 ms first, then the 300 ms slide; the half alpha set at the end is what a
        // later press checks for and undoes.
        animatorSet.playSequentially(rotateAnimator, edgeAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FloatView.this.setAlpha(0.5f);
            }
        });
        animatorSet.start();
    }

    /**
     * Replaces any pending timer so only one countdown is live. The task runs on the Timer's own
     * thread, so it hops onto the activity's UI thread before animating.
     */
    public final void scheduleAutoDock() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;

        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dockAndFade();
                    }
                });
            }
        }, 3000);
    }
}
