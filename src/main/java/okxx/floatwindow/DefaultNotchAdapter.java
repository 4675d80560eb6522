/*
 * Fallback adapter that reports no notch, so getSafeRect returns the visible frame's size
 * unchanged.
 */
package okxx.floatwindow;

import android.app.Activity;

public class DefaultNotchAdapter extends NotchAdapter {

    public DefaultNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        return new int[]{0, 0, 0, 0};
    }
}
