/*
 * Game-side helpers for the okxx tests. start resets StandIn and the static session singletons,
 * grants phone and storage permissions, and hands a new activity to the dispatcher's
 * onActivityCreated, so every test begins with no user, no callback and no float view. Result
 * records whichever callback arrives. waitFor pumps the main looper until a condition holds.
 * dialog, text and click find CustomDialog views by resource name through ResourceUtil2.
 */
package com.obmetro.selnelix.in;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.obmetro.selnelix.out.BOkApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.floatwindow.FloatWindowManager;

import okxx.core.SdkBootstrap;
import okxx.dialog.CustomDialog;
import okxx.model.Callback;
import okxx.util.OrderManager;
import okxx.util.ResourceUtil2;
import standin.StandIn;

/** The game's side in the okxx tests: a game activity, a recording callback, waits and dialog clicks. */
final class OkxxGame {

    /** Records what the SDK hands back to the game. */
    static final class Result<T> implements Callback<T> {
        /**
         * Set by onResult; it stays null when the SDK answers through onComplete.
         */
        T value;
        Bundle error;
        /**
         * Set by either callback, so tests wait on this flag and then read value or error.
         */
        boolean called;

        @Override
        public void onResult(T result) {
            value = result;
            called = true;
        }

        @Override
        public void onComplete(Bundle errBundle) {
            error = errBundle;
            called = true;
        }
    }

    /** A fresh SDK session (the session singletons outlive one test) and a started game activity. */
    static Activity start() {
        StandIn.start();
        // Clearing these makes the SDK rebuild them for the new activity.
        SdkBootstrap.sdkCallback = null;
        OrderManager.instance = null;
        FloatWindowManager.floatView = null; // an earlier test's float ball, on its finished activity
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BOkApplication.sdkDispatcher.onActivityCreated(game, null);
        return game;
    }

    /**
     * Checks the condition, then idles the main looper and sleeps 20 ms each round, for up to 20
     * seconds; fail throws on timeout. A condition that is already true skips the loop and gets
     * only the final idle.
     */
    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a showing CustomDialog whose text contains the given words. */
    static CustomDialog dialog(final String words) {
        // Only the latest dialog is examined, so a matching dialog under a newer one is never
        // found.
        waitFor("a dialog saying " + words, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof CustomDialog && d.isShowing() && text(d, "bok_id_dialog_custom_content").contains(words);
        });
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    static String text(Dialog d, String id) {
        TextView v = d.findViewById(ResourceUtil2.getViewId(d.getContext(), id));
        // A missing view yields an empty string.
        return v == null ? "" : v.getText().toString();
    }

    static void click(Dialog d, String id) {
        // Idling after the click runs whatever the button posts, such as dismissals and follow-up
        // dialogs.
        d.findViewById(ResourceUtil2.getViewId(d.getContext(), id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
