/*
 * Lays out the exchange popup: a rebate list, a fixed notice text and an exchange button, stacked
 * and centred horizontally. Its size comes from two dimension resources. The constructor derives
 * the list and tip heights from that height before initViews() attaches the children. onMeasure
 * fixes the measured size to those dimensions and measures the children that onLayout then
 * positions.
 */
package okxx.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.BaseLayout;
import sdk.view.MarginParams;

public class RebatePopupView extends BaseLayout {

    public final int width;
    public final int height;

    public final int listHeight;
    public final int tipHeight;

    public final RecyclerView rebateList;
    public final TextView tipView;
    public final Button exchangeButton;

    public RebatePopupView(Context context) {
        super(context);

        // The int cast truncates the float dimensions to whole pixels.
        this.width = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_exchange_rebate_width");
        this.height = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_exchange_rebate_height");

        // Multiplying before dividing keeps integer precision. A 600 px height gives 600 * 7 / 12
        // = 350 for the list area and 600 / 5 = 120 for the tip.
        this.listHeight = height * 7 / 12;
        this.tipHeight = height / 5;

        this.rebateList = new RecyclerView(getContext());
        this.tipView = new TextView(getContext());
        this.exchangeButton = new Button(getContext());

        initViews();
    }

    @Override
    public void applyStyle() {
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_png_popup_window"));

        setPadding(0, 0, 0, 0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The list is centred inside the top listHeight band. Because its height is wrap-content,
        // a list taller than listHeight gets a negative top.
        layoutAt(rebateList, width / 2 - rebateList.getMeasuredWidth() / 2, listHeight / 2 - rebateList.getMeasuredHeight() / 2);
        layoutAt(tipView, width / 2 - tipView.getMeasuredWidth() / 2, rebateList.getBottom());
        layoutAt(exchangeButton, width / 2 - exchangeButton.getMeasuredWidth() / 2, tipView.getBottom() + dpToPx(5));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(rebateList);
        measureChild(tipView);
        measureChild(exchangeButton);

        setMeasuredDimension(width, height);
    }

    public final void initViews() {
        // Width minus 16dp leaves 8dp on each side once centred; the button below is narrower, at
        // width minus 46dp.
        rebateList.setLayoutParams(new MarginParams(width - dpToPx(16), ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rebateList);

        tipView.setLayoutParams(new MarginParams(width - dpToPx(16), tipHeight));
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_dark_grey")));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tipView.setText("温馨提示：我们将在24小时内将您兑换的红包发放到您绑定的支付宝中，没有实名开通支付宝支付的用户将无法领取，每天不能超过3次。");
        addView(tipView);

        addButton(exchangeButton, width - dpToPx(46), ResourceUtil2.getStringValue(getContext(), "bok_string_exchange"));
    }

}
