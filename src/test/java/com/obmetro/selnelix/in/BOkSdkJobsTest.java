/*
 * Exercises the game-facing SdkDispatcher end to end under Robolectric, with StandIn answering the
 * SDK's server calls and its settings steering each case. Each test starts a fresh game with
 * OkxxGame.start, then calls a dispatcher entry. It checks what reaches the game's
 * OkxxGame.Result, which dialogs appear, and what OrderManager and StandIn recorded.
 * OkxxGame.dialog waits for a showing CustomDialog by its text and click presses its buttons, so
 * each step runs only after the previous dialog is up. The private helpers at the end scan
 * StandIn's recorded reports and activations.
 */
package com.obmetro.selnelix.in;

import static com.obmetro.selnelix.in.OkxxGame.click;
import static com.obmetro.selnelix.in.OkxxGame.dialog;
import static com.obmetro.selnelix.in.OkxxGame.text;
import static com.obmetro.selnelix.in.OkxxGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.out.BOkApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import okxx.core.SdkDispatcher;
import okxx.dialog.CustomDialog;
import okxx.login.LoginFragment;
import okxx.login.account.AccountLoginRequest;
import okxx.model.UserInfo;
import okxx.http.HttpExecutor;
import okxx.userstore.UserDatabaseHolder;
import okxx.userstore.UserEntity;
import okxx.util.OrderManager;
import okxx.util.PrefsUtils;
import standin.StandIn;
import standin.Store;

/** A game's calls through BOkApplication.sdkDispatcher: init, login chain, logout, account switch, exit, age query. */
@RunWith(RobolectricTestRunner.class)
public class BOkSdkJobsTest {

    /**
     * The dispatcher is a static of BOkApplication, shared by every test in the JVM;
     * OkxxGame.start resets the session state around it.
     */
    private static SdkDispatcher sdk() {
        return BOkApplication.sdkDispatcher;
    }

    /**
     * Calls onInit and blocks until the callback fires; it does not check the error, so callers
     * that care must read inited.error themselves.
     */
    private static OkxxGame.Result<Void> init(Activity game) {
        OkxxGame.Result<Void> inited = new OkxxGame.Result<>();
        sdk().onInit(game, inited);
        waitFor("init", () -> inited.called);
        return inited;
    }

    /**
     * Registers an account with the password pw123456 and gives it a real-name record whose birth
     * date is the given yyyyMMdd text.
     */
    private static Store.Account realNamedAccount(String name, String birth) {
        Store.Account a = StandIn.addAccount(name, "pw123456", null);
        StandIn.realName(a, "张三", birth);
        return a;
    }

    @Test
    public void initReachesTheGameAndTheKillSwitchStopsIt() {
        Activity game = OkxxGame.start();
        // initStatus 0 is the stop case: init shows the message and never calls back.
        StandIn.setting("initStatus", "0");
        StandIn.setting("initStatusMsg", "本游戏已停服");
        OkxxGame.Result<Void> banned = new OkxxGame.Result<>();
        sdk().onInit(game, banned);
        CustomDialog stop = dialog("本游戏已停服");
        // Right after the stop dialog shows, neither the callback nor OrderManager's init result
        // has been set.
        assertFalse(banned.called);
        assertNull(OrderManager.getInstance().getInitResult());
        stop.dismiss();

        // initStatus 1 lets init through: the result Bundle carries h5LoginLink, and OrderManager
        // keeps the init result.
        StandIn.setting("initStatus", "1");
        OkxxGame.Result<Bundle> withResult = new OkxxGame.Result<>();
        sdk().onInitWithResult(game, withResult);
        waitFor("init result", () -> withResult.called);
        assertNull(withResult.error);
        assertTrue(withResult.value.containsKey("h5LoginLink"));
        assertEquals("1", OrderManager.getInstance().getInitResult().getInitStatus());

        // no network: the dialog's retry button starts init again once the network is back
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        // The current network is saved so it can be restored after the offline case.
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        OkxxGame.Result<Void> offline = new OkxxGame.Result<>();
        sdk().onInit(game, offline);
        CustomDialog retry = dialog("无法连接到网络");
        assertFalse(offline.called);
        shadowOf(cm).setActiveNetworkInfo(up);
        // In this dialog the retry button carries the cancel id.
        click(retry, "bok_id_dialog_custom_cancel");
        waitFor("init after retry", () -> offline.called);
        assertNull(offline.error);
    }

