/*
 * Keeps an EditText to at most 20 ASCII letters and digits by rewriting the field from inside its
 * own change callback. The page is used only for the Context of the warning toast.
 */
package sdk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okxx.util.ToastUtils;

/**
 * Limits the input to 20 characters and strips everything but letters and digits.
 */
public class AlnumTextWatcher implements TextWatcher {

    public final WebPageView page;
    public final EditText editText;

    public AlnumTextWatcher(WebPageView page, EditText editText) {
        this.page = page;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String string = editText.getText().toString();
        if (string.length() > 20) {
            string = string.substring(0, 20);
            // setText calls back into this method synchronously, before the cursor is moved and
            // the toast is shown.
            editText.setText(string);
            editText.setSelection(string.length());
            ToastUtils.showToast(page.getContext(), "字符个数不能超过20个");
            return;
        }
        String regex = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(string);
        string = m.replaceAll("").trim();
        // Comparing before writing stops the recursion, because the setText below re-enters this
        // method, which then finds nothing to strip. Example: "ab c-1" becomes "abc1".
        if (!string.equals(editText.getText().toString())) {
            editText.setText(string);
            editText.setSelection(string.length());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
