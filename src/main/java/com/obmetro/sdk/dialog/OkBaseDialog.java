/*
 * Base for full-screen dialogs that keeps the navigation bar hidden for as long as the dialog is
 * shown. The hide flags are applied in three places: when the dialog starts, whenever the system
 * reports a visibility change, and whenever the window regains focus. This way a bar that the
 * system brings back is hidden again. On API 19 and up the sticky immersive set is used, on API 14
 * to 18 only the hide-navigation flag, and below 14 nothing is set.
 */
package com.obmetro.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public abstract class OkBaseDialog extends Dialog {

    /**
     * Flags used from API 19; sticky immersive mode lets the user swipe the bar in briefly without
     * clearing the flags.
     */
    public final int uiFlag19 = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    /**
     * Fallback for API 14 to 18; hidden navigation on its own is cleared by the next touch, which
     * the listener in onStart then reapplies.
     */
    public final int uiFlag14 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    public OkBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public OkBaseDialog(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = this.getWindow();

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= 19) {
            window.getDecorView().setSystemUiVisibility(uiFlag19);
        } else if (currentapiVersion >= 14) {
            window.getDecorView().setSystemUiVisibility(uiFlag14);
        }

        // Reapplies the flags on every visibility change, for example after a touch or swipe shows
        // the navigation bar; the reported value is ignored.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;

                if (currentapiVersion >= 19) {
                    window.getDecorView().setSystemUiVisibility(uiFlag19);
                } else if (currentapiVersion >= 14) {
                    window.getDecorView().setSystemUiVisibility(uiFlag14);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are reapplied only when focus comes back, for example after a system window
        // closes; losing focus needs no change.
        if (hasFocus) {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
            } else if (currentapiVersion >= 14) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
            }
        }
    }
}
