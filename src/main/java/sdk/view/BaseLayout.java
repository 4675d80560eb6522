/*
 * Abstract ViewGroup base for pages built entirely in code. At construction it turns dp sizes and
 * named color and drawable resources into pixel values, and it offers helpers that style a child,
 * give it MarginParams and add it. It also supplies measure and layout helpers that subclasses
 * call from their own onMeasure and onLayout. Every constructor falls back to the application
 * context when given null and then calls applyStyle, which runs after this class's fields are set
 * but before any subclass field initializer, so overrides must not read subclass fields.
 */
package sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.selnelix.out.BOkApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okxx.util.ResourceUtil2;
import okxx.util.ToastUtils;

public abstract class BaseLayout extends ViewGroup {
    /**
     * Converts with the system display metrics, not this view's context, and adds 0.5 before
     * truncating so the result rounds; at density 1.5, 35dp gives 52.5 + 0.5, which becomes 53 px.
     */
    public final int dpToPx(int dp) {
        return (int) (android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP, dp, android.content.res.Resources.getSystem()
                        .getDisplayMetrics()) + 0.5f);
    }

    /**
     * Pixel sizes are computed once per instance, when field initializers run after the ViewGroup
     * constructor and before applyStyle.
     */
    public final int inputHeight = dpToPx(35);
    public final int buttonHeight = dpToPx(30);
    public final int rowHeight = dpToPx(25);

    public final int paddingSize = dpToPx(3);
    public final int iconSize = dpToPx(30);
    public final int labelHeight = dpToPx(45);
    public final int smallPadding = dpToPx(2);

    public final int elevation = dpToPx(2);
    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
     * color resource makes construction of any subclass fail.
     */
    public final int colorBase = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_base"));
    public final int colorGrey = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_grey"));
    public final int colorDarkGrey = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_dark_grey"));

    /**
     * Gives the image a square box of size pixels and adds it; drawableName is resolved through
     * getDrawableByName.
     */
    public void addSizedImageView(ImageView imageView, int size, String drawableName) {
        imageView.setLayoutParams(new MarginParams(size, size));
        imageView.setImageDrawable(getDrawableByName(drawableName));
        addView(imageView);
    }

    public void addImageView(ImageView imageView, String drawableName) {
        imageView.setLayoutParams(new MarginParams(iconSize, iconSize));
        imageView.setImageDrawable(getDrawableByName(drawableName));
        addView(imageView);
    }

    /**
     * The drawable becomes the button background, so it fills the iconSize square instead of being
     * drawn as the button's image.
     */
    public void addImageButton(ImageButton button, String drawableName) {
        button.setLayoutParams(new MarginParams(iconSize, iconSize));
        button.setBackground(getDrawableByName(drawableName));
        addView(button);
    }

    /**
     * A non-editable text box that looks like addInput, with the same height and input background,
     * but uses 14sp text and smaller padding.
     */
    public void addStyledText(TextView textView, int width, String hint) {
        textView.setText(hint);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(colorDarkGrey);
        textView.setPadding(smallPadding,smallPadding,smallPadding,smallPadding);
        textView.setLayoutParams(new MarginParams(width, inputHeight));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_bg_input"));
        addView(textView);
    }

    /**
     * Text is centered with equal padding on all sides; compare addPaddedInput, which centers only
     * vertically and pads only the left.
     */
    public void addInput(EditText editText, int width, String hint) {
        editText.setLayoutParams(new MarginParams(width, inputHeight));
        editText.setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_bg_input"));
        editText.setTextColor(colorDarkGrey);
        editText.setHint(hint);
        editText.setPadding(paddingSize, paddingSize,paddingSize, paddingSize);
        editText.setGravity(Gravity.CENTER);
        editText.setHintTextColor(colorGrey);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(editText);
    }

    public void addPaddedInput(EditText editText, int width, String hint) {
        editText.setLayoutParams(new MarginParams(width, inputHeight));
        editText.setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_bg_input"));
        editText.setTextColor(colorDarkGrey);
        editText.setHint(hint);
        editText.setHintTextColor(colorGrey);
        editText.setPadding(paddingSize, 0,0, 0);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        addView(editText);
    }

    /**
     * With a wrap-content width, measureWidthSpec bounds the title by the parent's measured width,
     * while the height stays fixed at labelHeight.
     */
    public void addTitle(TextView titleText, String titleName) {
        titleText.setText(titleName);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextColor(colorBase);
        titleText.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, labelHeight));
        titleText.setGravity(Gravity.CENTER);
        addView(titleText);
    }

    /**
     * The caller picks the text color, and the wrap-content height lets long info text grow to
     * several lines within the given width.
     */
    public void addAccountInfo(TextView infoText, int width, String hint,int textColor) {
        infoText.setText(hint);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        infoText.setTextColor(textColor);
        infoText.setPadding(paddingSize,paddingSize,paddingSize,paddingSize);
        infoText.setLayoutParams(new MarginParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoText.setGravity(Gravity.CENTER_VERTICAL);
        infoText.setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_account_info_bg"));
        addView(infoText);
    }

    public void addLabel(TextView labelText, String labelHint) {
        labelText.setText(labelHint);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        labelText.setTextColor(colorDarkGrey);
        labelText.setPadding(smallPadding,smallPadding,smallPadding,smallPadding);
        labelText.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelText.setGravity(Gravity.CENTER);
        addView(labelText);
    }

    /**
     * Full-size action button at buttonHeight; addSmallButton differs only in using rowHeight and
     * 13sp text.
     */
    public void addButton(Button button, int width, String text) {
        button.setLayoutParams(new MarginParams(width, buttonHeight));
        button.setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_ensure_bg"));
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(paddingSize, paddingSize,paddingSize, paddingSize);
        button.setGravity(Gravity.CENTER);
        setElevation(button);
        addView(button);
    }

    public void addSmallButton(Button button, int width, String text) {
        button.setLayoutParams(new MarginParams(width, rowHeight));
        button.setBackgroundResource(ResourceUtil2.getDrawableId(getContext(), "bok_xml_ensure_bg"));
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(paddingSize, paddingSize,paddingSize, paddingSize);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setElevation(button);
        addView(button);
    }

    /**
     * View.setElevation exists from API 21, so older devices keep the view flat. This overload
     * takes the target view and is separate from this layout's own setElevation(float).
     */
    public void setElevation(View v) {
        if (Build.VERSION.SDK_INT >= 21) {
            v.setElevation(elevation);
        }
    }

    public BaseLayout(Context context) {
        // A null context is replaced by the application-wide context so the view can still be
        // built.
        super(context == null ? BOkApplication.context : context);
        applyStyle();
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context == null ? BOkApplication.context : context, attrs);
        applyStyle();
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context == null ? BOkApplication.context : context, attrs, defStyleAttr);
        applyStyle();
    }

    /**
     * Put settings here that need only the context, such as the page background.
     */
    public abstract void applyStyle();

    public int defaultPadding() {
        return 0;
    }

    /**
     * Returning false makes children show their pressed state at once, instead of after the tap
     * delay that scrolling containers use.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Looks up the drawable id by name through ResourceUtil2 and loads it from this view's
     * resources.
     */
    public final Drawable getDrawableByName(String drawableName) {
        return getResources().getDrawable(ResourceUtil2.getDrawableId(getContext(), drawableName));
    }

    /**
     * Left empty, so a subclass must override it to position its children; otherwise they are
     * never given bounds.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public final int atMostSpec(final int value) {
        return MeasureSpec.makeMeasureSpec(value, MeasureSpec.AT_MOST);
    }

    public final int exactMeasureSpec(final int value) {
        return MeasureSpec.makeMeasureSpec(value, MeasureSpec.EXACTLY);
    }

    // Wrap-content children are bounded by the parent's measured width; fixed widths are exact.
    public final int measureWidthSpec(View child, ViewGroup parent) {

        // Reads the child's layout params, so they must be set before measuring. The parent's
        // measured width must also exist already, which is why subclasses call super.onMeasure
        // first.
        final int childWidth = child.getLayoutParams().width;

        switch (childWidth) {
            case LayoutParams.WRAP_CONTENT:
                return atMostSpec(parent.getMeasuredWidth());

            // A zero width is rejected with an exception rather than measured as an empty view.
            case 0:
                throw new IllegalArgumentException("width must be not zero");

            default:
                // A positive pixel width, such as one from dpToPx, yields an EXACTLY spec of that
                // size.
                return exactMeasureSpec(childWidth);
        }
    }

    /**
     * Same rules as measureWidthSpec, applied to the height and the parent's measured height.
     */
    public final int measureHeightSpec(View child, ViewGroup parent) {

        final int childHeight = child.getLayoutParams().height;

        switch (childHeight) {
            case LayoutParams.WRAP_CONTENT:
                return atMostSpec(parent.getMeasuredHeight());

            case 0:
                throw new IllegalArgumentException("height must be not zero");

            default:
                return exactMeasureSpec(childHeight);
        }
    }

    /**
     * Overloads ViewGroup's three-argument measureChild with this layout as the parent, so child
     * specs come from this view's measured size rather than from incoming specs.
     */
    public final void measureChild(View child) {
        child.measure(measureWidthSpec(child, this), measureHeightSpec(child, this));
    }

    /**
     * Places the child with its top-left at (l, t) at its measured size, so the child must already
     * have been measured.
     */
    public void layoutAt(View child, int l, int t) {
        child.layout(l, t, child.getMeasuredWidth() + l, child.getMeasuredHeight() + t);
    }

    /**
     * With isRight the offset is counted from this layout's right edge: a 600 px parent, a 90 px
     * child and an offset of 40 give left 470 and right 560.
     */
    public void layoutAligned(View child, int offset, int alignY, boolean isRight) {
        if (isRight) {
            layoutAt(child, getMeasuredWidth() - child.getMeasuredWidth() - offset, alignY);
        } else {
            layoutAt(child, offset, alignY);
        }
    }

    /**
     * Each call creates, styles and adds a new TextView and returns it, so the caller can place it
     * and set listeners.
     */
    public final TextView getProtocolTextView(){
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new MarginParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText(ResourceUtil2.getStringValue(getContext(),"bok_string_user_register_protocol_text"));
        textView.setPadding(0, smallPadding, 0, smallPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(colorBase);
        addView(textView);
        return textView;
    }

    public final TextView getReadAndAgreeTextView(){
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new MarginParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText(ResourceUtil2.getStringValue(getContext(),"bok_string_protocol_agree_text"));
        textView.setPadding(0, smallPadding, 0, smallPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(colorDarkGrey);
        addView(textView);
        return textView;
    }

    /**
     * Each call adds a new unstyled checkbox with wrap-content size.
     */
    public final CheckBox getCheckbox(){
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setLayoutParams(new MarginParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(checkBox);
        return checkBox;
    }

    // Limits the input to 20 characters and strips everything but letters and digits.
    public void addInputFilter(final EditText editText){
        // Null is ignored. Each non-null call registers another listener, and the toast uses this
        // layout's context.
        if (editText == null) return;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = editText.getText().toString();
                if (string.length() > 20){
                    string = string.substring(0,20);
                    // setText re-enters onTextChanged synchronously, so the nested pass runs on
                    // the cut text before the cursor move below.
                    editText.setText(string);
                    editText.setSelection(string.length());
                    ToastUtils.showToast(getContext(),"字符个数不能超过20个");
                    return;
                }
                String regex = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(string);
                string = m.replaceAll("").trim();
                // Only differing text is written back, which ends the re-entry that setText
                // starts.
                if(!string.equals(editText.getText().toString())){
                    editText.setText(string);
                    editText.setSelection(string.length());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
