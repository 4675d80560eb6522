// Stand-in for the vendor SDK (ByteDance AppLog game events, com.bytedance.applog); not the vendor's code.
// It records each event in AppLog.events.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.events.add("register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.events.add("purchase " + contentNumber + " " + isSuccess + " " + currencyAmount);
    }
}
