/*
 * Drives the floating window through a full cycle: it signs a user in, shows the small window,
 * then sends touch sequences to it and reads FloatingWindowManager's static fields to see where it
 * lands and which window is showing. A drag ends by comparing smallViewParams.x with the edges of
 * the window's safe area. A tap swaps the small view for bigView; bigView's back button swaps it
 * back, and its user_center button replaces it with a dialog. Each swap is awaited with
 * HTestSupport.waitFor, because it completes on the main looper.
 */
package com.obmetro.sdk.windowmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obmetro.sdk.OkSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    /**
     * Builds one MotionEvent whose down time and event time are equal and sends it through normal
     * dispatch, so the view's own touch handling sees it. It then recycles the event to the pool,
     * so a gesture is a series of calls that share no event object.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void smallWindowSnapsToTheNearerEdgeOpensThePanelAndComesBack() {
        Activity act = HTestSupport.signedIn("floatuser1", null);
        new OkSDK().showFloatingWindow(act);
        HTestSupport.waitFor("small window", () -> FloatingWindowManager.smallView != null);
        View small = FloatingWindowManager.smallView;
        // Drag targets are computed from the safe area's right edge, so the checks hold for any
        // window width.
        int right = FloatingWindowManager.smallView.getWindowSafeArea().right;

        // drag towards the right half: it snaps to the right edge
        touch(small, MotionEvent.ACTION_DOWN, 5, 5);
        // right - 100 lies in the right half, so on release the window should sit flush with the
        // right edge: x = right - width.
        touch(small, MotionEvent.ACTION_MOVE, right - 100, 300);
        touch(small, MotionEvent.ACTION_UP, right - 100, 300);
        assertEquals(right - FloatingWindowManager.smallViewParams.width, FloatingWindowManager.smallViewParams.x);
        // back to the left half: it snaps to the left edge
        touch(small, MotionEvent.ACTION_DOWN, 5, 5);
        // x = 40 is well inside the left half, so release should put x back at the safe area's
        // left edge.
        touch(small, MotionEvent.ACTION_MOVE, 40, 300);
        touch(small, MotionEvent.ACTION_UP, 40, 300);
        assertEquals(FloatingWindowManager.smallView.getWindowSafeArea().left, FloatingWindowManager.smallViewParams.x);

        // a tap opens the panel and hides the small window
        touch(small, MotionEvent.ACTION_DOWN, 5, 5);
        // A down and an up at the same point with no move between them is the tap case, not a
        // drag.
        touch(small, MotionEvent.ACTION_UP, 5, 5);
        HTestSupport.waitFor("panel", () -> FloatingWindowManager.bigView != null && FloatingWindowManager.smallView == null);
        FloatingWindowManager.bigView.back.performClick();
        HTestSupport.waitFor("small window again", () -> FloatingWindowManager.bigView == null && FloatingWindowManager.smallView != null);
        // Coming back from the panel, the small window keeps the left-edge position set by the
        // last drag.
        assertEquals(FloatingWindowManager.smallView.getWindowSafeArea().left, FloatingWindowManager.smallViewParams.x);

        // the panel's user-center entry opens the user center
        FloatingWindowManager.showBigWindow(act);
        FloatingWindowManager.bigView.user_center.performClick();
        HTestSupport.waitFor("user center", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Opening the user center leaves no panel behind.
        assertNull(FloatingWindowManager.bigView);
        assertNotNull(HTestSupport.byName(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "user_center_news_item"));
    }
}
