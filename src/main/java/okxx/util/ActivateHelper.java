/*
 * Tracks whether this device has been activated with the server, keeping an AES-encrypted marker
 * both in app-private storage and in an external file. activate first checks isActivated, which
 * compares the decrypted stored flag with the current OkAdId. If they differ, it sends an
 * ActivateRequest through HttpTaskHelper, and on success saveFlag and saveActivateTime write both
 * copies. getFlag reads the private copy first, falls back to the external one, and copies
 * whichever it found into the other location so the two stay in step. activateWhenReady postpones
 * activation through an OrderManager click listener when no init result exists yet, and activate
 * clears that listener when it runs.
 */
package okxx.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import okxx.model.Callback;
import okxx.http.HttpTaskHelper;
import okxx.activate.ActivateRequest;

public class ActivateHelper {

    /**
     * Stores the current epoch time in milliseconds, encrypted, in an app-private file and an
     * external file. A failed write is only logged, so one copy can be saved while the other is
     * not.
     */
    public static void saveActivateTime(Context context) {
        OkLog.logDebug("OkActivateFlagUtil saveActivateTime is called");
        String activateTime = String.valueOf(System.currentTimeMillis());
        String s = new AesEncryptUtil().encryptString(activateTime);
        String activateTimeFileName=  PathUtils.getActivateTimeFileName(context);
        boolean isSuccess1 = AppFileUtils.writeFile(context, activateTimeFileName, s);
        if (isSuccess1){
            OkLog.logDebug("save activate time to app file successfully");
        }else {
            OkLog.logDebug("save activate time to app file failed");
        }
        // Writes to the app path, not to the activate-flag path that saveFlag uses for its
        // external copy.
        boolean isSuccess2 = FileUtils.writeFile(context, PathUtils.getAppPath(context), s);
        if (isSuccess2){
            OkLog.logDebug("save activate time to sd card file successfully");
        } else {
            OkLog.logDebug("save activate time to sd card file failed");
        }
    }


    /**
     * Target of the deferred click listener set up in activateWhenReady. It just delegates to
     * activate, which also removes that listener.
     */
    public static void retryActivate(Context context) {
        activate(context);
    }


    /**
     * Persists the encrypted OkAdId in both locations. isActivated later compares the decrypted
     * value with the OkAdId current at that time, so if the OkAdId changes, the device counts as
     * not activated again.
     */
    public static void saveFlag(Context context) {
        OkLog.logDebug("OkActivateFlagUtil saveFlag() is called");
        String okAdId = AppMetaData.getOkAdId(context);
        String s = new AesEncryptUtil().encryptString(okAdId);
        String activateFlagFileName =  PathUtils.getActivateFlagFileName(context);
        boolean isSuccess1 = AppFileUtils.writeFile(context, activateFlagFileName, s);
        if (isSuccess1){
            OkLog.logDebug("save activate flag to app file successfully");
        }else {
            OkLog.logDebug("save activate flag to app file failed");
        }
        boolean isSuccess2 = FileUtils.writeFile(context, PathUtils.getActivateFlagPath(context), s);
        if (isSuccess2){
            OkLog.logDebug("save activate flag to sd card file successfully");
        } else {
            OkLog.logDebug("save activate flag to sd card file failed");
        }
    }


    /**
     * If the OkAdId is null or blank, this returns false whatever is stored, so activate will
     * keep sending requests.
     */
    public static boolean isActivated(Context context) {
        // getFlag runs before the blank check, so its mirroring between the two stores happens
        // even when this method then returns false.
        String string = getFlag(context);
        String okAdId = AppMetaData.getOkAdId(context);
        if (okAdId == null || "".equals(okAdId.trim().toString())){
            return false;
        }
        // The comparison is exact and case-sensitive. When nothing is stored, getFlag returns null
        // or empty, okAdId is non-null here, and the result is false.
        return okAdId.equals(string);
    }


    /**
     * With no init result in OrderManager, no request is sent now. A listener that calls
     * retryActivate is stored instead, and activation happens only when that listener is invoked.
     * Otherwise activation runs immediately.
     */
    public static void activateWhenReady(Context context) {
        if (OrderManager.getInstance().getInitResult() == null) {
            OrderManager.getInstance().setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryActivate(context);
                }
            });
        } else {
            activate(context);
        }
    }

    /**
     * Returns the decrypted flag. When neither copy has content, the raw null or empty value is
     * returned without any decryption attempt. Example: private copy empty, external copy holds X,
     * so X is written to the private file and decrypt(X) is returned.
     */
    public static String getFlag(Context context) {
        OkLog.logDebug("OkActivateFlagUtil getFlag() is called");
        String activateFlagFileName = PathUtils.getActivateFlagFileName(context);
        String file1 = AppFileUtils.readFile(context, activateFlagFileName);
        if (TextUtils.isEmpty(file1)) {//内部存储目录获取不成功
            OkLog.logError("not get the activate flag form the app file");
            file1 = FileUtils.readFile(context, PathUtils.getActivateFlagPath(context));
            if (TextUtils.isEmpty(file1)) {//外部存储程序目录也获取不成功
                OkLog.logError("not get the activate flag from the sd card file");
            }else { //更新内部私有数据
                OkLog.logDebug("get the activate flag from the sd card file");
                AppFileUtils.writeFile(context, PathUtils.getActivateFlagFileName(context), file1);
            }
        }else {
            //更新外部存储
            OkLog.logDebug("get the activate flag from the app file");
            FileUtils.writeFile(context, PathUtils.getActivateFlagPath(context), file1);
        }
        return !TextUtils.isEmpty(file1) ? new AesEncryptUtil().decryptString(file1) : file1;
    }


    public static void activate(final Context context) {
        // Clearing the listener first means a deferred activation still pending in OrderManager
        // will not trigger a second run after this one.
        OrderManager.getInstance().setClickListener(null);
        OkLog.logDebug("ActivateFlagHelper activate() is called");
        if (isActivated(context)) {
            OkLog.logDebug("The device was already activated");
        } else {
            OkLog.logDebug("The device is not activated");
            ActivateRequest activateRequest = new ActivateRequest(context);
            // On success the flag is written before the time. On failure nothing is stored, so the
            // next call to activate sends the request again.
            HttpTaskHelper.requestInFixedPool(activateRequest, new Callback<String>() {
                @Override
                public void onResult(String result) {
                    OkLog.logDebug("Activate successfully");
                    saveFlag(context);
                    saveActivateTime(context);
                }

                @Override
                public void onComplete(Bundle errorData) {
                    OkLog.logDebug("Activate failed:" + errorData.toString());
                }
            }, false);
        }
    }

}
