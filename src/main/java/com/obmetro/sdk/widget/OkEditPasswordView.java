/*
 * Builds a compound password field by inflating a named layout into this LinearLayout, then
 * finding its edit text, warning row, show-password check box, leading icon and an extra hide view
 * by resource name. Custom XML attributes set the icon, the input type, the hint, the warning text
 * and whether the icon and hide view are visible. The check box switches the text between masked
 * and plain, and focus changes on the edit text are passed on to an optional listener. State
 * objects or string-resource names drive the content, focus and warning message shown.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtil;

public class OkEditPasswordView extends LinearLayout implements View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * These child views are assigned by findViewById in init, so they are null until the
     * constructor returns.
     */
    public EditText mEt;
    public TextView mEtWarningTv;
    public RelativeLayout mEtWarningLayout;
    public CheckBox mEtIsShowPass;
    public ImageView mEtImg;
    public LinearLayout mInputLinearLayout;
    public View mEtPasswordHideView;
    /**
     * 输入框焦点改变时回调函数
     */
    public OkEditTextView.OnEtFocusChangeListener mOnEtFocusChangeListener;

    public Context mCtx;

    public static interface OnEtClickListener {
        public void onEtClick(View v);
    }

    /**
     * Snapshot that display applies: the text to put back, whether to restore focus, and the name
     * of a string resource to show as a warning.
     */
    public static class State {
        public String content;
        public boolean hasFocus;
        /**
         * The value "none", like "", means no warning; display looks up any other value as a
         * string resource name.
         */
        public String errContent = "none";

        public String getErrContent() {
            return errContent;
        }

        /**
         * @param errContent 需要显示的错误信息
         */
        public void setErrContent(String errContent) {
            this.errContent = errContent;
        }

        public boolean getHasFocus() {
            return hasFocus;
        }

        /**
         * @param hasFocus TextView是否有焦点原状态
         */
        public void setHasFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }

        /**
         * @return 获取内容
         */
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 显示输入的状态
     */
    public void display(OkEditPasswordView.State state) {
        mEt.setText(state.getContent());
        // Moving the cursor to mEt.length() puts it after the restored text, for example after the
        // sixth character of a six-character entry, instead of at the start.
        if (state.hasFocus) {
            mEt.requestFocus();
            mEt.setSelection(mEt.length());
        }
        if ("none".equals(state.getErrContent()) || "".equals(state.getErrContent())) {
            // INVISIBLE rather than GONE keeps the warning row's space reserved in the layout.
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            // The resource name is resolved to an id at run time and then to its localized
            // message.
            String text = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, state
                    .getErrContent()));
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(text);
        }
    }

    /**
     * Applies the same warning logic as display but takes the resource name directly, and null or
     * empty hides the row. The argument is returned unchanged, so a caller can keep it, for
     * example in State.setErrContent.
     */
    public String displayError(String eStrId) {
        String errStr = eStrId;
        if (TextUtils.isEmpty(eStrId)) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            String text = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, eStrId));
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(text);
        }
        return errStr;
    }

    public OkEditPasswordView(Context context) {
        this(context, null);
    }

    public OkEditPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before init, since display and displayError later use mCtx to
        // resolve strings.
        this.mCtx = context;
        init(context, attrs);
    }

    @SuppressWarnings("ResourceType")
    private void init(Context ctx, AttributeSet attrs) {
        LayoutInflater mInflater = LayoutInflater.from(ctx);
        // With attachToRoot true, the inflated children are added to this view and the returned
        // view is this layout itself, which the findViewById calls below search.
        View view = mInflater.inflate(ResourceUtil.getLayoutIdentifier(ctx, "ok_edit_password"), this, true);

        int etImgId = ResourceUtil.getIdIdentifier(ctx, "ok_et_img");
        int etId = ResourceUtil.getIdIdentifier(ctx, "ok_et");
        int etWarningTvId = ResourceUtil.getIdIdentifier(ctx, "ok_et_warning_tv");
        int etWarningLayoutId = ResourceUtil.getIdIdentifier(ctx, "ok_et_warning_layout");
        // The show-password check box is looked up under this id.
        int etIsShowPassId = ResourceUtil.getIdIdentifier(ctx, "drop_list_down_iv");
        int inputLinearLayoutId = ResourceUtil.getIdIdentifier(ctx, "input_linearlayout");
        int passwordFlagHideViewId = ResourceUtil.getIdIdentifier(ctx, "ok_edit_password_hide_view");

        mInputLinearLayout = (LinearLayout) view.findViewById(inputLinearLayoutId);
        mEtImg = (ImageView) view.findViewById(etImgId);
        mEt = (EditText) view.findViewById(etId);
        // Registering this object here sends focus changes to onFocusChange and check box changes
        // to onCheckedChanged.
        mEt.setOnFocusChangeListener(this);
        mEtWarningTv = (TextView) view.findViewById(etWarningTvId);
        mEtIsShowPass = (CheckBox) view.findViewById(etIsShowPassId);
        mEtIsShowPass.setOnCheckedChangeListener(this);
        mEtWarningLayout = (RelativeLayout) view.findViewById(etWarningLayoutId);
        mEtWarningLayout.setVisibility(View.INVISIBLE);
        mEtPasswordHideView = view.findViewById(passwordFlagHideViewId);

        Drawable drawable = ResourceUtil.readAttribute(ctx, attrs, "image", Drawable.class, null);
        if (drawable != null) {
            mEtImg.setImageDrawable(drawable);
        }

        // Only "phone", "password" and "number" change the input type; an empty or any other value
        // keeps the type the layout declares.
        String inputtype = ResourceUtil.readAttribute(ctx, attrs, "inputType", String.class, "");
        if ("phone".equals(inputtype)) {
            mEt.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("password".equals(inputtype)) {
            mEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("number".equals(inputtype)) {
            mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        String hint = ResourceUtil.readAttribute(ctx, attrs, "hint", String.class, "");
        if (!TextUtils.isEmpty(hint)) {
            setHint(hint);
        }

        String warning = ResourceUtil.readAttribute(ctx, attrs, "warning", String.class, "");
        if (!TextUtils.isEmpty(warning)) {
            mEtWarningTv.setText(warning);
        }

        // Both visibility attributes default to true, so the icon and hide view show unless the
        // XML sets false, which uses GONE and takes them out of the layout.
        boolean imageVisibility = ResourceUtil.readAttribute(ctx, attrs, "imagevisibility", Boolean.class, Boolean.TRUE)
                .booleanValue();
        mEtImg.setVisibility(imageVisibility ? View.VISIBLE : View.GONE);

        boolean hideViewVisibility = ResourceUtil.readAttribute(ctx, attrs, "hideviewvisibility", Boolean.class, Boolean.TRUE)
                .booleanValue();
        mEtPasswordHideView.setVisibility(hideViewVisibility ? View.VISIBLE : View.GONE);
    }

    private void setHint(String text) {
        SpannableString spanStr = new SpannableString(text);
        // The true flag makes 13 a density-independent size, applied to the whole hint apart from
        // the typed text size, and the hint is drawn in grey rgb 106,104,104.
        spanStr.setSpan(new AbsoluteSizeSpan(13, true), 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEt.setHint(new SpannedString(spanStr));
        mEt.setHintTextColor(Color.rgb(106, 104, 104));
    }

    /**
     * @param text 初始化时设置输入框的值
     */
    public void setInputText(String text) {
        mEt.setText(text);
    }

    /**
     * @return 获取输入框的内容 　
     */
    public String getInputText() {
        // Reads the live text, so it reflects any typing done after setInputText.
        return mEt.getText().toString();
    }

    /**
     * @param vif 显示警告的layout
     */
    public void displayWarningLayout(boolean vif) {
        mEtWarningLayout.setVisibility(vif ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 输入框焦点改变时通知监听者
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mOnEtFocusChangeListener != null) {
            // The listener receives this compound view, not the inner EditText v, so callers can
            // tell which field changed.
            mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
        }
    }

    /**
     * 设置onEtFocusChange事件处理
     *
     * @param onEtFocusChangeListener 接口实例：更改输入框的焦点
     */
    public void setOnEtFocusChangeListener(OkEditTextView.OnEtFocusChangeListener onEtFocusChangeListener) {
        mOnEtFocusChangeListener = onEtFocusChangeListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, HideReturnsTransformationMethod shows plain text; when unchecked,
        // PasswordTransformationMethod masks each character.
        mEt.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() :
                PasswordTransformationMethod.getInstance());
        mEt.postInvalidate();
        // After the switch the cursor is set to the end of the text so typing appends, for example
        // at position 8 for an eight-character entry.
        Editable etext = mEt.getText();
        if (etext instanceof Spannable) {
            Selection.setSelection((Spannable) etext, etext.length());
        }
    }

    /**
     * 选中"显示密码"复选框
     */
    public void setChecked() {
        // Checking the box fires onCheckedChanged, which reveals the text; if the box is already
        // checked, CompoundButton fires no callback and nothing changes.
        if (mEtIsShowPass != null) {
            mEtIsShowPass.setChecked(true);
        }
    }
}
