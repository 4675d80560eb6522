/*
 * Checks the forced-update step of the SDK's UI login. When StandIn reports a latest app version
 * above the installed one, OkUpdateAPKDialog appears and the login callback is held back.
 * forcedUpdate registers a real DownloadService binder so the dialog can reach it, sets the served
 * version and notes, then logs in again. The tests then download the served file, fail the
 * download with the server stopped, or, with no newer version, receive the login. tearDown puts
 * the version back to 1.0 so the next test is not forced to update.
 */
package com.obmetro.sdk.dialog;

import static com.obmetro.sdk.dialog.GTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.service.DownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class OkUpdateAPKDialogTest {

    @After
    public void tearDown() {
        StandIn.setting("latestAppVersion", "1.0");
    }

    /** Logs in as a guest, then runs the SDK's UI login again (token login + the force-update check). */
    private GTestSupport.Result<ResponseLoginData> relogin(Activity activity) {
        GTestSupport.guestLogin(activity);
        GTestSupport.Result<ResponseLoginData> cb = new GTestSupport.Result<>();
        new OkSDK().loginWithUI(activity, cb);
        return cb;
    }

    /**
     * Takes the first dialog that is still showing, because the shown-dialogs list also keeps
     * dialogs that were closed; null means no update dialog is up.
     */
    private static OkUpdateAPKDialog shownUpdateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof OkUpdateAPKDialog && d.isShowing()) return (OkUpdateAPKDialog) d;
        return null;
    }

    /** Binds the download service as the system would, then logs in again to a forced update and waits for its dialog. */
    private GTestSupport.Result<ResponseLoginData> forcedUpdate(Activity activity) {
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Robolectric performs no real bind, so this binder is registered for the service's
        // ComponentName. The dialog's later bind receives it, which the test checks as
        // serviceBinder once the looper idles.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, DownloadService.class), service.onBind(new Intent()));
        StandIn.setting("latestAppVersion", "1.2.0"); // the app is 1.0
        StandIn.setting("updateContent", "1.2.0：修复已知问题");
        GTestSupport.Result<ResponseLoginData> cb = relogin(activity);
        waitFor("update dialog", () -> shownUpdateDialog() != null);
        return cb;
    }

    @Test
    public void forcedUpdateDownloadsTheServedFileAndStartsItsInstall() throws Exception {
        Activity activity = GTestSupport.activity();
        GTestSupport.Result<ResponseLoginData> cb = forcedUpdate(activity);
        OkUpdateAPKDialog dialog = shownUpdateDialog();
        assertEquals("1.2.0：修复已知问题", dialog.mNotificationTV.getText().toString());
        // The button shows the file size in bytes, for example "下载(1234B)" ("download"), so only
        // the shape of the text is checked.
        assertTrue(dialog.mDownOrPauseTV.getText().toString().matches("下载\\(\\d+B\\)"));
        // Back does not close a forced update, and the login callback stays pending.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(cb.done);

        // Idling the main looper delivers the queued service connection, which fills serviceBinder
        // before the download button is tapped.
        shadowOf(activity.getMainLooper()).idle();
        assertNotNull(dialog.serviceBinder);
        dialog.mDownOrPauseTV.performClick();
        waitFor("download", () -> dialog.isRunning == 2);
        File apk = new File(dialog.downloadPath, "game-update.apk");
        byte[] served = StandIn.updateFile();
        // The file written under downloadPath must match StandIn's served bytes exactly. The next
        // started activity, ACTION_VIEW with the APK MIME type, is the install request.
        assertTrue(java.util.Arrays.equals(served, Files.readAllBytes(apk.toPath())));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aFailedDownloadIsShownToThePlayer() {
        Activity activity = GTestSupport.activity();
        forcedUpdate(activity);
        OkUpdateAPKDialog dialog = shownUpdateDialog();
        shadowOf(activity.getMainLooper()).idle();
        // Stopping StandIn before the tap makes the download request fail, which shows the "下载失败"
        // ("download failed") toast. The finally block restarts the server for later tests.
        StandIn.stop();
        try {
            dialog.mDownOrPauseTV.performClick();
            waitFor("failure toast", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandIn.start();
        }
    }

    @Test
    public void withoutAForcedUpdateTheLoginIsDelivered() {
        Activity activity = GTestSupport.activity();
        GTestSupport.Result<ResponseLoginData> cb = relogin(activity);
        waitFor("login", () -> cb.done);
        // With latestAppVersion left at 1.0, the relogin delivers an account with a uid and no
        // update dialog is shown.
        assertNotNull(cb.data.getUid());
        assertEquals(null, shownUpdateDialog());
    }
}
