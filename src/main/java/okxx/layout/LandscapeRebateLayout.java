/*
 * Builds the landscape rebate screen. Two info panels are stacked in the left half, and two lists
 * are placed with the inherited aligned-layout helper. The constructor computes every size once
 * from the screen's pixel dimensions, creates every child, then calls init() to attach them with
 * fixed layout params. onMeasure measures each child before onLayout positions them, because
 * positions use measured widths and the bottoms of views already placed.
 */
package okxx.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import sdk.view.MarginParams;

public class LandscapeRebateLayout extends RebateLayout {

    public final int width;
    public final int height;

    public final int topHeight;
    public final int bottomHeight;

    public final int listHeight;

    public final RoleInfoPanel leftPanel;

    public final RebateBalancePanel rightPanel;

    public final RecyclerView topList;
    public final RecyclerView bottomList;

    public LandscapeRebateLayout(Context context) {
        super(context);

        this.width = getResources().getDisplayMetrics().widthPixels;
        this.height = getResources().getDisplayMetrics().heightPixels;

        this.topHeight = dpToPx(40);
        this.bottomHeight = dpToPx(55);

        // Height left for bottomList after the 40dp and 55dp bands and a 10dp gap. At density 2 on
        // a 1080 px-high screen this is 1080 - 80 - 110 - 20 = 870 px.
        this.listHeight = height - topHeight - bottomHeight - dpToPx(10);

        // Each panel gets half the screen width less 20dp, for example 1920 / 2 - 40 = 880 px at
        // density 2. The add methods reuse the same expression for the panels' layout params.
        this.leftPanel = new RoleInfoPanel(getContext(), width / 2 - dpToPx(20));
        this.rightPanel = new RebateBalancePanel(getContext(), width / 2 - dpToPx(20));

        this.topList = new RecyclerView(getContext());
        this.bottomList = new RecyclerView(getContext());

        // init() must stay last because it reads every field assigned above.
        init();
    }

    @Override
    public RecyclerView getFirstList() {
        return topList;
    }

    @Override
    public RecyclerView getLastList() {
        return bottomList;
    }

    @Override
    public RoleInfoPanel getFirstPanel() {
        return leftPanel;
    }

    @Override
    public RebateBalancePanel getSecondPanel() {
        return rightPanel;
    }

    @Override
    public void applyStyle() {

    }

    public final void init() {
        addLeftPanel();
        addRightPanel();

        addLists();
    }

    public final void addLeftPanel() {
        leftPanel.setLayoutParams(new MarginParams(width / 2 - dpToPx(20), leftPanel.height));

        setElevation(leftPanel);

        addView(leftPanel);
    }

    public final void addRightPanel() {
        rightPanel.setLayoutParams(new MarginParams(width / 2 - dpToPx(20), rightPanel.height));

        setElevation(rightPanel);

        addView(rightPanel);
    }

    public final void addLists() {
        topList.setLayoutParams(new MarginParams(width / 2 - dpToPx(20), topHeight));
        addView(topList);

        bottomList.setLayoutParams(new MarginParams((width / 2 - dpToPx(20)), listHeight));
        addView(bottomList);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // An x of width / 4 minus half the measured width centres the panel in the left half.
        // rightPanel uses the same x and sits below leftPanel's bottom, so leftPanel has to be
        // placed first.
        layoutAt(leftPanel, width / 4 - leftPanel.getMeasuredWidth() / 2, dpToPx(130));
        layoutAt(rightPanel, width / 4 - rightPanel.getMeasuredWidth() / 2, leftPanel.getBottom() + paddingSize);

        // topList starts at the 55dp bottomHeight offset, not at topHeight, and bottomList follows
        // topList's bottom plus paddingSize.
        layoutAligned(topList, dpToPx(10), bottomHeight, true);
        layoutAligned(bottomList, dpToPx(10), topList.getBottom() + paddingSize, true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(leftPanel);
        measureChild(rightPanel);
        measureChild(topList);
        measureChild(bottomList);

        setMeasuredDimension(width, height);
    }

}
