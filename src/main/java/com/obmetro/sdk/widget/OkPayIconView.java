/*
 * Shows a payment option as an inflated icon, description and check mark, set from the pay_icon
 * and pay_icon_desc attributes. The whole view is clickable and reports clicks to an
 * OnIconClickListener. Selection is held only as the check mark's visibility, and mPaytype is a
 * value the caller stores and reads back.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtil;

/**
 * 支付图标自定义View
 *
 */
public class OkPayIconView extends RelativeLayout implements View.OnClickListener {

    public ImageView mIconImg;
    public TextView mIconDescTv;
    public ImageView mIconCheckedImg;

    public String mPaytype;
    public OnIconClickListener mOnIconClickListener;

    public OkPayIconView(Context context) {
        this(context, null);
    }

    public OkPayIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(ResourceUtil.getLayoutIdentifier(context, "ok_pay_icon"), this, true);
        // With attachToRoot true, inflate returns this view itself, so the click listener covers
        // the whole icon area.
        convertView.setOnClickListener(this);

        int ICON_IMG_ID = ResourceUtil.getIdIdentifier(context, "ok_pay_icon_iv");
        int ICON_DESC_TV_ID = ResourceUtil.getIdIdentifier(context, "ok_pay_icon_desc_tv");
        int ICON_CHECKED_IMG_ID = ResourceUtil.getIdIdentifier(context, "ok_pay_icon_checked_iv");

        mIconImg = (ImageView) convertView.findViewById(ICON_IMG_ID);
        mIconDescTv = (TextView) convertView.findViewById(ICON_DESC_TV_ID);
        mIconCheckedImg = (ImageView) convertView.findViewById(ICON_CHECKED_IMG_ID);
        // Starts unchecked; GONE removes the check mark from the layout.
        mIconCheckedImg.setVisibility(View.GONE);

        Drawable image = ResourceUtil.readAttribute(context, attrs, "pay_icon", Drawable.class, null);
        if (image != null)
            mIconImg.setImageDrawable(image);

        String icon_desc = ResourceUtil.readAttribute(context, attrs, "pay_icon_desc", String.class, null);
        // A missing attribute gives null, which TextUtils.isEmpty treats as empty, so the layout's
        // text stays.
        if (!TextUtils.isEmpty(icon_desc))
            mIconDescTv.setText(icon_desc);
    }

    /**
     * 将icon是否被选中的标记设置为isChecked
     *
     */
    public void setChecked(boolean isChecked) {
        // Only changes the mark's visibility; no listener is notified.
        mIconCheckedImg.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * 判断icon是否被选中
     */
    public boolean isChecked() {
        // Selection has no separate field: it is read back from the mark's visibility, so anything
        // that changes that visibility changes this result.
        return mIconCheckedImg.getVisibility() == View.VISIBLE ? true : false;
    }

    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        this.mOnIconClickListener = onIconClickListener;
    }

    public void setPaytype(String paytype) {
        mPaytype = paytype;
    }

    public String getPaytype() {
        return mPaytype;
    }

    @Override
    public void onClick(View v) {
        // The listener receives this view, from which getPaytype returns the stored type.
        if(null != mOnIconClickListener)
            mOnIconClickListener.onIconClick(this);
    }

    public interface OnIconClickListener{
        void onIconClick(View v);
    }


}
