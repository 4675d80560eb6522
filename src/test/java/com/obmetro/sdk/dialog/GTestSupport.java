/*
 * Tests start StandIn and build a plain Activity, trigger SDK work, then call waitFor. waitFor
 * keeps draining the main looper so that callbacks posted by background work are delivered.
 * guestLogin and Result capture OkCallback outcomes for the test thread to read.
 */
package com.obmetro.sdk.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseLoginData;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import standin.StandIn;

/** Shared steps of the pay / real-name / update tests: a game activity, a guest login, waiting. */
final class GTestSupport {
    private GTestSupport() {
    }

    static Activity activity() {
        StandIn.start();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs main-looper work until cond holds (background tasks finish on their own threads). */
    static void waitFor(String what, Callable<Boolean> cond) {
        // The 20-second limit is checked only after a false condition, so a condition that is
        // already true never fails.
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (!cond.call()) {
                if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A last idle after success lets follow-up work, posted together with the awaited event,
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A guest login through the SDK's own guest handler; returns the new account's uid. */
    static String guestLogin(Activity activity) {
        final ResponseLoginData[] got = new ResponseLoginData[1];
        new OkSDK().loginByGuest(activity, new OkCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                got[0] = data;
            }

            @Override
            public void onFail(OkError error) {
                fail("guest login failed: " + error);
            }
        });
        waitFor("guest login", () -> got[0] != null);
        assertNotNull(got[0].getUid());
        return got[0].getUid();
    }

    /** Result holder for an OkCallback. */
    static final class Result<T> implements OkCallback<T> {
        volatile boolean done;
        volatile T data;
        volatile OkError error;

        @Override
        public void onSuccess(T d) {
            data = d;
            done = true;
        }

        @Override
        public void onFail(OkError e) {
            error = e;
            done = true;
        }
    }
}