    @Test
    public void loginChainOpensTheLoginPageAndTheStoredAccountLoginReachesTheGame() throws Exception {
        Activity game = OkxxGame.start();
        StandIn.setting("initStatus", "1");
        // With ageType 0, a notice and a login_before_minor_policy text, login shows the notice
        // dialog, then the age dialog, and only then the login page.
        StandIn.setting("ageType", "0");
        StandIn.addNotice("K公告：今晚十点维护");
        StandIn.addSdkContent("login_before_minor_policy", "本游戏适合16岁以上玩家");
        Store.Account a = realNamedAccount("k_login_1", "19900101");
        // Logs in directly over HTTP to get a token, then stores it as the current auto-login user
        // in the user database, so the login page fills in this account.
        JSONObject login = new JSONObject(HttpExecutor.execute(new AccountLoginRequest(game, "k_login_1", "pw123456")));
        UserEntity stored = new UserEntity();
        stored.setUserName("k_login_1");
        stored.setToken(login.getJSONObject("data").getString("token"));
        stored.setAutoLogin(1);
        stored.setLoginType(1);
        UserDatabaseHolder.getInstance().getUserDao().setCurrentRole(stored);
        init(game);

        OkxxGame.Result<UserInfo> loggedIn = new OkxxGame.Result<>();
        sdk().onLogin(game, loggedIn);
        click(dialog("K公告：今晚十点维护"), "bok_id_dialog_custom_ensure");
        CustomDialog policy = dialog("16岁以上");
        assertEquals("适龄提示", text(policy, "bok_id_dialog_custom_title"));
        click(policy, "bok_id_dialog_custom_ensure");

        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(BOkBaseActivity.class.getName(), page.getComponent().getClassName());
        // showPageType 1 is the login page; OkxxPlay.pay expects 2 for the pay page.
        assertEquals(1, page.getIntExtra("showPageType", 0));
        BOkBaseActivity loginPage = Robolectric.buildActivity(BOkBaseActivity.class, page).setup().get();
        LoginFragment form = null;
        // Picks the LoginFragment from the page's fragments; if there are several, the last one
        // wins.
        for (Fragment f : loginPage.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) form = (LoginFragment) f;
        }
        final LoginFragment accountPage = form;
        waitFor("the stored account on the login page", () -> "k_login_1".equals(accountPage.accountText.getText().toString()));
        // The agreement box is checked before the login button is pressed.
        accountPage.rootView.agreeCheckBox.setChecked(true);
        accountPage.rootView.loginButton.performClick();

