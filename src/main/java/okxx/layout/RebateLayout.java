package okxx.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import sdk.view.BaseLayout;

/**
 * Base for the rebate screens; each accessor returns null unless a subclass provides the view.
 */
public abstract class RebateLayout extends BaseLayout {

    public RebateLayout(Context context) {
        super(context);
    }

    /**
     * LandscapeRebateLayout and PortraitRebateLayout override all four accessors, so null comes
     * only from a subclass that leaves one as is.
     */
    public RecyclerView getFirstList() {
        return null;
    }

    public RebateBalancePanel getSecondPanel() {
        return null;
    }

    public RoleInfoPanel getFirstPanel() {
        return null;
    }

    public RecyclerView getLastList() {
        return null;
    }

}
