/*
 * Scripted player steps shared by the okxx pay, role and socket tests. signIn runs onInit, then
 * onLogin, waits for the login page intent and lets a BOkBaseLoginViewModel act for the page;
 * login builds on it with a fresh real-named adult. pay drives the pay page's WebView: it fetches
 * the loaded page over HTTP, feeds its first okgamepay: link to the WebViewClient, reads the order
 * id from the next URL and then leaves. later advances the main looper's clock so delayed checks
 * fire, then waits for their background work.
 */
package com.obmetro.selnelix.in;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;
import com.obmetro.selnelix.out.BOkApplication;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okxx.model.Callback;
import okxx.model.PayInfo;
import okxx.model.UserInfo;
import okxx.pay.PayWebFragment;
import okxx.util.OrderManager;
import standin.StandIn;
import standin.Store;

/** Steps of the okxx pay / role / socket tests: init + login of an adult, the pay page, the clock. */
final class OkxxPlay {

    /** onInit, then onLogin of a real-named adult through the login page's account login. */
    static UserInfo login(Activity game) {
        // nanoTime modulo 10^8 gives a fresh name on each call; the birth date 19900101 makes the
        // account an adult.
        Store.Account a = StandIn.addAccount("pl" + System.nanoTime() % 100000000L, "pw123456", null);
        StandIn.realName(a, "张三", "19900101");
        OkxxGame.Result<UserInfo> login = new OkxxGame.Result<>();
        signIn(game, login, page -> page.registerWithCredentials(game, a.username, "pw123456"));
        OkxxGame.waitFor("the login result", () -> login.called);
        // Checks that the callback's user is the account just created.
        assertTrue("logged in", login.value != null && a.uid.equals(login.value.getUserId()));
        return login.value;
    }

    /** onInit, then onLogin; the login page's view model does the page's step; returns once the session has the user. */
    static void signIn(Activity game, Callback<UserInfo> gameCallback, Consumer<BOkBaseLoginViewModel> pageStep) {
        OkxxGame.Result<Void> init = new OkxxGame.Result<>();
        BOkApplication.sdkDispatcher.onInit(game, init);
        OkxxGame.waitFor("init", () -> init.called);
        BOkApplication.sdkDispatcher.onLogin(game, gameCallback);
        // Each poll takes the next started intent and keeps it only if showPageType is 1, so
        // intents for other pages are consumed and lost.
        OkxxGame.waitFor("the login page", () -> started(game, 1) != null);
        // A new view model is handed to the step; the step itself works on the given game
        // activity.
        pageStep.accept(new BOkBaseLoginViewModel());
        // Returns once OrderManager has the user; the game callback may not have fired yet, which
        // is why login waits on it separately.
        OkxxGame.waitFor("the session's user", () -> OrderManager.getInstance().getUserInfo() != null);
    }

    /** The next BOkBaseActivity page the game started (null if none). */
    static Intent started(Activity game, int page) {
        // getNextStartedActivity removes the intent it returns, so an intent for another page is
        // dropped here.
        Intent i = shadowOf(game).getNextStartedActivity();
        return i != null && i.getIntExtra("showPageType", -1) == page ? i : null;
    }

    static PayInfo payInfo(Activity game, String productId) {
        PayInfo info = new PayInfo();
        info.setProductId(productId);
        // nanoTime keeps each game order id distinct.
        info.setOrderId("game-" + System.nanoTime());
        info.setRoleId("r1");
        info.setRoleName("剑客");
        info.setServerId("s1");
        info.setLevel("10");
        return info;
    }

    /**
     * onPayRequest → the pay page (page 2): loads the pay page, taps its first channel (the order),
     * then leaves with the page's result link ("okgamepayover:...") or the close button. Returns the order id.
     */
    static String pay(Activity game, PayInfo info, String leaveWith) throws Exception {
        BOkApplication.sdkDispatcher.onPayRequest(game, info);
        // Page type 2 is the pay page; it must be read right after onPayRequest, before another
        // call consumes the intent.
        Intent page = started(game, 2);
        assertTrue("pay page opened", page != null);
        FragmentActivity host = (FragmentActivity) Robolectric.buildActivity(BOkBaseActivity.class, page).setup().get();
        PayWebFragment f = null;
        // The last PayWebFragment found is used; if there is none, the next line throws a
        // NullPointerException.
        for (Fragment x : host.getSupportFragmentManager().getFragments()) if (x instanceof PayWebFragment) f = (PayWebFragment) x;
        final WebView web = f.webView;
        OkxxGame.waitFor("the pay page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The WebView only records the URL it was given, so the page is fetched directly to read
        // its links.
        String html = fetch(shadowOf(web).getLastLoadedUrl());
        // Captures the first href value that starts with okgamepay:, up to the closing quote.
        Matcher channel = Pattern.compile("href=\"(okgamepay:[^\"]+)\"").matcher(html);
        assertTrue("the pay page offers a channel: " + html, channel.find());
        // Calling the client as the WebView would on a link tap is what places the order.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, channel.group(1));
        OkxxGame.waitFor("the order", () -> shadowOf(web).getLastLoadedUrl().contains("cno="));
        // Drops everything up to and including the last cno=; for example, ...?x=1&cno=ABC gives
        // ABC.
        String cno = shadowOf(web).getLastLoadedUrl().replaceAll(".*cno=", "");
        // "close" presses the page's close button; any other value is fed to the client as a link.
        if ("close".equals(leaveWith)) ((sdk.view.WebPageView) f.getView()).closeButton.performClick();
        else shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, leaveWith);
        shadowOf(Looper.getMainLooper()).idle();
        // Both ways of leaving must finish the host activity.
        assertTrue("the pay page closed", host.isFinishing());
        return cno;
    }

    /**
     * Reads the whole response as UTF-8; try-with-resources closes the stream on return or on
     * error.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets the clock run (delayed re-checks), then waits for the background requests they start. */
    static void later(int seconds, String what, java.util.function.BooleanSupplier done) {
        // idleFor runs the main-looper tasks due within the given seconds, such as delayed
        // re-checks; waitFor then lets the background requests they start finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        OkxxGame.waitFor(what, done);
    }
}
