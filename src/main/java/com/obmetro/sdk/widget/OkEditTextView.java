/*
 * Builds a compound text input from an inflated layout: an icon, an EditText, a hidden warning row
 * and an optional button, all configured in init from custom XML attributes. Callers push content,
 * focus and a warning resource name through State and display, or call displayError directly.
 * Button clicks and EditText focus changes are forwarded to the registered listeners with this
 * whole view as the source. OkEditSpinnerView uses this class's focus listener interface too.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmetro.sdk.utils.ImeEnterUtil;
import com.obmetro.sdk.utils.ResourceUtil;

/**
 * 基本输入框（手机号、验证码、密码）
 */
public class OkEditTextView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
    public Context mCtx;
    public EditText mEt; // 输入框
    public ImageView mEtImg; // 输入框左边的图标
    public TextView mEtWarningTv; // 警告提示语
    public RelativeLayout mEtWarningLayout; // 警告提示语布局，默认不可见
    public Button mEtCodeBtn; // 获取验证码按钮
    public OnEtClickListener mOnEtClickListener;
    public OnEtFocusChangeListener mOnEtFocusChangeListener;

    public OkEditTextView(Context context) {
        this(context, null);
    }

    public OkEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true puts the inflated views under this LinearLayout; ids are resolved by
        // name at runtime through ResourceUtil.
        View convertView = inflater.inflate(ResourceUtil.getLayoutIdentifier(context, "ok_custom_edittext"),
                this, true);

        int ETIMG_ID = ResourceUtil.getIdIdentifier(context, "ok_et_img");
        int ET_ID = ResourceUtil.getIdIdentifier(context, "ok_et");
        int ET_WARNINGTV_ID = ResourceUtil.getIdIdentifier(context, "ok_et_warning_tv");
        int ET_WARNING_LAYOUT_ID = ResourceUtil.getIdIdentifier(context, "ok_et_warning_layout");
        int ET_CODEBTN_ID = ResourceUtil.getIdIdentifier(context, "ok_et_code_btn");

        mEtImg = (ImageView) convertView.findViewById(ETIMG_ID);
        mEt = (EditText) convertView.findViewById(ET_ID);
        ImeEnterUtil.bindEnterKeyListener(mEt);

        mEt.setOnFocusChangeListener(this);
        mEtWarningTv = (TextView) convertView.findViewById(ET_WARNINGTV_ID);
        mEtWarningLayout = (RelativeLayout) convertView.findViewById(ET_WARNING_LAYOUT_ID);
        mEtCodeBtn = (Button) convertView.findViewById(ET_CODEBTN_ID);
        // Button clicks reach onClick, which forwards them to mOnEtClickListener.
        mEtCodeBtn.setOnClickListener(this);
        // INVISIBLE keeps the warning row's space, so showing a warning later does not shift the
        // layout.
        mEtWarningLayout.setVisibility(View.INVISIBLE);

        // 读取图标
        Drawable image = ResourceUtil.readAttribute(context, attrs, "image", Drawable.class, null);
        if (image != null)
            mEtImg.setImageDrawable(image);

        // 设置输入框类型
        String inputTypeStr = ResourceUtil.readAttribute(context, attrs, "inputType", String.class, "");
        // Besides phone, password and number, this view also accepts text; any other value,
        // including the empty default, keeps the layout's input type. Password ORs in
        // TYPE_CLASS_TEXT because the variation flag alone carries no input class.
        if ("phone".equals(inputTypeStr)) {
            mEt.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("password".equals(inputTypeStr)) {
            mEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else if ("number".equals(inputTypeStr)) {
            mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("text".equals(inputTypeStr)) {
            mEt.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // 读取提示
        String hint = ResourceUtil.readAttribute(context, attrs, "hint", String.class, "");
        if (!TextUtils.isEmpty(hint))
            setHint(hint);

        // 读取警告提示语
        String warning = ResourceUtil.readAttribute(context, attrs, "warning", String.class, "");
        if (!TextUtils.isEmpty(warning))
            mEtWarningTv.setText(warning);

        // 设置输入框图标的可见性
        Boolean imageVisibility = ResourceUtil.readAttribute(context, attrs, "imagevisibility", Boolean.class, true);
        // The icon defaults to visible, while the button below defaults to GONE and appears only
        // when buttonvisibility is true in XML.
        mEtImg.setVisibility(imageVisibility ? View.VISIBLE : View.GONE);

        // 设置获取验证码按钮的可见性
        Boolean buttonVisibility = ResourceUtil.readAttribute(context, attrs, "buttonvisibility", Boolean.class,
                false);
        mEtCodeBtn.setVisibility(buttonVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 自定义Hint框
     *
     * @param hintStr hint文本内容
     */
    private void setHint(String hintStr) {
        // Applies a 13 dip size across the whole hint regardless of the EditText's text size, plus
        // a fixed grey hint colour.
        SpannableString ss = new SpannableString(hintStr);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString ss1 = new SpannedString(ss);
        mEt.setHint(ss1);
        mEt.setHintTextColor(Color.rgb(106, 104, 104));
    }

    /**
     * 显示视图状态
     *
     * @param state 状态数据
     */
    public void display(State state) {
        // Unlike OkEditSpinnerView, the text is replaced on every call, which moves the cursor and
        // fires text watchers even when the content is unchanged.
        mEt.setText(state.getContent());
        if (state.hasFocus) {
            mEt.requestFocus();
            mEt.setSelection(mEt.length());
        }

        // "none" and the empty string hide the warning; any other value must name a string
        // resource, whose text is then shown.
        if ("none".equals(state.getErrContent()) || "".equals(state.getErrContent())) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            String warning = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, state.getErrContent()));
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(warning);
        }
    }

    /**
     * 显示错误信息 如果错误提示信息为空，隐藏输入框下方的警告Layout
     *
     * @param errmsg 错误信息对应的字符串
     */
    public String displayError(String errmsg) {
        // Null or empty hides the warning; other values are string resource names. errmsg is
        // returned unchanged, so a caller can keep what was shown.
        if (TextUtils.isEmpty(errmsg)) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            String warning = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, errmsg));
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(warning);
        }
        return errmsg;
    }

    /**
     * 隐藏/展示 警告文本提示Layout
     */
    public void displayWarningLayout(boolean b) {
        if (b) {
            mEtWarningLayout.setVisibility(View.VISIBLE);
        } else {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取输入框的输入内容
     */
    public String getInputText() {
        return mEt.getText().toString();
    }

    /**
     * Starts with errContent "none" for no warning, content null and hasFocus false; display reads
     * the hasFocus field directly.
     */
    public static class State {
        public String content;
        public String errContent;
        public boolean hasFocus;

        public State() {
            super();
            this.errContent = "none";
        }

        public String getContent() {
            return content;
        }

        /**
         * 获取错误提示：none或空表示无错误，否则为提示语的字符串资源名
         */
        public String getErrContent() {
            return errContent;
        }

        public boolean getHasFocus() {
            return hasFocus;
        }

        /**
         * @param content 设置输入框中应显示的内容
         */
        public void setContent(String content) {
            this.content = content;
        }

        /**
         * @param state 设置错误提示：none或空表示无错误，否则为提示语的字符串资源名
         */
        public void setErrContent(String state) {
            this.errContent = state;
        }

        /**
         * @param hasFocus 设置输入框是否聚焦
         */
        public void setHasFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }
    }

    @Override
    public void onClick(View v) {
        if(mOnEtClickListener != null) {
            mOnEtClickListener.onEtClick(this);
        }
    }

    /**
     * 设置EditText的焦点事件监听器
     */
    public void setOnEtFocusChangeListener(
            OnEtFocusChangeListener onEtFocusChangeListener) {
        this.mOnEtFocusChangeListener = onEtFocusChangeListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(mOnEtFocusChangeListener != null) {
            mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
        }
    }

    /**
     * 自定义EditText焦点事件接口
     *
     */
    public interface OnEtFocusChangeListener{
        void onEtFocusChange(View v,boolean hasFocus);
    }

    /**
     * 设置EditText的click监听器
     */
    public void setOnEtClickListener(OnEtClickListener onEtClickListener) {
        this.mOnEtClickListener = onEtClickListener;
    }

    /**
     * 自定义EditText点击事件接口
     *
     */
    public interface OnEtClickListener {
        void onEtClick(View v);
    }

    public void setInputText(String pwd) {
        mEt.setText(pwd);
    }

    /**
     * 将按钮设置成enable状态或者disable状态
     */
    public void setBtnEnabled(boolean b) {
        // Only changes whether the button responds; its visibility stays as buttonvisibility set
        // it.
        mEtCodeBtn.setEnabled(b);
    }

    /**
     * 设置按钮文字
     */
    public void setBtnText(String text) {
        mEtCodeBtn.setText(text);
    }
}
