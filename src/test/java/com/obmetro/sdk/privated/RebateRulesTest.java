/*
 * Checks two rebate-center rules. The list shown first follows the rebateOpen setting, and tabs of
 * closed blocks are hidden. A server refusal with code 632 opens the real-name dialog even when
 * the device has saved a verified status.
 */
package com.obmetro.sdk.privated;

import static com.obmetro.sdk.privated.RebateTestSupport.claim;
import static com.obmetro.sdk.privated.RebateTestSupport.openCenter;
import static com.obmetro.sdk.privated.RebateTestSupport.roleIn;
import static com.obmetro.sdk.privated.RebateTestSupport.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obmetro.sdk.dialog.OkRealNameDialog;
import com.obmetro.sdk.privated.adapter.FeedbackRebateAdapter;
import com.obmetro.sdk.privated.adapter.PowerRebateAdapter;
import com.obmetro.sdk.privated.dialog.PrivatedCenterDialog;
import com.obmetro.sdk.windowmanager.HTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RebateRulesTest {

    @Test
    public void theFirstListShownFollowsTheOpenBlocks() {
        Activity act = roleIn("rbtab1", false, null);
        try {
            // level closed: recharge first, level tab hidden
            StandIn.setting("rebateOpen", "2,3");
            PrivatedCenterDialog c = openCenter(act);
            assertEquals(View.GONE, c.levelBagTab.getVisibility());
            assertEquals(View.VISIBLE, c.powerBagTab.getVisibility());
            assertTrue(c.listView.getAdapter() instanceof FeedbackRebateAdapter);
            // Dismissing this center lets the next openCenter find the newly opened one instead of
            // this dialog.
            c.dismiss();
            // only power open: power first
            StandIn.setting("rebateOpen", "3");
            c = openCenter(act);
            assertEquals(View.GONE, c.rechargeBagTab.getVisibility());
            assertTrue(c.listView.getAdapter() instanceof PowerRebateAdapter);
            assertEquals(View.VISIBLE, c.listView.getVisibility());
        } finally {
            // Restoring in finally keeps a failing assert from leaving later tests with a changed
            // setting.
            StandIn.setting("rebateOpen", "1,2");
        }
    }

    @Test
    public void aServerRealNameRefusalStartsTheRealNameCheck() {
        // the device believes the user is verified, the server (632) does not
        Activity act = roleIn("rb632", true, "13800004444");
        // Only the account's age changes after sign-in, and the device's saved real-name status
        // for the uid stays true.
        StandIn.account("rb632").age = -1;
        PrivatedCenterDialog c = openCenter(act);
        claim(c, 0);
        HTestSupport.waitFor("real-name dialog", () -> ShadowDialog.getLatestDialog() instanceof OkRealNameDialog);
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        // The refused claim must grant nothing.
        assertTrue(state("rb632").received.isEmpty());
    }
}
