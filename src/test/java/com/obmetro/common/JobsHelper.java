/*
 * Each helper returns only once the app has reacted. Calls go through the WebView client's URL
 * override, and answers are read back as the last URL the WebView loaded. await polls while
 * running the main looper. Tests use start, then init or initAndLogin, then call and await.
 */
package com.obmetro.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.obmetro.sdk.entity.request.PasswordLoginRequest;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.utils.HttpRequestUtil;
import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.selnelix.boksdkproject.H5MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandIn;
import standin.Store;

/** Drives the host app as the page does: start, okgameclient: calls, token login. */
public final class JobsHelper {

    public static H5MainActivity start() {
        // Granted before the activity is built, so its start already holds storage and phone-state
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Drops DialogManager's shared instance, so dialogs queued by an earlier activity do not
        // carry over.
        DialogManager.SINGLETON = null;
        return Robolectric.buildActivity(H5MainActivity.class).setup().get();
    }

    public static void call(H5MainActivity a, String url) {
        // Loads the home page first, then requires the client to claim the okgameclient URL. A
        // false return would mean the app treated it as an ordinary page.
        a.webView.loadUrl(a.homeUrl);
        assertTrue(a.webViewClient.shouldOverrideUrlLoading(a.webView, url));
    }

    public static String answer(H5MainActivity a) {
        return shadowOf(a.webView).getLastLoadedUrl();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is 15 seconds. Each round idles the main looper so posted callbacks run, then
        // sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks the condition once more, so a timeout fails with a message instead of returning
        // silently.
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void init(H5MainActivity a) throws InterruptedException {
        // Clears the cached config, so init fetches it again instead of reusing one from an
        // earlier test.
        DataCacheHandler.sdkConfig = null;
        // %7B%7D is an empty JSON object, URL-encoded.
        call(a, "okgameclient:init?%7B%7D");
        await(() -> answer(a).startsWith("javascript:commonSdkBridge.clientCallback('init','success'"));
    }

    /** The page's init, then its login with the token of a new account (with a phone: no bind prompt). */
    public static Store.Account initAndLogin(H5MainActivity a) throws InterruptedException {
        // n has at most eight digits and is zero-padded into the phone, so n = 42 gives 139
        // followed by 00000042, and the username becomes job42.
        long n = System.nanoTime() % 100000000L;
        return initAndLogin(a, StandIn.addAccount("job" + n, "secret123", "139" + String.format("%08d", n)));
    }

    public static Store.Account initAndLogin(H5MainActivity a, Store.Account acc) throws InterruptedException {
        init(a);
        // Logs in by password outside the app only to get a token, then stores it, so the page's
        // login call takes the token path.
        ResponseLoginData earlier = new ResponseLoginData(HttpRequestUtil.sendRequest(
                new PasswordLoginRequest(a, acc.username, "secret123")));
        OkLoginTokenUtil.saveOrUpdateToken(a, earlier.getLoginToken());
        call(a, "okgameclient:login?");
        await(() -> acc.uid.equals(a.userId));
        return acc;
    }

    private JobsHelper() {
    }
}
