/*
 * Checks the ad-tracking hooks. After a start plus init and login, AppLog's events from this run
 * must contain active_app before resumeApp before startApp. The logged-in uid must become AppLog's
 * user id, and onPause must append pauseApp as the last event.
 */
package com.obmetro.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.selnelix.boksdkproject.H5MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.Store;

/** The OK_ADSDK_NAME backend (TouTiaoActionSDK → AppLog) gets the app's start, resume, init and login. */
@RunWith(RobolectricTestRunner.class)
public class AdTrackingTest {

    @Test
    public void theConfiguredAdBackendRecordsStartInitLoginAndPause() throws Exception {
        StandIn.start();
        // Remembers how many events earlier tests left, so only this run's events are inspected.
        int base = AppLog.events.size();
        H5MainActivity a = JobsHelper.start();
        Store.Account acc = JobsHelper.initAndLogin(a);
        List<String> events = new ArrayList<>(AppLog.events.subList(base, AppLog.events.size()));
        // indexOf gives -1 for a missing event, so the first check proves active_app exists. Each
        // later comparison then also fails if its event is missing, because -1 would come before
        // the earlier index.
        assertTrue(events.toString(), events.indexOf("active_app") >= 0
                && events.indexOf("active_app") < events.indexOf("resumeApp")
                && events.indexOf("resumeApp") < events.indexOf("startApp"));
        assertEquals(acc.uid, AppLog.userUniqueId);

        a.onPause();
        assertEquals("pauseApp", AppLog.events.get(AppLog.events.size() - 1));
    }
}
