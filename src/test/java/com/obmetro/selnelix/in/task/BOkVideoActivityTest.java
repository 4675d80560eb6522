/*
 * Builds BOkVideoActivity with Robolectric and drives its LoadingPageView through the shadow
 * VideoView's listeners and the main looper's clock. The first test checks the bundled asset is
 * copied to the files directory and played from there. It also checks playback starts once
 * prepared and the skip button appears after 3 seconds. The second shows that back is swallowed
 * and that completion finishes the activity with RESULT_OK.
 */
package com.obmetro.selnelix.in.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import sdk.view.LoadingPageView;

/** The splash video: plays the configured file, can be skipped after 3 s, and finishes with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class BOkVideoActivityTest {

    private static LoadingPageView page(Activity a) {
        // The activity's view is the first child of the content frame.
        return (LoadingPageView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void playsTheBundledVideoAndSkipsAfterThreeSeconds() throws Exception {
        BOkVideoActivity video = Robolectric.buildActivity(BOkVideoActivity.class).setup().get();
        LoadingPageView view = page(video);
        ShadowVideoView player = shadowOf(view.videoView);
        // The asset video.mp4 is copied to ok_video.mp4 in the files directory and the player is
        // given that copy; comparing all bytes proves the copy is complete.
        File copy = new File(video.getFilesDir(), "ok_video.mp4");
        assertEquals(copy.getAbsolutePath(), player.getVideoPath());
        try (InputStream in = video.getAssets().open("video.mp4")) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        // The prepared callback is fired by hand; idling the main looper runs the work it posts,
        // which starts playback and hides the loading view.
        player.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.GONE, view.loadingView.getVisibility());

        assertEquals(View.GONE, view.skipButton.getVisibility());
        // idleFor advances the looper clock by 3 s and runs what was delayed until then, which
        // shows the skip button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, view.skipButton.getVisibility());
        view.skipButton.performClick();
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
    }

    @Test
    public void endsWithItsResultOnCompletionAndIgnoresBack() {
        BOkVideoActivity video = Robolectric.buildActivity(BOkVideoActivity.class).setup().get();
        // Back returns true, meaning consumed, and the activity keeps running.
        assertTrue(video.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
        assertFalse(video.isFinishing());
        // Completion ends the video the same way a skip does, with RESULT_OK.
        shadowOf(page(video).videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
    }
}
