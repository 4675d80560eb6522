/*
 * Stores the login token AES-encrypted in a single app file and returns it decrypted on read;
 * unlike the activation markers, there is no SD-card copy. clearToken deletes that file and, when
 * OK_IS_SHOW_RB meta-data reads "True", also resets RebateConfig's login and initialization flags.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;

public class OkLoginTokenUtil {
    public static String getToken(Context context) {
        OkLogger.d("OkLoginTokenUtil getToken() is called");
        String token = FileUtil.readFile(context, OkConstants.getLoginTokenAppSaveFileName());
        // An empty or missing file is returned as read; only a non-empty value is decrypted.
        if (!TextUtils.isEmpty(token)) {
            AesCipher aesCipher = new AesCipher();
            token = aesCipher.decrypt(token);
            OkLogger.d("get the token from the app file");
        }else {
            OkLogger.logError("not get the token from the app file");
        }
        return token;
    }

    public static void clearToken(Context context) {
        OkLogger.d("OkLoginTokenUtil clearToken() is called");

        FileUtil.deleteFile(context, OkConstants.getLoginTokenAppSaveFileName());

        //在这里加上充值返利模块的清除状态操作
        //开关配置在AndroidManifest.xml文件中
        String if_OK_IS_SHOW_RB = MetadataHelper.getOkShowRb(context);
        boolean bOK_SHOW_RB = false;
        // A case-sensitive match on the stripped value: a manifest value "xTrue" becomes "True"
        // and matches, while "true" does not.
        if (!TextUtils.isEmpty(if_OK_IS_SHOW_RB) && if_OK_IS_SHOW_RB.equals("True")) {
            bOK_SHOW_RB = true;
        }

        if (bOK_SHOW_RB){
            RebateConfig.isLoggedIn = false;
            RebateConfig.isInitialized = false;
        }
    }

    /**
     * 保存前需要加密
     */
    public static void saveOrUpdateToken(Context context, String token) {
        OkLogger.d("OkLoginTokenUtil saveOrUpdateToken() is called");
        // A null or empty token is ignored, leaving any stored token untouched; clearToken is the
        // only way to remove it.
        if (!TextUtils.isEmpty(token)) {
            AesCipher aesCipher = new AesCipher();
            String encryptToken = aesCipher.encrypt(token);
            //把token保存到应用内部数据区，进行加密保存
            boolean bWriteSuccessful = FileUtil.writeFile(context, OkConstants.getLoginTokenAppSaveFileName(), encryptToken);
            if (bWriteSuccessful) {
                OkLogger.d("save token to app file successfully");
            } else {
                OkLogger.d("save token to app file failed");
            }
        }
    }

}
