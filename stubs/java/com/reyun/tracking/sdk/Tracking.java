// Stand-in for the vendor SDK (ReYun tracking, com.reyun.tracking.sdk); not the vendor's code.
// It only records what it is given so the host code can run without the vendor library.
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Tracking {
    public static Context context;
    public static String appKey;
    public static String channelId;
    /** Every call after init, as text, in order. */
    public static final List<String> events = new ArrayList<>();

    public static void initWithKeyAndChannelId(Context ctx, String key, String channel) {
        context = ctx;
        appKey = key;
        channelId = channel;
    }

    public static void setRegisterWithAccountID(String accountId) {
        events.add("register " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, int currencyAmount) {
        events.add("payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
    }

    public static void setEvent(String eventName) {
        events.add(eventName);
    }
}
