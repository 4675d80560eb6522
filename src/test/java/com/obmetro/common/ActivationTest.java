/*
 * Robolectric test that puts a per-run ad id into the app's metadata, starts the host activity and
 * waits for the activation flag. It then counts the activation and activate-login reports StandIn
 * recorded for that ad id. A further init and a fresh start must leave both counts at one, showing
 * that the stored flags stop repeats.
 */
package com.obmetro.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obmetro.common.activate.ActivateFlagHelper;
import com.obmetro.sdk.handler.ActivateLoginFlagHandler;
import com.selnelix.boksdkproject.H5MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.StandIn;

/** The device activation goes out once per ad id (at start) and stores its flag. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    static String adId;

    /**
     * Counts recorded reports whose _kind matches and whose adid equals this test's id. Reports
     * from other tests that share StandIn therefore do not raise the count.
     */
    static long count(String kind) {
        return StandIn.activations().stream()
                .filter((Map<String, String> m) -> kind.equals(m.get("_kind")) && adId.equals(m.get("adid"))).count();
    }

    @Test
    public void theDeviceIsActivatedOncePerAdId() throws Exception {
        StandIn.start();
        // an ad id of this test's own: flags and reports of other tests do not count
        adId = "9" + System.nanoTime() % 1000000;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // OK_ADID is written into the package metadata before the activity is built, so the start
        // that sends the activation already sees it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.putString("OK_ADID", "_" + adId);
        H5MainActivity a = JobsHelper.start();
        JobsHelper.await(() -> ActivateFlagHelper.isActivated(a));
        assertEquals(1, count("user:activate"));

        // the activate-login flag is a file of its own: init reports it once, and neither report
        // goes out again at the next start and init
        JobsHelper.init(a);
        JobsHelper.await(() -> ActivateLoginFlagHandler.checkLocalFlag(a));
        assertEquals(1, count("sdk:activateLogin"));
        JobsHelper.init(JobsHelper.start());
        // A fixed wait rather than await, because the expectation is that nothing new arrives, and
        // no condition can signal that.
        Thread.sleep(1000);
        assertEquals(1, count("user:activate"));
        assertEquals(1, count("sdk:activateLogin"));
    }
}
