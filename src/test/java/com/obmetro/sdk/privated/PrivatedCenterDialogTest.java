/*
 * Exercises the rebate center reached from the floating window. RebateTestSupport signs an account
 * in, optionally with a real name and a bound phone. It then reports role r-1 so that RebateConfig
 * is initialised, and opens PrivatedCenterDialog from the big window's rebate icon. The tests
 * check the overview and its tabs, and the gates a claim must pass in order (real name, phone,
 * Alipay authorisation) before StandIn credits the balance. They also check the rule alert and the
 * share sheet. DialogUtil keeps those two dialogs in static fields, and one test checks that they
 * are rebuilt for a new activity.
 */
package com.obmetro.sdk.privated;

import static com.obmetro.sdk.privated.RebateTestSupport.claim;
import static com.obmetro.sdk.privated.RebateTestSupport.openCenter;
import static com.obmetro.sdk.privated.RebateTestSupport.roleIn;
import static com.obmetro.sdk.privated.RebateTestSupport.rowButton;
import static com.obmetro.sdk.privated.RebateTestSupport.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.obmetro.sdk.dialog.OkBindDialog;
import com.obmetro.sdk.privated.adapter.FeedbackRebateAdapter;
import com.obmetro.sdk.privated.adapter.LevelRebateAdapter;
import com.obmetro.sdk.privated.dialog.PrivatedCenterDialog;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.privated.utils.DialogUtil;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;
import com.obmetro.sdk.windowmanager.HTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PrivatedCenterDialogTest {

    @Test
    public void rebateInitFollowsTheRoleReportAndOpensTheCenterFromTheFloatingIcon() {
        Activity act = RebateTestSupport.signIn("rbinit1", false, null);
        FloatingWindowManager.showBigWindow(act);
        // Before any role report, the icon toasts "请先进入游戏!" ("please enter the game first") and no
        // center opens.
        FloatingWindowManager.bigView.rbIv.performClick();
        HTestSupport.waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("请先进入游戏!", ShadowToast.getTextOfLatestToast());
        assertNull(RebateTestSupport.center());

        RebateTestSupport.reportRole(act);
        // RebateConfig is filled by the init that follows the role report; roleId comes from the
        // reported role.
        assertEquals("0.00", RebateConfig.accessToken);
        assertEquals("0.00", RebateConfig.userId);
        assertEquals("r-1", RebateConfig.roleId);
        PrivatedCenterDialog c = openCenter(act);
        c.closeButton.performClick();
        // Closing the center brings back the small floating window, and no center dialog remains
        // showing.
        HTestSupport.waitFor("small window back", () -> RebateTestSupport.center() == null && FloatingWindowManager.smallView != null);
    }

    @Test
    public void overviewShowsRoleTotalsAndTheListsOfTheOpenBlocks() {
        Activity act = roleIn("rbview1", false, null);
        PrivatedCenterDialog c = openCenter(act);
        assertEquals("剑客", c.roleNameText.getText().toString());
        // The server line is the server name, four spaces, then the level followed by 级 ("level").
        assertEquals("一区    12级", c.serverLevelText.getText().toString());
        assertEquals("0.00 元", c.userCountText.getText().toString());
        assertEquals("游戏已累计发放奖金 0 万", c.countText.getText().toString());
        assertEquals(View.GONE, c.powerBagTab.getVisibility());
        // level list first: level 12 reaches the 10-level reward, not the 30-level one
        assertTrue(c.listView.getAdapter() instanceof LevelRebateAdapter);
        assertEquals(2, c.listView.getAdapter().getCount());
        assertEquals("领取", rowButton(c, 0));
        assertEquals("未完成", rowButton(c, 1));
        // the recharge tab: nothing paid yet
        c.rechargeBagTab.performClick();
        assertTrue(c.listView.getAdapter() instanceof FeedbackRebateAdapter);
        // The selected tab takes the first colour and the other tab the second, so the colours
        // follow the tap.
        assertEquals(0xFFD84040, c.rechargeBagTab.getCurrentTextColor());
        assertEquals(0xFF686969, c.levelBagTab.getCurrentTextColor());
        assertEquals("未完成", rowButton(c, 0));
    }

    @Test
    public void claimingPassesTheRealNameAndPhoneGatesThenTheAlipayAuthorisation() throws Exception {
        Activity act = roleIn("rbclaim1", false, null);
        PrivatedCenterDialog c = openCenter(act);
        // rbclaim1 has no real name, so the claim ends with the real-name toast.
        claim(c, 0);
        HTestSupport.waitFor("real-name toast", () -> "请先进行实名认证".equals(ShadowToast.getTextOfLatestToast()));

        act = roleIn("rbclaim2", true, null);
        c = openCenter(act);
        claim(c, 0);
        // With a real name but no phone, the claim opens OkBindDialog with "请先绑定手机" ("bind your
        // phone first"), and nothing is recorded as received.
        HTestSupport.waitFor("bind dialog", () -> ShadowDialog.getLatestDialog() instanceof OkBindDialog);
        assertEquals("请先绑定手机", ShadowToast.getTextOfLatestToast());
        assertTrue(state("rbclaim2").received.isEmpty());

        act = roleIn("rbclaim3", true, "13800001111");
        c = openCenter(act);
        claim(c, 0);
        // 634: not yet authorised for Alipay: the code opens the authorisation link
        HTestSupport.waitFor("alipay toast", () -> "请先进行支付宝授权".equals(ShadowToast.getTextOfLatestToast()));
        // Visiting the page wrapped in the Alipay link marks the account as authorised on
        // StandIn's side. The claim still credits nothing until it is made again.
        RebateTestSupport.authoriseThroughAlipayLink(act);
        assertTrue(StandIn.account("rbclaim3").aliAuthorized);
        assertTrue(state("rbclaim3").received.isEmpty());

        claim(c, 0);
        // c was reassigned above, so the lambda needs this unchanging copy.
        PrivatedCenterDialog cc = c;
        // After the claim, the shown balance and total are 1.0 and StandIn holds 100 fen, which is
        // the 1.00 yuan level-10 reward named in the rule text.
        HTestSupport.waitFor("claimed", () -> "1.0".equals(cc.userCountText.getText().toString()));
        assertEquals("1.0", cc.totalCountText.getText().toString());
        assertEquals(100, state("rbclaim3").balanceFen);
        // the claimed row moves to the end, done
        assertEquals("未完成", rowButton(c, 0));
        assertEquals("已完成", rowButton(c, 1));
    }

    @Test
    public void ruleContentComesFromTheServerInAnAlert() {
        Activity act = roleIn("rbrule1", false, null);
        openCenter(act).ruleView.performClick();
        // The rule text is fetched from the server before the alert shows, so the test waits for
        // the dialog to be both set and showing.
        HTestSupport.waitFor("rule alert", () -> DialogUtil.alertDialog != null && DialogUtil.alertDialog.isShowing());
        View v = DialogUtil.alertView;
        String text = ((TextView) HTestSupport.byName(v, "ok_rb_alert_dialog_content")).getText().toString();
        assertTrue(text, text.contains("等级返利：角色等级达到10级，奖励1.00元"));
        assertEquals("了解", ((TextView) HTestSupport.byName(v, "ok_rb_alert_dialog_sure")).getText().toString());
        // The alert has a single button: "了解" ("got it") is shown and cancel is hidden. Tapping it
        // clears DialogUtil.alertDialog.
        assertEquals(View.GONE, HTestSupport.byName(v, "ok_rb_alert_dialog_cancel").getVisibility());
        HTestSupport.byName(v, "ok_rb_alert_dialog_sure").performClick();
        assertNull(DialogUtil.alertDialog);
    }

    @Test
    public void theRuleAlertAndShareSheetLeftOpenOnAFinishedActivityOpenOnTheNextOne() {
        Activity first = roleIn("rbstale1", false, null);
        PrivatedCenterDialog c = openCenter(first);
        c.ruleView.performClick();
        HTestSupport.waitFor("rule alert", () -> DialogUtil.alertDialog != null && DialogUtil.alertDialog.isShowing());
        c.shareButton.performClick();
        HTestSupport.waitFor("share sheet", () -> DialogUtil.shareDialog != null && DialogUtil.shareDialog.isShowing());
        // the player leaves with both open: their windows go with the activity, no dismiss runs
        first.finish();

        // A new plain activity hosts the second center. centerOf finds that center by its
        // activity, because the finished activity's dialogs stay in the shown-dialogs list.
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingWindowManager.showPrivatedCenterDialog(second);
        HTestSupport.waitFor("second center", () -> centerOf(second) != null);
        centerOf(second).ruleView.performClick();
        HTestSupport.waitFor("rule alert on the second activity",
                () -> DialogUtil.alertView.getContext() == second && DialogUtil.alertDialog.isShowing());
        centerOf(second).shareButton.performClick();
        HTestSupport.waitFor("share sheet on the second activity",
                () -> DialogUtil.shareView.getContext() == second && DialogUtil.shareDialog.isShowing());
    }

    /**
     * Matches on the dialog's activity field rather than on isShowing, so a center belonging to
     * another activity is never returned.
     */
    private static PrivatedCenterDialog centerOf(Activity act) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof PrivatedCenterDialog && ((PrivatedCenterDialog) d).activity == act) return (PrivatedCenterDialog) d;
        return null;
    }

    @Test
    public void shareSheetSendsTheServersShareLinkToAnInstalledApp() {
        Activity act = roleIn("rbshare1", false, null);
        openCenter(act).shareButton.performClick();
        HTestSupport.waitFor("share sheet", () -> DialogUtil.shareDialog != null && DialogUtil.shareDialog.isShowing());
        HTestSupport.byName(DialogUtil.shareView, "id_rb_share_to_qq").performClick();
        // With no QQ package installed, the tap toasts "手机未安装QQ" ("QQ is not installed on the
        // phone") and still closes the sheet.
        assertEquals("手机未安装QQ", ShadowToast.getTextOfLatestToast());
        HTestSupport.waitFor("sheet closed", () -> DialogUtil.shareDialog == null);

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm makes WeChat count as installed, so the next
        // tap starts a share activity instead of toasting.
        shadowOf(act.getPackageManager()).installPackage(wx);
        RebateTestSupport.center().shareButton.performClick();
        HTestSupport.waitFor("share sheet", () -> DialogUtil.shareDialog != null && DialogUtil.shareDialog.isShowing());
        HTestSupport.byName(DialogUtil.shareView, "id_rb_share_to_weChat").performClick();
        Intent sent = shadowOf(act).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
        // The shared text is the server's share page with the account's uid and role r-1 appended
        // as query parameters.
        assertEquals("https://api.sdkservice.example/rebate/share.html?uid=" + StandIn.account("rbshare1").uid + "&roleid=r-1",
                sent.getStringExtra(Intent.EXTRA_TEXT));
        HTestSupport.waitFor("sheet closed", () -> DialogUtil.shareDialog == null);
    }
}
