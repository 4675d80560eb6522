/*
 * Fallback helper for devices whose ROM is not recognised: it reports zero insets on every side,
 * in left, top, right, bottom order.
 */
package com.obmetro.sdk.utils.notch;

import android.app.Activity;

public class DefaultNotchHelper extends NotchHelper {

    public DefaultNotchHelper(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getInsets() {
        return new int[]{0, 0, 0, 0};
    }
}
