/*
 * Lays out a screen-sized form for binding a phone number. It holds a phone field, a code field
 * with a request button beside it, and a full-width bind button. Portrait sizes come from the
 * field initializers, and the constructor replaces them in landscape before initViews adds the
 * children that use inputWidth. onMeasure fixes the page to contentWidth by contentHeight, and
 * onLayout stacks the rows down from margin.
 */
package app.renrevik;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;

import okxx.util.ResourceUtil2;
import sdk.view.BaseLayout;

//绑定游客页面（帐号）
public class RenreVikView extends BaseLayout {

    public int contentWidth = getResources().getDisplayMetrics().widthPixels - dpToPx(20);
    /**
     * Gaps are a 10 dp top margin, 10 dp and 15 dp, which is 35 dp. That leaves 10 dp under the
     * bind button if the rows are inputHeight and buttonHeight tall.
     */
    public int contentHeight = inputHeight * 2 + buttonHeight + dpToPx(45);
    public int inputWidth = contentWidth - dpToPx(20);    //输入框大小
    public int margin = dpToPx(10);

    public final EditText phoneInput = new EditText(getContext());   //手机号
    public final EditText codeInput = new EditText(getContext());    //验证码
    public final Button getCodeButton = new Button(getContext());   //获取验证码
    public final Button bindButton = new Button(getContext());    //绑定

    public RenreVikView(Context context) {
        super(context);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, the page is half the screen width less 20 dp, and inputWidth is
            // recomputed from it. The 20 dp margin raises the extra height to 55 dp.
            contentWidth = getResources().getDisplayMetrics().widthPixels / 2 - dpToPx(20);
            inputWidth = contentWidth - dpToPx(20);
            margin = dpToPx(20);
            contentHeight = inputHeight * 2 + buttonHeight + dpToPx(55);
        }
        initViews();
    }
    @Override
    public void applyStyle() {
        // none
    }
    @Override
    public int defaultPadding() {
        // Reports contentHeight through the base class's defaultPadding hook.
        return contentHeight;
    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(phoneInput, contentWidth / 2 - phoneInput.getMeasuredWidth() / 2,
                margin); //距离容器顶部
        // The code field shares the phone field's left edge, 10 dp lower, and the request button
        // is centred on the code field's vertical midpoint 5 dp to its right.
        layoutAt(codeInput, phoneInput.getLeft(),
                phoneInput.getBottom() + dpToPx(10));
        layoutAt(getCodeButton, codeInput.getRight() + dpToPx(5),
                codeInput.getBottom() - codeInput.getMeasuredHeight() / 2 - getCodeButton.getMeasuredHeight()/2);
        layoutAt(bindButton, contentWidth / 2 - bindButton.getMeasuredWidth() / 2,
                codeInput.getBottom() + dpToPx(15));
  }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(phoneInput);
        measureChild(codeInput);
        measureChild(getCodeButton);
        measureChild(bindButton);
        setMeasuredDimension(contentWidth, contentHeight);
    }

    public final void initViews() {
        addPaddedInput(phoneInput, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        phoneInput.setGravity(Gravity.CENTER);

        addPaddedInput(codeInput, inputWidth * 2 / 3,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_verify_code"));
        codeInput.setGravity(Gravity.CENTER);

        // A button of a third less 5 dp, plus the 5 dp gap, fills the row to about inputWidth
        // beside the two-thirds code field.
        addButton(getCodeButton, inputWidth / 3 - dpToPx(5),
                ResourceUtil2.getStringValue(getContext(), "bok_string_get_verify_code"));
        addButton(bindButton, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_bind_text"));
    }


}
