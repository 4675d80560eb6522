/*
 * VideoView that drops aspect-ratio fitting and takes exactly the size its measure specs allow, or
 * zero when a spec is unspecified.
 */
package sdk.view;

import android.content.Context;
import android.widget.VideoView;

public class VideoPlayerView extends VideoView {

    public VideoPlayerView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0,widthMeasureSpec), getDefaultSize(0,heightMeasureSpec));
    }
}
