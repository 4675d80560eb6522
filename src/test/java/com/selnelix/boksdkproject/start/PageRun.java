package com.selnelix.boksdkproject.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.selnelix.boksdkproject.H5MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.StandIn;

/**
 * Plays the game page (run by StartPage, not by the test suite): the page sits at the app's home URL and
 * navigates to each okgameclient: URL of the file named by -Dpage.calls, one a line, in order ('#' lines and
 * blank lines are skipped). Prints each call, what the app answers the page (the javascript: callback URLs)
 * and what the app logs.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRun {
    static final String CALLS = "page.calls";
    static final String WAIT = "page.wait";

    @Test
    public void run() throws Exception {
        List<String> calls = Files.readAllLines(Paths.get(System.getProperty(CALLS)), StandardCharsets.UTF_8);
        // Seconds may be fractional: -Dpage.wait=1.5 gives 1500 ms, and with no property set the
        // window is 3000 ms.
        long wait = (long) (Double.parseDouble(System.getProperty(WAIT, "3")) * 1000);
        // Sends Android Log output to stdout, so the app's logs appear between the [page] lines.
        ShadowLog.stream = System.out;
        StandIn.start();
        // the player has granted the storage and phone permissions the SDK asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        H5MainActivity activity = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        System.out.println("[page] home " + activity.homeUrl);
        for (String line : calls) {
            String url = line.trim();
            if (url.isEmpty() || url.startsWith("#")) continue;
            // the WebView stays on the game page while javascript: answers run in it
            activity.webView.loadUrl(activity.homeUrl);
            System.out.println("[page] call " + url);
            // Hands the URL straight to the client's override hook, as a page navigation would,
            // instead of loading it in the WebView.
            activity.webViewClient.shouldOverrideUrlLoading(activity.webView, url);
            String seen = activity.homeUrl;
            long end = System.currentTimeMillis() + wait;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                String last = shadowOf(activity.webView).getLastLoadedUrl();
                // Each new last-loaded URL is one answer. After it the window shrinks to at most
                // 300 ms more: with a 3 s wait and an answer at 0.5 s, the loop ends near 0.8 s.
                // Each later answer allows another 300 ms, but never past the original end.
                if (!seen.equals(last)) {
                    System.out.println("[page] answer " + last);
                    seen = last;
                    end = Math.min(end, System.currentTimeMillis() + 300);
                }
                Thread.sleep(20);
            }
            // Printed only when no URL other than home was seen during the whole window.
            if (seen.equals(activity.homeUrl)) System.out.println("[page] no answer");
        }
    }
}
