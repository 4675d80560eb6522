/*
 * Keeps two encrypted markers, each stored both in an app-private file and in an external file.
 * The first is built from gameId plus OkAdId and uses the game key file and path; the second is
 * built from gameId, OkAdId and the user id and uses the secret file and path. Each getter reads
 * the private copy first, falls back to the external one, writes whichever it found into the other
 * location, and returns the decrypted text. Each saver encrypts the value and writes both copies,
 * logging but not acting on failures. No comparison happens here; the getters only return text.
 */
package okxx.util;

import android.content.Context;
import android.text.TextUtils;

public class ActivateLoginFlagUtil {

    /**
     * When both copies are empty, the null or empty value is returned as is. If only the external
     * copy exists, it is copied into the private file before decryption, so the next call finds it
     * there.
     */
    public static String getActivateFlag(Context context) {
        OkLog.logDebug("OkActivateLoginFlagUtil getFlag() is called");
        String flag = AppFileUtils.readFile(context, PathUtils.getGameKeyFileName(context));
        if (TextUtils.isEmpty(flag)) {
            //通过sdcard获取
            OkLog.logError("not get the activate login flag form the app file");
            flag = FileUtils.readFile(context, PathUtils.getGameFilePath(context));
            if (TextUtils.isEmpty(flag)) {
                //两个地方都没有获取到flag
                OkLog.logError("not get the activate login flag from the sd card file");
            }else {
                //更新内部私有数据
                OkLog.logDebug("get the activate login flag from the sd card file");
                AppFileUtils.writeFile(context, PathUtils.getGameKeyFileName(context), flag);

            }
        } else {
            //更新外部存储
            OkLog.logDebug("get the activate login flag from the app file");
            FileUtils.writeFile(context, PathUtils.getGameFilePath(context), flag);
        }
        return !TextUtils.isEmpty(flag) ? new AesEncryptUtil().decryptString(flag) : flag;
    }

    public static void saveActivateFlag(Context context) {
        OkLog.logDebug("OkActivateLoginFlagUtil saveFlag() is called");
        String gameId = AppMetaData.getGameId(context);
        String okAdId = AppMetaData.getOkAdId(context);
        // Plain concatenation with no separator: gameId "12" and OkAdId "345" give "12345", the
        // same as "123" plus "45". A null part becomes the text "null" under Java string
        // concatenation.
        String s = gameId + okAdId;
        String enryptString = new AesEncryptUtil().encryptString(s);
        boolean isSuccess1 = AppFileUtils.writeFile(context, PathUtils.getGameKeyFileName(context), enryptString);
        if (isSuccess1){
            OkLog.logDebug("save activate login flag to app file successfully");
        }else {
            OkLog.logDebug("save activate login flag to app file failed");
        }
        boolean isSuccess2 = FileUtils.writeFile(context, PathUtils.getGameFilePath(context), enryptString);
        if (isSuccess2){
            OkLog.logDebug("save activate login flag to sd card file successfully");
        } else {
            OkLog.logDebug("save activate login flag to sd card file failed");
        }
    }

    /**
     * Uses the secret file and path. The read-and-mirror order matches getActivateFlag.
     */
    public static String getRegisterReportFlag(Context context) {
        OkLog.logDebug("OkActivateLoginFlagUtil getRegisterReportFlag() is called");
        String file1 = AppFileUtils.readFile(context, PathUtils.getSecretFileName(context));
        if (TextUtils.isEmpty(file1)) {
            //通过sdcard获取
            OkLog.logError("not get the register report flag form the app file");
            file1 = FileUtils.readFile(context, PathUtils.getSecretPath(context));
            if (TextUtils.isEmpty(file1)) {
                OkLog.logError("not get the register report flag from the sd card file");
            }else {
                //更新内部私有数据
                OkLog.logDebug("get the register report flag from the sd card file");
                AppFileUtils.writeFile(context, PathUtils.getSecretFileName(context), file1);
            }
        } else {
            //更新外部存储
            OkLog.logDebug("get the register report flag from the app file");
            FileUtils.writeFile(context, PathUtils.getSecretPath(context), file1);
        }
        // Only non-empty content is decrypted, so a missing flag comes back as null or empty
        // instead of failing in decryptString.
        return !TextUtils.isEmpty(file1) ? new AesEncryptUtil().decryptString(file1) : file1;
    }

    public static void saveRegisterReportFlag(Context context) {
        OkLog.logDebug("OkActivateLoginFlagUtil saveRegisterReportFlag() is called");
        String uid = PrefsUtils.getUserId(context);
        // %s renders null as "null", and the parts are joined without separators: gameId "12",
        // OkAdId "345", uid "u9" give "12345u9". The uid is whatever PrefsUtils holds at the
        // moment of the call.
        String s = String.format("%s%s%s", AppMetaData.getGameId(context), AppMetaData.getOkAdId(context), uid);
        String enryptString = new AesEncryptUtil().encryptString(s);
        boolean isSuccess1 = AppFileUtils.writeFile(context, PathUtils.getSecretFileName(context), enryptString);
        if (isSuccess1){
            OkLog.logDebug("save register report flag to app file successfully");
        }else {
            OkLog.logDebug("save register report flag to app file failed");
        }
        boolean isSuccess2 = FileUtils.writeFile(context, PathUtils.getSecretPath(context), enryptString);
        if (isSuccess2){
            OkLog.logDebug("save register report flag to sd card file successfully");
        } else {
            OkLog.logDebug("save register report flag to sd card file failed");
        }
    }
}
