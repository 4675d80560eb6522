/*
 * Tests the okxx pay flow against StandIn. setUp logs in an adult, adds product okxx6 at 6.00,
 * clears the AppLog and CY events, and installs a pay-result callback that appends to results.
 * OkxxPlay.pay opens the pay page and places an order, which is stored in the pay table, and the
 * SDK then polls its status. The tests advance the Robolectric clock with OkxxPlay.later to reach
 * each poll, then check which rows remain, which callbacks fired and which reports StandIn
 * received.
 */
package com.obmetro.selnelix.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.cy.data.CY;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okxx.http.HttpTaskHelper;
import okxx.userstore.PayRecordDao;
import okxx.userstore.PayRecordEntity;
import okxx.userstore.UserDatabaseHolder;
import okxx.util.OrderManager;
import standin.StandIn;

/** okxx pay: the pay page, the order in the Room pay table, the status polling and its outcomes. */
@RunWith(RobolectricTestRunner.class)
public class OkxxPayTest {

    Activity game;
    String rid;
    /**
     * Pay outcomes in arrival order: "paid" on success, "fail" followed by the error otherwise.
     */
    final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        game = OkxxGame.start();
        rid = OkxxPlay.login(game).getUserId();
        StandIn.addProduct("okxx6", "60钻石", "6.00", "60颗钻石", "60");
        AppLog.events.clear();
        CY.events.clear();
        // the game's pay-result callback
        OrderManager.getInstance().setResultCallback(new OkCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                results.add("paid");
            }

            @Override
            public void onFail(OkError e) {
                results.add("fail " + e);
            }
        });
    }

    /**
     * The pay table is reached through the aux DAO.
     */
    static PayRecordDao payTable() {
        return UserDatabaseHolder.getInstance().getAuxDao();
    }

    /** The pay events of this user mirrored to the server (adtype jrtt = the ad helper, okplatform = CPS). */
    long reports(String adtype, String cno) {
        return StandIn.reports().stream().filter(r -> "system:adReport".equals(r.get("_kind")) && rid.equals(r.get("rid"))
                && adtype.equals(r.get("adtype")) && "2".equals(r.get("eventtype"))
                && (cno == null || r.get("extend").contains(cno))).count();
    }

    @Test
    public void paidOrderIsReportedAndRemoved() throws Exception {
        // Leaves through the result link, not the close button.
        String cno = OkxxPlay.pay(game, OkxxPlay.payInfo(game, "okxx6"), "okgamepayover:success");
        PayRecordEntity row = payTable().getPayRecordByOrderId(cno);
        assertNotNull("the order is stored", row);
        assertEquals("6.00", row.getPrice());
        assertEquals("okxx", StandIn.order(cno).stack);
        // The order is marked paid after it exists, so the first status check finds it paid.
        StandIn.markOrderPaid(cno);

        OkxxPlay.later(30, "the status check", () -> results.contains("paid"));
        assertNull("row removed", payTable().getPayRecordByOrderId(cno));
        // Exactly one CY event, naming this order; the list is printed if the check fails.
        assertTrue(CY.events.toString(), CY.events.size() == 1 && CY.events.get(0).contains("partner_order_id=" + cno));
        // The price 6.00 appears as 6 in the AppLog purchase event.
        assertEquals("[purchase 1 true 6]", AppLog.events.stream().filter(e -> e.startsWith("purchase")).toList().toString());
        OkxxGame.waitFor("the CPS and ad pay reports", () -> reports("okplatform", cno) == 1 && reports("jrtt", null) == 1);
    }

    @Test
    public void pollingRules() throws Exception {
        // one event per pay: two pay pages closed before the check, each re-checks every stored order
        String paid = OkxxPlay.pay(game, OkxxPlay.payInfo(game, "okxx6"), "close");
        String unpaid = OkxxPlay.pay(game, OkxxPlay.payInfo(game, "okxx6"), "close");
        String paidLater = OkxxPlay.pay(game, OkxxPlay.payInfo(game, "okxx6"), "close");
        StandIn.markOrderPaid(paid);
        // every first answer in (no request running), so each unpaid one has set its retry before the clock moves on
        OkxxPlay.later(30, "the first checks", () -> payTable().getPayRecordByOrderId(paid) == null
                && results.size() >= 1 && reports("okplatform", paid) >= 1
                && ((ThreadPoolExecutor) HttpTaskHelper.cachedThreadPool).getActiveCount() == 0);
        // This order was unpaid at the first check, so its row stays for the five-minute retry.
        assertNotNull("unpaid orders are kept for a retry", payTable().getPayRecordByOrderId(unpaid));
        assertNotNull(payTable().getPayRecordByOrderId(paidLater));

        // five minutes later: the retry; paid by then → reported, still unpaid → dropped
        StandIn.markOrderPaid(paidLater);
        // 300 seconds reaches the retry: paidLater is then reported and unpaid is dropped, leaving
        // the table empty.
        OkxxPlay.later(300, "the retries", () -> payTable().getAllPayRecords().isEmpty()
                && reports("okplatform", paidLater) == 1);
        // Another 600 seconds with no condition; the counts after it show that no further reports
        // or events followed.
        OkxxPlay.later(600, "nothing more", () -> true);
        assertEquals(1, reports("okplatform", paid));
        assertEquals(0, reports("okplatform", unpaid));
        // Two orders were paid, so there are two CY and two purchase events; the unpaid order adds
        // none.
        assertEquals(2, CY.events.size());
        assertEquals(2, AppLog.events.stream().filter(e -> e.startsWith("purchase")).count());
        OkxxGame.waitFor("the ad pay reports", () -> reports("jrtt", null) == 2);
    }
}
