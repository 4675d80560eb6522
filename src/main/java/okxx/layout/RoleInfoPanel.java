/*
 * Draws the role card. It holds three rows of bold label plus value (role, zone, level), share and
 * rule buttons beside the zone row, a divider, and a bind text with its button. Both constructors
 * create the same eleven children and call initViews(). The two-argument form first swaps in the
 * given width, so the three buttons and the divider are sized from it. onMeasure always reports
 * width by 120dp, and onLayout places each child from views placed before it, so its call order
 * must be kept.
 */
package okxx.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.BaseLayout;
import sdk.view.MarginParams;

public class RoleInfoPanel extends BaseLayout {

    /**
     * These defaults apply only to the one-argument constructor. Field initializers run after
     * super(context), and the two-argument constructor then overwrites width and itemWidth.
     */
    public int width = getResources().getDisplayMetrics().widthPixels - dpToPx(20);
    public final int height = dpToPx(120);
    public int itemWidth = this.width / 5 - dpToPx(6);

    public final TextView roleLabel;
    public final TextView roleNameView;
    public final TextView zoneLabel;
    public final TextView zoneNameView;
    public final TextView levelLabel;
    public final TextView levelValueView;

    public final Button shareButton;
    public final Button ruleButton;

    public final View divider;
    public final TextView bindInfoView;
    public final Button bindButton;

    public RoleInfoPanel(Context context, int width) {
        super(context);

        this.roleLabel = new TextView(getContext());
        this.roleNameView = new TextView(getContext());
        this.zoneLabel = new TextView(getContext());
        this.zoneNameView = new TextView(getContext());
        this.levelLabel = new TextView(getContext());
        this.levelValueView = new TextView(getContext());
        this.shareButton = new Button(getContext());
        this.ruleButton = new Button(getContext());
        this.divider = new View(getContext());
        this.bindInfoView = new TextView(getContext());
        this.bindButton = new Button(getContext());

        this.width = width;
        // All three small buttons share itemWidth; a 920 px width at density 2 gives 184 - 12 =
        // 172 px each.
        this.itemWidth = width / 5 - dpToPx(6);

        initViews();
    }

    public RoleInfoPanel(Context context) {
        super(context);

        this.roleLabel = new TextView(getContext());
        this.roleNameView = new TextView(getContext());
        this.zoneLabel = new TextView(getContext());
        this.zoneNameView = new TextView(getContext());
        this.levelLabel = new TextView(getContext());
        this.levelValueView = new TextView(getContext());
        this.shareButton = new Button(getContext());
        this.ruleButton = new Button(getContext());
        this.divider = new View(getContext());
        this.bindInfoView = new TextView(getContext());
        this.bindButton = new Button(getContext());

        initViews();
    }

    @Override
    public void applyStyle() {
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_dialog_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(roleLabel, dpToPx(2), dpToPx(5));
        // Each value view starts at its label's right edge and is centred on the label's vertical
        // centre: top = label bottom - half the label height - half its own height.
        layoutAt(roleNameView, roleLabel.getRight(), roleLabel.getBottom() - roleLabel.getMeasuredHeight() / 2 - roleNameView.getMeasuredHeight() /2);

        // Rows stack 2dp apart, each aligned to roleLabel's left edge.
        layoutAt(zoneLabel, roleLabel.getLeft(), roleLabel.getBottom() + dpToPx(2));
        layoutAt(zoneNameView, zoneLabel.getRight(), zoneLabel.getBottom() - zoneLabel.getMeasuredHeight() / 2 - zoneNameView.getMeasuredHeight() / 2);

        layoutAt(levelLabel, zoneLabel.getLeft(), zoneLabel.getBottom() + dpToPx(2));
        layoutAt(levelValueView, levelLabel.getRight(), levelLabel.getBottom() - levelLabel.getMeasuredHeight() / 2 - levelValueView.getMeasuredHeight() / 2);

        // The two buttons straddle the centre of the zone row. shareButton ends 2dp above it and
        // ruleButton starts 6dp below it, leaving an 8dp gap, so both move when the zone text size
        // changes.
        layoutAligned(shareButton, paddingSize, zoneNameView.getBottom() - zoneNameView.getMeasuredHeight() / 2 - dpToPx(2) - shareButton.getMeasuredHeight(), true);
        layoutAligned(ruleButton, paddingSize, zoneNameView.getBottom() - zoneNameView.getMeasuredHeight() / 2 + dpToPx(6), true);

        // The divider is width - 10dp wide, so centring it leaves 5dp on each side; it sits 10dp
        // under the level row.
        layoutAt(divider, width / 2 - divider.getMeasuredWidth() / 2, levelValueView.getBottom() + dpToPx(10));

        layoutAt(bindInfoView, roleLabel.getLeft(), divider.getBottom() + dpToPx(8));

        // bindButton is centred vertically on bindInfoView.
        layoutAligned(bindButton, paddingSize, bindInfoView.getBottom() - bindInfoView.getMeasuredHeight() / 2 - bindButton.getMeasuredHeight() / 2, true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(roleLabel);
        measureChild(roleNameView);

        measureChild(zoneLabel);
        measureChild(zoneNameView);

        measureChild(levelLabel);
        measureChild(levelValueView);

        measureChild(shareButton);
        measureChild(ruleButton);
        measureChild(divider);

        measureChild(bindInfoView);
        measureChild(bindButton);

        setMeasuredDimension(width, height);
    }

    public final void initViews() {
        // Labels are bold, 13sp and black; the value views that follow use 12sp and start with
        // fixed sample text.
        addLabel(roleLabel, "角色：");
        roleLabel.setTypeface(Typeface.DEFAULT_BOLD);
        roleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        roleLabel.setTextColor(Color.BLACK);

        addLabel(roleNameView, "角色名");
        roleNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        addLabel(zoneLabel, "区服：");
        zoneLabel.setTypeface(Typeface.DEFAULT_BOLD);
        zoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        zoneLabel.setTextColor(Color.BLACK);

        addLabel(zoneNameView, "三国争霸");
        zoneNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        addLabel(levelLabel, "等级：");
        levelLabel.setTypeface(Typeface.DEFAULT_BOLD);
        levelLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        levelLabel.setTextColor(Color.BLACK);

        addLabel(levelValueView, "100");
        levelValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        addSmallButton(shareButton, itemWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_share"));
        addSmallButton(ruleButton, itemWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_rule"));

        divider.setLayoutParams(new MarginParams(width - dpToPx(10), dpToPx(1)));
        divider.setBackgroundColor(Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_grey")));
        addView(divider);

        // bindInfoView starts with empty text and uses colorBase, unlike the black labels above.
        addLabel(bindInfoView, "");
        bindInfoView.setTypeface(Typeface.DEFAULT_BOLD);
        bindInfoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        bindInfoView.setTextColor(colorBase);

        addSmallButton(bindButton, itemWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_rebate_bind_go"));
    }

}
