/*
 * Prepares a signed-in session for the windowmanager tests and offers small view helpers. signedIn
 * must run first in each test: it starts StandIn and registers the account there, writes the
 * credentials through SharedPreferenceUtil, caches the SDK config from a real InitRequest, and
 * clears the static FloatingWindowManager fields. waitFor pumps the Robolectric main looper until
 * a condition holds, byName finds views by resource name, and type enters text through byName.
 */
package com.obmetro.sdk.windowmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obmetro.sdk.entity.request.InitRequest;
import com.obmetro.sdk.entity.response.ResponseSdkConfig;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.HttpRequestUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import standin.Store;
import standin.StandIn;

/** Shared set-up of the user-center, bind, role and floating-window tests: a signed-in account. */
public final class HTestSupport {
    private HTestSupport() {
    }

    /** A started activity whose user is signed in as a new stand-in account (phone may be null). */
    public static Activity signedIn(String username, String phone) {
        StandIn.start();
        // setup() takes the activity through create, start and resume, so windows can be attached
        // to it.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Store.Account a = StandIn.addAccount(username, "pass1234", phone);
        SharedPreferenceUtil.putUserId(act, a.uid);
        SharedPreferenceUtil.putUsername(act, username);
        // A missing phone is stored as an empty string, not null.
        SharedPreferenceUtil.putPhone(act, phone == null ? "" : phone);
        SharedPreferenceUtil.putPassword(act, "pass1234");
        // Sends the init request synchronously and caches the parsed config, so code that reads
        // DataCacheHandler finds one without a separate init call.
        DataCacheHandler.setSdkConfig(new ResponseSdkConfig(HttpRequestUtil.sendRequest(new InitRequest(act))));
        // These static fields outlive one test; clearing them means the window manager starts with
        // no window and no parameters.
        FloatingWindowManager.windowManager = null;
        FloatingWindowManager.smallView = null;
        FloatingWindowManager.smallViewParams = null;
        FloatingWindowManager.bigView = null;
        return act;
    }

    /**
     * Checks cond every 20 ms for up to 15 seconds, idling the main looper each round so posted
     * work runs. After the loop it idles once more and asserts, so a timeout fails with the given
     * description instead of returning quietly.
     */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // This final idle runs tasks posted by whatever made the condition true, before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    /**
     * The id name is resolved against the app package at run time; an unknown name gives 0 from
     * getIdentifier, and findViewById then finds nothing.
     */
    public static View byName(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    public static void type(View root, String id, String text) {
        View v = byName(root, id);
        // The id may name the EditText itself, or a container that holds one under the id ok_et.
        EditText et = v instanceof EditText ? (EditText) v : (EditText) byName(v, "ok_et");
        et.setText(text);
    }
}
