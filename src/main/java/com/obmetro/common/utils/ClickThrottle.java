/*
 * Tells whether the previous call came less than intervalMs ago, then records this call's time in
 * static state shared by all callers. For example, with intervalMs 500, two calls 300 ms apart
 * give true on the second call. Every call resets the timer, whether or not it was throttled.
 */
package com.obmetro.common.utils;

public class ClickThrottle {
    public static long lastCallTime = 0;

    public static boolean isWithinInterval(long intervalMs) {
        long currentTime = System.currentTimeMillis();
        boolean isWithinInterval = (currentTime - lastCallTime) < intervalMs;
        lastCallTime = currentTime; // Update the last call time
        return isWithinInterval;
    }
}
