/*
 * Picks one ad-tracking AdApi at runtime from the ad SDK name in app metadata and forwards
 * tracking events to it. init must run first: it loads the class by reflection, initialises it and
 * sets isInit, and every other method returns silently until isInit is true. When the name is
 * empty or loading fails, isInit stays false and all events are dropped.
 */
package com.obmetro.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obmetro.common.api.AdApi;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;

public class CommonOkAdSdk {

    /**
     * Simple class names the metadata value can hold; getAdApi prefixes them with this package.
     */
    public static final String ADTENCENTSDK = "AdTencentSDK";
    public static final String OKGDTACTIONSDK = "OkGDTActionSDK";
    public AdApi adApi;
    /**
     * Guards every forwarding method; only init sets it, and only to true after adApi exists and
     * its init has returned.
     */
    public boolean isInit = false;

    public static CommonOkAdSdk SINGLETON = null;

    /**
     * Lazily creates one shared instance, taking the lock only while it is still null.
     */
    public static CommonOkAdSdk getInstance() {
        if (SINGLETON == null) {
            synchronized (CommonOkAdSdk.class) {
                if (SINGLETON == null) {
                    SINGLETON = new CommonOkAdSdk();
                }
            }
        }
        return SINGLETON;
    }

    // Loads the ad SDK implementation by its simple class name from this package
    private <T extends AdApi> T getAdApi(String adSdkName) {
        String sdkPackageName = "com.obmetro.common.plugin.adstatistics";
        // For example "AdTencentSDK" becomes com.obmetro.common.plugin.adstatistics.AdTencentSDK;
        // newInstance needs an accessible no-argument constructor on that class.
        adSdkName = sdkPackageName + "." + adSdkName;
        T adApi = null;
        Class clazz = null;
        try {
            clazz = Class.forName(adSdkName);
            adApi = (T) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            OkLogger.d(e.getMessage());
            clazz = null;
        } catch (IllegalAccessException e) {
            OkLogger.d(e.getMessage());
            clazz = null;
        } catch (InstantiationException e) {
            OkLogger.d(e.getMessage());
            clazz = null;
        }
        // Each of the three caught failures leaves clazz null, so the method returns null and init
        // treats the SDK as absent.
        return clazz == null ? null : adApi;
    }

    public void init(Context context) {
        String okAdSdkName = MetadataHelper.getOkAdSdkName(context);
        OkLogger.d("CommonOkAdSdk init adSdkName = " + okAdSdkName);
        if (TextUtils.isEmpty(okAdSdkName)) {
            isInit = false;
            return;
        }
        adApi = getAdApi(okAdSdkName);
        if (adApi == null) {
            OkLogger.e("adApi == null");
            isInit = false;
            return;
        }
        OkLogger.e("adApi != null");
        // The implementation receives the context passed here, so one that needs an Activity only
        // gets one when init is called with an Activity.
        adApi.init(context);
        isInit = true;
    }

    public void registerEvent(Activity activity) {
        if (!isInit) {
            return;
        }
        adApi.registerEvent(activity);
    }

    public void payEvent(Activity activity, String productInfo) {
        if (!isInit) {
            return;
        }
        adApi.payEvent(activity, productInfo);
    }

    public void setUserUniqueID(String uniqueID) {
        if (!isInit) {
            return;
        }
        adApi.setUserUniqueID(uniqueID);
    }

    public void activateApp(Activity activity) {
        if (!isInit) {
            return;
        }
        adApi.activateApp(activity);
    }

    public void startApp(Activity activity) {
        if (!isInit) {
            return;
        }
        adApi.startApp(activity);
    }

    public void onPause(Activity activity) {
        if (!isInit) {
            return;
        }
        adApi.onPause(activity);
    }

    public void onResume(Activity activity) {
        if (!isInit) {
            return;
        }
        adApi.onResume(activity);
    }
}
