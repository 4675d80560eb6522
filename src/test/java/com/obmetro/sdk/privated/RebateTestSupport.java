package com.obmetro.sdk.privated;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.privated.adapter.FeedbackRebateAdapter;
import com.obmetro.sdk.privated.adapter.LevelRebateAdapter;
import com.obmetro.sdk.privated.dialog.PrivatedCenterDialog;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;
import com.obmetro.sdk.windowmanager.HTestSupport;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;

import standin.StandIn;
import standin.Store;

/** A signed-in account whose role "r-1" (level 12, server s1) was reported, and the rebate center it opens. */
final class RebateTestSupport {
    private RebateTestSupport() {
    }

    /** Signs in, reports the role and waits for the rebate init; real: real name on both sides, phone: bound. */
    static Activity roleIn(String user, boolean real, String phone) {
        return reportRole(signIn(user, real, phone));
    }

    static Activity signIn(String user, boolean real, String phone) {
        RebateConfig.isInitialized = false;
        RebateConfig.orderId = "";
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        Activity act = HTestSupport.signedIn(user, phone);
        Store.Account a = StandIn.account(user);
        if (real) {
            a.cname = "张三";
            a.idcard = StandIn.idNumber("19900101");
            a.age = 30;
            SharedPreferenceUtil.saveUserRealNameStatus(act, a.uid, true);
        }
        return act;
    }

    static Activity reportRole(Activity act) {
        OkRoleEntity role = new OkRoleEntity();
        role.setRoleId("r-1");
        role.setRoleName("剑客");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("一区");
        new OkSDK().sendRoleLoginData(act, role);
        HTestSupport.waitFor("rebate init", () -> RebateConfig.isInitialized);
        return act;
    }

    static Store.RebateState state(String user) {
        return StandIn.rebateState(StandIn.account(user).uid, "s1", "r-1");
    }

    /** Opens the center from the floating window's rebate icon and waits for the overview. */
    static PrivatedCenterDialog openCenter(Activity act) {
        FloatingWindowManager.showBigWindow(act);
        FloatingWindowManager.bigView.rbIv.performClick();
        HTestSupport.waitFor("rebate center", () -> center() != null && center().parentContent.getVisibility() == View.VISIBLE);
        return center();
    }

    static PrivatedCenterDialog center() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PrivatedCenterDialog && d.isShowing()) return (PrivatedCenterDialog) d;
        return null;
    }

    /** Taps the claim button of row p of the list shown (the adapters drop taps in their first 1.5 s). */
    static TextView claim(PrivatedCenterDialog c, int p) {
        ListView lv = c.listView;
        if (lv.getAdapter() instanceof LevelRebateAdapter) ((LevelRebateAdapter) lv.getAdapter()).lastClickTime = 0;
        if (lv.getAdapter() instanceof FeedbackRebateAdapter) ((FeedbackRebateAdapter) lv.getAdapter()).lastClickTime = 0;
        View row = lv.getAdapter().getView(p, null, lv);
        TextView btn = (TextView) HTestSupport.byName(row, "ok_rb_item_rebate_btn");
        btn.performClick();
        return btn;
    }

    static String rowButton(PrivatedCenterDialog c, int p) {
        View row = c.listView.getAdapter().getView(p, null, c.listView);
        return ((TextView) HTestSupport.byName(row, "ok_rb_item_rebate_btn")).getText().toString();
    }

    /** Waits for the Alipay link the code opens, checks its wrapping and visits the page inside (as Alipay would). */
    static void authoriseThroughAlipayLink(Activity act) throws Exception {
        HTestSupport.waitFor("alipay link", () -> shadowOf(act).peekNextStartedActivity() != null);
        Uri u = shadowOf(act).getNextStartedActivity().getData();
        assertTrue(u.toString(), u.toString().startsWith("alipays://platformapi/startapp?appId=20000067&url="));
        String page = URLDecoder.decode(u.toString().substring(u.toString().indexOf("&url=") + 5), "utf-8");
        try (InputStream in = new URL(page).openStream()) {
            while (in.read() >= 0) {
            }
        }
    }
}
