/*
 * Full-screen splash page that stacks a video view sized to the physical display, a 300dp loading
 * indicator and a rounded skip button. All three are centered, and the button sits 50dp above the
 * bottom. initViews runs after the field initializers: it reads the real display size first and
 * then gives each child fixed MarginParams, so onMeasure can measure every child exactly.
 */
package sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.obmetro.selnelix.in.widget.loading.CustomLoadingView;

import okxx.util.OkLog;

public class LoadingPageView extends BaseLayout {

    /**
     * These start as the display-metrics size and are replaced in getRealSize before any child
     * params use them.
     */
    public int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final VideoPlayerView videoView = new VideoPlayerView(getContext());
    public final CustomLoadingView loadingView = new CustomLoadingView(getContext(),null);
    public final Button skipButton = new Button(getContext());

    public LoadingPageView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b){

        // Centers by splitting the leftover space in half: a 1080 px wide screen and a 240 px
        // button give left 420.
        int videoLeft = (getMeasuredWidth() - videoView.getMeasuredWidth())/2;
        int videoTop = (getMeasuredHeight() - videoView.getMeasuredHeight())/2;
        layoutAt(videoView,videoLeft,videoTop);

        layoutAt(loadingView,(getMeasuredWidth() - loadingView.getMeasuredWidth())/2,(getMeasuredHeight() - loadingView.getMeasuredHeight())/2);

        // At density 3 on a 2340 px tall screen, the 90 px button sits at 2340 - 90 - 150 = 2100.
        final int button_y = getMeasuredHeight() - skipButton.getMeasuredHeight() - dpToPx(50);
        layoutAt(skipButton,(getMeasuredWidth() - skipButton.getMeasuredWidth())/2,button_y);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Sets this view's measured size from the incoming specs so that measureChild has a parent
        // size; the real size is set afterwards.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        measureChild(videoView);
        measureChild(loadingView);
        measureChild(skipButton);

        // The screen size replaces whatever the parent's specs allowed.
        setMeasuredDimension(screenWidth, screenHeight);
    }

    @Override
    public void applyStyle() {

    }

    public final void initViews() {

        // Must come first, because the video params below copy screenWidth and screenHeight.
        getRealSize();

        videoView.setLayoutParams(new MarginParams(screenWidth, screenHeight));
        addView(videoView);

        loadingView.setLayoutParams(new MarginParams(dpToPx(300), dpToPx(300)));
        addView(loadingView);

        this.skipButton.setLayoutParams(new MarginParams(dpToPx(80), buttonHeight));
        GradientDrawable gradientDrawable = new GradientDrawable();
        int strColor = Color.parseColor("#DFDFE0");
        gradientDrawable.setColor(strColor);
        // The radius is given in raw pixels, not dp.
        gradientDrawable.setCornerRadius(50);
        skipButton.setBackground(gradientDrawable);
        this.skipButton.setText("跳过");
        this.skipButton.setTypeface(Typeface.DEFAULT_BOLD);
        this.skipButton.setTextColor(Color.BLACK);
        this.skipButton.setPadding(paddingSize,paddingSize,paddingSize,paddingSize);
        this.skipButton.setGravity(Gravity.CENTER);
        addView(this.skipButton);
    }

    // Uses the full physical display size (including system bars) where available.
    private void getRealSize(){
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // Below API 17 getRealSize does not exist, so getSize gives the area without system
        // decorations.
        if(Build.VERSION.SDK_INT < 17) {
            display.getSize(point);
        }else{
            display.getRealSize(point);
        }
        // Logs the size both before and after the replacement.
        OkLog.logDebug("viewGroupWidth = " + screenWidth + ",, viewGroupHeight = " + screenHeight);

        screenWidth = point.x;
        screenHeight = point.y;

        OkLog.logDebug("viewGroupWidth = " + screenWidth + ",, viewGroupHeight = " + screenHeight);
    }
}
