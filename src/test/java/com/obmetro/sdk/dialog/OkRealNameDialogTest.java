/*
 * Tests the real-name gate and the anti-addiction handling. openFromGate reaches OkRealNameDialog
 * through a pay call from a new guest, loginRealNamed logs in an account already real-named on
 * StandIn's side, and submit fills the form and reads back its error text. Tests that turn on
 * anti-addiction set StandIn's clock and config first and must finish init before a minor is
 * submitted or logged in. tearDown undoes the polling timer, the clock and the config, since all
 * three are static and would otherwise reach the next test.
 */
package com.obmetro.sdk.dialog;

import static com.obmetro.sdk.dialog.GTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.polling.OkRealNamePollingUtils;
import com.obmetro.sdk.view.login.OkRealNameAuthenticationLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZonedDateTime;
import java.time.ZoneId;

import standin.StandIn;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class OkRealNameDialogTest {

    private Activity activity;
    private String uid;

    @After
    public void tearDown() {
        OkRealNamePollingUtils.cancelPolling();
        StandIn.setTime(null);
        StandIn.sdkConfig("isAntiAddiction", 0);
    }

    /** Opens the real-name dialog through OkSDK's pay gate for a fresh guest. */
    private OkRealNameAuthenticationLayout openFromGate() {
        activity = GTestSupport.activity();
        uid = GTestSupport.guestLogin(activity);
        OkPayEntity e = new OkPayEntity();
        e.setProductId("p");
        e.setUid(uid);
        e.setGamecno("g");
        // The pay callback is never checked here, because the call only serves to open the gate's
        // dialog.
        new OkSDK().pay(activity, e, new GTestSupport.Result<Void>());
        waitFor("real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof OkRealNameDialog);
        return ((OkRealNameDialog) ShadowDialog.getLatestDialog()).okRealNameAuthenticationLayout;
    }

    /** A token login on this device (as OkSDK.loginWithUI runs it) of an account real-named on the backend. */
    private void loginRealNamed(String birth) {
        // The nanoTime suffix keeps user names distinct when one test logs in twice, as the first
        // test does.
        Store.Account a = StandIn.addAccount("rn" + System.nanoTime() % 100000000L, "secret123", null);
        StandIn.realName(a, "王五", birth);
        OkLoginTokenUtil.saveOrUpdateToken(activity, StandIn.issueToken(a));
        GTestSupport.Result<ResponseLoginData> login = new GTestSupport.Result<>();
        new OkSDK().loginWithUI(activity, login);
        // Waiting on both conditions keeps the next step from seeing the login done while its
        // real-name status is not yet stored.
        waitFor("login and its real-name state", () -> login.done && SharedPreferenceUtil.getUserRealNameStatus(activity, a.uid));
        uid = a.uid;
    }

    @Test
    public void theLoginsRealNameStateOpensThePayAndPollsAMinor() {
        activity = GTestSupport.activity();
        // a Monday noon: minors may not play
        StandIn.setTime(ZonedDateTime.of(2024, 3, 4, 12, 0, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
        StandIn.sdkConfig("isAntiAddiction", 1);
        GTestSupport.Result<Void> init = new GTestSupport.Result<>();
        new OkSDK().initOk(activity, new OkInitEntity(), init);
        waitFor("init", () -> init.done);

        loginRealNamed("19900101");
        OkPayEntity e = new OkPayEntity();
        e.setProductId("p");
        e.setUid(uid);
        e.setGamecno("g");
        new OkSDK().pay(activity, e, new GTestSupport.Result<Void>());
        // An adult whose real-name status came with the login goes straight to the pay dialog, and
        // no polling timer is started for them.
        assertTrue(ShadowDialog.getLatestDialog() instanceof OkPayWebViewDialog);
        assertNull(OkRealNamePollingUtils.timer);

        // the minor's polling starts with the login: its first poll brings the anti-addiction tip
        loginRealNamed("20150101");
        waitFor("anti-addiction tip", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof OkTipDialog && d.isShowing()));
    }

    /**
     * Returns the error text right after the click, which only reflects the local field checks, so
     * server replies need a separate wait.
     */
    private static String submit(OkRealNameAuthenticationLayout l, String name, String id) {
        l.mRealNameEt.setText(name);
        l.mIdentityCardNumEt.setText(id);
        l.mOkBtn.performClick();
        return l.mAuthenticationErrorTv.getText().toString();
    }

    @Test
    public void realNameChecksFieldsStoresTheStatusAndTheAgeQueryAnswers() {
        OkRealNameAuthenticationLayout l = openFromGate();
        // A name made of one space counts as missing, so blank names are caught the same way as
        // empty ones.
        assertEquals("请输入您的姓名", submit(l, " ", "11010519491231002X"));
        assertEquals("请输入您的身份证号码", submit(l, "李四", ""));
        // As a worked case, this ID has 17 characters, so the length rule fires before anything is
        // sent.
        assertEquals("身份证需为18位", submit(l, "李四", "11010519491231002"));
        // a number of 18 characters that is no valid ID goes to the server, which refuses it
        submit(l, "李四", "110105194912310021");
        waitFor("server refusal", () -> "身份证号码无效".equals(l.mAuthenticationErrorTv.getText().toString()));
        // A refusal from the server stores no real-name status.
        assertFalse(SharedPreferenceUtil.getUserRealNameStatus(activity, uid));

        submit(l, "李四", StandIn.idNumber("19900101"));
        waitFor("real-name status", () -> SharedPreferenceUtil.getUserRealNameStatus(activity, uid));
        assertEquals("李四", StandIn.account(uid).cname);

        GTestSupport.Result<Bundle> info = new GTestSupport.Result<>();
        new OkSDK().getRealNameInfo(activity, info);
        waitFor("real-name info", () -> info.done);
        // Age is checked against both a lower bound for the adult birth date and the age StandIn
        // stores for the account, so the SDK must pass on the server's value.
        assertTrue(info.data.getInt("Age") >= 34);
        assertEquals(StandIn.account(uid).age, info.data.getInt("Age"));
    }

    @Test
    public void aMinorIsPolledAndTheAntiAddictionTipSwitchesTheAccount() {
        // a Monday noon: minors may not play
        StandIn.setTime(ZonedDateTime.of(2024, 3, 4, 12, 0, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
        StandIn.sdkConfig("isAntiAddiction", 1);
        OkRealNameAuthenticationLayout l = openFromGate();
        GTestSupport.Result<Void> init = new GTestSupport.Result<>();
        new OkSDK().initOk(activity, new OkInitEntity(), init);
        waitFor("init", () -> init.done);
        // Init must have finished with pay open before the minor submits the form.
        assertTrue(DataCacheHandler.isPayOpen());
        GTestSupport.Result<Void> logout = new GTestSupport.Result<>();
        // The logout listener is registered before the tip appears, because the tip's
        // switch-account button ends in that listener.
        new OkSDK().registerLogout(activity, logout);

        submit(l, "小明", StandIn.idNumber("20150101"));
        final Dialog[] tip = new Dialog[1];
        waitFor("anti-addiction tip", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof OkTipDialog && d.isShowing()) tip[0] = d;
            return tip[0] != null;
        });
        // The minor's real-name status is stored even though play is refused.
        assertTrue(SharedPreferenceUtil.getUserRealNameStatus(activity, uid));
        TextView msg = tip[0].findViewById(ResourceUtil.getIdIdentifier(activity, "ok_dialog_tip_textView"));
        assertTrue(msg.getText().toString(), msg.getText().toString().contains("未成年人"));
        TextView yes = tip[0].findViewById(ResourceUtil.getIdIdentifier(activity, "ok_dialog_tip_exit"));
        assertEquals("切换账号", yes.getText().toString());
        // Polling has stopped once the tip is showing, so the timer field is null again.
        assertEquals(null, OkRealNamePollingUtils.timer);
        yes.performClick();
        // Choosing to switch account completes the registered logout callback synchronously.
        assertTrue(logout.done);
    }
}
