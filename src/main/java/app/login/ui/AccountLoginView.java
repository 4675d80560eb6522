/*
 * Lays out a fixed-size account login page. It holds a title row with a back button and a hidden
 * close icon, two divider bars, account and password fields, and one row holding login and
 * register buttons. The constructor adds every child through setupViews. onMeasure measures them
 * all and then sets the page to contentWidth by contentHeight. onLayout stacks the rows top to
 * bottom, each positioned from the bottom of the row above it, so the placement order matters.
 */
package app.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.MarginParams;

//账号登录页
public class AccountLoginView extends sdk.view.BaseLayout {
    public final int contentWidth = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_width");
    public final int contentHeight = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_height");
    public final int inputWidth = contentWidth - dpToPx(30);  //输入框大小
    /**
     * Each bottom button is half the input width less 10 dp. With inputWidth 240 and dpToPx(10) =
     * 20, each is 100 px, leaving 40 px of the input width between or beside them.
     */
    public final int buttonWidth = inputWidth / 2 - dpToPx(10);
    public final TextView titleView = new TextView(getContext());  //标题
    public final ImageButton backButton = new ImageButton(getContext()); //返回按钮
    public final ImageView closeIcon = new ImageView(getContext()); //关闭按钮图标
    public final EditText accountInput = new EditText(getContext());         //帐号
    public final EditText passwordInput = new EditText(getContext());       //密码
    public final Button loginButton = new Button(getContext());             //登录
    public final Button registerButton = new Button(getContext());         //注册
    public final View topDivider = new View(getContext());                 //分割线1
    public final View bottomDivider = new View(getContext());              //分割线2

    public AccountLoginView(Context context) {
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
        // The close icon uses the same 15 dp offset and vertical centring, but it is placed
        // through layoutAligned with the true flag.
        layoutAligned(closeIcon, dpToPx(15),
                titleView.getMeasuredHeight() / 2 - closeIcon.getMeasuredHeight() / 2, true);
        // The dividers hang directly below the title, and the account field starts 10 dp under the
        // second divider.
        layoutAt(topDivider, contentWidth / 2 - topDivider.getMeasuredWidth() / 2,
                titleView.getBottom());
        layoutAt(bottomDivider, contentWidth / 2 - bottomDivider.getMeasuredWidth() / 2,
                topDivider.getBottom());
        layoutAt(accountInput, (contentWidth - inputWidth) / 2,
                bottomDivider.getBottom() + dpToPx(10));
        layoutAt(passwordInput, (contentWidth - inputWidth) / 2,
                accountInput.getBottom() + dpToPx(10));
        layoutAt(loginButton, (contentWidth - inputWidth) / 2,
                passwordInput.getBottom() + dpToPx(15));
        // Register shares the login button's top and horizontal offset, passed to layoutAligned
        // with the true flag, so both buttons sit on one row 15 dp under the password field.
        layoutAligned(registerButton, (contentWidth - inputWidth) / 2,
                passwordInput.getBottom() + dpToPx(15), true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(backButton);
        // The hidden close icon is still measured, because onLayout reads its measured height.
        measureChild(closeIcon);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(accountInput);
        measureChild(passwordInput);
        measureChild(loginButton);
        measureChild(registerButton);
        setMeasuredDimension(contentWidth, contentHeight);
    }

    public final void setupViews() {
        addTitle(titleView,
                ResourceUtil2.getStringValue(getContext(), "bok_string_account_login"));
        addImageButton(backButton, "bok_xml_selector_back_base_color");
        addImageView(closeIcon, "bok_png_preview_close");
        // INVISIBLE keeps the icon in the layout, where it is measured and placed like the others
        // but not drawn.
        closeIcon.setVisibility(View.INVISIBLE);
        addDividers();
        addPaddedInput(accountInput, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_account"));
        addPaddedInput(passwordInput, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_password"));
        addButton(loginButton, buttonWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_login_base"));
        addButton(registerButton, buttonWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_register_text"));
    }


    public final void addDividers() {
        // The top bar is 80 dp wide under the title. The lower bar matches inputWidth, and both
        // are 2 dp tall in colorBase.
        topDivider.setLayoutParams(new MarginParams(dpToPx(80), dpToPx(2)));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        bottomDivider.setLayoutParams(new MarginParams(inputWidth, dpToPx(2)));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }


}
