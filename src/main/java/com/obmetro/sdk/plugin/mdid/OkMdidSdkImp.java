/*
 * Adapts the com.bun.miitmdid library to OkMdidSdk. InitEntry forwards to JLibrary. InitSdk
 * registers a listener that stores the reported OAID through SharedPreferenceUtil, then logs known
 * result codes and returns the code to the caller.
 */
package com.obmetro.sdk.plugin.mdid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

public class OkMdidSdkImp implements OkMdidSdk {

    public final String TAG = "OkMdidSdkImp";
    public void InitEntry(Context context) {
        try {
            // Any Exception here is printed and swallowed, so the caller gets no signal that entry
            // setup failed.
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int InitSdk(final Context context) {
        OkLogger.logDebug("OkMdidSdkImp  执行。。。");
        // Stays 0 if MdidSdkHelper.InitSdk throws, so the exception path also returns 0.
        int errorCode = 0;
        try {
            errorCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                   OkLogger.logDebug("OkMdidSdkImp  OnSupport " + (_supplier != null ? _supplier.getOAID() : null));
                    // The OAID is stored rather than returned. isSupport is not checked; only a
                    // non-null supplier gates the save.
                    if (_supplier != null){
                        SharedPreferenceUtil.saveOaid(context, _supplier.getOAID());
                    }
                }
            });
            // Recognized codes are only logged. No branch changes errorCode, and unlisted codes
            // pass through without a log line.
            if (errorCode == 1008612) {
                OkLogger.logError("不支持的设备");
                Log.i(TAG, "InitSdk: 不支持的设备");
            } else if(errorCode == 1008613){
                OkLogger.logError("加配置文件出错");
                Log.i(TAG, "InitSdk: 加配置文件出错");
            } else if (errorCode == 1008611) {
                OkLogger.logError("不支持的设备厂商");
                Log.i(TAG, "InitSdk: 不支持的设备厂商");
            } else if (errorCode == 1008614) {
                OkLogger.logError("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                Log.i(TAG, "InitSdk: 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            } else if (errorCode == 1008615) {
                OkLogger.logError("反射调用出错");
                Log.i(TAG, "InitSdk: 反射调用出错");
            }
        }catch (Exception e) {
            OkLogger.logDebug("OkMdidSdkImp  执行出错。。。");
            e.printStackTrace();
        }
        return errorCode;
    }
}
