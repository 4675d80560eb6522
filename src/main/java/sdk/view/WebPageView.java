/*
 * Fixed-size page that shows a bold title with a close button at its right, two colored dividers
 * and a WebView stacked beneath, all centered on a page width taken from dimension resources.
 * Children are added in setupViews after construction. applyStyle, which the base constructor runs
 * earlier, only sets the background.
 */
package sdk.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import okxx.util.ResourceUtil2;

public class WebPageView extends BaseLayout {

    public final int pageWidth = (int) ResourceUtil2.getDimension(getContext(),"bok_dimen_p_center_page_width");
    public final int pageHeight = (int) ResourceUtil2.getDimension(getContext(),"bok_dimen_p_center_page_height");
    /**
     * Width shared by the bottom divider and the WebView, which leaves 15dp on each side.
     */
    public final int contentWidth = pageWidth - dpToPx(30);

    public final TextView titleText = new TextView(getContext());
    public final ImageButton closeButton = new ImageButton(getContext());

    public final WebView webView = new WebView(getContext());

    public final View topDivider = new View(getContext());
    public final View bottomDivider = new View(getContext());

    public WebPageView(Context context) {
        super(context);
        setupViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        final int margin = dpToPx(15);
        final int slop = dpToPx(10);

        // Children are centered on pageWidth, which equals the measured width set in onMeasure,
        // and each is stacked using the bottom of the one before it.
        layoutAt(titleText, pageWidth / 2 - titleText.getMeasuredWidth() / 2, 0);
        // The close button is centered on the title row: at density 2, a 90 px title and a 60 px
        // button give top 15.
        layoutAligned(closeButton, margin, titleText.getMeasuredHeight() / 2 - closeButton.getMeasuredHeight() / 2, true);
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, titleText.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());

        layoutAt(webView, pageWidth / 2 - webView.getMeasuredWidth() / 2, bottomDivider.getBottom() + slop);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Must run first so the wrap-content title can be bounded by a measured parent width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(titleText);
        measureChild(closeButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(webView);

        int height = pageHeight;
        int width = pageWidth;

        // The page size from resources replaces whatever the incoming specs allow.
        setMeasuredDimension(width, height);
    }

    @Override
    public void applyStyle() {
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_page_bg"));
    }

    public final void setupViews() {
        addTitle(titleText, ResourceUtil2.getStringValue(getContext(),"bok_string_p_center_text"));
        addImageButton(closeButton,"bok_xml_selector_close_base_color");
        addDividers();
        addWebView();
    }

    public final void addDividers() {

        // A short 80dp accent under the title is followed by a full content-width line, both 2dp
        // thick.
        final int width = dpToPx(80);
        final int height = dpToPx(2);

        topDivider.setLayoutParams(new MarginParams(width,height));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);

        bottomDivider.setLayoutParams(new MarginParams(contentWidth,height));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }

    public final void addWebView() {
        final int width = pageWidth - dpToPx(30);
        // The 68dp subtracted covers the 45dp title, two 2dp dividers and the 10dp gap, with about
        // 9dp left below.
        final int height = pageHeight - dpToPx(68);
        webView.setLayoutParams(new MarginParams(width,height));
        webView.setBackgroundResource(ResourceUtil2.getDrawableId(getContext(),"bok_xml_page_bg"));
        addView(webView);
    }
}
