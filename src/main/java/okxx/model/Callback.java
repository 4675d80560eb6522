/*
 * Callback that hands back either an Android Bundle or a typed result.
 */
package okxx.model;

import android.os.Bundle;

public interface Callback<T> {
    void onComplete(Bundle result);
    void onResult(T result);
}
