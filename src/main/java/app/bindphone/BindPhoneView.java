/*
 * Lays out a fixed-size page for binding a phone number. It holds a title row with a close button,
 * two stacked divider bars, a phone field, a verification-code field with a request button beside
 * it, and a full-width bind button. The constructor builds and adds every child through
 * setupViews. onMeasure measures each child and then sets the page to contentWidth by
 * contentHeight, and onLayout places the rows top to bottom. Each row's top is taken from the
 * bottom of the row placed before it, so the layout calls must keep their order.
 */
package app.bindphone;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.MarginParams;
import sdk.view.BaseLayout;

//绑定手机号
public class BindPhoneView extends BaseLayout {
    /**
     * Read from dimension resources. onMeasure ignores the parent's measure specs and always sets
     * the page to this width and contentHeight.
     */
    public final int contentWidth = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_width");//最大宽
    public final int contentHeight = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_height");//最大高
    public final TextView titleView = new TextView(getContext());          //标题
    public final ImageButton closeButton = new ImageButton(getContext());  //关闭按钮
    public final EditText phoneInput = new EditText(getContext());        //手机号
    public final EditText codeInput = new EditText(getContext());         //验证码
    public final Button getCodeButton = new Button(getContext());        //获取验证码
    public final Button bindButton = new Button(getContext());          //绑定手机号
    public final View topDivider = new View(getContext());           //标题栏下分线
    public final View bottomDivider = new View(getContext());       //分割线2
    /**
     * Shared width for the fields, the lower divider and the bind button, 30 dp narrower than the
     * page. For example, a 300 px page with dpToPx(30) = 60 gives 240 px, so these views start at
     * (300 - 240) / 2 = 30 px.
     */
    public final int inputWidth = contentWidth - dpToPx(30);  //输入框大小

    public BindPhoneView(Context context) {
        super(context);
        // Runs after all field initializers, so every child view and inputWidth already exist when
        // setupViews adds them.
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
        layoutAligned(closeButton, dpToPx(15),
                titleView.getMeasuredHeight() / 2 - closeButton.getMeasuredHeight() / 2, true);
        // Both divider bars are centred horizontally and stacked directly under the title with no
        // gap. Moving the title changes where everything below it lands.
        layoutAt(topDivider, contentWidth / 2 - topDivider.getMeasuredWidth() / 2,
                titleView.getBottom());
        layoutAt(bottomDivider, contentWidth / 2 - bottomDivider.getMeasuredWidth() / 2,
                topDivider.getBottom());
        layoutAt(phoneInput, (contentWidth - inputWidth) / 2,
                bottomDivider.getBottom() + dpToPx(10));
        layoutAt(codeInput, (contentWidth - inputWidth) / 2,
                phoneInput.getBottom() + dpToPx(10));
        // The code button sits 2 dp right of the code field and is centred on that field's
        // vertical midpoint. A field with bottom 200 and height 40 has its centre at 180, so a 30
        // px tall button gets top 165.
        layoutAt(getCodeButton, codeInput.getRight() + dpToPx(2),
                codeInput.getBottom() - codeInput.getMeasuredHeight() / 2 - getCodeButton.getMeasuredHeight() / 2);
        layoutAt(bindButton, (contentWidth - inputWidth) / 2,
                codeInput.getBottom() + dpToPx(15));
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child placed in onLayout must be measured here first, because onLayout reads their
        // measured widths and heights.
        measureChild(titleView);
        measureChild(closeButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(phoneInput);
        measureChild(codeInput);
        measureChild(getCodeButton);
        measureChild(bindButton);
        setMeasuredDimension(contentWidth, contentHeight);
    }

    public final void setupViews() {
        addTitle(titleView,
                ResourceUtil2.getStringValue(getContext(), "bok_string_bind_phone_text"));
        addImageButton(closeButton, "bok_xml_selector_close_base_color");
        addDividers();
        addPaddedInput(phoneInput, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        // The code field takes two thirds of inputWidth and its button one third, so the row spans
        // about the phone field's width plus the 2 dp gap.
        addPaddedInput(codeInput, inputWidth * 2 / 3,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_verify_code"));
        addButton(getCodeButton, inputWidth / 3,
                ResourceUtil2.getStringValue(getContext(), "bok_string_get_verify_code"));
        addButton(bindButton, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_bind_text"));
    }

    public final void addDividers() {
        // A short 80 dp bar under the title, then a bar as wide as the inputs, both 2 dp tall and
        // filled with colorBase.
        topDivider.setLayoutParams(new MarginParams(dpToPx(80), dpToPx(2)));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        bottomDivider.setLayoutParams(new MarginParams(inputWidth, dpToPx(2)));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }


}
