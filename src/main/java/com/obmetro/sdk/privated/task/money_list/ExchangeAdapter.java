/*
 * Feeds a list widget with exchange amount rows: each row shows an item's text followed by "元" and
 * a select icon picked by the item's selected flag. getView inflates the row layout only when no
 * recycled view is passed in. It caches the title and icon views in a ViewHolder stored as the
 * row's tag, and recycled rows read that holder back. The context and inflater fields are set from
 * the parent on first inflation and read again for drawable lookups on later calls.
 */
package com.obmetro.sdk.privated.task.money_list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtil;

import java.util.ArrayList;

public class ExchangeAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<ExchangeItem> items;
    public LayoutInflater inflater;

    public ExchangeAdapter(ArrayList<ExchangeItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View v = convertView;
        if (convertView == null) {
            vh = new ViewHolder();
            // context is only assigned on this path, so the drawable lookups below rely on this
            // adapter having inflated at least one row before.
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            v = inflater.inflate(ResourceUtil.getLayoutIdentifier(context, "ok_item_exchange"), parent, false);
            vh.titleView = v.findViewById(ResourceUtil.getIdIdentifier(context, "title"));
            vh.selectIcon = v.findViewById(ResourceUtil.getIdIdentifier(context, "select"));
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        // An item with text "6" shows as "6元".
        vh.titleView.setText(items.get(position).getText() + "元");
        // Both branches set the icon because a recycled row still shows the icon of the row it
        // last displayed.
        if (items.get(position).isSelected()) {
            vh.selectIcon.setImageDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableIdentifer(context, "ok_select_on")));
        } else {
            vh.selectIcon.setImageDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableIdentifer(context, "ok_select_off")));
        }
        return v;
    }

    public class ViewHolder {
        public TextView titleView;
        public ImageView selectIcon;
    }
}
