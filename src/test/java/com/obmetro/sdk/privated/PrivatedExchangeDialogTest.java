/*
 * Covers exchanging rebate balance for cash from the center. The offered amounts come from the
 * server. A successful exchange lowers both the shown balance and the stored state. Failures
 * surface as alerts that either start the Alipay authorisation or offer a retry. openExchange
 * waits until the center has its exchange options before tapping, and exchange picks a row and
 * waits out the confirm guard before confirming.
 */
package com.obmetro.sdk.privated;

import static com.obmetro.sdk.privated.RebateTestSupport.openCenter;
import static com.obmetro.sdk.privated.RebateTestSupport.roleIn;
import static com.obmetro.sdk.privated.RebateTestSupport.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obmetro.sdk.privated.dialog.PrivatedCenterDialog;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.privated.utils.DialogUtil;
import com.obmetro.sdk.privated.view.PrivatedExchangeDialog;
import com.obmetro.sdk.windowmanager.HTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PrivatedExchangeDialogTest {

    private static PrivatedExchangeDialog openExchange(PrivatedCenterDialog c) {
        // The test waits for exchangeOptions to be filled, so the dialog opens with the server's
        // amounts rather than an empty list.
        HTestSupport.waitFor("exchange amounts", () -> c.exchangeOptions != null);
        c.exchangeButton.performClick();
        HTestSupport.waitFor("exchange dialog", () -> ShadowDialog.getLatestDialog() instanceof PrivatedExchangeDialog);
        return (PrivatedExchangeDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks row p and confirms (the confirm button drops taps in its first second). */
    private static void exchange(PrivatedExchangeDialog d, int p) throws InterruptedException {
        ListView lv = d.listView;
        // A row view is built from the adapter and passed with position and id both set to p,
        // which is enough for the dialog's item listener to record the choice.
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
        // 1100 ms clears the confirm button's one-second guard with a small margin.
        Thread.sleep(1100);
        d.ensureButton.performClick();
    }

    private static String alertText() {
        return ((TextView) HTestSupport.byName(DialogUtil.alertView, "ok_rb_alert_dialog_content")).getText().toString();
    }

    @Test
    public void exchangeAmountsComeFromTheServerAndTheChosenOneLeavesTheBalance() throws Exception {
        Activity act = roleIn("rbex1", true, "13800002222");
        StandIn.account("rbex1").aliAuthorized = true;
        // 5000 fen is 50.00; exchanging the 30元 on row 1 leaves 2000 fen, shown as "20.0 元".
        state("rbex1").balanceFen = 5000;
        PrivatedCenterDialog c = openCenter(act);
        PrivatedExchangeDialog d = openExchange(c);
        assertEquals(4, d.listView.getAdapter().getCount());
        View row = d.listView.getAdapter().getView(1, null, d.listView);
        assertEquals("30元", ((TextView) HTestSupport.byName(row, "title")).getText().toString());

        exchange(d, 1);
        HTestSupport.waitFor("balance shown", () -> "20.0 元".equals(c.userCountText.getText().toString()));
        // accessToken is expected to follow the new balance string after the exchange.
        assertEquals("20.0", RebateConfig.accessToken);
        assertEquals(2000, state("rbex1").balanceFen);
        // The exchange is recorded with two decimals, so 30元 appears as "30.00".
        assertEquals("30.00", state("rbex1").exchanges.get(0));
    }

    @Test
    public void failedExchangesOfferTheAlipayAuthorisationOrARetry() throws Exception {
        Activity act = roleIn("rbex2", true, "13800003333");
        // A balance of 2000 fen (20.00) is below the 30元 on row 1, so the second exchange is
        // refused.
        state("rbex2").balanceFen = 2000;
        PrivatedExchangeDialog d = openExchange(openCenter(act));
        // 664: not authorised for Alipay: confirming the alert opens the authorisation link
        exchange(d, 0);
        HTestSupport.waitFor("alert", () -> DialogUtil.alertDialog != null);
        assertEquals("请先进行支付宝授权", alertText());
        HTestSupport.byName(DialogUtil.alertView, "ok_rb_alert_dialog_sure").performClick();
        RebateTestSupport.authoriseThroughAlipayLink(act);
        assertTrue(StandIn.account("rbex2").aliAuthorized);

        // more than the balance: the alert offers to exchange again, which is refused again
        exchange(d, 1);
        HTestSupport.waitFor("alert", () -> DialogUtil.alertDialog != null);
        assertEquals("余额不足\n是否重新兑换？", alertText());
        // Confirming the retry sends the same exchange again, and it is refused again. The balance
        // and the exchange list therefore stay unchanged.
        HTestSupport.byName(DialogUtil.alertView, "ok_rb_alert_dialog_sure").performClick();
        HTestSupport.waitFor("second alert", () -> DialogUtil.alertDialog != null);
        assertEquals(2000, state("rbex2").balanceFen);
        assertTrue(state("rbex2").exchanges.isEmpty());
    }
}
