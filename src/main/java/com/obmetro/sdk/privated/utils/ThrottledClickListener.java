/*
 * Click listener that runs its Runnable at most once per second: clicks within 1000 ms of the last
 * accepted one are dropped. lastClickTime starts at construction time, so clicks in the first
 * second after creation are dropped too.
 */
package com.obmetro.sdk.privated.utils;

import android.view.View;

public class ThrottledClickListener implements View.OnClickListener {
    public long lastClickTime = System.currentTimeMillis();
    public Runnable action = null;

    public ThrottledClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        if (action == null) return;

        long interval = 1000;
        // A click 1000 ms after the last one is still dropped; one at 1001 ms runs.
        if (lastClickTime > 0 && (System.currentTimeMillis() - lastClickTime) <= interval) return;

        lastClickTime = System.currentTimeMillis();
        action.run();
    }
}
