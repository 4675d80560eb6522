/*
 * Wraps a ViewGroup of OkPayIconView children as a single-choice group of payment types. The
 * children are captured once in the constructor. After that, reads and writes go through the
 * checked state of each icon.
 */
package com.obmetro.sdk.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obmetro.sdk.widget.OkPayIconView;

import java.util.ArrayList;

public class PayIconGroup {

    public ViewGroup container;

    public ArrayList<OkPayIconView> payIconViews;

    public PayIconGroup(ViewGroup v) {
        this.container = v;
        // The list is built once here, so icons added to the container later are not tracked.
        collectPayIcons();
    }

    private void collectPayIcons() {
        payIconViews = new ArrayList<>();
        // Only direct children are inspected. Icons nested deeper inside child layouts are not
        // collected.
        int count = container.getChildCount();

        for (int i = 0; i < count; ++i) {
            View v = container.getChildAt(i);
            if (v instanceof OkPayIconView) {
                payIconViews.add((OkPayIconView) v);
            }
        }
    }

    public String getSelectedPaytype() {
        if (payIconViews != null) {
            for (int i = 0; i < payIconViews.size(); ++i) {
                OkPayIconView v = payIconViews.get(i);
                if (v.isChecked()) {
                    // The first checked icon in child order wins. When none is checked, the method
                    // returns "".
                    return v.getPaytype();
                }
            }
        }
        return "";
    }

    public void setSelectedPaytype(String paytype) {
        // A null or empty paytype leaves every icon as it was.
        if (payIconViews != null && !TextUtils.isEmpty(paytype)) {
            for (int i = 0; i < payIconViews.size(); ++i) {
                OkPayIconView v = payIconViews.get(i);
                // Each icon is checked exactly when its paytype equals the argument and unchecked
                // otherwise. Several icons sharing a paytype would all end up checked.
                v.setChecked(paytype.equals(v.getPaytype()));
            }
        }
    }
}
