/*
 * Builds an inline real-name form of two centred inputs followed by either a verify button or a
 * success label, sized from the screen width rather than from a resource. The constructor first
 * computes portrait sizes and replaces them in landscape. Only after that does it call initInputs,
 * so the inputs and button get the final fieldWidth. onMeasure reports contentWidth by
 * panelHeight, and defaultPadding returns that same panelHeight.
 */
package app.verify.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import okxx.util.ResourceUtil2;
import sdk.view.BaseLayout;

public class RealNameFormView extends BaseLayout
{
    public final EditText realNameInput;
    public final EditText idCardInput;
    public final Button verifyButton;
    public final TextView successText;

    public int contentWidth;
    public int fieldWidth;
    public int topMargin;
    public int panelHeight;

    public RealNameFormView(Context context)
    {
        super(context);

        // Portrait example: on a 1080 pixel wide screen with dpToPx(20) equal to 60, contentWidth
        // is 1020 and fieldWidth is 960.
        contentWidth = getResources().getDisplayMetrics().widthPixels - dpToPx(20);
        fieldWidth = contentWidth - dpToPx(20);
        topMargin = dpToPx(10);
        // Two input heights, one button height and 45 dp of spacing; the landscape branch raises
        // the spacing to 55 dp and topMargin from 10 to 20 dp.
        panelHeight = inputHeight * 2 + buttonHeight + dpToPx(45);

        realNameInput = new EditText(getContext());
        idCardInput = new EditText(getContext());
        verifyButton = new Button(getContext());
        successText = new TextView(getContext());

        // In landscape the form takes half the screen width
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // E.g. a 2340 pixel wide screen gives 1170 - 60 = 1110 for contentWidth and 1050 for
            // fieldWidth.
            contentWidth = getResources().getDisplayMetrics().widthPixels / 2 - dpToPx(20);
            fieldWidth = contentWidth - dpToPx(20);
            topMargin = dpToPx(20);
            panelHeight = inputHeight * 2 + buttonHeight + dpToPx(55);
        }

        initInputs();
    }

    @Override
    public int defaultPadding()
    {
        return panelHeight;
    }

    public final void initInputs()
    {
        addPaddedInput(realNameInput, fieldWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_real_name_text"));
        realNameInput.setGravity(Gravity.CENTER);
        addPaddedInput(idCardInput, fieldWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_id_card_text"));
        idCardInput.setGravity(Gravity.CENTER);
        addButton(verifyButton, fieldWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_verify_text"));
        addLabel(successText, ResourceUtil2.getStringValue(getContext(), "bok_string_real_name_success_text"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The horizontal centre is contentWidth / 2, which matches the width this view reports in
        // onMeasure.
        layoutAt(realNameInput, contentWidth / 2 - realNameInput.getMeasuredWidth() / 2, topMargin);
        layoutAt(idCardInput, realNameInput.getLeft(), realNameInput.getBottom() + dpToPx(10));
        // Only one of the two is placed, 15 dp below the ID input. When the button is INVISIBLE or
        // GONE the success label takes that slot, otherwise the button does; the other child is
        // not laid out in this pass.
        if (verifyButton.getVisibility() == View.INVISIBLE || verifyButton.getVisibility() == View.GONE)
            layoutAt(successText, contentWidth / 2 - successText.getMeasuredWidth() / 2, idCardInput.getBottom() + dpToPx(15));
        else
            layoutAt(verifyButton, contentWidth / 2 - verifyButton.getMeasuredWidth() / 2, idCardInput.getBottom() + dpToPx(15));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(realNameInput);
        measureChild(idCardInput);
        measureChild(verifyButton);
        measureChild(successText);
        setMeasuredDimension(contentWidth, panelHeight);
    }

    @Override
    public void applyStyle()
    {
    }
}
