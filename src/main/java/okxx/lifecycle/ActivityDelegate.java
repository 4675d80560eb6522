/*
 * Callbacks an implementation receives for an Activity's lifecycle stages, plus hooks for events,
 * string results, messages and permission request results.
 */
package okxx.lifecycle;

import android.app.Activity;

public interface ActivityDelegate {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onEvent(Object object);

    void onResult(String message);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onMessage(String message);

    void onDestroy(Activity activity);

    /**
     * Unlike the lifecycle hooks, this one carries no Activity.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);
}
