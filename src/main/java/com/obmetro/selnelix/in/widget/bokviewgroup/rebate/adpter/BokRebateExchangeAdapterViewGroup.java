/*
 * Lays out a fixed-size selectable option: a checkbox whose right edge sits at the horizontal
 * center of the item, with a bold amount label immediately to its right. Both dimensions come from
 * dimension resources read in the constructor, and the width is half the resource value. onMeasure
 * reports that size whatever the parent offers.
 */
package com.obmetro.selnelix.in.widget.bokviewgroup.rebate.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.MarginParams;
import sdk.view.BaseLayout;

public class BokRebateExchangeAdapterViewGroup extends BaseLayout {

    public final TextView amountText;
    public final int itemWidth;
    public final int itemHeight;
    public final CheckBox checkBox;

    public BokRebateExchangeAdapterViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        itemWidth = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_exchange_rebate_width") / 2;
        itemHeight = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_page_type_item_height");
        checkBox = new CheckBox(getContext());
        amountText = new TextView(getContext());

        setupViews();
    }

    public BokRebateExchangeAdapterViewGroup(Context context) {
        super(context);

        itemWidth = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_exchange_rebate_width") / 2;
        itemHeight = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_page_type_item_height");
        checkBox = new CheckBox(getContext());
        amountText = new TextView(getContext());

        setupViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The left edge is itemWidth / 2 minus the checkbox width, so itemWidth 200 and a 48px
        // checkbox give left 52 and a right edge at 100.
        layoutAt(checkBox, itemWidth / 2 - checkBox.getMeasuredWidth(), itemHeight / 2 - checkBox.getMeasuredHeight() / 2);
        // The label starts at the checkbox's right edge and is centered on the checkbox's vertical
        // midpoint: with a checkbox top of 30 and height 40 (bottom 70) and a 30px label, top = 70
        // - 20 - 15 = 35. It reads the checkbox bounds, so the checkbox must be laid out first.
        layoutAt(amountText, checkBox.getRight(), checkBox.getBottom() - checkBox.getMeasuredHeight() / 2 - amountText.getMeasuredHeight() / 2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(checkBox);
        measureChild(amountText);

        setMeasuredDimension(itemWidth, itemHeight);
    }

    @Override
    public void applyStyle() {
    }

    public final void setupViews() {
        checkBox.setLayoutParams(new MarginParams(-2, -2));
        addView(checkBox);

        amountText.setLayoutParams(new MarginParams(-2, itemHeight));
        amountText.setText("5元");
        amountText.setTypeface(Typeface.DEFAULT_BOLD);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        amountText.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        amountText.setGravity(Gravity.CENTER);
        amountText.setTextColor(colorBase);
        addView(amountText);
    }
}
