/*
 * Builds a fixed-size real-name verification page: a title with a close button beside it, two
 * dividers, two full-width inputs and a verify button. The constructor reads the page size from
 * resources, creates the views, derives contentWidth and calls initViews, which adds each view
 * through BaseLayout helpers. onMeasure measures every child and fixes the page to pageWidth by
 * pageHeight. onLayout stacks the children from the title down, placing each one under the bottom
 * of the one before.
 */
package app.verify.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.BaseLayout;
import sdk.view.MarginParams;

public class RealNameVerifyPage extends BaseLayout
{
    public final TextView titleText;
    public final ImageButton backButton;
    public final EditText realNameInput;
    public final EditText idCardInput;
    public final Button verifyButton;

    public final View topDivider;
    public final View bottomDivider;

    public final int pageWidth;
    public final int pageHeight;
    public final int contentWidth;

    public RealNameVerifyPage(Context context)
    {
        super(context);

        pageWidth = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_width");
        pageHeight = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_height");

        titleText = new TextView(getContext());
        backButton = new ImageButton(getContext());
        realNameInput = new EditText(getContext());
        idCardInput = new EditText(getContext());
        verifyButton = new Button(getContext());
        topDivider = new View(getContext());
        bottomDivider = new View(getContext());

        // The dpToPx(30) taken off here becomes the left offset (pageWidth - contentWidth) / 2 for
        // the inputs and button, e.g. 600 - 540 = 60 gives 30 on each side.
        contentWidth = pageWidth - dpToPx(30);

        initViews();
    }

    public final void initViews()
    {
        addTitle(titleText, ResourceUtil2.getStringValue(getContext(), "bok_string_real_name_verify_text"));
        // Uses the close selector, where the login pages use the back selector for the same slot.
        addImageButton(backButton, "bok_xml_selector_close_base_color");
        addDividers();
        addPaddedInput(realNameInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_real_name_text"));
        addPaddedInput(idCardInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_id_card_text"));
        addButton(verifyButton, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_verify_text"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        layoutAt(titleText, pageWidth / 2 - titleText.getMeasuredWidth() / 2, 0);
        // The top is half the title height minus half the button height, which centres the button
        // on the title row; this page places it through layoutAligned, not layoutAt.
        layoutAligned(backButton, dpToPx(15), titleText.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2, true);
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, titleText.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        layoutAt(realNameInput, (pageWidth - contentWidth) / 2, bottomDivider.getBottom() + dpToPx(10));
        layoutAt(idCardInput, (pageWidth - contentWidth) / 2, realNameInput.getBottom() + dpToPx(10));
        // A 15 dp gap before the button, against 10 dp between the two inputs.
        layoutAt(verifyButton, (pageWidth - contentWidth) / 2, idCardInput.getBottom() + dpToPx(15));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleText);
        measureChild(backButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(realNameInput);
        measureChild(idCardInput);
        measureChild(verifyButton);
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void addDividers()
    {
        topDivider.setLayoutParams(new MarginParams(dpToPx(80), dpToPx(2)));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        // The bottom divider spans contentWidth so that its edges line up with the inputs and the
        // button.
        bottomDivider.setLayoutParams(new MarginParams(contentWidth, dpToPx(2)));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }

    @Override
    public void applyStyle()
    {
        // Sets the same page background drawable as the login and protocol pages.
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_page_bg"));
    }
}
