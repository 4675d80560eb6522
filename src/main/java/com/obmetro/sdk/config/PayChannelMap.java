/*
 * Maps numeric channel id strings to payment channel names through a static table filled once at
 * class load; unknown or null ids yield an empty string.
 */
package com.obmetro.sdk.config;

import java.util.HashMap;
import java.util.Map;

public class PayChannelMap {
    public static Map<String, String> channels;
    static {
        channels = new HashMap<String, String>();
        channels.put("1", "nowpay");
        channels.put("2", "alipay");
        channels.put("3", "swxpay");
    }
     
    public static String lookupChannel(String channelId) {
        if (channels.containsKey(channelId)) {
            return channels.get(channelId);
        }
        return "";
    }
	
}
