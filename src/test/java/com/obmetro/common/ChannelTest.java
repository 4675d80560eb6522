/*
 * Drives H5MainActivity through its page bridge in a channel build. channelLogin starts StandIn,
 * sets the OK_PLATFORM meta-data to "_ysdk" and signs in. The two tests then check the account
 * that sign-in produces, and the three pay outcomes chosen by the server setting thirdPayStatus.
 * The helpers build the bridge pay URL and look up the order StandIn recorded for a game order
 * number, so each step is checked both on screen and on the server side.
 */
package com.obmetro.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.obmetro.sdk.dialog.OkYsdkPayDialog;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.selnelix.boksdkproject.H5MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import standin.StandIn;
import standin.Store;

/**
 * A channel build (OK_PLATFORM not "selnelix") signs in through the channel and exchanges that for an account
 * (LoginRequest → OkThirdLoginPresent); its pay asks the server's pay status: 1 → channel order and pay dialog, else own pay;
 * a failed pay status request fails the pay.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    /**
     * Builds the URL the page would load: the order JSON is URL-encoded as UTF-8 after
     * "okgameclient:pay?". gamecno is pasted into the JSON as is, so it must hold no quote
     * characters.
     */
    static String pay(String gamecno) throws Exception {
        return "okgameclient:pay?" + URLEncoder.encode("{\"productid\":\"j15_p6\",\"roleid\":\"r1\",\"rolename\":\"阿强\","
                + "\"rolelevel\":\"3\",\"serverid\":\"s1\",\"servername\":\"一区\",\"gamecno\":\"" + gamecno + "\"}", "UTF-8");
    }

    static Store.Order order(String gamecno) {
        // Returns null when StandIn holds no order with that game order number; the status-0 case
        // relies on this to show that no order was made.
        return StandIn.orders().stream().filter(o -> gamecno.equals(o.gamecno)).findFirst().orElse(null);
    }

    static H5MainActivity channelLogin() throws Exception {
        StandIn.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The meta-data is changed before JobsHelper.start creates the activity; any value other
        // than "selnelix" selects the channel path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.putString("OK_PLATFORM", "_ysdk");
        H5MainActivity a = JobsHelper.start();
        JobsHelper.init(a);
        JobsHelper.call(a, "okgameclient:login?");
        // Waits until the activity holds a user id, which marks the end of the channel sign-in and
        // its account exchange.
        JobsHelper.await(() -> a.userId != null);
        return a;
    }

    @Test
    public void theChannelSignInLogsInToOneAccountPerDevice() throws Exception {
        H5MainActivity a = channelLogin();
        Store.Account acc = StandIn.account(a.userId);
        // The "ysdk:" prefix on the open key shows the account was made through the channel
        // sign-in.
        assertTrue(acc.openKey.startsWith("ysdk:"));
        assertTrue(JobsHelper.answer(a).startsWith("javascript:commonSdkBridge.clientCallback('login','success'"));
        assertEquals(acc.username, SharedPreferenceUtil.getUsername(a));
        assertEquals(acc.uid, DataCacheHandler.getUserId());

        // Clearing userId lets the second await notice the repeated login, and getting the same
        // uid back shows that one device maps to one account.
        a.userId = null;
        JobsHelper.call(a, "okgameclient:login?");
        JobsHelper.await(() -> a.userId != null);
        assertEquals(acc.uid, a.userId);
    }

    @Test
    public void thePayStatusChoosesChannelPayOrOwnPay() throws Exception {
        H5MainActivity a = channelLogin();
        Store.Account acc = StandIn.account(a.userId);
        StandIn.addProduct("j15_p6", "六元礼包", "6.00", "60钻石", "60");
        // nanoTime keeps these order numbers unique per run, so order() cannot match an order left
        // by another test; the suffixes a, b and c separate the three cases.
        String cno = "g" + System.nanoTime();
        try {
            StandIn.setting("thirdPayStatus", "1");
            JobsHelper.call(a, pay(cno + "a"));
            JobsHelper.await(() -> ShadowDialog.getLatestDialog() instanceof OkYsdkPayDialog);
            Store.Order third = order(cno + "a");
            assertEquals("third", third.stack);
            assertEquals(acc.uid, third.uid);
            assertEquals("j15_p6", third.productId);
            // WeChat is not installed here: the dialog's warning names it
            ((OkYsdkPayDialog) ShadowDialog.getLatestDialog()).okYsdkPXXLayout.weChatItem.performClick();
            assertEquals("抱歉，你未安装微信客户端", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

            StandIn.setting("thirdPayStatus", "0");
            JobsHelper.call(a, pay(cno + "b"));
            JobsHelper.await(() -> "请先进行实名认证".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(ShadowDialog.getLatestDialog() instanceof OkYsdkPayDialog);
            // Status 0 takes the SDK's own pay, which stops at the real-name check ("please verify
            // your real name first"), so no order reaches the server. The dialog still found is
            // the one left from the first case.
            assertNull(order(cno + "b"));

            // the pay status request fails (the server is out of reach): the page hears the failure
            StandIn.stop();
            JobsHelper.call(a, pay(cno + "c"));
            JobsHelper.await(() -> JobsHelper.answer(a).startsWith("javascript:commonSdkBridge.clientCallback('pay','fail'"));
        } finally {
            // The finally block restarts StandIn and resets thirdPayStatus even when an assertion
            // fails, so later tests see a running server and own pay.
            StandIn.start();
            StandIn.setting("thirdPayStatus", "0");
        }
    }
}
