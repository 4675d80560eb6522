/*
 * Starts the Gism SDK from metadata values and optionally calls InitEntry during attach. The
 * methods are plain calls, not overrides, and initAttachBaseContext must come first because
 * initOnCreate uses getApplicationContext.
 */
package com.obmetro;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismSDK;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;

public class UcApplication extends Application {


    // UC广告SDK初始化
    public void initOnCreate() {
        super.onCreate();
        OkLogger.d("OkUCAdApplication onCreate call ...");

        String okAdId = MetadataHelper.getOkAdId(getApplicationContext());

        String ucadAppId = MetadataHelper.getUCADAppId(getApplicationContext());
        String ucadAppName = MetadataHelper.getUCADAppName(getApplicationContext());

        // Debug mode is switched on unconditionally, before init.
        GismSDK.debug();
        Log.i("OkUcActionSdk", "GismSDK.init,okAdId=" + okAdId + ",ucadAppId=" + ucadAppId + ",ucadAppName=" + ucadAppName);
        // The okAdId value is passed as the app channel, with the UC app ID and name from
        // metadata.
        GismSDK.init(GismConfig.newBuilder(this).appID(ucadAppId).appName(ucadAppName).appChannel(okAdId).build());

    }

    public void initAttachBaseContext(Context base) {
        super.attachBaseContext(base);

        boolean oaidEnable = MetadataHelper.isOaidEnable(base);
        if (oaidEnable && OkReflectHelper.getMdidSdk() != null) {
            OkReflectHelper.getMdidSdk().InitEntry(base);
        }
    }

}
