/*
 * Lays out a fixed-size phone login page. It holds a title row with a back button, two divider
 * bars, phone and code fields, a full-width login button, and a centred agreement row of checkbox,
 * lead-in text and protocol text. The constructor adds all children in setupViews. onMeasure
 * measures each child and sets the page to contentWidth by contentHeight. onLayout stacks the rows
 * top to bottom, taking each row's top from the bottom of the one placed before it, so the call
 * order must be kept.
 */
package app.login.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.MarginParams;

//手机号登录页
public class PhoneLoginView extends sdk.view.BaseLayout {
    /**
     * Read from dimension resources. onMeasure always sets the page to this width and
     * contentHeight, whatever the parent offers.
     */
    public final int contentWidth = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_width");//最大宽
    public final int contentHeight = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_height");//最大高
    /**
     * Shared width for both fields, the login button and the lower divider. A 300 px page with
     * dpToPx(30) = 60 gives 240 px, placed from x = 30.
     */
    public final int inputWidth = contentWidth - dpToPx(30);  //输入框大小
    public final TextView titleView = new TextView(getContext());        //标题
    public final ImageButton backButton = new ImageButton(getContext());  //返回按钮
    public final EditText phoneInput = new EditText(getContext());      //手机号
    public final EditText codeInput = new EditText(getContext());        //验证码
    public final Button loginButton = new Button(getContext());         //登录
    /**
     * Assigned by setupViews from the base class helpers. onMeasure and onLayout dereference these
     * three fields, so those must not run before the constructor has finished.
     */
    public CheckBox agreementCheckBox = null;
    public TextView agreementText = null;
    public TextView protocolText = null;
    public final View topDivider = new View(getContext());           //标题栏下分线
    public final View bottomDivider = new View(getContext());        //分割线2

    public PhoneLoginView(Context context) {
        super(context);
        setupViews();
    }

    @Override
    public void applyStyle() {
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_page_bg"));
    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //距离容器顶部和左部
        layoutAt(titleView, contentWidth / 2 - titleView.getMeasuredWidth() / 2, 0);
        //距离标题顶部和左部
        layoutAt(backButton, dpToPx(15),
                titleView.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);
        // The dividers sit directly under the title. The phone field is 10 dp below them, the code
        // field 10 dp lower, and the login button 15 dp below that.
        layoutAt(topDivider, contentWidth / 2 - topDivider.getMeasuredWidth() / 2,
                titleView.getBottom());
        layoutAt(bottomDivider, contentWidth / 2 - bottomDivider.getMeasuredWidth() / 2,
                topDivider.getBottom());
        layoutAt(phoneInput, (contentWidth - inputWidth) / 2,
                bottomDivider.getBottom() + dpToPx(10));
        layoutAt(codeInput, (contentWidth - inputWidth) / 2,
                phoneInput.getBottom() + dpToPx(10));
        layoutAt(loginButton, (contentWidth - inputWidth) / 2,
                codeInput.getBottom() + dpToPx(15));
        // The agreement views are centred as a group 5 dp under the login button. Widths of 40,
        // 100 and 60 on a 300 px page put the checkbox at 150 - 200 / 2 = 50.
        layoutAt(agreementCheckBox, contentWidth / 2 - (
                        agreementCheckBox.getMeasuredWidth()
                                + agreementText.getMeasuredWidth()
                                + protocolText.getMeasuredWidth()) / 2,
                loginButton.getBottom() + dpToPx(5));
        // The lead-in text starts at the checkbox's right edge and is centred on its vertical
        // midpoint. The protocol text then continues from the lead-in's right edge at the same
        // top.
        layoutAt(agreementText, agreementCheckBox.getRight(),
                agreementCheckBox.getBottom()
                        - agreementCheckBox.getMeasuredHeight() / 2
                        - agreementText.getMeasuredHeight() / 2);
        layoutAt(protocolText, agreementText.getRight(), agreementText.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(backButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(phoneInput);
        measureChild(codeInput);
        measureChild(loginButton);
        // The agreement views come from helpers, but they are measured here like the rest, since
        // onLayout reads their measured sizes.
        measureChild(agreementCheckBox);
        measureChild(agreementText);
        measureChild(protocolText);
        setMeasuredDimension(contentWidth, contentHeight);
    }

    public final void setupViews() {
        addTitle(titleView,
                ResourceUtil2.getStringValue(getContext(), "bok_string_phone_login"));
        addImageButton(backButton, "bok_xml_selector_back_base_color");
        addDividers();
        addPaddedInput(phoneInput, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        addPaddedInput(codeInput, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_verify_code"));
        //验证码只允许输入数字
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        addButton(loginButton, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_login_base"));
        agreementCheckBox = getCheckbox();
        agreementText = getReadAndAgreeTextView();
        protocolText = getProtocolTextView();
    }


    public final void addDividers() {
        // An 80 dp bar under the title, then a bar as wide as the inputs, both 2 dp tall and
        // coloured colorBase.
        topDivider.setLayoutParams(new MarginParams(dpToPx(80), dpToPx(2)));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        bottomDivider.setLayoutParams(new MarginParams(inputWidth, dpToPx(2)));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }

}
