/*
 * Builds a fixed-width list row with a bold amount label stacked above a level-requirement label
 * and a small action button; the constructor creates all three and setupViews adds them. The width
 * comes from the screen, not the parent: screen width minus 24dp, or half the screen minus 24dp in
 * landscape, and onMeasure ignores the width spec. The height is recomputed on each measure from
 * the two labels. onLayout reuses that height to center the button vertically, so layout depends
 * on measure having run first.
 */
package com.obmetro.selnelix.in.widget.bokviewgroup.rebate.adpter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.MarginParams;
import sdk.view.BaseLayout;

public class BokRebateContentAdapterViewGroup extends BaseLayout {

    public int totalWidth;
    public int itemHeight;
    /**
     * One fifth of totalWidth less 6dp, used as the button width; with totalWidth 1008 at density
     * 3 it is 201 - 18 = 183.
     */
    public int columnWidth;
    public final TextView amountText;
    public final TextView levelText;
    public final Button actionButton;

    // 横屏时只按半个屏幕宽度计算
    public final void adjustForOrientation() {
        Context context = getContext();
        int orientation = context.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            totalWidth = getResources().getDisplayMetrics().widthPixels / 2 - dpToPx(24);
            columnWidth = totalWidth / 5 - dpToPx(6);
        }
    }

    public BokRebateContentAdapterViewGroup(Context context) {
        super(context);

        totalWidth = getResources().getDisplayMetrics().widthPixels - dpToPx(24);
        itemHeight = dpToPx(80);
        columnWidth = totalWidth / 5 - dpToPx(6);
        amountText = new TextView(getContext());
        levelText = new TextView(getContext());
        actionButton = new Button(getContext());

        // This call must come after the portrait defaults and before setupViews, because
        // setupViews passes columnWidth to addSmallButton as an int by value, so a later change to
        // the field would not reach the button.
        adjustForOrientation();

        setupViews();
    }

    public BokRebateContentAdapterViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        totalWidth = getResources().getDisplayMetrics().widthPixels - dpToPx(24);
        itemHeight = dpToPx(80);
        columnWidth = totalWidth / 5 - dpToPx(6);
        amountText = new TextView(getContext());
        levelText = new TextView(getContext());
        actionButton = new Button(getContext());

        adjustForOrientation();

        setupViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(amountText, 0, dpToPx(2));
        // This reads the amountText bounds set on the line above, so the level label sits directly
        // under the amount label; swapping these two calls would use stale bounds.
        layoutAt(levelText, amountText.getLeft(), amountText.getBottom());
        layoutAligned(actionButton, paddingSize, itemHeight / 2 - actionButton.getMeasuredHeight() / 2, true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(amountText);
        measureChild(levelText);
        measureChild(actionButton);

        // This overwrites the 80dp value set in the constructor. Labels measuring 60px and 40px at
        // density 3 give 60 + 40 + 15 = 115px, and the 45dp floor (135px) then wins in
        // setMeasuredDimension, while onLayout still centers the button on 115.
        itemHeight = amountText.getMeasuredHeight() + levelText.getMeasuredHeight() + dpToPx(5);
        int minHeight = dpToPx(45);
        setMeasuredDimension(totalWidth, Math.max(itemHeight, minHeight));
    }

    @Override
    public void applyStyle() {
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_rebate_item_bg"));
    }

    public final void setupViews() {
        amountText.setText("1元");
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        amountText.setTextColor(colorBase);
        amountText.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        amountText.setLayoutParams(new MarginParams(-2, -2));
        amountText.setGravity(Gravity.CENTER);
        amountText.setTypeface(Typeface.DEFAULT_BOLD);
        addView(amountText);

        levelText.setText("等级满10级可领取");
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        levelText.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        levelText.setLayoutParams(new MarginParams(-2, -2));
        levelText.setGravity(Gravity.CENTER);
        levelText.setTextColor(Color.parseColor("#313131"));
        levelText.setMaxLines(5);
        levelText.setEllipsize(TextUtils.TruncateAt.END);
        addView(levelText);

        String text = ResourceUtil2.getStringValue(getContext(), "bok_string_rebate_bind_go");
        addSmallButton(actionButton, columnWidth, text);
    }
}
