/*
 * Drives a logged-in game through the float ball into the page-3 user-center activity, then
 * exercises its account-safety panels and customer service against StandIn. login runs init and
 * then login through BOkApplication.sdkDispatcher. It sends the account request itself and hands
 * the parsed user to OrderManager's login callback, which completes the dispatcher's login.
 * openPage3 turns the ball's tap into a started intent and builds it into an activity kept in the
 * static pageController. header, find and panel locate views and fragments inside that activity.
 * Server-side effects are awaited on the fields of the Store.Account that StandIn holds.
 */
package com.obmetro.selnelix.in;

import static com.obmetro.selnelix.in.OkxxGame.click;
import static com.obmetro.selnelix.in.OkxxGame.dialog;
import static com.obmetro.selnelix.in.OkxxGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.out.BOkApplication;
import com.qiyukf.unicorn.api.Unicorn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.floatwindow.FloatWindowManager;
import app.modifypassword.ModifyPasswordView;
import app.pay.model.PayOrderRequest;
import app.renrevik.RenreVikView;
import app.usercenter.AbstractUserCenterPage;
import app.usercenter.UserInfoViews;
import app.verify.ui.RealNameFormView;
import okxx.accountsafe.AccountSafeFragment;
import okxx.login.account.AccountLoginRequest;
import okxx.model.PayInfo;
import okxx.model.UserInfo;
import okxx.http.HttpExecutor;
import okxx.http.HttpTaskHelper;
import okxx.util.OrderManager;
import standin.StandIn;
import standin.Store;

/** Page 3: the float ball after login, the user center's account safety and the customer service. */
@RunWith(RobolectricTestRunner.class)
public class Page3UserCenterTest {

    /** The login chain up to the login page, then the page's result as the login view model hands it on. */
    static UserInfo login(Activity game, Store.Account a) throws Exception {
        // All StandIn state is set before onInit, so every request in the chain below is answered
        // from it.
        StandIn.realName(a, "张三", "19900101");
        StandIn.setting("ageType", "0");
        StandIn.clearNotices();
        // Each Result is a flag its callback sets and waitFor polls, so init has finished before
        // onLogin starts.
        OkxxGame.Result<Void> inited = new OkxxGame.Result<>();
        BOkApplication.sdkDispatcher.onInit(game, inited);
        waitFor("init", () -> inited.called);
        OkxxGame.Result<UserInfo> loggedIn = new OkxxGame.Result<>();
        BOkApplication.sdkDispatcher.onLogin(game, loggedIn);
        // onLogin only launches the login activity, whose UI is never driven; the test sends
        // AccountLoginRequest itself and parses the response's data object with the SDK's gson.
        waitFor("the login page", () -> shadowOf(game).getNextStartedActivity() != null);
        JSONObject r = new JSONObject(HttpExecutor.execute(new AccountLoginRequest(game, a.username, a.password)));
        UserInfo user = HttpTaskHelper.gson.fromJson(r.getJSONObject("data").toString(), UserInfo.class);
        // The result reaches the dispatcher through OrderManager's login callback, which is what
        // sets loggedIn.called.
        OrderManager.getInstance().getLoginCallback().onResult(user);
        waitFor("the login result", () -> loggedIn.called);
        return user;
    }

    /**
     * Controller of the last activity built by openPage3, replaced on each call, so tests can
     * later drive its lifecycle; RebateCenterTest pauses and resumes it.
     */
    static ActivityController<BOkBaseActivity> pageController;

