/*
 * Loads SDK implementations by class name through reflection and keeps one instance of each in a
 * static map keyed by that name. getQiyuSdk and getMdidSdk first check the map. Otherwise they
 * build the object with its no-argument constructor and cache it, returning null when the class
 * cannot be loaded or built.
 */
package okxx.reflect;

import android.util.Log;

import java.util.HashMap;

import okxx.mdid.MdidSdk;
import okxx.qiyu.CustomerServiceSdk;

public class ReflectHelper {

    public static HashMap<String,Object> sdkCache = new HashMap();

    /**
     * Returns null when the class is missing or cannot be instantiated. Because the cast is
     * unchecked, a loaded class of the wrong type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public static <T> T createSdkInstance(String packageStr) {
        Class<?> c = null;
        Object o = null;

        try {
            c = Class.forName(packageStr);
            o = c.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("OkReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("OkReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e("OkReflectHelper", "getSdkWithReflect: " + e.getMessage());
        }

        if (c == null) {
            return null;
        }
        return (T) o;
    }

    public static CustomerServiceSdk getQiyuSdk() {
        String key = "com.obmetro.selnelix.in.helper.plugin.qiyu.OkQiyuSdkImp";
        // Null results are never stored, so a missing class is looked up again on every call,
        // while a found one is built once and reused.
        if(sdkCache.get(key) != null){
            return  (CustomerServiceSdk)sdkCache.get(key);
        }
        CustomerServiceSdk sdk = createSdkInstance(key);
        if (sdk == null) {
            return null;
        }
        sdkCache.put(key,sdk);
        return sdk;
    }

    public static MdidSdk getMdidSdk() {
        String key = "com.obmetro.selnelix.in.helper.plugin.mdid.OkMdidSdkImp";
        if(sdkCache.get(key) != null){
            return  (MdidSdk)sdkCache.get(key);
        }
        MdidSdk sdk = createSdkInstance(key);
        if (sdk == null) {
            return null;
        }
        sdkCache.put(key,sdk);
        return sdk;
    }

}
