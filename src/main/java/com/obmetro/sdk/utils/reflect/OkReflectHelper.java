/*
 * Creates plugin SDK implementations by reflection from their fully qualified class names and
 * keeps one instance per name in a shared static map. getMdidSdk and getQiyuSdk check the map
 * first and fall back to loadInstance. They store only successful results, so a missing plugin
 * yields null and is tried again on every later call.
 */
package com.obmetro.sdk.utils.reflect;

import android.util.Log;

import com.obmetro.sdk.plugin.mdid.OkMdidSdk;
import com.obmetro.sdk.plugin.qiyu.OkQiyuSdk;

import java.util.HashMap;

public class OkReflectHelper {
    public static final String LOG_TAG = "OkReflectHelper";

    /**
     * Keyed by implementation class name; the getters put only non-null instances here.
     */
    public static HashMap<String, Object> sdkCache = new HashMap<>();

    /**
     * Uses the public no-argument constructor. It returns null both when the class is absent and
     * when it cannot be instantiated, because instance stays null after any caught exception.
     */
    public static <T> T loadInstance(String className) {
        Object instance = null;
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
            instance = cls.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, "getSdkWithReflect: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(LOG_TAG, "getSdkWithReflect: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e(LOG_TAG, "getSdkWithReflect: " + e.getMessage());
        }
        boolean isFindCls = null != cls;
        if (!isFindCls) {
            return null;
        }
        return (T) instance;
    }

    public static OkMdidSdk getMdidSdk() {
        String key = "com.obmetro.sdk.plugin.mdid.OkMdidSdkImp";
        if ( sdkCache.get(key) != null ) {
            return (OkMdidSdk) sdkCache.get(key);
        }
        OkMdidSdk sdk = loadInstance(key);
        if (null == sdk) {
            return null;
        }
        sdkCache.put(key, sdk);
        return sdk;
    }

    public static OkQiyuSdk getQiyuSdk() {
        String key = "com.obmetro.sdk.plugin.qiyu.OkQiyuSdkImp";
        if ( sdkCache.get(key) != null ) {
            return (OkQiyuSdk) sdkCache.get(key);
        }
        OkQiyuSdk sdk = loadInstance(key);
        if (null == sdk) {
            return null;
        }
        sdkCache.put(key, sdk);
        return sdk;
    }
}
