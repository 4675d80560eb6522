/*
 * Follows a new user from first start to registration and checks the side channels: the OAID from
 * MdidSdk, the CY events and the AppLog events and lifecycle. The test sets MdidSdk.deviceOaid to
 * a fresh value before start and registers through the login page. It then waits on StandIn's
 * recorded activations and adReport entries for that user's rid. tearDown clears the static OAID
 * so later tests start with none.
 */
package com.obmetro.selnelix.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bun.miitmdid.core.MdidSdk;
import com.bytedance.applog.AppLog;
import com.cy.data.CY;
import com.obmetro.selnelix.out.BOkApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import okxx.util.OrderManager;
import okxx.util.PrefsUtils;
import standin.StandIn;

/** OAID activation, the ad attribution helper chosen by OK_ADSDK_NAME (events, resume and pause), the CPS plugin. */
@RunWith(RobolectricTestRunner.class)
public class OaidAdCpsTest {

    @After
    public void tearDown() {
        // The OAID field is static and shared by every test in the JVM.
        MdidSdk.deviceOaid = "";
    }

    /**
     * Returns the first system:adReport entry with the given eventtype and rid, or null. In this
     * test eventtype 0 is read as the init report and 1 as the register report.
     */
    static Map<String, String> adReport(String eventType, String rid) {
        for (Map<String, String> r : StandIn.reports())
            if ("system:adReport".equals(r.get("_kind")) && eventType.equals(r.get("eventtype")) && rid.equals(r.get("rid"))) return r;
        return null;
    }

    @Test
    public void oaidActivationAdAndCpsEventsOfANewUser() {
        // nanoTime keeps the OAID distinct from any earlier test's.
        String oaid = "oaid-" + System.nanoTime();
        MdidSdk.deviceOaid = oaid;
        Activity game = OkxxGame.start();
        // The last two CY events show the plugin received attach and create when the app started.
        assertEquals("[attach, create]", CY.events.subList(CY.events.size() - 2, CY.events.size()).toString());
        assertEquals("selnelix_2001", AppLog.config.channel);

        // onInit starts the OAID lookup; the activation waits for the init result and carries the OAID
        OkxxGame.Result<okxx.model.UserInfo> login = new OkxxGame.Result<>();
        // nanoTime modulo 10^8 keeps the name short but fresh on each run.
        String name = "nu" + System.nanoTime() % 100000000L;
        OkxxPlay.signIn(game, login, page -> page.register(game, name, "pw123456"));
        OkxxGame.waitFor("the activation", () -> StandIn.activations().stream()
                .anyMatch(a -> "system:activate".equals(a.get("_kind")) && oaid.equals(a.get("oaid"))));
        assertEquals(oaid, PrefsUtils.getOaid(game));

        // a new user: the CPS register and the ad register event (after the one-time init report)
        String rid = OrderManager.getInstance().getUserInfo().getUserId();
        // Both reports must exist for this rid before the checks below run.
        OkxxGame.waitFor("the ad reports", () -> adReport("1", rid) != null && adReport("0", rid) != null);
        assertTrue(CY.events.contains("register {partner_uid=" + rid + "}"));
        assertTrue(AppLog.events.contains("register selnelix true"));
        Map<String, String> init = adReport("0", rid);
        assertEquals("jrtt", init.get("adtype"));
        // The init report's extend field carries the channel; the full field is the failure
        // message.
        assertTrue(init.get("extend"), init.get("extend").contains("channel=selnelix_2001"));

        // the game's resume and pause reach the ad backend
        AppLog.lifecycle.clear();
        BOkApplication.sdkDispatcher.onResume(game);
        BOkApplication.sdkDispatcher.onPause(game);
        assertEquals("[resume, pause]", AppLog.lifecycle.toString());
    }
}
