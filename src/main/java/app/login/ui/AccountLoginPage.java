/*
 * Builds a fixed-size account form page: a title with a back button, two dividers, two stacked
 * text inputs, two half-width buttons and an agreement row of a check box and two text views. The
 * constructor reads the page size from resources, derives contentWidth and inputWidth, creates the
 * views and then calls initViews, which adds them through BaseLayout helpers. onMeasure measures
 * each child and forces the page size. onLayout then places each child below the bottom edge of
 * the one placed before it.
 */
package app.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.BaseLayout;
import sdk.view.MarginParams;

public class AccountLoginPage extends BaseLayout
{
    @Override
    public void applyStyle()
    {
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_page_bg"));
    }

    public final TextView titleText;
    public final ImageButton backButton;

    public final EditText accountInput;
    public final EditText passwordInput;
    public final Button randomAccountButton;
    public final Button registerButton;

    public CheckBox agreeCheckBox = null;
    public TextView readAgreeText = null;
    public TextView protocolText = null;

    public final View topDivider;
    public final View bottomDivider;

    public final int pageWidth;
    public final int pageHeight;
    public final int contentWidth;
    public final int inputWidth;

    public AccountLoginPage(Context context)
    {
        super(context);

        pageWidth = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_width");
        pageHeight = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_height");
        // Worked example: with pageWidth 600 and dpToPx(30) equal to 60, contentWidth is 540,
        // which leaves 30 on each side. With dpToPx(10) equal to 20, inputWidth is 540 / 2 - 20 =
        // 250, so the two buttons together take 500 of the 540.
        contentWidth = pageWidth - dpToPx(30);
        inputWidth = contentWidth / 2 - dpToPx(10);

        titleText = new TextView(getContext());
        backButton = new ImageButton(getContext());
        accountInput = new EditText(getContext());
        passwordInput = new EditText(getContext());
        randomAccountButton = new Button(getContext());
        registerButton = new Button(getContext());
        topDivider = new View(getContext());
        bottomDivider = new View(getContext());

        // Runs last because it reads contentWidth, inputWidth and the view fields assigned above.
        initViews();
    }

    public final void initViews()
    {
        addTitle(titleText, ResourceUtil2.getStringValue(getContext(), "bok_string_account_register_text"));
        addImageButton(backButton, "bok_xml_selector_back_base_color");
        addDividers();
        addPaddedInput(accountInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_account"));
        addInputFilter(accountInput);
        addPaddedInput(passwordInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_password"));
        addInputFilter(passwordInput);

        addButton(randomAccountButton, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_random_account_text"));
        addButton(registerButton, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_register_text"));

        // These three fields stay null until here, and onMeasure and onLayout read them without a
        // null check.
        agreeCheckBox = getCheckbox();
        readAgreeText = getReadAndAgreeTextView();
        protocolText = getProtocolTextView();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Order matters: each later call reads getBottom or getTop of a child already placed in
        // this same pass.
        layoutAt(titleText, pageWidth / 2 - titleText.getMeasuredWidth() / 2, 0);
        // Centres the back button on the title's height, e.g. a 48 tall title and a 32 tall button
        // give a top of 24 - 16 = 8.
        layoutAt(backButton, dpToPx(15), titleText.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, titleText.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        layoutAt(accountInput, (pageWidth - contentWidth) / 2, bottomDivider.getBottom() + dpToPx(10));
        layoutAt(passwordInput, (pageWidth - contentWidth) / 2, accountInput.getBottom() + dpToPx(10));
        layoutAt(randomAccountButton, (pageWidth - contentWidth) / 2, passwordInput.getBottom() + dpToPx(15));
        layoutAligned(registerButton, (pageWidth - contentWidth) / 2, randomAccountButton.getTop(), true);
        // Centres the whole agreement row by summing its three measured widths, e.g. widths 40,
        // 120 and 100 on a 600 wide page give a left edge of 300 - 130 = 170.
        layoutAt(agreeCheckBox, pageWidth / 2 - (agreeCheckBox.getMeasuredWidth() + readAgreeText.getMeasuredWidth() + protocolText.getMeasuredWidth()) / 2, randomAccountButton.getBottom() + dpToPx(5));
        // Puts the text's vertical centre on the check box's centre, e.g. box bottom 200, box
        // height 40 and text height 20 give a top of 200 - 20 - 10 = 170.
        layoutAt(readAgreeText, agreeCheckBox.getRight(), agreeCheckBox.getBottom() - agreeCheckBox.getMeasuredHeight() / 2 - readAgreeText.getMeasuredHeight() / 2);
        layoutAt(protocolText, readAgreeText.getRight(), readAgreeText.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleText);
        measureChild(backButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(accountInput);
        measureChild(passwordInput);
        measureChild(randomAccountButton);
        measureChild(registerButton);

        measureChild(agreeCheckBox);
        measureChild(readAgreeText);
        measureChild(protocolText);

        // Replaces whatever size super.onMeasure chose, so the page keeps its resource size
        // whatever specs the parent passes.
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void addDividers()
    {
        // The top divider is a short 80 by 2 bar under the title; the bottom one spans
        // contentWidth so its edges line up with the inputs.
        topDivider.setLayoutParams(new MarginParams(dpToPx(80), dpToPx(2)));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        bottomDivider.setLayoutParams(new MarginParams(contentWidth, dpToPx(2)));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }
}
