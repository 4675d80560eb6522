/*
 * Tests H5MainActivity, a WebView host whose page calls the SDK with okgameclient: URLs
 * intercepted by its WebViewClient. Each answer is loaded back as a
 * javascript:commonSdkBridge.clientCallback(type,status,data) URL, and JobsHelper.answer reads it
 * back. call reloads the home URL before each call, so answer returns home until the bridge
 * replies. Backend calls go to StandIn. DataCacheHandler's static fields carry state between tests
 * and are cleared where a test depends on them.
 */
package com.selnelix.boksdkproject;

import static com.obmetro.common.JobsHelper.answer;
import static com.obmetro.common.JobsHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import com.obmetro.common.JobsHelper;
import com.obmetro.sdk.entity.request.PasswordLoginRequest;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.HttpRequestUtil;
import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.selnelix.out.BOkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import standin.StandIn;
import standin.Store;

/** The app's start and the page's calls through the okgameclient: bridge (init, login with a stored token, logout, exit). */
@RunWith(RobolectricTestRunner.class)
public class H5MainActivityTest {

    /**
     * The URL the activity is expected to be configured with, carrying platform, gameid and adid
     * query values.
     */
    static final String HOME = "https://play.example/index.html?platform=android&gameid=1001&adid=2001";

    static H5MainActivity start() {
        return Robolectric.buildActivity(H5MainActivity.class).setup().get();
    }

    /** The page (at the home URL, as a WebView keeps it after javascript: loads) navigates to the call. */
    static boolean call(H5MainActivity a, String url) {
        // After the reload the last URL is home again, so a missing answer shows up as HOME rather
        // than as a stale callback.
        a.webView.loadUrl(a.homeUrl);
        // Returns whether the client consumed the URL instead of letting the WebView navigate to
        // it.
        return a.webViewClient.shouldOverrideUrlLoading(a.webView, url);
    }

    static String callback(String type, String status, String data) {
        // data is inserted unquoted, so callers pass a JavaScript literal: "{}" or a quoted
        // string.
        return "javascript:commonSdkBridge.clientCallback('" + type + "','" + status + "'," + data + ")";
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void startLoadsTheHomeUrlAndServesResourceAssets() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BOkApplication);
        H5MainActivity a = start();
        assertNotNull(BOkApplication.sdkDispatcher);
        assertEquals(HOME, a.homeUrl);
        // With no bridge call yet, the last URL is still home.
        assertEquals(HOME, answer(a));
        assertEquals("h5-selnelix", a.webView.getSettings().getUserAgentString());

