/*
 * Plays a full-screen video and always ends with RESULT_OK, whether the video completes, errors,
 * is skipped, or no path is configured. The source comes from the OK_VIDEO_PATH manifest metadata:
 * a value ending in ".mp4" is played as a URI, and anything else plays the bundled asset video.mp4
 * after copying it into internal storage. A skip button appears after three seconds, and the back
 * key is disabled. onPause saves the playback position, which onPrepared seeks to when playback
 * restarts.
 */
package com.obmetro.selnelix.in.task;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okxx.util.AppMetaData;
import sdk.view.LoadingPageView;

public class BOkVideoActivity extends Activity {

    private LoadingPageView videoLayout;

    /**
     * Bound to the main looper, so the start-playback and delayed skip-button tasks run on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //布局延伸到状态栏和刘海区域
        try {
            // Lets the layout extend under the status bar. The short-edges cutout mode exists only
            // from API 28 (P), hence the version check.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoLayout = new LoadingPageView(this);
        // Hidden at first; the delayed task at the end of onCreate reveals it.
        videoLayout.skipButton.setVisibility(View.GONE);
        setContentView(videoLayout);

        try {
            String videoPath = AppMetaData.readMetaData(this, "OK_VIDEO_PATH");
            // Without metadata the activity closes immediately, and the return skips scheduling
            // the skip button.
            if (TextUtils.isEmpty(videoPath)) {
                finishWithResult();
                return;
            }
            // For any value not ending in ".mp4", the value itself is ignored and the bundled
            // asset is played instead.
            if (videoPath.endsWith(".mp4")) {
                videoLayout.videoView.setVideoURI(Uri.parse(videoPath));
            } else {
                String mp4Path = getFilesDir().getAbsolutePath()
                        + File.separator + "ok_video.mp4";
                File mp4 = new File(mp4Path);
                // The asset is copied only when the file is absent, so later launches play the
                // existing copy.
                if (!mp4.exists()) {
                    Log.i("dev-test", mp4Path + ", is not exists.copy file to this path");
                    InputStream input = getAssets().open("video.mp4");   //打开Apk中的数据文件
                    FileOutputStream output = new FileOutputStream(new File(mp4.getPath()));
                    byte[] byteStream = new byte[1024];
                    int cnt;
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    while ((cnt = input.read(byteStream)) != -1) {
                        output.write(byteStream, 0, cnt);
                    }
                    output.flush();
                    input.close();
                    output.close();
                }
                Log.i("dev-test", mp4Path + ", exists..");
                videoLayout.videoView.setVideoPath(mp4Path);
            }
            videoLayout.videoView
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            videoLayout.loadingView.setVisibility(View.GONE);
                            // playbackPosition is 0 on the first prepare. After a pause it holds
                            // the saved position, so playback continues from there.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoLayout.videoView.seekTo(playbackPosition);
                                    videoLayout.videoView.start();
                                }
                            });
                        }
                    });
            videoLayout.videoView
                    .setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            finishWithResult();
                            return false;
                        }
                    });
            videoLayout.videoView
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            finishWithResult();
                        }
                    });
        } catch (Exception e) {
            // Any failure, such as a missing asset or a failed copy, ends with the same RESULT_OK
            // as normal completion.
            finishWithResult();
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoLayout.skipButton.setVisibility(View.VISIBLE);
                videoLayout.skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        videoLayout.loadingView.setVisibility(View.GONE);
                        finishWithResult();
                    }
                });
            }
        }, 3000);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing back leaves completion, error or the skip button as the only ways to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every exit path goes through here, so the caller always receives RESULT_OK.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    private int playbackPosition;

    @Override
    public void onPause() {
        super.onPause();
        // Saves the position before pausing so it can be restored when playback is prepared again;
        // the loading view covers the video meanwhile.
        playbackPosition = videoLayout.videoView.getCurrentPosition();
        videoLayout.videoView.pause();
        videoLayout.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoLayout.videoView.resume();
    }
}
