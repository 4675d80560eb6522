/*
 * Keeps one encrypted value, derived from MetadataHelper.getOkAdId, in two copies: an app file and
 * an SD card file. Saving encrypts with AesCipher and writes both copies. Reading prefers the app
 * file, falls back to the SD card, and copies whichever value it found into the other location
 * before decrypting it. Both methods get their paths from OkConstants, so a path change there
 * affects saved and read data alike.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;

public class ActivateLoginFlagUtil {

    /**
     * save activate login flag
     * @param mContext context
     */
    public static void saveActivateLoginFlag(Context mContext) {
        OkLogger.logDebug("OkActivateLoginFlagUtil saveFlag() is called");

        // encrypt loginflag
        String encodeFlag = new AesCipher().encrypt(MetadataHelper.getOkAdId(mContext));
        boolean isSavedSuccessfully = FileUtil.writeFile(mContext, OkConstants.getActivateLoginFlagAppSaveFileName(mContext), encodeFlag);
        OkLogger.logDebug(isSavedSuccessfully ?
                "save activate login flag to app file successfully" : "save activate login flag to app file failed");
        // The first write's result is overwritten here, so a failed app-file write never stops the
        // SD card write; each outcome is only logged.
        isSavedSuccessfully = SdCardFileUtil.writeTextToSdCard(mContext, OkConstants.getActivateLoginFlagSdCardSaveFilePath(mContext), encodeFlag);
        OkLogger.logDebug(isSavedSuccessfully ?
                "save activate login flag to sd card file successfully" : "save activate login flag to sd card file failed");
    }

    /**
     * get activate login flag
     * @param mContext context
     * @return activate login flag
     */
    public static String getActivateLoginFlag(Context mContext) {

        OkLogger.logDebug("OkActivateLoginFlagUtil getFlag() is called");
        // TextUtils.isEmpty treats both null and "" as missing, so an unreadable or empty app file
        // sends control to the SD card copy.
        String encodeActivateLoginFlag = FileUtil.readFile(mContext, OkConstants.getActivateLoginFlagAppSaveFileName(mContext));
        if(TextUtils.isEmpty(encodeActivateLoginFlag)) {
            OkLogger.logError("not get the activate login flag form the app file");
            encodeActivateLoginFlag = SdCardFileUtil.readTextFromSdCard(mContext, OkConstants.getActivateLoginFlagSdCardSaveFilePath(mContext));
            if(TextUtils.isEmpty(encodeActivateLoginFlag)) {
                OkLogger.logError("not get the activate login flag from the sd card file");
            } else {
                OkLogger.logDebug("get the activate login flag from the sd card file");
                // Restores the app-file copy from the SD card so the next read succeeds without
                // the fallback.
                FileUtil.writeFile(mContext, OkConstants.getActivateLoginFlagAppSaveFileName(mContext), encodeActivateLoginFlag);
            }
        } else {
            OkLogger.logDebug("get the activate login flag from the app file");
            // Refreshes the SD card copy from the app file, so after any successful read both
            // copies hold the same ciphertext.
            SdCardFileUtil.writeTextToSdCard(mContext, OkConstants.getActivateLoginFlagSdCardSaveFilePath(mContext), encodeActivateLoginFlag);
        }

        // decrypt
        return TextUtils.isEmpty(encodeActivateLoginFlag) ? encodeActivateLoginFlag : new AesCipher().decrypt(encodeActivateLoginFlag);
    }
}