        waitFor("the login result", () -> loggedIn.called);
        assertNull(loggedIn.error);
        assertEquals(a.uid, loggedIn.value.getUserId());
        assertTrue(loginPage.isFinishing());
        assertNotNull(OrderManager.getInstance().getUserInfo());
        assertFalse(OrderManager.getInstance().isLoggedOut());
        // The register report is matched by rid; the activation is matched by kind alone.
        waitFor("register report and activation", () -> sent("user:registerReport", a.uid) && sent("system:activateLogin", null));
        waitFor("rebate params", () -> "1".equals(OrderManager.getInstance().getRebateHid()));
    }

    @Test
    public void forceUpdateStopsTheLoginAndActivationIsSentOnce() {
        Activity game = OkxxGame.start();
        // latestVersionCode 2 is above the app's versionCode 1, so login stops at a force-update
        // dialog and no login page is started.
        StandIn.setting("latestVersionCode", "2"); // the app is versionCode 1
        StandIn.setting("updateContent", "请更新到新版本");
        init(game);
        sdk().onLogin(game, new OkxxGame.Result<UserInfo>());
        click(dialog(""), "bok_id_dialog_custom_ensure"); // the notice (any)
        dialog("请更新到新版本");
        assertNull(shadowOf(game).getNextStartedActivity());
        StandIn.setting("latestVersionCode", "1");

        // Activations are counted first because earlier steps of this test may already have sent
        // one.
        int before = count("system:activateLogin");
        BOkSdk bok = (BOkSdk) sdk().getSdk();
        bok.activateDevice(game);
        waitFor("activation", () -> count("system:activateLogin") == before + 1);
        // activateDevice returns before its request ends; the activated flag is set only after the
        // server answers.
        waitFor("the activation flag", () -> bok.isActivated(game));
        // A second call once activated must send nothing. The waitFor below has a condition that
        // is already true, so it only idles the looper once before the count is checked.
        bok.activateDevice(game);
        OkxxGame.waitFor("a moment", () -> true);
        assertEquals(before + 1, count("system:activateLogin"));
    }

    @Test
    public void logoutAndAccountSwitchReachTheGame() {
        Activity game = OkxxGame.start();
        // isAntiAddiction 1 turns on the play-time check, whose dialog drives the account switch
        // below.
        StandIn.sdkConfig("isAntiAddiction", 1);
        init(game);
        UserInfo user = new UserInfo();
        // Logout and account switch act on the session user, so one is put in place without a
        // login.
        OrderManager.getInstance().setUserInfo(user);

        OkxxGame.Result<Void> out = new OkxxGame.Result<>();
        sdk().onLogout(game, out);
        // Logout calls back synchronously, with no wait needed.
        assertTrue(out.called);
        assertNull(OrderManager.getInstance().getUserInfo());
        assertTrue(OrderManager.getInstance().isLoggedOut());

        OrderManager.getInstance().setUserInfo(user);
        OkxxGame.Result<Void> switched = new OkxxGame.Result<>();
        sdk().onAccountSwitch(game, switched);
        // The switch does not call back right away; it waits for the time-up dialog's button.
        assertFalse(switched.called);
        // the play-time poll tells the game time is up; its dialog's button switches the account
        OrderManager.getInstance().getFlagWriter().putFlag("今日游戏时间已用完", true);
        click(dialog("今日游戏时间已用完"), "bok_id_dialog_custom_ensure");
        assertTrue(switched.called);
        assertNull(OrderManager.getInstance().getUserInfo());
    }

    @Test
    public void exitDialogAsksBeforeLeaving() {
        Activity game = OkxxGame.start();
        sdk().onExitGame(game);
        CustomDialog ask = dialog("是否退出游戏");
        click(ask, "bok_id_dialog_custom_cancel");
        // Cancel closes the dialog and leaves the game activity running.
        assertFalse(ask.isShowing());
        assertFalse(game.isFinishing());

        // A one-element array, so the anonymous SecurityManager can count calls.
        final int[] exits = {0};
        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission, including restoring the old manager later, but
        // turns System.exit into a SecurityException. The exit from the ensure button is therefore
        // counted while the test JVM keeps running. The previous manager is restored in finally
        // even if the click throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits[0]++;
                throw new SecurityException("exit kept from the test JVM");
            }
        });
        try {
            sdk().onExitGame(game);
            click(dialog("是否退出游戏"), "bok_id_dialog_custom_ensure");
        } finally {
            System.setSecurityManager(before);
        }
        // Confirming exit both finishes the activity and calls exit exactly once.
        assertTrue(game.isFinishing());
        assertEquals(1, exits[0]);
    }

    @Test
    public void ageQueryGivesTheGameTheAgeOfTheRealNamedUser() {
        Activity game = OkxxGame.start();
        Store.Account a = realNamedAccount("k_age_1", "20000101");
        PrefsUtils.setUserId(game, a.uid);
        OkxxGame.Result<Bundle> age = new OkxxGame.Result<>();
        sdk().onQueryAge(game, age);
        waitFor("the age", () -> age.called);
        assertNull(age.error);
        // a.age is derived from the birth date 20000101, which makes this account at least 18.
        assertEquals(a.age, age.value.getInt("Age"));
        assertTrue(a.age >= 18);

        // without a real-name record the game still gets an answer: age 0
        PrefsUtils.setUserId(game, StandIn.addAccount("k_age_2", "pw123456", null).uid);
        OkxxGame.Result<Bundle> unverified = new OkxxGame.Result<>();
        sdk().onQueryAge(game, unverified);
        waitFor("the unverified user's age", () -> unverified.called);
        // An account with no real-name record is answered through onComplete: error holds Age 0
        // and value stays unset.
        assertEquals(0, unverified.error.getInt("Age"));

        // An unknown user id also ends in onComplete with Age 0.
        PrefsUtils.setUserId(game, "no-such-user");
        OkxxGame.Result<Bundle> failed = new OkxxGame.Result<>();
        sdk().onQueryAge(game, failed);
        waitFor("the age failure", () -> failed.called);
        assertEquals(0, failed.error.getInt("Age"));
    }

    /**
     * Looks for a report of the given kind and, when rid is non-null, with that rid. Activations
     * are matched by kind alone, so an activation of that kind is found whatever rid is.
     */
    private static boolean sent(String call, String rid) {
        for (Map<String, String> r : StandIn.reports()) {
            if (call.equals(r.get("_kind")) && (rid == null || rid.equals(r.get("rid")))) return true;
        }
        for (Map<String, String> r : StandIn.activations()) {
            if (call.equals(r.get("_kind"))) return true;
        }
        return false;
    }

    /**
     * Counts activations only, not reports.
     */
    private static int count(String call) {
        int n = 0;
        for (Map<String, String> r : StandIn.activations()) {
            if (call.equals(r.get("_kind"))) n++;
        }
        return n;
    }
}
