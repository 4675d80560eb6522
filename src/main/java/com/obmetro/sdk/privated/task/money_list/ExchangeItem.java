/*
 * Holds one selectable exchange amount: the amount text the adapter shows and whether it is the
 * current choice.
 */
package com.obmetro.sdk.privated.task.money_list;

public class ExchangeItem {
    public String text;
    public boolean selected;

    public void setText(String text) {
        this.text = text;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getText() {
        return text;
    }
}
