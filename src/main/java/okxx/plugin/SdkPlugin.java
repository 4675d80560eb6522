package okxx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obmetro.sdk.entity.OkRoleEntity;

import okxx.model.PayInfo;

/**
 * Callback set a host passes Activity lifecycle events, role events and results through to; every
 * method must be implemented, even as a no-op.
 */
public interface SdkPlugin {
    void onActivityResumed(Activity onActivityResumed);

    void onActivityBackPressed(Activity obj);

    void onActivityCreated(Activity obj, Bundle bundle);

    void onActivityReady(Activity obj);

    void onActivityDestroyed(Activity obj);

    void onActivityStopped(Activity obj);

    void onActivityPaused(Activity obj);

    void onActivityStarted(Activity obj);

    void onActivityPostCreate(Activity obj);

    void onActivityDestroy(Activity destBaseActivity);

    void onActivityRestarted(Activity destBaseActivity);

    void dispatchEvent(Object obj, Context context);

    void handleIntent(Intent intent);

    void onActivityResult(int i, int i2, Intent intent);

    /**
     * Called for a paid order: the pay info, the SDK order id and the paid price.
     */
    void initPlugin(Context context, PayInfo payInfo, String okOrderId, String price);

    void onRoleEnter(Activity activity, OkRoleEntity okRoleEntity);

    void onRoleLevelUp(Activity activity, OkRoleEntity okRoleEntity);

    void reportRoleInfo(Activity activity, OkRoleEntity okRoleEntity);

    /**
     * Mirrors Activity.onRequestPermissionsResult: request code, requested permissions, and the
     * grant result for each one at the same index.
     */
    void onRequestPermissionsResult(int cmd, String[] strArr, int[] iArr);

    void onCallbackResult(Object intent);
}
