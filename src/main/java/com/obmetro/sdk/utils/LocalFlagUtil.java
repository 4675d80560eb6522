/*
 * Stores any caller-named value in the same two-copy way as the activate-login flag. The name is
 * MD5-hashed into a file name, which is used both in app storage and under OkConstants.PATH_PREFIX
 * plus the package name on the SD card. Saving encrypts with AesCipher and writes both copies.
 * Reading prefers the app file, repairs whichever copy is missing, then decrypts.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;

import java.io.File;

public class LocalFlagUtil {

    public static String getFlag(Context mContext, String fileName) {
        // md5 encode fileName
        fileName = DigestUtil.md5Hex(fileName);
        // sd card file path
        final String SD_PATH = OkConstants.PATH_PREFIX + mContext.getPackageName() + File.separator + fileName;
        // read local loginflag

        OkLogger.logDebug("LocalFlagUtil getFlag() is called");
        String encodeLoginFlag = FileUtil.readFile(mContext, fileName);
        if(TextUtils.isEmpty(encodeLoginFlag)) {
            OkLogger.logError("not get the local flag form the app file");
            // The SD card path holds the same hashed name, so only the directory differs from the
            // app-file copy.
            encodeLoginFlag = SdCardFileUtil.readTextFromSdCard(mContext, SD_PATH);
            if(TextUtils.isEmpty(encodeLoginFlag)) {
                OkLogger.logError("not get the local flag from the sd card file");
            } else {
                OkLogger.logDebug("save the local flag from the sd card file");
                // Restores the app-file copy so later reads find it there.
                FileUtil.writeFile(mContext, fileName, encodeLoginFlag);
            }
        } else {
            OkLogger.logDebug("get the activate login flag from the app file");
            // Re-syncs the SD card copy after every successful app-file read.
            SdCardFileUtil.writeTextToSdCard(mContext, SD_PATH, encodeLoginFlag);
        }

            // decrypt
        return TextUtils.isEmpty(encodeLoginFlag) ? encodeLoginFlag : new AesCipher().decrypt(encodeLoginFlag);
    }

    /** cache login flag
     */
    public static void saveFlag(Context mContext, String fileName, String loginFlag) {
        // md5 encode fileName
        fileName = DigestUtil.md5Hex(fileName);
        // sd card file path
        final String SD_PATH = OkConstants.PATH_PREFIX + mContext.getPackageName() + File.separator + fileName;

        OkLogger.logDebug("LocalFlagUtil saveFlag() is called");

        // encrypt loginflag
        String encodeFlag = new AesCipher().encrypt(loginFlag);
        boolean isSavedSuccessfully = FileUtil.writeFile(mContext, fileName, encodeFlag);
        OkLogger.logDebug(isSavedSuccessfully ?
                "save local login flag to app file successfully" : "save local login flag to app file failed");
        // The first result is overwritten, so the SD card write happens even if the app-file write
        // failed.
        isSavedSuccessfully = SdCardFileUtil.writeTextToSdCard(mContext, SD_PATH, encodeFlag);
        OkLogger.logDebug(isSavedSuccessfully ?
                "save local login flag to sd card file successfully" : "save local login flag to sd card file failed");
    }
}