        // A resource URL is answered from the asset at the same relative path
        // (resource/ping.json), with a MIME type matching its .json extension.
        WebResourceResponse r = a.webViewClient.shouldInterceptRequest(a.webView,
                request("https://cdn.example/game/resource/ping.json"));
        assertEquals("application/json", r.getMimeType());
        try (InputStream in = r.getData()) {
            String served = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            try (InputStream asset = a.getAssets().open("resource/ping.json")) {
                assertEquals(new String(asset.readAllBytes(), StandardCharsets.UTF_8), served);
            }
        }
        // a resource the app does not carry goes to the network (no local answer)
        assertNull(a.webViewClient.shouldInterceptRequest(a.webView,
                request("https://cdn.example/game/resource/none.json")));
    }

    @Test
    public void initAnswersThePageAfterTheBackendInit() throws Exception {
        StandIn.start();
        ActivityController<H5MainActivity> c = Robolectric.buildActivity(H5MainActivity.class).setup();
        H5MainActivity a = c.get();
        // Clearing the config makes hasSdkConfig at the end prove that this init loaded it.
        DataCacheHandler.sdkConfig = null;
        // The argument is "{}" percent-encoded.
        assertTrue(call(a, "okgameclient:init?%7B%7D"));
        // the permission gate holds init until the player has granted storage and phone state
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment gate = (DialogFragment) a.getFragmentManager().findFragmentByTag("OkDialogFragment");
        assertTrue(gate.getDialog().isShowing());
        assertEquals(HOME, answer(a));
        grantPermissions();
        // The pause and resume let the activity recheck the permissions it now has, which releases
        // the held init.
        c.pause().resume();
        await(() -> answer(a).startsWith("javascript:"));
        assertFalse(gate.isVisible());
        assertEquals(callback("init", "success", "{}"), answer(a));
        assertTrue(DataCacheHandler.hasSdkConfig());
    }

    @Test
    public void loginWithAStoredTokenAnswersTheUid() throws Exception {
        StandIn.start();
        // nanoTime modulo 100000000 gives a name unique to this run, so it does not clash with
        // accounts StandIn already holds.
        String name = "tok" + System.nanoTime() % 100000000;
        Store.Account acc = StandIn.addAccount(name, "secret123", null);
        // Logging in outside the activity yields a login token, and saving it lets the bridge's
        // login answer without any login UI.
        ResponseLoginData earlier = new ResponseLoginData(HttpRequestUtil.sendRequest(
                new PasswordLoginRequest(RuntimeEnvironment.getApplication(), name, "secret123")));
        OkLoginTokenUtil.saveOrUpdateToken(RuntimeEnvironment.getApplication(), earlier.getLoginToken());

        H5MainActivity a = start();
        assertTrue(call(a, "okgameclient:login?"));
        await(() -> answer(a).startsWith("javascript:"));
        String js = answer(a);
        assertTrue(js, js.startsWith("javascript:commonSdkBridge.clientCallback('login','success',{"));
        // The answer carries the uid as mUid and includes an mVsign field.
        assertTrue(js, js.contains("\"mUid\":\"" + acc.uid + "\""));
        assertTrue(js, js.contains("\"mVsign\":\""));
        assertEquals(acc.uid, a.userId);
        assertEquals(acc.uid, DataCacheHandler.getUserId());
    }

    @Test
    public void logoutAnswersThePageAndTheRegisteredPushFires() throws Exception {
        StandIn.start();
        // JobsHelper brings the activity through init and login to a logged-in player.
        H5MainActivity a = JobsHelper.start();
        Store.Account acc = JobsHelper.initAndLogin(a);
        // an SDK-side logout (user center, polling) reaches the page through registerLogout
        DataCacheHandler.getLogoutListener().onSuccess(null);
        assertEquals(callback("registerLogout", "success", "{}"), answer(a));
        assertEquals("", a.userId);

        // Logs back in with the stored token so that the bridge logout below has a player to end.
        assertTrue(call(a, "okgameclient:login?"));
        await(() -> acc.uid.equals(a.userId));
        assertTrue(call(a, "okgameclient:logout?"));
        assertEquals(callback("logout", "success", "{}"), answer(a));
        // The token is removed or left empty, so the next login cannot reuse it.
        assertTrue(OkLoginTokenUtil.getToken(a) == null || OkLoginTokenUtil.getToken(a).isEmpty());
        assertEquals("", a.userId); // role reports stop until the next login
    }

    @Test
    public void exitShowsTheExitDialogWhoseConfirmEndsTheGame() {
        H5MainActivity a = start();
        assertTrue(call(a, "okgameclient:exit?"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        TextView cancel = d.findViewById(ResourceUtil.getIdIdentifier(a, "dialog_cancel"));
        cancel.performClick();
        assertFalse(d.isShowing());
        // Cancel only closes the dialog; the activity keeps running.
        assertFalse(a.isFinishing());

        call(a, "okgameclient:exit?");
        Dialog d2 = ShadowDialog.getLatestDialog();
        TextView text = d2.findViewById(ResourceUtil.getIdIdentifier(a, "textView2"));
        assertEquals("您确定退出游戏吗？", text.getText().toString());
        // This SecurityManager turns System.exit into a recorded status and a SecurityException,
        // so the test JVM keeps running; the empty checkPermission lets every other check pass,
        // and the finally block restores the previous manager.
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit trapped by the test");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            d2.findViewById(ResourceUtil.getIdIdentifier(a, "dialog_exit")).performClick();
        } finally {
            System.setSecurityManager(before);
        }
        // The confirm button finishes the activity and then calls exit with status 0.
        assertTrue(a.isFinishing());
        assertEquals(0, exitStatus[0]);
    }

    @Test
    public void bridgeRules() throws Exception {
        H5MainActivity a = start();
        // a call from a page of another origin is swallowed and not run
        a.webView.loadUrl("https://evil.example/index.html");
        // The call is consumed, yet no callback is loaded, so the last URL stays on that page.
        assertTrue(a.webViewClient.shouldOverrideUrlLoading(a.webView, "okgameclient:logout?"));
        assertEquals("https://evil.example/index.html", answer(a));

        // a pay argument that is not the pay JSON is answered fail
        assertTrue(call(a, "okgameclient:pay?%7Bnot-json"));
        // The argument starts with an encoded "{" but is not valid JSON.
        assertEquals(callback("pay", "fail", "'查看传入参数名是否有误'"), answer(a));

        // a role report before any login is dropped: nothing reaches the SDK
        a.userId = null;
        // Clearing both fields means any role that reached the SDK would show up in getRoleEntity.
        DataCacheHandler.roleEntity = null;
        call(a, "okgameclient:role?" + Uri.encode("{\"type\":\"create\",\"roleid\":\"r1\",\"serverid\":\"s1\"}"));
        assertNull(DataCacheHandler.getRoleEntity());
        assertEquals(a.homeUrl, answer(a));
    }

    static WebResourceRequest request(String url) {
        // Only the URL varies; everything else is fixed: a GET with no headers, not the main
        // frame, no redirect, no gesture.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
