/*
 * Extends ListView with a pull-down header and a pull-up footer whose heights follow the finger.
 * The Y of each ACTION_DOWN, saved in onInterceptTouchEvent, is the baseline for every drag.
 * dispatchTouchEvent resizes the header or footer on each move. On ACTION_UP, onTouchEvent either
 * animates it to full height and calls the listener, or animates it back to zero. Two state enums,
 * advanced by changeHeaderHeight and changeFooterHeight, make that choice. The owner sets
 * listeners and must call finishRefreshing or finishLoading when its work ends, which returns the
 * states to PULLDOWN and PULLUP.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmetro.sdk.utils.OkTimer;
import com.obmetro.sdk.utils.ResourceUtil;

public class RefreshListView extends ListView {
    /**
     * Drag distance is divided by this to get the header or footer height, so a 90 px drag shows
     * 30 px.
     */
    public final static int RESISTANCE = 3;
    /**
     * Length in milliseconds of the resize animations built by the one-argument constructors.
     */
    public final static int DURATION = 300;
    /**
     * Full footer and header heights in pixels, set in init as 60 dp times the screen density; at
     * density 2 each is 120 px.
     */
    public int footerHeight;
    public int headerHeight;
    public final static int FOOTER_HEIGHT = 60;
    public final static int HEADER_HEIGHT = 60;

    public interface OnRefreshListener {
        public void onRefresh(RefreshListView listView);
    }

    public interface OnLoadingListener {
        public void onLoading(RefreshListView listView);
    }

    /**
     * Y of the last ACTION_DOWN; every drag distance in the class is measured from it.
     */
    public float currentY;

    public enum RefreshState {
        PULLDOWN, RELEASE, UPDATING
    }

    /**
     * Goes from PULLDOWN to RELEASE when the header grows past headerHeight, and back when it
     * shrinks below; UPDATING lasts from startRefreshing until finishRefreshing.
     */
    public RefreshState currentRefreshState;
    /**
     * Same pattern for the footer, but RELEASE starts above 0.6 of footerHeight, and LOADING lasts
     * from startLoading until finishLoading.
     */
    public LoadingState currentLoadingState;

    public enum LoadingState {
        PULLUP, RELEASE, LOADING
    }

    public enum Rotation {
        CLOCKWISE, ANTICLOCKWISE
    }

    public LayoutInflater inflater;

    public LinearLayout footer;
    public LinearLayout header;

    public ProgressBar header_progressbar;
    public ProgressBar footer_progressbar;

    public TextView refresh_tv;
    public TextView loading_more_tv;

    public OnRefreshListener refreshListener;
    public OnLoadingListener loadingListener;

    /**
     * Outer views added to the list; their height is what gets resized, while the inner header and
     * footer layouts are shifted by margins inside them.
     */
    public View header_container;
    public View footer_container;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int deFStyle) {
        super(context, attrs, deFStyle);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        int header_id = ResourceUtil.getLayoutIdentifier(context, "ok_"
                + "layout_refreshlistview_header");
        int header_linear_layout = ResourceUtil.getIdIdentifier(context,
                "header");
        int progressbar_id = ResourceUtil.getIdIdentifier(context,
                "header_progress");
        int pull_to_refresh_text_view = ResourceUtil.getIdIdentifier(context,
                "refresh_tv");

        // Inflating with no parent leaves the view without list layout params, so they are set
        // explicitly below before changeHeaderHeight casts them to AbsListView.LayoutParams.
        header_container = inflater.inflate(header_id, null);
        header = (LinearLayout) header_container
                .findViewById(header_linear_layout);
        header_progressbar = (ProgressBar) header_container
                .findViewById(progressbar_id);
        refresh_tv = (TextView) header_container
                .findViewById(pull_to_refresh_text_view);

        int footer_id = ResourceUtil.getLayoutIdentifier(context, "ok_"
                + "layout_refreshlistview_footer");
        int footer_linear_layout = ResourceUtil.getIdIdentifier(context,
                "footer");
        int footer_progress_bar = ResourceUtil.getIdIdentifier(context,
                "footer_progressbar");
        int loading_more_text_view = ResourceUtil.getIdIdentifier(context,
                "loading_more_tv");

        footer_container = inflater.inflate(footer_id, null);
        footer = (LinearLayout) footer_container
                .findViewById(footer_linear_layout);
        footer_progressbar = (ProgressBar) footer_container
                .findViewById(footer_progress_bar);
        loading_more_tv = (TextView) footer_container
                .findViewById(loading_more_text_view);

        header_container.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer_container.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Once a header and footer are added, getAdapter() returns the wrapping adapter: its
        // position 0 is this header and its last position, getCount() - 1, is this footer. The
        // edge checks in the touch methods and performItemClick rely on that.
        addHeaderView(header_container);
        addFooterView(footer_container);

        headerHeight = (int) (HEADER_HEIGHT * this.getContext().getResources()
                .getDisplayMetrics().density);
        footerHeight = (int) (FOOTER_HEIGHT * this.getContext().getResources()
                .getDisplayMetrics().density);

        // Both start collapsed to zero height, which also sets the inner layouts to GONE.
        changeHeaderHeight(0);
        changeFooterHeight(0);

        header_progressbar.setVisibility(View.GONE);
        refresh_tv.setVisibility(View.VISIBLE);
        int pull_to_refresh = ResourceUtil.getStringIdentifer(context,
                "pull_down_refresh");
        refresh_tv.setText(pull_to_refresh);

        footer_progressbar.setVisibility(View.GONE);
        loading_more_tv.setVisibility(View.VISIBLE);

        currentRefreshState = RefreshState.PULLDOWN;
        currentLoadingState = LoadingState.PULLUP;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            currentY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A downward drag while the first row is visible grows the header; an upward drag while
        // the footer is the last visible row grows the footer. Example: down at y=100 and a move
        // to y=250 give a 150 px drag and a 50 px header.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if ((int) (ev.getY() - currentY) > 0
                    && getFirstVisiblePosition() == 0) {
                if (isAllowedToShowHeader(ev.getY()))
                    changeHeaderHeight(getHeaderHeightWithScrollResistance(ev
                            .getY()));
            } else if ((int) (ev.getY() - currentY) < 0
                    && this.getLastVisiblePosition() == this.getAdapter()
                            .getCount() - 1) {
                if (isAllowedToShowFooter(ev.getY()))
                    changeFooterHeight(getFooterHeightWithScrollResistance(ev
                            .getY()));
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On release, the state reached during the drag decides whether the header or footer opens
        // fully and starts work, or collapses.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int differenceY = (int) (ev.getY() - currentY);
            if (differenceY > 0 && getFirstVisiblePosition() == 0) {
                if (currentRefreshState != RefreshState.UPDATING) {
                    // RELEASE means the header passed full height, so it settles at headerHeight
                    // and the refresh starts; a shorter pull collapses it. While UPDATING it is
                    // pinned back to full height.
                    if (currentRefreshState == RefreshState.RELEASE) {
                        header.startAnimation(new ResizeHeaderAnimation(
                                headerHeight));
                        startRefreshing();
                    } else {
                        header.startAnimation(new ResizeHeaderAnimation(0));
                    }
                } else {
                    header.startAnimation(new ResizeHeaderAnimation(
                            headerHeight));
                }
            } else if (differenceY < 0
                    && this.getLastVisiblePosition() == this.getAdapter()
                            .getCount() - 1) {
                // Footer counterpart: RELEASE opens it to footerHeight and starts loading;
                // otherwise it collapses. While LOADING it returns to full height.
                if (currentLoadingState != LoadingState.LOADING) {
                    if (currentLoadingState == LoadingState.RELEASE) {
                        footer.startAnimation(new ResizeFooterAnimation(
                                footerHeight));
                        startLoading();
                    } else {
                        footer.startAnimation(new ResizeFooterAnimation(0));
                    }
                } else {
                    footer.startAnimation(new ResizeFooterAnimation(
                            footerHeight));
                }
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Moves within the platform touch slop of the down point count as taps and resize nothing.
     */
    private boolean isScrollingEnough(float eventY) {
        return Math
                .abs(currentY - eventY) > ViewConfiguration
                .get(getContext()).getScaledTouchSlop();
    }

    private boolean isAllowedToShowFooter(float eventY) {
        // The list counts as filling the screen only if a second child exists with nonzero height,
        // and the adapter count, header and footer included, is at least the view height divided
        // by that child's height using integer division. Example: height 1000 and child 300 give
        // 3, so 3 or more positions pass.
        boolean doesListViewItemFillScreen = getChildAt(1) == null
                || getChildAt(1).getHeight() == 0
                || getAdapter().getCount() < Math.round(getHeight()
                        / getChildAt(1).getHeight()) ? false : true;

        // The footer may grow only past the slop, on a full screen, and with a loading listener
        // set.
        return !isScrollingEnough(eventY) || !doesListViewItemFillScreen
                || loadingListener == null ? false : true;
    }

    private boolean isAllowedToShowHeader(float eventY) {
        // The header may grow only past the slop and with a refresh listener set; while UPDATING,
        // the finger must also be below the down point.
        return !isScrollingEnough(eventY)
                || refreshListener == null
                || !(currentRefreshState != RefreshState.UPDATING || (currentRefreshState == RefreshState.UPDATING && eventY
                        - currentY > 0)) ? false : true;
    }

    private void changeFooterHeight(int itemHeight) {
        hideOrShowFooter(itemHeight);

        // The container height sets the visible slot. The inner footer's bottom margin of
        // itemHeight minus footerHeight slides it into view; at 0 the margin is -footerHeight. The
        // cast needs the inner footer's parent to be a RelativeLayout.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) footer_container
                .getLayoutParams();
        params.height = itemHeight;
        footer_container.setLayoutParams(params);
        ((RelativeLayout.LayoutParams) footer.getLayoutParams()).bottomMargin = itemHeight
                - footerHeight;
        footer.setLayoutParams((RelativeLayout.LayoutParams) footer
                .getLayoutParams());

        // LOADING is left alone here, so startLoading can pin the footer without changing state.
        // With footerHeight 120, the switch to RELEASE comes above 72 px, which takes a drag of
        // more than 216 px.
        if (currentLoadingState != LoadingState.LOADING) {
            if (itemHeight > footerHeight * 0.6
                    && currentLoadingState == LoadingState.PULLUP) {
                currentLoadingState = LoadingState.RELEASE;
            } else if (itemHeight < footerHeight * 0.6
                    && currentLoadingState == LoadingState.RELEASE) {
                currentLoadingState = LoadingState.PULLUP;
            }
        }
    }

    private void changeHeaderHeight(int itemHeight) {
        hideOrShowHeader(itemHeight);

        AbsListView.LayoutParams params = (AbsListView.LayoutParams) header_container
                .getLayoutParams();
        params.height = itemHeight;
        header_container.setLayoutParams(params);
        ((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin = itemHeight
                - headerHeight;
        header.setLayoutParams((RelativeLayout.LayoutParams) header
                .getLayoutParams());

        // While not UPDATING, every resize rewrites the pull-down text, so the finished text from
        // finishRefreshing lasts only until the next resize.
        if (currentRefreshState != RefreshState.UPDATING) {
            int pull_to_refresh = ResourceUtil.getStringIdentifer(getContext(),
                    "pull_down_refresh");
            refresh_tv.setText(pull_to_refresh);
            // With headerHeight 120, a pull must produce 121 px or more, a drag of at least 363
            // px, to reach RELEASE; equal heights change nothing.
            if (itemHeight > headerHeight
                    && currentRefreshState == RefreshState.PULLDOWN) {
                currentRefreshState = RefreshState.RELEASE;
            } else if (itemHeight < headerHeight
                    && currentRefreshState == RefreshState.RELEASE) {
                currentRefreshState = RefreshState.PULLDOWN;
            }
        }
    }

    private int getHeaderHeightWithScrollResistance(float eventY) {
        // Negative drags clamp to 0, and integer division drops the remainder, so a drag of 100
        // gives 33.
        return Math.max(((int) (eventY - currentY)) / RESISTANCE, 0);
    }

    private int getFooterHeightWithScrollResistance(float eventY) {
        // Keeps only upward drags and makes them positive: a drag of -150 gives 50, and a downward
        // one gives 0.
        return Math.abs(Math
                .min((int) (eventY - currentY) / RESISTANCE, 0));
    }

    /**
     * Moves the header container toward toHeight. It does not change currentRefreshState, which
     * only changeHeaderHeight updates.
     */
    public class ResizeHeaderAnimation extends Animation {
        public int toHeight;

        public ResizeHeaderAnimation(int targetHeight) {
            this.toHeight = targetHeight;
            setDuration(DURATION);
        }

        public ResizeHeaderAnimation(int targetHeight, long duration) {
            this.toHeight = targetHeight;
            setDuration(duration);
        }

        @Override
        public void applyTransformation(float interpolatedTime,
                Transformation t) {

            // Interpolates from the container's current height, which earlier frames already
            // changed. Each frame therefore closes part of the remaining gap and reaches toHeight
            // when interpolatedTime is 1. Example: 150 toward 120 at 0.5 gives 135.
            float newHeight = interpolatedTime
                    * (toHeight - header_container.getHeight())
                    + header_container.getHeight();
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) header_container
                    .getLayoutParams();
            RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) header
                    .getLayoutParams();

            childParams.topMargin = (int) newHeight - headerHeight;
            params.height = (int) newHeight;
            params.width = header_container.getWidth();
            // The params are changed in place, so requestLayout is what applies them.
            header_container.requestLayout();

        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // Visibility follows the target height, so a collapse to 0 hides the inner header from
            // its first frame.
            hideOrShowHeader(toHeight);
            return super.getTransformation(currentTime, outTransformation);
        }
    }

    /**
     * Footer counterpart of ResizeHeaderAnimation, adjusting the bottom margin instead of the top
     * margin.
     */
    public class ResizeFooterAnimation extends Animation {
        public int toHeight;

        public ResizeFooterAnimation(int targetHeight) {
            this.toHeight = targetHeight;
            setDuration(DURATION);
        }

        @Override
        public void applyTransformation(float interpolatedTime,
                Transformation t) {

            float newHeight = interpolatedTime
                    * (toHeight - footer_container.getHeight())
                    + footer_container.getHeight();
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) footer_container
                    .getLayoutParams();
            RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) footer
                    .getLayoutParams();

            childParams.bottomMargin = (int) newHeight - footerHeight;
            params.height = (int) newHeight;
            params.width = footer_container.getWidth();
            footer_container.requestLayout();

        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            hideOrShowFooter(toHeight);
            return super.getTransformation(currentTime, outTransformation);
        }
    }

    public void finishLoading() {
        // The state is set after the resize because changeFooterHeight leaves LOADING untouched;
        // the footer collapses at once, with no animation.
        changeFooterHeight(0);
        currentLoadingState = LoadingState.PULLUP;
        footer_progressbar.setVisibility(View.GONE);
        loading_more_tv.setVisibility(View.VISIBLE);
        invalidate();
    }

    public void finishRefreshing() {
        refresh_tv.setVisibility(View.VISIBLE);
        header_progressbar.setVisibility(View.GONE);
        int refreshFinished = ResourceUtil.getStringIdentifer(getContext(),
                "refresh_finished");
        refresh_tv.setText(refreshFinished);
        // PULLDOWN is set before the collapse scheduled below, so a new pull is accepted while the
        // finished text still shows.
        currentRefreshState = RefreshState.PULLDOWN;
        invalidate();
        // The collapse runs inside an OkTimer task created with 1000L, not directly here.
        new OkTimer(1000L, new OkTimer.Task() {
            @Override
            public void doTask() {
                header.startAnimation(new ResizeHeaderAnimation(0));
            }
        }).execute();
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadingListener(OnLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * Only shows the text and leaves the states as they are, so finishRefreshing is still needed
     * to leave UPDATING.
     */
    public void errorInRefresh(String errorText) {
        Toast.makeText(getContext(), errorText, Toast.LENGTH_SHORT).show();
    }

    /**
     * UPDATING is set before onRefresh runs, so the listener may finish refreshing at once.
     */
    private void startRefreshing() {
        header_progressbar.setVisibility(View.VISIBLE);
        refresh_tv.setVisibility(View.GONE);
        currentRefreshState = RefreshState.UPDATING;
        if (refreshListener != null)
            refreshListener.onRefresh(this);
    }

    private void startLoading() {
        // LOADING is set before changeFooterHeight, so that call pins the footer at full height
        // without touching the state.
        currentLoadingState = LoadingState.LOADING;
        footer_progressbar.setVisibility(View.VISIBLE);
        loading_more_tv.setVisibility(View.GONE);
        changeFooterHeight(footerHeight);
        if (loadingListener != null)
            loadingListener.onLoading(this);
    }

    public void setHeaderBackgroundColor(int color) {
        header_container.setBackgroundColor(color);
    }

    public void setFooterBackgroundColor(int color) {
        footer_container.setBackgroundColor(color);
    }

    private void hideOrShowHeader(int height) {
        // Zero or negative heights hide the inner layout.
        header.setVisibility(height <= 0 ? View.GONE : View.VISIBLE);
    }

    private void hideOrShowFooter(int height) {
        footer.setVisibility(height <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Taps on position 0 and the last position are consumed as handled. Other positions are
        // shifted by the header count, so with one header a tap at position 3 reaches the listener
        // as 2.
        return position == 0 || position == getAdapter().getCount() - 1 ? true
                : super.performItemClick(view, position - getHeaderViewsCount(), id);
    }


}
