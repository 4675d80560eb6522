/*
 * Persists two AES-encrypted markers, the OK_ADID-derived flag and the activation time, in both an
 * app file and an SD-card file. On read, the app file is preferred and the SD card is the
 * fallback. Whichever copy is found is written back to the other location, so either copy can
 * restore the other. Stored text is always the encrypted form, and only the returned value is
 * decrypted.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obmetro.sdk.config.OkConstants;

public class OkActivateFlagUtil {
    public static void saveActivateFlag(Context context) {
        OkLogger.d("OkActivateFlagUtil saveFlag() is called");

        // The flag is the encrypted OK_ADID meta-data value, so it follows whatever getOkAdId
        // returns.
        AesCipher aesCipher = new AesCipher();
        String adid = MetadataHelper.getOkAdId(context);
        String encrypt_Flag = aesCipher.encrypt(adid);
        /**保存到应用文件*/
        boolean bWriteSuccessful = FileUtil.writeFile(context, OkConstants.getActivateFlagAppSaveFileName(context), encrypt_Flag);
        Log.i("flag-test", "saveFlag: encrypt_Flag = " + encrypt_Flag);
        if (bWriteSuccessful) {
            OkLogger.d("save activate flag to app file successfully");
        } else {
            OkLogger.d("save activate flag to app file failed");
        }

        /**保存到SDCard*/
        bWriteSuccessful = SdCardFileUtil.writeTextToSdCard(context, OkConstants.getActivateFlagSdCardSaveFilePath(context), encrypt_Flag);
        if (bWriteSuccessful) {
            OkLogger.d("save activate flag to sd card file successfully");
        } else {
            OkLogger.d("save activate flag to sd card file failed");
        }
    }

    /**
     * 把加密后的激活时间保存到应用文件和SD卡中
     */

    public static void saveActivateTime(Context context) {

        OkLogger.d("OkActivateFlagUtil saveActivateTime is called");
        // The current wall-clock time in epoch milliseconds as a decimal string. Each call
        // overwrites both copies with a new time.
        String activateTime = String.valueOf(System.currentTimeMillis());
        AesCipher aesCipher = new AesCipher();
        String encrypt_Flag = aesCipher.encrypt(activateTime);
        /**保存到应用文件*/
        boolean bWriteSuccessful = FileUtil.writeFile(context, OkConstants.getActivateTimeAppSaveFileName(context), encrypt_Flag);
        if (bWriteSuccessful) {
            OkLogger.d("save activate time to app file successfully");
        } else {
            OkLogger.d("save activate time to app file failed");
        }

        /**保存到SDCard*/
        bWriteSuccessful = SdCardFileUtil.writeTextToSdCard(context, OkConstants.getActivateTimeSdCardSaveFilePath(context), encrypt_Flag);
        if (bWriteSuccessful) {
            OkLogger.d("save activate time to sd card file successfully");
        } else {
            OkLogger.d("save activate time to sd card file failed");
        }

    }

    public static String getActivateTime(Context context) {
        OkLogger.d("OkActivateFlagUtil getActivateTime() is called");
        String activate_time = FileUtil.readFile(context, OkConstants.getActivateTimeAppSaveFileName(context));
        //从应用文件中读取
        if (TextUtils.isEmpty(activate_time)) {
            OkLogger.logError("not get the activate time form the app file");
            /**从SDCard中读取*/
            activate_time = SdCardFileUtil.readTextFromSdCard(context, OkConstants.getActivateTimeSdCardSaveFilePath(context));
            if (TextUtils.isEmpty(activate_time)) {
                OkLogger.logError("not get the activate time from the sd card file");
            } else {
                OkLogger.d("get the activate time from the sd card file");
                // Restores the app file from the SD copy, writing the still-encrypted text
                // unchanged.
                FileUtil.writeFile(context, OkConstants.getActivateTimeAppSaveFileName(context), activate_time);
            }
        } else {
            OkLogger.d("get the activate time from the app file");
            // Even when the app file supplies the value, the SD-card copy is rewritten on every
            // read.
            SdCardFileUtil.writeTextToSdCard(context, OkConstants.getActivateTimeSdCardSaveFilePath(context), activate_time);
        }

        // Only a non-empty value is decrypted. When neither copy exists, the empty or null read
        // result is returned as is.
        if (!TextUtils.isEmpty(activate_time)) {
            AesCipher aesCipher = new AesCipher();
            activate_time = aesCipher.decrypt(activate_time);
        }
        return activate_time;
    }


    public static String getFlag(Context context) {
        OkLogger.d("OkActivateFlagUtil getFlag() is called");
        String flag = FileUtil.readFile(context, OkConstants.getActivateFlagAppSaveFileName(context));
        Log.i("flag-test", "getFlag: " + flag);
        //从应用文件中读取
        if (TextUtils.isEmpty(flag)) {
            OkLogger.logError("not get the activate flag form the app file");
            /**从SDCard中读取*/
            flag = SdCardFileUtil.readTextFromSdCard(context, OkConstants.getActivateFlagSdCardSaveFilePath(context));
            if (TextUtils.isEmpty(flag)) {
                OkLogger.logError("not get the activate flag from the sd card file");
            } else {
                OkLogger.d("get the activate flag from the sd card file");
                FileUtil.writeFile(context, OkConstants.getActivateFlagAppSaveFileName(context), flag);
            }
        } else {
            OkLogger.d("get the activate flag from the app file");
            SdCardFileUtil.writeTextToSdCard(context, OkConstants.getActivateFlagSdCardSaveFilePath(context), flag);
        }

        if (!TextUtils.isEmpty(flag)) {
            AesCipher aesCipher = new AesCipher();
            flag = aesCipher.decrypt(flag);
        }
        // The first log shows the stored encrypted text, and this one shows the decrypted flag.
        Log.i("flag-test", "getFlag: " + flag);
        return flag;
    }
}
