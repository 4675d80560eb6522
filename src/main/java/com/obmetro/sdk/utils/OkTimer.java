/*
 * Runs a callback after a delay: doInBackground sleeps on a background thread, then onPostExecute
 * calls the task on the main thread. An interrupted sleep is logged but still returns true, so the
 * task runs early rather than not at all.
 */
package com.obmetro.sdk.utils;

import android.os.AsyncTask;
import android.util.Log;

public class OkTimer extends AsyncTask<Void, Void, Boolean> {

    public Task task;
    public long delay;

    public OkTimer(long delay, Task task) {
        this.delay = delay;
        this.task = task;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            Thread.sleep(this.delay);
        } catch (InterruptedException e) {
            Log.e("ContentValues", "Something went wrong with making the thread sleep...");
        }
        // Always true, so the task always runs once the sleep ends.
        return true;
    }

    @Override
    public void onPostExecute(Boolean condition) {
        if (condition) {
            // task must be non-null when the timer finishes.
            this.task.doTask();
        }
    }

    public interface Task {
        public void doTask();
    }
}