    /** The float ball shows on resume after login; its tap opens page 3, whose fragment is returned. */
    static BOkBaseActivity openPage3(Activity game) {
        // Dismissing and waiting first means the isShowing assertion after onResume proves that
        // resume itself showed the ball.
        FloatWindowManager.dismiss(game);
        waitFor("no float ball", () -> !FloatWindowManager.isShowing());
        BOkApplication.sdkDispatcher.onResume(game);
        assertTrue(FloatWindowManager.isShowing());
        // The float view must hold exactly one child before it is touched.
        assertEquals(1, FloatWindowManager.floatView.getChildCount());
        // A DOWN at (5,5) and an UP 50 ms later at (6,6), one pixel apart, form a tap; the code
        // under test answers it by hiding the ball and starting the page.
        long t = SystemClock.uptimeMillis();
        FloatWindowManager.floatView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        FloatWindowManager.floatView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 6, 6, 0));
        waitFor("the float ball hides", () -> !FloatWindowManager.isShowing());
        Intent page = shadowOf(game).getNextStartedActivity();
        // The default of 0 makes a missing showPageType extra fail the check rather than pass as
        // page 3.
        assertEquals(3, page.getIntExtra("showPageType", 0));
        // setup() runs create, start and resume, so the fragments already exist when find is
        // called.
        pageController = Robolectric.buildActivity(BOkBaseActivity.class, page).setup();
        return pageController.get();
    }

    static UserInfoViews header(BOkBaseActivity page) {
        // The user-center page is the first child of the content frame; its header gives the
        // account label and the customer and rebate icons.
        return ((AbstractUserCenterPage) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getHeader();
    }

    static <T> T find(BOkBaseActivity page, Class<T> type) {
        // Returns the first fragment of the type, or throws AssertionError; RebateCenterTest.has
        // catches that error to poll with.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static <T extends View> T panel(AccountSafeFragment safe, Class<T> type) {
        // Panels open inside the dialog content; requiring exactly one child of the asked type
        // keeps a panel that is still closing from being returned.
        waitFor("the " + type.getSimpleName(), () -> safe.view.getDialogContent().getChildCount() == 1
                && type.isInstance(safe.view.getDialogContent().getChildAt(0)));
        return type.cast(safe.view.getDialogContent().getChildAt(0));
    }

    /**
     * setText fires the field's TextWatchers as typing would; no key events are sent.
     */
    static void type(EditText e, String s) {
        e.setText(s);
    }

    @Test
    public void floatBallOpensTheUserCenterWhereThePhoneIsBoundAndTheRealNameSet() throws Exception {
        Activity game = OkxxGame.start();
        Store.Account a = StandIn.addAccount("n_uc_1", "pw123456", null);
        login(game, a);
        a.age = -1; // the real name is withdrawn after login
        BOkBaseActivity page = openPage3(game);
        AccountSafeFragment safe = find(page, AccountSafeFragment.class);
        // The header's account label fills in asynchronously from the profile, so it is awaited
        // rather than asserted.
        waitFor("the account in the header", () -> header(page).getAccountLabel().getText().toString().contains("n_uc_1"));

        // bind phone with the code the stand-in sends
        safe.phoneIcon.performClick();
        RenreVikView bind = panel(safe, RenreVikView.class);
        type(bind.phoneInput, "13800001501");
        bind.getCodeButton.performClick();
        // StandIn records the last code it sent per phone number, and the test reads it back to
        // type it in.
        waitFor("the SMS code", () -> StandIn.lastSmsCode("13800001501") != null);
        type(bind.codeInput, StandIn.lastSmsCode("13800001501"));
        bind.bindButton.performClick();
        // a.phone changes only when StandIn accepts the bind; after that the panel removes itself
        // and leaves the dialog content empty.
        waitFor("the bound phone", () -> "13800001501".equals(a.phone));
        waitFor("the panel closes", () -> safe.view.getDialogContent().getChildCount() == 0);

        // real name
        safe.realNameIcon.performClick();
        RealNameFormView real = panel(safe, RealNameFormView.class);
        type(real.realNameInput, "李四");
        // StandIn.idNumber builds an ID number from the birth string given at login, so the
        // verification matches the account's record.
        type(real.idCardInput, StandIn.idNumber("19900101"));
        real.verifyButton.performClick();
        waitFor("the real name", a::realNamed);
        // After success the form stays open but locked: the verify button is gone and the name
        // input is disabled.
        waitFor("the locked form", () -> real.verifyButton.getVisibility() == View.GONE && !real.realNameInput.isEnabled());
    }

    @Test
    public void passwordChangeNeedsMatchingPasswordsAndTheCode() throws Exception {
        Activity game = OkxxGame.start();
        Store.Account a = StandIn.addAccount("n_uc_2", "pw123456", "13800001502");
        login(game, a);
        AccountSafeFragment safe = find(openPage3(game), AccountSafeFragment.class);
        // The password panel's tip shows the bound phone from the profile, so the profile must
        // load before the panel opens.
        waitFor("the profile", () -> safe.centerViewModel.getUserInfo().getValue() != null);
        safe.passwordIcon.performClick();
        ModifyPasswordView form = panel(safe, ModifyPasswordView.class);
        assertTrue(form.phoneTipView.getText().toString().contains("13800001502"));
        form.getCodeButton.performClick();
        waitFor("the SMS code", () -> StandIn.lastSmsCode("13800001502") != null);
        type(form.passwordInput, "newpw789");
        // The second password differs only in its last character; the code is correct, so the
        // toast below comes from the password check alone.
        type(form.passwordAgainInput, "newpw788");
        type(form.codeInput, StandIn.lastSmsCode("13800001502"));
        form.modifyButton.performClick();
        // The toast is read straight after the click, so the mismatch is caught on the client
        // before any request.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(form.passwordAgainInput, "newpw789");
        form.modifyButton.performClick();
        // With matching passwords a confirmation dialog opens, and its ensure button sends the
        // change; a.password updates once StandIn accepts it.
        click(dialog(""), "bok_id_dialog_custom_ensure");
        waitFor("the new password", () -> "newpw789".equals(a.password));
    }

    @Test
    public void customerServiceGetsThePlayersPayTotal() throws Exception {
        Activity game = OkxxGame.start();
        Store.Account a = StandIn.addAccount("n_uc_3", "pw123456", null);
        login(game, a);
        // The order is created directly through PayOrderRequest and marked paid by its cno, so the
        // player's pay total becomes 6 without driving the pay UI.
        StandIn.addProduct("n_p6", "元宝", "6.00", "60元宝", "60");
        PayInfo pay = new PayInfo();
        pay.productId = "n_p6";
        JSONObject order = new JSONObject(HttpExecutor.execute(new PayOrderRequest(game, pay)));
        StandIn.markOrderPaid(order.getJSONObject("data").getString("cno"));

        BOkBaseActivity page = openPage3(game);
        // The open counter is read before the click, so earlier opens in the same run are not
        // counted.
        int opened = Unicorn.sOpenCount;
        header(page).getCustomerIcon().performClick();
        waitFor("the service window", () -> Unicorn.sOpenCount == opened + 1);
        assertNotNull(Unicorn.sUserInfo);
        assertEquals(a.uid, Unicorn.sUserInfo.userId);
        // The user data handed to the service is a JSON string; its totalpay entry must carry the
        // value "6", the 6.00 paid, written without decimals.
        assertTrue(Unicorn.sUserInfo.data, Unicorn.sUserInfo.data.contains("\"totalpay\",\"label\":\"充值总额\",\"value\":\"6\""));
    }
}
