/*
 * Builds a fixed-size page for signing in with a known account: a title, two dividers, a subtitle
 * that starts empty, a full-width login button, a centred phone-login label, a visitor-login label
 * that starts hidden, and an agreement row. The constructor reads the page size from resources,
 * creates the views, derives contentWidth and only then calls initViews to add them. onMeasure
 * measures each child and fixes the page size. onLayout stacks the children from the title down,
 * placing each one from the bottom of the one before.
 */
package app.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.BaseLayout;
import sdk.view.MarginParams;

public class AccountSwitchPage extends BaseLayout
{
    @Override
    public void applyStyle()
    {
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_page_bg"));
    }

    public final TextView titleText;
    public final TextView subtitleText;
    public final Button loginButton;
    public final TextView phoneLoginText;
    public final TextView visitorLoginText;

    public CheckBox agreeCheckBox = null;
    public TextView readAgreeText = null;
    public TextView protocolText = null;

    public final View topDivider;
    public final View bottomDivider;

    public final int pageWidth;
    public final int pageHeight;
    public final int contentWidth;

    public AccountSwitchPage(Context context)
    {
        super(context);

        pageWidth = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_width");
        pageHeight = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_height");

        titleText = new TextView(getContext());
        subtitleText = new TextView(getContext());
        loginButton = new Button(getContext());
        phoneLoginText = new TextView(getContext());
        visitorLoginText = new TextView(getContext());
        topDivider = new View(getContext());
        bottomDivider = new View(getContext());

        // Must be set before initViews, which sizes the subtitle, the login button and the bottom
        // divider with it.
        contentWidth = pageWidth - dpToPx(30);

        initViews();
    }

    public final void initViews()
    {
        addTitle(titleText, ResourceUtil2.getStringValue(getContext(), "bok_string_account_switch"));
        addDividers();
        // Starts with empty text; the button, labels and agreement row are all placed from this
        // view's bottom, so its height shifts everything below it.
        addStyledText(subtitleText, contentWidth, "");
        addButton(loginButton, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_login_base"));
        addLabel(phoneLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_phone_login"));
        addLabel(visitorLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_visitor_login"));
        // Hidden as GONE at the start, yet it is still measured and laid out in the passes below.
        visitorLoginText.setVisibility(View.GONE);

        agreeCheckBox = getCheckbox();
        readAgreeText = getReadAndAgreeTextView();
        protocolText = getProtocolTextView();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        layoutAt(titleText, pageWidth / 2 - titleText.getMeasuredWidth() / 2, 0);
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, titleText.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        layoutAt(subtitleText, (pageWidth - contentWidth) / 2, bottomDivider.getBottom() + dpToPx(10));
        layoutAt(loginButton, (pageWidth - contentWidth) / 2, subtitleText.getBottom() + dpToPx(10));
        // Centred by halving the page width minus the label's measured width, e.g. (600 - 120) / 2
        // = 240.
        layoutAt(phoneLoginText, (pageWidth - phoneLoginText.getMeasuredWidth()) / 2, loginButton.getBottom() + dpToPx(10));
        // Shares the phone label's top so that the two labels sit on one row when the visitor
        // label is shown.
        layoutAligned(visitorLoginText, dpToPx(15), phoneLoginText.getTop(), true);
        // The same row-centring sum as the other login pages, placed dpToPx(10) below the phone
        // label.
        layoutAt(agreeCheckBox, pageWidth / 2 - (agreeCheckBox.getMeasuredWidth() + readAgreeText.getMeasuredWidth() + protocolText.getMeasuredWidth()) / 2, phoneLoginText.getBottom() + dpToPx(10));
        layoutAt(readAgreeText, agreeCheckBox.getRight(), agreeCheckBox.getBottom() - agreeCheckBox.getMeasuredHeight() / 2 - readAgreeText.getMeasuredHeight() / 2);
        layoutAt(protocolText, readAgreeText.getRight(), readAgreeText.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleText);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(subtitleText);
        measureChild(loginButton);
        measureChild(phoneLoginText);
        measureChild(visitorLoginText);

        measureChild(agreeCheckBox);
        measureChild(readAgreeText);
        measureChild(protocolText);

        // A fixed size, whatever super.onMeasure computed.
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void addDividers()
    {
        topDivider.setLayoutParams(new MarginParams(dpToPx(80), dpToPx(2)));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        bottomDivider.setLayoutParams(new MarginParams(contentWidth, dpToPx(2)));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }
}
