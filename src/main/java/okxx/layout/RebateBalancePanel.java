/*
 * Draws the rebate balance card: a bold title row with the amount, a unit label and an exchange
 * button, then a thin divider, a bold summary line and a detail text. Both constructors create the
 * same children and call initViews() to style and attach them. The two-argument form first
 * replaces the default width, so the button and divider are sized from the given width. onMeasure
 * always reports width by 80dp, and onLayout places each child relative to views already placed.
 */
package okxx.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.BaseLayout;
import sdk.view.MarginParams;

public class RebateBalancePanel extends BaseLayout {

    /**
     * Field initializers run after super(context) and before the constructor body. So these
     * defaults (screen width less 20dp, and a fifth of it less 6dp for buttons) last only when the
     * one-argument constructor is used.
     */
    public int width = getResources().getDisplayMetrics().widthPixels - dpToPx(20);
    public final int height = dpToPx(80);
    public int itemWidth = this.width / 5 - dpToPx(6);

    public final TextView titleView;
    public final TextView valueView;
    public final TextView hintView;

    public final Button actionButton;

    public final View divider;

    public final TextView summaryView;
    public final TextView detailView;

    public RebateBalancePanel(Context context, int width) {
        super(context);

        this.titleView = new TextView(getContext());
        this.valueView = new TextView(getContext());
        this.hintView = new TextView(getContext());
        this.actionButton = new Button(getContext());
        this.divider = new View(getContext());
        this.summaryView = new TextView(getContext());
        this.detailView = new TextView(getContext());

        this.width = width;
        // itemWidth must be recomputed because its initializer used the default width. A 920 px
        // width at density 2 gives 920 / 5 - 12 = 172 px.
        this.itemWidth = width / 5 - dpToPx(6);

        initViews();
    }

    public RebateBalancePanel(Context context) {
        super(context);

        this.titleView = new TextView(getContext());
        this.valueView = new TextView(getContext());
        this.hintView = new TextView(getContext());
        this.actionButton = new Button(getContext());
        this.divider = new View(getContext());
        this.summaryView = new TextView(getContext());
        this.detailView = new TextView(getContext());

        initViews();
    }

    @Override
    public void applyStyle() {
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_dialog_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, dpToPx(2), dpToPx(10));
        // valueView and hintView share titleView's bottom edge. Each top is titleView's bottom
        // minus the view's own measured height, so texts of different sizes line up at the bottom.
        layoutAt(valueView, titleView.getRight() + paddingSize, titleView.getBottom() - valueView.getMeasuredHeight());
        layoutAt(hintView, valueView.getRight() + paddingSize, titleView.getBottom() - hintView.getMeasuredHeight());

        // The button's centre is put on titleView's vertical centre.
        layoutAligned(actionButton, paddingSize, titleView.getBottom() - titleView.getMeasuredHeight() / 2 - actionButton.getMeasuredHeight() / 2, true);

        // The divider is width - 10dp wide, so centring it leaves 5dp on each side.
        layoutAt(divider, width / 2 - divider.getMeasuredWidth() / 2, titleView.getBottom() + dpToPx(10));

        layoutAt(summaryView, titleView.getLeft(), divider.getBottom() + dpToPx(10));
        // detailView is centred vertically on summaryView, so summaryView must be laid out first.
        layoutAt(detailView, summaryView.getRight() + paddingSize, summaryView.getBottom() - summaryView.getMeasuredHeight() / 2 - detailView.getMeasuredHeight() / 2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(titleView);
        measureChild(valueView);
        measureChild(hintView);

        measureChild(actionButton);

        measureChild(divider);

        measureChild(summaryView);
        measureChild(detailView);

        setMeasuredDimension(width, height);
    }

    public final void initViews() {
        addLabel(titleView, ResourceUtil2.getStringValue(getContext(), "bok_string_rebate_balance"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(Color.BLACK);

        // valueView is added directly with wrap-content params instead of through addLabel. It is
        // centred, larger at 20sp, and starts with no text.
        valueView.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        valueView.setGravity(Gravity.CENTER);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        valueView.setTextColor(colorBase);
        addView(valueView);

        addLabel(hintView, "元");

        addSmallButton(actionButton, itemWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_exchange"));

        divider.setLayoutParams(new MarginParams(width - dpToPx(10), dpToPx(1)));
        // Color.parseColor throws IllegalArgumentException if the resource string is not a colour
        // it can parse.
        divider.setBackgroundColor(Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_grey")));
        addView(divider);

        addLabel(summaryView, "剩余任务可获得奖金总额:");
        summaryView.setTypeface(Typeface.DEFAULT_BOLD);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        summaryView.setTextColor(colorBase);

        addLabel(detailView, "");
        detailView.setTypeface(Typeface.DEFAULT_BOLD);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        detailView.setTextColor(colorBase);
    }

}
