/*
 * Points the SDK's socket address at ReportSocket and logs in, then counts the report messages
 * ReportSocket receives for the player. A close with code 1011 must cause a reconnect and one more
 * report. After logout every connection is closed, and a second 1011 close must not bring a
 * reconnect.
 */
package com.obmetro.selnelix.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.obmetro.selnelix.out.BOkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import standin.ReportSocket;

/** The status socket connects after login, reports, reconnects after a dropped link, closes on logout. */
@RunWith(RobolectricTestRunner.class)
public class StatusSocketTest {

    /**
     * Messages are form-encoded strings; only reports for this user id are kept, so traffic from
     * other tests does not count.
     */
    static List<String> reportsOf(String rid) {
        return ReportSocket.messages().stream().filter(m -> m.startsWith("type=report&") && m.contains("&userid=" + rid))
                .collect(Collectors.toList());
    }

    @Test
    public void connectsReportsReconnectsAndClosesOnLogout() {
        Application app = RuntimeEnvironment.getApplication();
        // the setting the socket address comes from: the stand-in's socket on this machine
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("OK_SOCKET_URL", "_" + ReportSocket.url());
        Activity game = OkxxGame.start();
        String rid = OkxxPlay.login(game).getUserId();
        OkxxGame.waitFor("the report", () -> reportsOf(rid).size() == 1);

        ReportSocket.closeAll(1011); // the server drops the link with a code the client retries on
        OkxxGame.waitFor("the reconnect", () -> reportsOf(rid).size() == 2);

        OkxxGame.Result<Void> logout = new OkxxGame.Result<>();
        BOkApplication.sdkDispatcher.onLogout(game, logout);
        // The logout callback has fired by the time onLogout returns.
        assertTrue(logout.called);
        OkxxGame.waitFor("the close", () -> ReportSocket.openConnections() == 0);
        // The same close code as before, now after logout: the count staying at 2 shows no
        // reconnect follows.
        ReportSocket.closeAll(1011);
        assertEquals(2, reportsOf(rid).size());
    }
}
