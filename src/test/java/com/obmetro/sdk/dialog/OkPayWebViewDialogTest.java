/*
 * Drives the pay flow end to end under Robolectric. setUp binds the SDK to an activity and logs in
 * a guest, passRealNameGate clears the real-name requirement, and placeOrder opens the cashier
 * WebView and imitates the page's pay button. The tests then feed the WebViewClient the page's
 * end-of-pay URLs and check the callback, the orders StandIn records, the local pay-order table
 * and the AppLog events. Each test must call passRealNameGate before placeOrder, because a pay
 * call without a stored real-name status opens the real-name dialog instead of the pay dialog.
 */
package com.obmetro.sdk.dialog;

import static com.obmetro.sdk.dialog.GTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.applog.AppLog;
import com.obmetro.common.OkCommonSdk;
import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.handler.OkPayOrderDBHandler;
import com.obmetro.sdk.handler.OkPayOrderStatusHandler;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandIn;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class OkPayWebViewDialogTest {

    private Activity activity;
    private String uid;

    @Before
    public void setUp() {
        // Clears the static handler instance so that a state check left running by an earlier
        // test, or its isWorking flag, cannot carry into this test.
        OkPayOrderStatusHandler.SINGLETON = null;
        activity = GTestSupport.activity();
        // OkCommonSdk is bound to the activity before login because placeOrder pays through
        // OkCommonSdk, not through OkSDK directly.
        OkCommonSdk.getInstance().onCreate(activity);
        uid = GTestSupport.guestLogin(activity);
        // Every entity here buys this p30 product priced 30.00, and that price reappears as the 30
        // in the purchase event checked after a paid order.
        StandIn.addProduct("p30", "三十元礼包", "30.00", "300钻石", "300");
    }

    private OkPayEntity entity(String gamecno) {
        OkPayEntity e = new OkPayEntity();
        e.setProductId("p30");
        e.setUid(uid);
        e.setGamecno(gamecno);
        e.setRoleId("r1");
        e.setRoleName("勇者");
        e.setServerId("s1");
        e.setServerName("一区");
        return e;
    }

    /** The real-name gate: no pay before real name; the gate's dialog verifies and stores the status. */
    private void passRealNameGate() {
        GTestSupport.Result<Void> cb = new GTestSupport.Result<>();
        new OkSDK().pay(activity, entity("g0"), cb);
        // Without a stored real-name status, the pay call only shows this toast and opens
        // OkRealNameDialog, and the order count below confirms that nothing was ordered.
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        waitFor("real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof OkRealNameDialog
                && ShadowDialog.getLatestDialog().isShowing());
        OkRealNameDialog dialog = (OkRealNameDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, ordersOfUser());
        dialog.okRealNameAuthenticationLayout.mRealNameEt.setText("张三");
        // The ID number is built from an adult birth date, so no anti-addiction tip interrupts the
        // gate.
        dialog.okRealNameAuthenticationLayout.mIdentityCardNumEt.setText(StandIn.idNumber("19900101"));
        dialog.okRealNameAuthenticationLayout.mOkBtn.performClick();
        waitFor("real-name status", () -> SharedPreferenceUtil.getUserRealNameStatus(activity, uid));
        // The gate takes the first pay call without finishing it, so cb stays open and callers
        // must pay again after passing the gate.
        assertFalse(cb.done);
        assertEquals("张三", StandIn.account(uid).cname);
    }

    /** Pays through OkCommonSdk -> OkSDK.pay; returns the pay dialog after the order was placed. */
    private OkPayWebViewDialog placeOrder(String gamecno, GTestSupport.Result<Void> cb) {
        OkCommonSdk.getInstance().pay(activity, entity(gamecno), cb);
        final OkPayWebViewDialog dialog = payDialog();
        final WebView web = dialog.okPXXWebViewLayout.mWebView;
        // String.valueOf keeps the wait from failing on a null URL before the first page load.
        waitFor("cashier page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("webPayView"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("productName=%E4%B8%89%E5%8D%81%E5%85%83%E7%A4%BC%E5%8C%85"));
        // the page's pay button navigates to okgamepay:<channel>
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "okgamepay:alipay"));
        // Placing the order is asynchronous, and the layout's response field turning non-null
        // marks the order as placed.
        waitFor("order", () -> dialog.okPXXWebViewLayout.mResponsePlaceOrderData != null);
        return dialog;
    }

    private OkPayWebViewDialog payDialog() {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        final OkPayWebViewDialog[] d = new OkPayWebViewDialog[1];
        waitFor("pay dialog", () -> {
            // The loop keeps the last showing match, so an older pay dialog still in the shown
            // list is not returned in place of the newest one.
            for (android.app.Dialog x : ShadowDialog.getShownDialogs())
                if (x instanceof OkPayWebViewDialog && x.isShowing()) d[0] = (OkPayWebViewDialog) x;
            return d[0] != null;
        });
        return d[0];
    }

    private Store.Order storedOrder(String gamecno) {
        for (Store.Order o : StandIn.orders()) if (gamecno.equals(o.gamecno)) return o;
        // Failing with the game order number makes a missing order easy to read in the test
        // report.
        throw new AssertionError("no order " + gamecno);
    }

    private int ordersOfUser() {
        int n = 0;
        for (Store.Order o : StandIn.orders()) if (uid.equals(o.uid)) n++;
        return n;
    }

    /**
     * A cno in this local table marks an order that still awaits its state check, and a new
     * handler is opened on every call so the read reflects the current database.
     */
    private boolean inPayOrderTable(String cno) {
        for (OkPayOrderDBHandler.PayOrderEntity e : new OkPayOrderDBHandler(activity).getAllPayOrder())
            if (e.getCno().equals(cno)) return true;
        return false;
    }

    @Test
    public void payPlacesTheOrderOpensItsPageAndAPaidOrderIsConfirmedAndReported() {
        passRealNameGate();
        GTestSupport.Result<Void> cb = new GTestSupport.Result<>();
        OkPayWebViewDialog dialog = placeOrder("g1", cb);
        Store.Order order = storedOrder("g1");
        assertEquals(uid, order.uid);
        assertEquals("p30", order.productId);
        assertEquals("alipay", order.channel);
        assertTrue(inPayOrderTable(order.cno));
        WebView web = dialog.okPXXWebViewLayout.mWebView;
        // After ordering, the WebView navigates to the pay data returned for the order.
        assertEquals(dialog.okPXXWebViewLayout.mResponsePlaceOrderData.getPayData(), shadowOf(web).getLastLoadedUrl());

        StandIn.markOrderPaid(order.cno);
        // Events are cleared so that the purchase event found later can only come from this
        // payment.
        AppLog.events.clear();
        // the cashier page of a paid order ends with okgamepayover:success
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "okgamepayover:success"));
        // A success ending completes the callback without error and dismisses the dialog at once,
        // before any state check runs.
        assertTrue(cb.done);
        assertNull(cb.error);
        assertFalse(dialog.isShowing());
        // The state check runs in the background, dropping the row from the local table and
        // reporting the purchase to AppLog, so the wait needs both.
        waitFor("order state check", () -> !inPayOrderTable(order.cno) && !AppLog.events.isEmpty());
        assertTrue(AppLog.events.toString(), AppLog.events.contains("purchase 1 true 30"));
    }

    @Test
    public void orderStateOutcomesAndPayRules() {
        passRealNameGate();
        // an entity without the game's order number is refused before any dialog or order
        GTestSupport.Result<Void> none = new GTestSupport.Result<>();
        new OkSDK().pay(activity, entity(null), none);
        assertFalse(ShadowDialog.getLatestDialog() instanceof OkPayWebViewDialog);
        assertFalse(none.done);
        assertEquals(0, ordersOfUser());

        // closing before ordering cancels
        GTestSupport.Result<Void> cancel = new GTestSupport.Result<>();
        OkCommonSdk.getInstance().pay(activity, entity("g2"), cancel);
        OkPayWebViewDialog first = payDialog();
        // Waiting for the product keeps the close click from racing the dialog's product load.
        waitFor("product", () -> first.okPXXWebViewLayout.mOkProduct != null);
        first.okPXXWebViewLayout.mCloseBtn.performClick();
        // Closing before any order fails the callback with the cancel message instead of
        // completing it.
        assertEquals("取消支付", cancel.error.getMsg());

        // an unpaid order: the page reports it, the order stays stored; closing later checks its state,
        // which drops it without a pay report
        GTestSupport.Result<Void> cb = new GTestSupport.Result<>();
        OkPayWebViewDialog dialog = placeOrder("g3", cb);
        Store.Order order = storedOrder("g3");
        WebView web = dialog.okPXXWebViewLayout.mWebView;
        // The unpaid ending becomes the callback's error message, while the order's cno stays in
        // the local table for a later check.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "okgamepayover:unpaid");
        assertEquals("unpaid", cb.error.getMsg());
        assertTrue(inPayOrderTable(order.cno));
        AppLog.events.clear();
        GTestSupport.Result<Void> cb2 = new GTestSupport.Result<>();
        // Placing a second order and closing its dialog starts the state check that sweeps the
        // table, which covers both g3 and g4.
        OkPayWebViewDialog again = placeOrder("g4", cb2);
        again.okPXXWebViewLayout.mCloseBtn.performClick();
        assertNull(cb2.error);
        // The wait needs both an empty table and an idle handler, so the store and AppLog are read
        // only after the check has finished.
        waitFor("order state check", () -> new OkPayOrderDBHandler(activity).getAllPayOrder().isEmpty()
                && !OkPayOrderStatusHandler.getInstance(activity).isWorking);
        // Status 0 on g3 shows the check left the order unpaid, and the empty AppLog shows that no
        // purchase was reported for it.
        assertEquals(0, StandIn.order(order.cno).status);
        assertTrue(AppLog.events.toString(), AppLog.events.isEmpty());
    }
}
