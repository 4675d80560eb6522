/*
 * Lays out a password-change form sized from the screen. It holds a centred tip line, two password
 * fields, a code field with a request button beside it, and a full-width submit button. Sizes
 * start from portrait values in the field initializers, and the constructor replaces them in
 * landscape before initViews creates the children, which take inputWidth. onMeasure then fixes the
 * page to contentWidth by contentHeight, and onLayout stacks the rows down from margin.
 */
package app.modifypassword;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.MarginParams;
import sdk.view.BaseLayout;

//修改密码页面
public class ModifyPasswordView extends BaseLayout {
    /**
     * In portrait, the width is the screen width less 20 dp. For example, 1080 px with dpToPx(20)
     * = 60 gives 1020 px, and inputWidth becomes 960.
     */
    public int contentWidth = getResources().getDisplayMetrics().widthPixels - dpToPx(20);
    /**
     * The 65 dp covers a 10 dp top margin plus row gaps of 10, 10, 10 and 15 dp, which is 55 dp.
     * That leaves 10 dp under the button if each row is inputHeight or buttonHeight tall.
     */
    public int contentHeight = inputHeight * 4 + buttonHeight + dpToPx(65);
    public int inputWidth = contentWidth - dpToPx(20);    //输入框大小
    public int margin = dpToPx(10);

    public final TextView phoneTipView = new TextView(getContext());
    public final EditText passwordInput = new EditText(getContext());
    public final EditText passwordAgainInput = new EditText(getContext());
    public final EditText codeInput = new EditText(getContext());
    public final Button getCodeButton = new Button(getContext());       //获取验证码
    public final Button modifyButton = new Button(getContext());       //修改密码

    public ModifyPasswordView(Context context) {
        super(context);
        // In landscape, the page takes half the screen, 540 - 60 = 480 px on the same screen.
        // inputWidth must be recomputed because its initializer used the portrait width. The 20 dp
        // margin adds 10 dp of height, hence 75 dp.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentWidth = getResources().getDisplayMetrics().widthPixels / 2 - dpToPx(20);
            inputWidth = contentWidth - dpToPx(20);
            margin = dpToPx(20);
            contentHeight = inputHeight * 4 + buttonHeight + dpToPx(75);
        }
        initViews();
    }

    @Override
    public void applyStyle() {
        //none
    }

    @Override
    public int defaultPadding() {
        // Reports the computed content height through the base class's defaultPadding hook.
        return contentHeight;
    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(phoneTipView, contentWidth / 2 - phoneTipView.getMeasuredWidth() / 2, margin);
        layoutAt(passwordInput, contentWidth / 2 - passwordInput.getMeasuredWidth() / 2, phoneTipView.getBottom() + dpToPx(10)); //输入密码框
        // Later rows reuse the first password field's left edge instead of centring themselves, so
        // they line up with it.
        layoutAt(passwordAgainInput, passwordInput.getLeft(), passwordInput.getBottom() + dpToPx(10)); //再次输入密码框
        layoutAt(codeInput, passwordInput.getLeft(), passwordAgainInput.getBottom() + dpToPx(10)); //验证码
        // The request button sits 5 dp right of the code field and is centred on the code field's
        // vertical midpoint.
        layoutAt(getCodeButton, codeInput.getRight() + dpToPx(5), codeInput.getBottom() - codeInput.getMeasuredHeight() / 2 - getCodeButton.getMeasuredHeight() / 2); //获取验证码
        layoutAt(modifyButton, contentWidth / 2 - modifyButton.getMeasuredWidth() / 2, codeInput.getBottom() + dpToPx(15));  //修改密码
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(phoneTipView);
        measureChild(passwordInput);
        measureChild(passwordAgainInput);
        measureChild(codeInput);
        measureChild(getCodeButton);
        measureChild(modifyButton);
        setMeasuredDimension(contentWidth, contentHeight);
    }

    public final void initViews() {
        phoneTipView.setText(ResourceUtil2.getStringValue(getContext(), "bok_string_phone_tip_text"));
        // The tip line is as wide as the inputs and one input tall, with 16 sp text centred in
        // colorBase.
        phoneTipView.setLayoutParams(new MarginParams(inputWidth, inputHeight));
        phoneTipView.setGravity(Gravity.CENTER);
        phoneTipView.setTextColor(colorBase);
        phoneTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(phoneTipView);

        addPaddedInput(passwordInput, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_password"));
        addInputFilter(passwordInput);
        passwordInput.setGravity(Gravity.CENTER);

        addPaddedInput(passwordAgainInput, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_password_again"));
        addInputFilter(passwordAgainInput);
        passwordAgainInput.setGravity(Gravity.CENTER);

        addPaddedInput(codeInput, inputWidth * 2 / 3,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_verify_code"));
        codeInput.setGravity(Gravity.CENTER);

        // The code row totals about inputWidth. With 960 px and dpToPx(5) = 15, the 640 px field,
        // the 15 px gap and the 305 px button add up to 960.
        addButton(getCodeButton, inputWidth / 3 - dpToPx(5),
                ResourceUtil2.getStringValue(getContext(), "bok_string_get_verify_code"));

        addButton(modifyButton, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_modify_text"));
    }


}
