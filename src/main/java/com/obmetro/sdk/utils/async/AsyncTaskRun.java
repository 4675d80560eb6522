/*
 * Background work step: CustomAsyncTask hands it the execute parameters and returns whatever it
 * produces.
 */
package com.obmetro.sdk.utils.async;

public interface AsyncTaskRun<P, R> {
    R doInBackground(P[] params);
}
