/*
 * Adapts Android's AsyncTask so callers supply the background work and the result callback as two
 * separate objects instead of subclassing. doInBackground delegates to the run object, and
 * AsyncTask then passes that value to onPostExecute, which forwards it to the result callback.
 */
package com.obmetro.sdk.utils.async;

import android.os.AsyncTask;

public class CustomAsyncTask<P, R> extends AsyncTask<P, Void, R> {

    public com.obmetro.sdk.utils.async.AsyncTaskRun<P, R> _taskRun;
    public com.obmetro.sdk.utils.async.AsyncTaskResult<R> _taskResult;

    public CustomAsyncTask(com.obmetro.sdk.utils.async.AsyncTaskRun<P, R> run, com.obmetro.sdk.utils.async.AsyncTaskResult<R> result) {
        this._taskRun = run;
        this._taskResult = result;
    }

    @Override
    public R doInBackground(P[] params) {
        // With no run object the task still completes, and a null result is handed on to
        // onPostExecute.
        if (_taskRun == null) { return null; }
        return _taskRun.doInBackground(params);
    }

    @Override
    public void onPostExecute(R result) {
        // With no callback the computed result is simply dropped.
        if (_taskResult == null) { return; }
        _taskResult.onPostExecute(result);
    }
}
