/*
 * Binds an editor-action listener to a TextView that swallows hardware Enter key events.
 */
package com.obmetro.sdk.utils;

import android.view.KeyEvent;
import android.widget.TextView;

public class ImeEnterUtil {

    public static void bindEnterKeyListener(TextView v) {
        if (v == null) {
            return;
        }
        v.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // True consumes the action only for a real key event with KEYCODE_ENTER. IME
                // action-button presses, which arrive with a null event, return false, so the
                // default handling still runs.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

}
