/*
 * Callback that receives a background task's result once CustomAsyncTask's work has finished.
 */
package com.obmetro.sdk.utils.async;

public interface AsyncTaskResult<R> {
    void onPostExecute(R result);
}
