/*
 * Builds a compound account input: an inflated layout holding an icon, an EditText, a hidden
 * warning row and a checkable arrow, all configured from custom XML attributes in init. Checking
 * the arrow reads every stored account from OkUserInfoDbHelper into a username-to-password map and
 * shows those usernames in a PopupWindow list under the input row. Picking a row fills the
 * EditText with the username and passes the matching password to the OnDropListItemClick callback.
 * The popup's dismiss listener and onCheckedChanged keep the arrow and the popup in step. Callers
 * set text, focus and warning through State and display, or through displayError and
 * displayWarningLayout.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.utils.ImeEnterUtil;
import com.obmetro.sdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户名输入框和列表框
 */
public class OkEditSpinnerView extends LinearLayout implements View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
    public Context mCtx;
    public EditText mEt; // 用户名输入框
    public ImageView mEtImg; // 输入框左边的图标
    public TextView mEtWarningTv; // 警告提示语
    public RelativeLayout mEtWarningLayout; // 警告提示语布局，默认不可见
    public CheckBox mEtDropListDownBtn; // 向下箭头，用于点击弹出下拉列表
    public OkEditTextView.OnEtFocusChangeListener mOnEtFocusChangeListener;
    /**
     * Set through setOnDropListItemClick; the list's item handler calls it on every pick with the
     * password stored for the chosen username.
     */
    public OnDropListItemClick mOnDropListItemClick;

    // 下拉列表
    public PopupWindow dropList;
    public LinearLayout mInputLinearLayout;
    
    public OkEditSpinnerView(Context context) {
        this(context, null);
    }

    public OkEditSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init(context, attrs);
    }
    
    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout's views under this LinearLayout, so
        // every lookup below searches that tree; ids are resolved by name at runtime through
        // ResourceUtil.
        View convertView = inflater.inflate(ResourceUtil.getLayoutIdentifier(context, "ok_edit_spinner"),this, true);

        int ETIMG_ID = ResourceUtil.getIdIdentifier(context, "ok_et_img");
        int ET_ID = ResourceUtil.getIdIdentifier(context, "ok_et");
        int ET_WARNINGTV_ID = ResourceUtil.getIdIdentifier(context, "ok_et_warning_tv");
        int ET_WARNING_LAYOUT_ID = ResourceUtil.getIdIdentifier(context, "ok_et_warning_layout");
        int ET_DROPLIST_DOWN_BTN = ResourceUtil.getIdIdentifier(context, "drop_list_down_iv");

        mInputLinearLayout = (LinearLayout) convertView.findViewById(ResourceUtil.getIdIdentifier(context,
                "input_linearlayout"));
        mEtImg = (ImageView) convertView.findViewById(ETIMG_ID);
        mEt = (EditText) convertView.findViewById(ET_ID);
        ImeEnterUtil.bindEnterKeyListener(mEt);

        // Focus changes of the inner EditText go to onFocusChange, which forwards them with this
        // whole view as the source, not the EditText.
        mEt.setOnFocusChangeListener(this);

        mEtWarningTv = (TextView) convertView.findViewById(ET_WARNINGTV_ID);
        mEtDropListDownBtn = (CheckBox) convertView.findViewById(ET_DROPLIST_DOWN_BTN);
        mEtDropListDownBtn.setOnCheckedChangeListener(this);
        mEtWarningLayout = (RelativeLayout) convertView.findViewById(ET_WARNING_LAYOUT_ID);
        // Stays hidden until display, displayError or displayWarningLayout shows it; INVISIBLE
        // keeps its space, so showing a warning later does not shift the layout.
        mEtWarningLayout.setVisibility(View.INVISIBLE);

        // 读取图标
        Drawable image = ResourceUtil.readAttribute(context, attrs, "image", Drawable.class, null);
        if (image != null)
            mEtImg.setImageDrawable(image);

        // 设置输入框类型
        String inputTypeStr = ResourceUtil.readAttribute(context, attrs, "inputType", String.class, "");
        // Only phone, password and number change the input type; any other value, including the
        // empty default, keeps the type set in the layout file. Password ORs in TYPE_CLASS_TEXT
        // because the variation flag alone carries no input class.
        if ("phone".equals(inputTypeStr)) {
            mEt.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("password".equals(inputTypeStr)) {
            mEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
        } else if ("number".equals(inputTypeStr)) {
            mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // 读取提示
        String hint = ResourceUtil.readAttribute(context, attrs, "hint", String.class, "");
        // An empty hint attribute keeps the layout's own hint.
        if (!TextUtils.isEmpty(hint))
            setHint(hint);

        // 读取警告提示语
        String warning = ResourceUtil.readAttribute(context, attrs, "warning", String.class, "");
        if (!TextUtils.isEmpty(warning))
            mEtWarningTv.setText(warning);

        // 设置输入框图标的可见性
        Boolean imageVisibility = ResourceUtil.readAttribute(context, attrs, "imagevisibility", Boolean.class, true);
        // Defaults to visible when the attribute is absent; false uses GONE, so the icon takes no
        // space.
        mEtImg.setVisibility(imageVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 自定义Hint框
     *
     * @param hintStr hint文本内容
     */
    private void setHint(String hintStr) {
        // The span covers the whole hint and gives it its own 13 dip size, independent of the
        // EditText's text size, with a fixed grey of rgb(106, 104, 104); the SpannedString is an
        // immutable copy of the styled text.
        SpannableString ss = new SpannableString(hintStr);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        ss.setSpan(ass, 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString ss1 = new SpannedString(ss);
        mEt.setHint(ss1);
        mEt.setHintTextColor(Color.rgb(106, 104, 104));
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEt.addTextChangedListener(watcher);
    }

    /**
     * 显示视图状态
     *
     * @param state 状态数据
     */
    public void display(State state) {
        // Compares the trimmed current text with the state, so text "abc " against content "abc"
        // counts as equal and leaves text and cursor alone; only a real difference calls setText
        // and fires the text watchers.
        if (!mEt.getText().toString().trim().equals(state.getContent()))
            mEt.setText(state.getContent());
        if (state.hasFocus) {
            // Focus is only requested here, never cleared; the cursor is moved to the end of the
            // text.
            mEt.requestFocus();
            mEt.setSelection(mEt.length());
        }

        // Both "none" (State's default) and the empty string mean no warning; any other value is
        // taken as a string resource name, looked up at runtime, whose text fills the warning row.
        if ("none".equals(state.getErrContent()) || "".equals(state.getErrContent())) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            String warning = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx,
                    state.getErrContent()));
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
        // Null or empty hides the warning; any other errmsg is a string resource name, not display
        // text. The argument is returned unchanged.
        if (TextUtils.isEmpty(errmsg)) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            String warning = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx,
                    errmsg));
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
     * 选择了下拉列表中的item
     */
    public interface OnDropListItemClick {
        void onItemClick(String pwd);
    }

    /**
     * Checking the arrow builds and shows a fresh popup; unchecking dismisses the last one if any.
     * When the popup closes another way, its dismiss listener unchecks the arrow, which brings
     * control back here with false.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // 向下箭头被按下，展示下拉列表
            showDropList();
        } else {
            if (null != dropList) {
                dropList.dismiss();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(mOnEtFocusChangeListener != null) {
            mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
        }
    }

    public void setInputText(String pwd) {
        mEt.setText(pwd);
    }

    /**
     * 设置EditText的焦点事件监听器
     *
     */
    public void setOnEtFocusChangeListener(
            OkEditTextView.OnEtFocusChangeListener onEtFocusChangeListener) {
        this.mOnEtFocusChangeListener = onEtFocusChangeListener;
    }

    /**
     * 自定义EditText点击事件接口
     *
     */
    public interface OnEtClickListener {
        void onEtClick(View v);
    }

    /**
     * 设置最近登录列表item点击事件监听器
     *
     */
    public void setOnDropListItemClick(OnDropListItemClick onDropListItemClick) {
        this.mOnDropListItemClick = onDropListItemClick;
    }

    private void showDropList() {
        OkUserInfoDbHelper helper = new OkUserInfoDbHelper(mCtx);
        // Every stored account is read again on each opening, so the list reflects the database at
        // that moment.
        List<OkUserInfoDbHelper.AccountInfoEntity> list = helper.getAllAccountInfo();
        final Map<String, String> accountPasswords = new HashMap<>();
        for (OkUserInfoDbHelper.AccountInfoEntity info : list) {
            // Keyed by username, so a username stored twice keeps only the password of the later
            // entry.
            accountPasswords.put(info.getUsername(), info.getPassword());
        }
        // With no stored accounts no popup is built and dropList keeps any earlier instance; the
        // arrow's checked state is not changed here.
        if (accountPasswords.keySet().size() != 0) {
            dropList = new PopupWindow(mCtx);
            // Width is this view's width at the moment of opening; WRAP_CONTENT height lets the
            // popup grow with the number of rows.
            dropList.setWidth(this.getWidth());
            dropList.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            dropList.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ListView listView = new ListView(mCtx);
            listView.setLayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            listView.setDivider(new ColorDrawable(0xFFDBDBDB));
            listView.setDividerHeight(1);

            final List<String> list1 = new ArrayList<String>();
            // Row order follows HashMap iteration over the usernames, not the order the database
            // returned them in.
            list1.addAll(accountPasswords.keySet());
            // Captured once at opening; the adapter marks the row whose username equals this
            // trimmed text.
            String currentAccount = mEt.getEditableText().toString().trim();
            final RecentLoginAdapter adapter = new RecentLoginAdapter(mCtx,
                    list1, currentAccount);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // list1 is the same list the adapter holds, so name and the text written into
                    // the EditText are the same username; the password is then looked up by that
                    // name.
                    final String name = list1.get(position);
                    mEt.setText(adapter.getDataList().get(position));
                    mOnDropListItemClick.onItemClick(accountPasswords.get(name));
                    // Dismissing here runs the dismiss listener, which unchecks the arrow.
                    dropList.dismiss();
                }
            });

            dropList.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    boolean isChecked = mEtDropListDownBtn.isChecked();
                    // Dismissing by any route unchecks the arrow; when the arrow itself was
                    // already unchecked, it is left as it is.
                    if (isChecked) {
                        mEtDropListDownBtn.setChecked(false);
                    }
                }
            });

            // A focusable popup takes key focus from the window while it is shown.
            dropList.setFocusable(true);
            dropList.setContentView(listView);
            // Anchored to the input row rather than the whole view, 5 pixels below it.
            dropList.showAsDropDown(mInputLinearLayout, 0, 5);
        }
    }

    /**
     * Shows one username per row with a dot on the row equal to currentAccount; getDataList
     * returns the very list passed in, which the item click handler relies on to map a position to
     * a username.
     */
    public static class RecentLoginAdapter extends BaseAdapter {
        public Context context;
        public List<String> dataList;
        public String currentAccount;

        public RecentLoginAdapter(Context context, List<String> dataList, String currentAccount) {
            this.context = context;
            this.dataList = dataList;
            this.currentAccount = currentAccount;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        public List<String> getDataList() {
            return dataList;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when the ListView offers none to reuse; text and dot are
            // set on every call, so a reused row never keeps the previous position's values.
            if (convertView == null) {
                int view_ID = ResourceUtil.getLayoutIdentifier(context, "ok_recent_login_item");
                convertView = LayoutInflater.from(context).inflate(view_ID, null);
            }
            int itemTextView = ResourceUtil.getIdIdentifier(context, "recent_login_account");
            ((TextView) (convertView.findViewById(itemTextView))).setText(dataList.get(position));
            int dotImageView = ResourceUtil.getIdIdentifier(context, "ok_dot");
            ImageView dotImgV = ((ImageView) convertView.findViewById(dotImageView));
            // Example: with "alice" typed, only the alice row shows its dot; INVISIBLE keeps the
            // dot's space so names stay aligned.
            dotImgV.setVisibility(currentAccount.equals(dataList.get(position)) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }

    /**
     * Plain holder read by display: content stays null and hasFocus false until set, and
     * errContent starts as "none", meaning no warning.
     */
    public static class State {
        public String content;
        public boolean hasFocus;
        public String errContent;

        public State() {
            super();
            this.errContent = "none";
        }

        public String getContent() {
            return content;
        }

        public String getErrContent() {
            return errContent;
        }

        public boolean getHasFocus() {
            return hasFocus;
        }

        /**
         * 设置输入框中应显示的内容
         */
        public void setContent(String content) {
            this.content = content;
        }

        /**
         * 设置错误提示信息
         */
        public void setErrContent(String errContent) {
            this.errContent = errContent;
        }

        /**
         * 设置输入框是否聚焦
         */
        public void setHasFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }
    }
}
