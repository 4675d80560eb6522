/*
 * Starts the GDTAction SDK with an action-set ID and secret key read through MetadataHelper, and
 * optionally calls InitEntry during attach. Neither method overrides a callback, so
 * initAttachBaseContext must be called first: initOnCreate needs getApplicationContext, which
 * requires an attached base context.
 */
package com.obmetro;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;
import com.qq.gdt.action.GDTAction;

public class GdtApplication extends Application{
    // 广点通初始化
    public void initOnCreate() {
        super.onCreate();
        OkLogger.d("OkGDTApplication onCreate call ...");
        String gdtUserActionSetID = MetadataHelper.getGDTUserActionSetID(getApplicationContext());
        String gdtAppSecretKey = MetadataHelper.getGDTAppSecretKey(getApplicationContext());
        Log.i("OkGDTApplication", "gdtUserActionSetID=" + gdtUserActionSetID);
        GDTAction.init(getApplicationContext(), gdtUserActionSetID, gdtAppSecretKey);
    }

    public void initAttachBaseContext(Context base) {
        super.attachBaseContext(base);

        boolean oaidEnable = MetadataHelper.isOaidEnable(base);
        // InitEntry runs only when the metadata flag is on and getMdidSdk returns non-null.
        if (oaidEnable && OkReflectHelper.getMdidSdk() != null) {
            OkReflectHelper.getMdidSdk().InitEntry(base);
        }
    }
}
