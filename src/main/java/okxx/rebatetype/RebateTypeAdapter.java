/*
 * Recycler adapter that shows rebate types as text rows, colours the selected row differently and
 * reports taps on unselected rows through a listener. The base adapter is given a layout name, a
 * holder factory, the item count and a bind step. The caller owns the list and each item's
 * selected flag. After changing a selection, the caller must update the items and refresh the
 * adapter itself.
 */
package okxx.rebatetype;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import okxx.rebatecenter.BaseRecyclerAdapter;
import okxx.util.ResourceUtil2;

public class RebateTypeAdapter extends BaseRecyclerAdapter<RebateTypeAdapter.RebateTypeViewHolder> {

    /**
     * Held by reference, not copied, so edits the caller makes to this list appear after the
     * adapter is refreshed.
     */
    public final List<RebateTypeItem> items;
    public OnRebateTypeClickListener listener;

    public RebateTypeAdapter(List<RebateTypeItem> items) {
        this.items = items;
    }

    @Override
    public String getItemLayoutName() {
        return "bok_adapter_item_rebate_type";
    }

    @Override
    public RebateTypeViewHolder createViewHolder(View itemView) {
        return new RebateTypeViewHolder(itemView);
    }

    @Override
    public int getDataSize() {
        return items.size();
    }

    @Override
    public void onBindItem(RebateTypeViewHolder holder, final int position) {
        final RebateTypeItem item = items.get(position);
        // Only a selected value of exactly 1 counts as selected. Any other value, including the
        // default 0, gets the grey colour resource.
        if(item.getSelected() == 1) {
            holder.textView.setTextColor(Color.parseColor("#303030"));
        }else {
            holder.textView.setTextColor(holder.itemView.getResources().getColor(ResourceUtil2.getColorId(holder.itemView.getContext(), "bok_color_dark_grey")));
        }
        holder.textView.setText(item.getTypeName());
        // A new click listener is set on every bind, so a recycled row always reports the item and
        // position of its latest binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing. The flag is read at click
                // time, so it follows changes made to the item after binding.
                if (item.getSelected() == 1) {
                    return;
                }
                // Taps made before setListener is called are dropped.
                if (listener != null) {
                    listener.onRebateTypeClick(item.getTypeId(), position);
                }
            }
        });
    }

    public void setListener(OnRebateTypeClickListener listener) {
        this.listener = listener;
    }

    public class RebateTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public RebateTypeViewHolder(View itemView) {
            super(itemView);
            // The view id is looked up by resource name through ResourceUtil2, so the layout must
            // contain a view with that exact name.
            textView = itemView.findViewById(
                    ResourceUtil2.getViewId(itemView.getContext(), "id_bok_adapter_item_rebate_type")
            );
        }
    }

    public interface OnRebateTypeClickListener {
        void onRebateTypeClick(String type, int position);
    }
}
