/*
 * Drives the SDK's login dialog through its real views. Each test starts StandIn, builds a bare
 * Activity, opens the dialog with OkSDK.loginWithUI, and clicks and types by resource-id name. It
 * reads the outcome from the shared callback, toasts, StandIn's accounts or the views. Covered are
 * account, SMS code, phone and generated registration, terms, guest, auto-guest and one-key paths,
 * plus the stored token that lets a second loginWithUI skip the dialog.
 */
package com.obmetro.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.utils.OkLoginTokenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandIn;

/** The login dialog's screens, driven through their views from OkSDK.loginWithUI. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    Activity act;
    /**
     * Set only by onSuccess. Tests reset it to null before a second login, so awaitLogin waits for
     * the new result.
     */
    final AtomicReference<ResponseLoginData> result = new AtomicReference<>();
    /**
     * onFail is empty, so a failure shows up as a null result, which awaitLogin returns once its
     * wait runs out.
     */
    final OkCallback<ResponseLoginData> callback = new OkCallback<ResponseLoginData>() {
        @Override
        public void onSuccess(ResponseLoginData data) {
            result.set(data);
        }

        @Override
        public void onFail(OkError error) {
        }
    };

    @Before
    public void setUp() {
        StandIn.start();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    Dialog openDialog() {
        new OkSDK().loginWithUI(act, callback);
        // Idles once so the dialog's posted work has run before the latest dialog is read.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T view(Dialog d, String id) {
        // Ids are looked up by name at run time; a name that no longer resolves gives no view and
        // fails assertNotNull with the id as the message.
        T v = d.findViewById(act.getResources().getIdentifier(id, "id", act.getPackageName()));
        assertNotNull(id, v);
        return v;
    }

    <T extends View> T view(View parent, String id) {
        T v = parent.findViewById(act.getResources().getIdentifier(id, "id", act.getPackageName()));
        assertNotNull(id, v);
        return v;
    }

    /** The inner EditText of a widget (OkEditTextView and friends), or the view itself. */
    EditText edit(Dialog d, String id) {
        // Composite fields wrap an EditText whose id is ok_et; a plain EditText is used as it is.
        View v = view(d, id);
        return v instanceof EditText ? (EditText) v : (EditText) v.findViewById(
                act.getResources().getIdentifier("ok_et", "id", act.getPackageName()));
    }

    void type(Dialog d, String id, String text) {
        edit(d, id).setText(text);
    }

    void click(Dialog d, String id) {
        // performClick returns false when no click listener is set, so the assertion catches a
        // view that does nothing.
        assertTrue(id, view(d, id).performClick());
        idle();
    }

    ResponseLoginData awaitLogin() {
        await(() -> result.get() != null);
        return result.get();
    }

    static void await(java.util.function.BooleanSupplier done) {
        await(done, 15000);
    }

    /**
     * Unlike JobsHelper.await this never asserts. It returns after millis even if done is still
     * false, which lets callers check that something did not happen.
     */
    static void await(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle lets work posted by the satisfying event finish.
        idle();
    }

    static String toast() {
        // Gives null until any toast has been shown.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void accountLoginStoresTheTokenAndTheNextLoginTakesIt() {
        StandIn.addAccount("player01", "secret88", null);
        Dialog d = openDialog();
        click(d, "account_login_tv");
        type(d, "ok_account_login_username_et", "player01");
        type(d, "ok_account_login_pwd_et", "secret88");
        click(d, "ok_account_login_btn");
        ResponseLoginData data = awaitLogin();
        assertNotNull(data);
        assertEquals(StandIn.account("player01").uid, data.getUid());
        // The login left a token behind, which the second loginWithUI below uses.
        assertFalse(OkLoginTokenUtil.getToken(act).isEmpty());

        result.set(null);
        // Counts the dialogs shown so far, so only those shown by the second login are checked.
        int dialogs = ShadowDialog.getShownDialogs().size();
        new OkSDK().loginWithUI(act, callback);
        assertEquals(StandIn.account("player01").uid, awaitLogin().getUid());
        // None of those may be the login dialog, because the token path signs in without asking.
        for (Dialog shown : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertFalse(shown instanceof OkLoginDialog);
        }
    }

    @Test
    public void accountLoginAnswersEmptyFieldsAndAWrongPassword() {
        StandIn.addAccount("player02", "secret88", null);
        Dialog d = openDialog();
        click(d, "account_login_tv");
        // With both fields empty, each warning appears inside its own field widget under
        // ok_et_warning_tv rather than as a toast.
        type(d, "ok_account_login_username_et", "");
        type(d, "ok_account_login_pwd_et", "");
        click(d, "ok_account_login_btn");
        assertEquals("请输入账号", ((TextView) view((View) view(d, "ok_account_login_username_et"), "ok_et_warning_tv")).getText().toString());
        assertEquals("请输入密码", ((TextView) view((View) view(d, "ok_account_login_pwd_et"), "ok_et_warning_tv")).getText().toString());

        type(d, "ok_account_login_username_et", "player02");
        type(d, "ok_account_login_pwd_et", "wrong999");
        click(d, "ok_account_login_btn");
        // The server rejects the wrong password and the dialog shows that as a toast. The dialog
        // stays open and the callback gets no result.
        await(() -> toast() != null);
        assertEquals("107 : 密码错误", toast());
        assertNull(result.get());
        assertTrue(d.isShowing());
    }

    @Test
    public void smsCodeLoginWithTheIssuedCodeAndTheCountdown() {
        Dialog d = openDialog();
        click(d, "msg_code_login_layout");
        // Phone checks run in order: an empty number and then a too-short one are each refused by
        // toast before any code is sent.
        click(d, "ok_phone_login_fetch_code");
        assertEquals("请输入手机号", toast());
        type(d, "ok_phone_login_phone_et", "1380000");
        click(d, "ok_phone_login_fetch_code");
        assertEquals("手机号格式不正确", toast());

        type(d, "ok_phone_login_phone_et", "13800000001");
        click(d, "ok_phone_login_fetch_code");
        TextView fetch = view(d, "ok_phone_login_fetch_code");
        // The button text ends in s once the countdown runs. The regex allows up to two seconds to
        // have passed since the first value of 30.
        await(() -> fetch.getText().toString().endsWith("s"));
        assertFalse(fetch.isEnabled());
        assertTrue(fetch.getText().toString().matches("(30|29|28)s"));
        String code = StandIn.lastSmsCode("13800000001");
        assertNotNull(code);

        // An empty code field is refused locally before any request is made.
        click(d, "ok_code_login_btn");
        assertEquals("请输入验证码", toast());
        type(d, "ok_phone_login_code_et", code);
        click(d, "ok_code_login_btn");
        ResponseLoginData data = awaitLogin();
        assertEquals("13800000001", data.getPhone());
        assertEquals(StandIn.account("13800000001").uid, data.getUid());
    }

    @Test
    public void accountRegisterWithTheGeneratedFormSavesAScreenshot() {
        // Storage permission lets the registration step save its screenshot to external storage.
        shadowOf(act.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog d = openDialog();
        click(d, "account_login_tv");
        click(d, "ok_account_login_register_tv");
        String user = edit(d, "ok_account_register_username_et").getText().toString();
        String pwd = edit(d, "ok_account_register_pwd_et").getText().toString();
        // The form comes pre-filled with ok plus nine digits as the username, and an eight-digit
        // password repeated in the confirm field.
        assertTrue(user, user.matches("ok\\d{9}"));
        assertTrue(pwd, pwd.matches("\\d{8}"));
        assertEquals(pwd, edit(d, "ok_account_register_confirm_pwd_et").getText().toString());
        // The refresh icon must generate a different username; the new one is what gets
        // registered.
        click(d, "ok_title_refresh_img");
        assertFalse(user.equals(edit(d, "ok_account_register_username_et").getText().toString()));
        user = edit(d, "ok_account_register_username_et").getText().toString();

        click(d, "ok_account_register_btn");
        ResponseLoginData data = awaitLogin();
        assertEquals(StandIn.account(user).uid, data.getUid());
        // The screenshot is saved as external storage, then the package name, then the username
        // with .png.
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                act.getPackageName() + "/" + user + ".png").isFile());
    }

    @Test
    public void phoneRegisterWithTheIssuedCode() {
        Dialog d = openDialog();
        click(d, "account_login_tv");
        click(d, "ok_account_login_phone_register_tv");
        type(d, "ok_phone_register_phone_et", "13900000002");
        View codeBtn = view((View) view(d, "ok_phone_register_code_et"), "ok_et_code_btn");
        codeBtn.performClick();
        await(() -> StandIn.lastSmsCode("13900000002") != null);
        type(d, "ok_phone_register_code_et", StandIn.lastSmsCode("13900000002"));
        type(d, "ok_phone_register_pwd_et", "pass1234");
        click(d, "ok_phone_register_btn");
        ResponseLoginData data = awaitLogin();
        assertEquals("13900000002", StandIn.account(data.getUid()).phone);
        assertEquals("pass1234", StandIn.account(data.getUid()).password);
    }

    @Test
    public void termsPageLoadsTheServersUrlAndGoesBack() {
        Dialog d = openDialog();
        click(d, "msg_code_login_layout");
        click(d, "ok_term_tv");
        android.webkit.WebView wv = view(d, "ok_term_content_wv");
        await(() -> shadowOf(wv).getLastLoadedUrl() != null);
        assertEquals("https://sdk-api.example/protocol/terms.html", shadowOf(wv).getLastLoadedUrl());
        click(d, "ok_title_back_img");
        // view() asserts that the code-login button exists again, showing that back returned to
        // the SMS screen.
        view(d, "ok_code_login_btn");
    }

    @Test
    public void guestLoginFromTheDialogAndWithoutIt() {
        Dialog d = openDialog();
        click(d, "guest_or_one_key_login_layout");
        ResponseLoginData data = awaitLogin();
        assertEquals("guest", StandIn.account(data.getUid()).userType);

        // A second guest login without the dialog must return the same uid, so the device keeps a
        // single guest account.
        result.set(null);
        new OkSDK().loginByGuest(act, callback);
        assertEquals(data.getUid(), awaitLogin().getUid());
    }

    @Test
    public void autoGuestLoginRunsOnceWhenTheMetaDataAsksForIt() throws Exception {
        // With AUTO_GUEST_LOGIN in metadata, opening the dialog logs in a guest without any click.
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName())
                .applicationInfo.metaData.putString("AUTO_GUEST_LOGIN", "_1");
        openDialog();
        assertEquals("guest", StandIn.account(awaitLogin().getUid()).userType);

        result.set(null);
        // With the token cleared, the next open must show the dialog again. No second automatic
        // guest login may happen, so the 2-second wait must end without a result.
        OkLoginTokenUtil.clearToken(act);
        Dialog d = openDialog();
        await(() -> result.get() != null, 2000);
        assertNull(result.get());
        assertTrue(d.isShowing());
    }

    @Test
    public void oneKeyLoginSignsInTheSimsPhoneOnceThe253StepNamedIt() {
        // Phone-state permission plus a SIM line number make the guest-or-one-key button sign in
        // that number instead of a guest.
        shadowOf(act.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(act.getApplication().getSystemService(android.telephony.TelephonyManager.class))
                .setLine1Number("13700000005");
        Dialog d = openDialog();
        click(d, "guest_or_one_key_login_layout");
        ResponseLoginData data = awaitLogin();
        assertEquals(StandIn.account("13700000005").uid, data.getUid());

        // the empty code was good once, right after the 253 step named the phone; without it, refused
        String again = com.obmetro.sdk.utils.HttpRequestUtil.sendRequest(
                new com.obmetro.sdk.entity.request.FreeLoginRequest(act, "13700000005", ""));
        assertEquals(1001, new ResponseLoginData(again).getCode());
    }
}
