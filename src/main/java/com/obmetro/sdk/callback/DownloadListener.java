/*
 * Listener for a download's start, progress, pause, finish and error.
 */
package com.obmetro.sdk.callback;

public interface DownloadListener {
    void before();

    void progress(int progress);

    void finish(String path);

    void pause(int completedSize);

    void error(String message);
}
