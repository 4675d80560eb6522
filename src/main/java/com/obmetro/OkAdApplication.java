/*
 * Wraps Application startup for the common ad SDK: initOnCreate hands this Application to the
 * CommonOkAdSdk singleton, and initAttachBaseContext optionally calls InitEntry from
 * OkReflectHelper.
 */
package com.obmetro;

import android.app.Application;
import android.content.Context;

import com.obmetro.common.plugin.adstatistics.CommonOkAdSdk;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;

public class OkAdApplication extends Application {

    public void initOnCreate() {
        super.onCreate();
        OkLogger.d("OkAdApplication onCreate call ...");
        CommonOkAdSdk.getInstance().init(this);
    }

    public void initAttachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Reads the flag through this instance, which only works because super.attachBaseContext
        // has just attached base.
        boolean oaidEnable = MetadataHelper.isOaidEnable(OkAdApplication.this);
        if (oaidEnable && OkReflectHelper.getMdidSdk() != null) {
            OkReflectHelper.getMdidSdk().InitEntry(base);
        }
    }
}
