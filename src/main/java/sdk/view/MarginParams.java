/*
 * Margin layout params built from a fixed pixel width and height.
 */
package sdk.view;

import android.view.ViewGroup;

public class MarginParams extends ViewGroup.MarginLayoutParams {

    public MarginParams(int w, int h) {
        super(w, h);
    }
}
