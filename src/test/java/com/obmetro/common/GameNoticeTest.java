/*
 * Adds a notice to StandIn and logs in a real-named account. It checks that the broadcast dialog
 * shows the notice's HTML. Ticking the don't-show box and confirming must make the notice reply
 * for that user come back without an id, so a second login shows no new notice dialog. The notice
 * is cleared in finally, so other tests see none.
 */
package com.obmetro.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.obmetro.common.entity.request.NoticeRequest;
import com.obmetro.common.entity.response.IdContentResponseData;
import com.obmetro.sdk.dialog.SelneLixBroadcastDialog;
import com.obmetro.sdk.utils.HttpRequestUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.selnelix.boksdkproject.H5MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.Store;

/** After login the game notice is shown; "don't show again" hides it, and without an id none is shown. */
@RunWith(RobolectricTestRunner.class)
public class GameNoticeTest {

    @Test
    public void theNoticeShowsAfterLoginAndOnceHiddenNoLongerComes() throws Exception {
        StandIn.start();
        StandIn.addNotice("<p>今晚维护公告</p>");
        try {
            H5MainActivity a = JobsHelper.start();
            // a real-named player: for an unverified one the real-name dialog comes first and refuses later dialogs
            Store.Account acc = StandIn.addAccount("nt" + System.nanoTime() % 100000000L, "secret123", "13500000007");
            StandIn.realName(acc, "赵六", "19900101");
            JobsHelper.initAndLogin(a, acc);
            JobsHelper.await(() -> ShadowDialog.getLatestDialog() instanceof SelneLixBroadcastDialog);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            WebView page = d.findViewById(ResourceUtil.getIdIdentifier(a, "ok_broadcast_dialog_webview"));
            // The notice is loaded into the dialog's WebView as HTML data, so the check reads the
            // last loadDataWithBaseURL call.
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("今晚维护公告"));
            ((CheckBox) d.findViewById(ResourceUtil.getIdIdentifier(a, "is_show_next_time"))).setChecked(true);
            d.findViewById(ResourceUtil.getIdIdentifier(a, "ok_broadcast_confirm")).performClick();
            assertFalse(d.isShowing());
            // Queries the notice endpoint directly until the reply for this uid has an empty id.
            // This shows the confirm reached the server, whose effect may lag the click.
            JobsHelper.await(() -> new IdContentResponseData(HttpRequestUtil.sendRequest(
                    new NoticeRequest(a, acc.uid))).getId().isEmpty());

            // the same user's next login gets a reply without an id: no notice dialog
            H5MainActivity b = JobsHelper.start();
            JobsHelper.initAndLogin(b, acc);
            // When no dialog should appear there is nothing to await. A fixed sleep and a final
            // looper idle give a late dialog the chance to show before the count.
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Exactly one notice dialog across both logins, the one from the first login.
            assertEquals(1, ShadowDialog.getShownDialogs().stream()
                    .filter(x -> x instanceof SelneLixBroadcastDialog).count());
        } finally {
            StandIn.clearNotices();
        }
    }
}
