/*
 * Builds the portrait rebate screen as one centred column: the role panel, the balance panel, a
 * short upper list and a lower list that takes the remaining height. The constructor derives sizes
 * from the screen, creates all children and calls init(). The order inside init() matters, because
 * each panel add subtracts that panel's height from listHeight before addLists uses it. onMeasure
 * sizes the children, then onLayout stacks each one paddingSize below the bottom of the one
 * before.
 */
package okxx.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import sdk.view.MarginParams;

public class PortraitRebateLayout extends RebateLayout {

    public final int width;
    public final int height;

    public final int headerHeight;

    public int listHeight;

    public final RoleInfoPanel topPanel;

    public final RebateBalancePanel middlePanel;

    public final RecyclerView upperList;
    public final RecyclerView lowerList;

    public PortraitRebateLayout(Context context) {
        super(context);

        this.width = getResources().getDisplayMetrics().widthPixels;
        // The screen height less 150dp; onMeasure also reports this as the measured height.
        this.height = getResources().getDisplayMetrics().heightPixels - dpToPx(150);

        this.headerHeight = dpToPx(40);

        // Reduced further by the panel heights as the panels are added
        this.listHeight = this.height - headerHeight - dpToPx(15);

        // Built with the single-argument constructors, so each panel keeps its default width of
        // screen width minus 20dp, matching the layout params set below.
        this.topPanel = new RoleInfoPanel(getContext());
        this.middlePanel = new RebateBalancePanel(getContext());

        this.upperList = new RecyclerView(getContext());
        this.lowerList = new RecyclerView(getContext());

        init();
    }

    @Override
    public RecyclerView getFirstList() {
        return upperList;
    }

    @Override
    public RecyclerView getLastList() {
        return lowerList;
    }

    @Override
    public RoleInfoPanel getFirstPanel() {
        return topPanel;
    }

    @Override
    public RebateBalancePanel getSecondPanel() {
        return middlePanel;
    }

    @Override
    public void applyStyle() {

    }

    public final void init() {
        addTopPanel();
        addMiddlePanel();

        addLists();
    }

    public final void addTopPanel() {
        topPanel.setLayoutParams(new MarginParams(width - dpToPx(20), topPanel.height));

        setElevation(topPanel);

        addView(topPanel);

        // With a height of 1470 px at density 3, listHeight starts at 1470 - 120 - 45 = 1305. It
        // drops by 360 here and by 240 in addMiddlePanel, leaving 705 for lowerList.
        listHeight = listHeight - topPanel.height;
    }

    public final void addMiddlePanel() {
        middlePanel.setLayoutParams(new MarginParams(width - dpToPx(20), middlePanel.height));

        setElevation(middlePanel);

        addView(middlePanel);

        listHeight = listHeight - middlePanel.height;
    }

    public final void addLists() {
        upperList.setLayoutParams(new MarginParams(width - dpToPx(20), headerHeight));
        addView(upperList);

        // listHeight must already include both panel deductions here; calling addLists before the
        // panel adds would make lowerList too tall.
        lowerList.setLayoutParams(new MarginParams(width - dpToPx(20), listHeight));
        addView(lowerList);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(topPanel, width / 2 - topPanel.getMeasuredWidth() / 2, 0);
        layoutAt(middlePanel, width / 2 - middlePanel.getMeasuredWidth() / 2, topPanel.getBottom() + paddingSize);

        layoutAt(upperList, width / 2 - upperList.getMeasuredWidth() / 2, middlePanel.getBottom() + paddingSize);
        layoutAt(lowerList, width / 2 - lowerList.getMeasuredWidth() / 2, upperList.getBottom() + paddingSize);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(topPanel);
        measureChild(middlePanel);

        measureChild(upperList);
        measureChild(lowerList);

        setMeasuredDimension(width, height);
    }

}
