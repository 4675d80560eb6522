/*
 * One test walks the rebate center from login to an exchange. It logs in through
 * Page3UserCenterTest.login and reports a role so OrderManager holds it, then opens page 3 and
 * taps the rebate icon. It claims the level row into the balance and shows that an exchange is
 * refused before Alipay is bound. Then it follows the bind link, marks the account authorised and
 * cycles pageController's lifecycle so the page picks up the binding. Finally it exchanges 1.00,
 * which leaves a balance of 0.00.
 */
package com.obmetro.selnelix.in;

import static com.obmetro.selnelix.in.OkxxGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.out.BOkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okxx.model.RoleInfo;
import okxx.rebate.content.RebateContentAdapter;
import okxx.layout.RebatePopupView;
import okxx.rebatecenter.RebateCenterFragment;
import okxx.util.OrderManager;
import standin.StandIn;
import standin.Store;

/** The rebate center of page 3: the list of a type, a claim, the Alipay authorisation and an exchange. */
@RunWith(RobolectricTestRunner.class)
public class RebateCenterTest {

    @Test
    public void claimAuthoriseAlipayAndExchange() throws Exception {
        Activity game = OkxxGame.start();
        // These become the amounts the exchange popup lists; the first, 1, matches the 1.00
        // claimed below.
        StandIn.setting("exchangeAmounts", "1,5");
        Store.Account a = StandIn.addAccount("n_rb_1", "pw123456", "13800001511");
        Page3UserCenterTest.login(game, a);
        // The rebate parameters arrive with login, and the rebate icon and center depend on
        // isRebateOpen being true.
        waitFor("the rebate params", () -> OrderManager.getInstance().isRebateOpen());
        RoleInfo role = new RoleInfo();
        // In RoleReportTest's expectations type 2 is sent as a login; server s1 and role n_r1 are
        // the keys StandIn keeps the rebate state under.
        role.setReportType(2);
        role.setRoleId("n_r1");
        role.setRoleName("剑客");
        role.setServerId("s1");
        role.serverName = "一区";
        role.level = "12";
        BOkApplication.sdkDispatcher.onRoleInfo(game, role);
        waitFor("the role", () -> OrderManager.getInstance().getRoleEntity() != null);

        BOkBaseActivity page = Page3UserCenterTest.openPage3(game);
        Page3UserCenterTest.header(page).getRebateIcon().performClick();
        waitFor("the rebate center", () -> has(page));
        RebateCenterFragment rebate = Page3UserCenterTest.find(page, RebateCenterFragment.class);
        // The list loads asynchronously, and the test requires exactly two level rebates before it
        // reads row 0.
        waitFor("the level rebates", () -> rebate.entries != null && rebate.entries.size() == 2);
        assertEquals("剑客", rebate.rebateLayout.getFirstPanel().roleNameView.getText().toString());

        // claim the reached level (10) into the balance
        waitFor("the rows", () -> rebate.entryRecycler.findViewHolderForAdapterPosition(0) != null);
        RebateContentAdapter.ContentViewHolder row =
                (RebateContentAdapter.ContentViewHolder) rebate.entryRecycler.findViewHolderForAdapterPosition(0);
        row.actionButton.performClick();
        // The balance is shown in yuan from StandIn's balanceFen: 100 fen displays as "1.00".
        waitFor("the balance", () -> rebate.rebateLayout.getSecondPanel().valueView.getText().toString().equals("1.00"));
        assertEquals(100, StandIn.rebateState(a.uid, "s1", "n_r1").balanceFen);

        // exchange before Alipay is bound is refused on the client
        rebate.rebateLayout.getSecondPanel().actionButton.performClick();
        // The exchange popup is the content view of phoneBindPopup; its first amount row is
        // selected before exchanging.
        RebatePopupView popup = (RebatePopupView) rebate.phoneBindPopup.getContentView();
        waitFor("the amounts", () -> popup.rebateList.findViewHolderForAdapterPosition(0) != null);
        popup.rebateList.findViewHolderForAdapterPosition(0).itemView.performClick();
        popup.exchangeButton.performClick();
        // The toast is read at once after the click, so the refusal happens on the client without
        // a request.
        assertEquals("请先绑定支付宝", ShadowToast.getTextOfLatestToast());

        // Alipay authorisation opens the Alipay app with the stand-in's page
        rebate.rebateLayout.getFirstPanel().bindButton.performClick();
        // peek waits without consuming the intent, so getNextStartedActivity can take it next.
        waitFor("the Alipay link", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent alipay = shadowOf(page).getNextStartedActivity();
        assertTrue(alipay.getDataString(), alipay.getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2F"));
        a.aliAuthorized = true; // the player authorised in Alipay
        // The page rechecks the binding only through this lifecycle pass; without it bindInfoView
        // keeps its unbound text.
        Page3UserCenterTest.pageController.pause().stop().restart().start().resume();
        waitFor("the bound Alipay", () -> rebate.rebateLayout.getFirstPanel().bindInfoView.getText().toString().equals("您已绑定支付宝"));

        // The popup still holds the amount of 1 selected earlier, so this exchange takes 1.00 and
        // empties the balance.
        popup.exchangeButton.performClick();
        waitFor("the exchange", () -> StandIn.rebateState(a.uid, "s1", "n_r1").exchanges.contains("1.00"));
        waitFor("the new balance", () -> rebate.rebateLayout.getSecondPanel().valueView.getText().toString().equals("0.00"));
    }

    /**
     * Turns find's AssertionError into false so that waitFor can poll until the fragment has been
     * added.
     */
    private static boolean has(BOkBaseActivity page) {
        try {
            Page3UserCenterTest.find(page, RebateCenterFragment.class);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }
}
