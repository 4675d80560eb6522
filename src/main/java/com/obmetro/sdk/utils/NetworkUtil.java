/*
 * Reports whether any network is connected. Below API 21 it checks the active network's info; from
 * 21 on it scans every network the ConnectivityManager knows.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

/**Description : Network Util
 */
public class NetworkUtil {

    /** Judge Network Connection
     * @param context context
     * @return true, connected or false
     */
    public static boolean isNetworkConnected(Context context) {
        int apiVersion = Build.VERSION.SDK_INT;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(apiVersion < 21) {
            // Only the active network is considered on older versions; a null info means no
            // connection.
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if(netInfo != null && netInfo.isConnected()) {
                return true;
            } else {
                if(netInfo != null && netInfo.isConnected()) {
                    return true;
                }
            }
        } else {
            Network[] allNetworks = cm.getAllNetworks();
            // Returns true at the first connected network of any type; an empty array, or no
            // connected entry, gives false.
            for(int i = 0; i < allNetworks.length; i++) {
                NetworkInfo networkInfo = cm.getNetworkInfo(allNetworks[i]);
                if(networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
            if(allNetworks.length == 0) {
                return false;
            }
        }
        return false;
    }
}
