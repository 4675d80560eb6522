/*
 * Builds a fixed-size page that shows an agreement in a web view, under a literal title, a back
 * button and two dividers. The width comes from the shared login page dimension, but the height is
 * a fixed 290 dp rather than a resource value. The constructor creates the views and calls
 * initViews. onMeasure measures each child and fixes the page size, and onLayout stacks the title,
 * dividers and web view from top to bottom.
 */
package app.login.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.BaseLayout;
import sdk.view.MarginParams;

public class ProtocolPage extends BaseLayout
{
    @Override
    public void applyStyle()
    {
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_page_bg"));
    }

    public final TextView protocolText;
    public final ImageButton backButton;
    public final WebView protocolWebView;
    public final View topDivider;
    public final View bottomDivider;

    public final int pageWidth;
    public final int pageHeight;
    public final int dividerWidth;

    public ProtocolPage(Context context)
    {
        super(context);

        pageWidth = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_login_page_width");
        // Height budget: the web view is 220 dp tall and starts 10 dp below two 2 dp dividers. So
        // for the web view to end inside the 290 dp page, the title can use at most 56 dp.
        pageHeight = dpToPx(290);
        dividerWidth = pageWidth - dpToPx(30);

        protocolText = new TextView(getContext());
        backButton = new ImageButton(getContext());
        protocolWebView = new WebView(getContext());
        topDivider = new View(getContext());
        bottomDivider = new View(getContext());

        initViews();
    }

    public final void initViews()
    {
        addTitle(protocolText, "用户注册协议");
        addImageButton(backButton, "bok_xml_selector_back_base_color");
        addDividers();
        addWebView();
    }

    public final void addWebView()
    {
        // This width equals dividerWidth, so the web view lines up with the bottom divider;
        // onLayout centres both on the page.
        protocolWebView.setLayoutParams(new MarginParams(pageWidth - dpToPx(30), dpToPx(220)));
        addView(protocolWebView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        layoutAt(protocolText, pageWidth / 2 - protocolText.getMeasuredWidth() / 2, 0);
        // Centres the back button vertically on the title's measured height, the same way the
        // account login page does.
        layoutAt(backButton, dpToPx(15), protocolText.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, protocolText.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        layoutAt(protocolWebView, pageWidth / 2 - protocolWebView.getMeasuredWidth() / 2, bottomDivider.getBottom() + dpToPx(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(protocolText);
        measureChild(backButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(protocolWebView);
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void addDividers()
    {
        topDivider.setLayoutParams(new MarginParams(dpToPx(80), dpToPx(2)));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        bottomDivider.setLayoutParams(new MarginParams(dividerWidth, dpToPx(2)));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }
}
