/*
 * Lays out a fixed-size login landing page. It holds a logo, a phone field, a code-request button,
 * an account-login label sharing its row with a hidden visitor-login label, and an agreement row
 * made of a checkbox, lead-in text and protocol text. The constructor builds everything in
 * setupViews. onMeasure measures every child and sets the page to contentWidth by contentHeight,
 * and onLayout stacks the rows starting 18 dp below the top.
 */
package app.login.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.MarginParams;

public class LoginLogoView extends sdk.view.BaseLayout {
    public final int contentWidth=(int)ResourceUtil2.getDimension(getContext(),"bok_dimen_login_page_width");
    public final int contentHeight=(int)ResourceUtil2.getDimension(getContext(),"bok_dimen_login_page_height");
    public final ImageView logoView=new ImageView(getContext());
    public final EditText accountInput=new EditText(getContext());
    public final Button getCodeButton=new Button(getContext());
    /**
     * Null until setupViews assigns it. onMeasure and onLayout dereference these three fields, so
     * they depend on the constructor having run setupViews first.
     */
    public CheckBox agreementCheckBox=null;
    public TextView agreementText=null;
    public TextView protocolText=null;
    public final int inputWidth=contentWidth-dpToPx(30);
    public final TextView accountLoginText=new TextView(getContext());
    public final TextView visitorLoginText=new TextView(getContext());

    public LoginLogoView(Context context) {
        super(context);
        setupViews();
    }

    public final void setupViews(){
        initLogo();
        addInput(accountInput,inputWidth,ResourceUtil2.getStringValue(getContext(),"bok_string_input_phone"));  //设置输入框
        addButton(getCodeButton,inputWidth,ResourceUtil2.getStringValue(getContext(),"bok_string_get_verify_code"));  //设置按钮
        addLabel(accountLoginText,ResourceUtil2.getStringValue(getContext(),"bok_string_account_login")); //设置标签
        addLabel(visitorLoginText,ResourceUtil2.getStringValue(getContext(),"bok_string_visitor_login")); //设置标签
        // GONE hides the visitor label, yet onMeasure and onLayout still measure and place it at
        // the account label's top.
        visitorLoginText.setVisibility(GONE);
        agreementCheckBox=getCheckbox(); //设置checkbox
        agreementText=getReadAndAgreeTextView(); //设置阅读协议文本
        protocolText=getProtocolTextView(); //设置协议文本
    }

    @Override
    public void applyStyle() {
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(),"bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(logoView,contentWidth/2-logoView.getMeasuredWidth()/2,dpToPx(18));
        layoutAt(accountInput,(contentWidth-inputWidth)/2,logoView.getBottom()+dpToPx(10));
        layoutAt(getCodeButton,(contentWidth-inputWidth)/2,accountInput.getBottom()+dpToPx(10));
        // The account label is centred on its own measured width, 10 dp below the code button.
        layoutAt(accountLoginText,(contentWidth-accountLoginText.getMeasuredWidth())/2,getCodeButton.getBottom()+dpToPx(10));
        layoutAligned(visitorLoginText,dpToPx(15),accountLoginText.getTop(),true);
        // The three agreement views are centred as one group. Widths of 40, 100 and 60 on a 300 px
        // page give the checkbox a left edge of 150 - 200 / 2 = 50.
        layoutAt(agreementCheckBox,contentWidth/2-(agreementCheckBox.getMeasuredWidth()+agreementText.getMeasuredWidth()+protocolText.getMeasuredWidth())/2,accountLoginText.getBottom()+dpToPx(10));
        // The lead-in text starts at the checkbox's right edge and is centred on the checkbox's
        // vertical midpoint. The protocol text follows at the same top, so the three read as one
        // line.
        layoutAt(agreementText,agreementCheckBox.getRight(),agreementCheckBox.getBottom()-agreementCheckBox.getMeasuredHeight()/2-agreementText.getMeasuredHeight()/2);
        layoutAt(protocolText,agreementText.getRight(),agreementText.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(logoView);
        measureChild(accountInput);
        measureChild(getCodeButton);
        measureChild(accountLoginText);
        measureChild(visitorLoginText);
        measureChild(agreementCheckBox);
        measureChild(agreementText);
        measureChild(protocolText);
        setMeasuredDimension(contentWidth,contentHeight);
    }

    public final void initLogo(){
        // The logo is 155 by 30 dp. onLayout centres it 18 dp below the top, and the phone field
        // goes 10 dp under it.
        logoView.setLayoutParams(new MarginParams(dpToPx(155),dpToPx(30)));
        logoView.setImageDrawable(getDrawableByName("bok_png_cp_logo"));
        addView(logoView);
    }
}
