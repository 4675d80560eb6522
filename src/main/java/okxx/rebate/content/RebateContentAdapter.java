/*
 * Shows rebate tasks in a RecyclerView, one row per RebateItem, with the amount, the trimmed
 * description and an action button. The button's text, background and clickability come from the
 * item's status. Only rows with status 1 get a click handler, which reports the item's confId and
 * bound position to the listener set through setListener. Each row view must be a
 * BokRebateContentAdapterViewGroup from the named layout, and no header view is supplied.
 */
package okxx.rebate.content;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmetro.selnelix.in.widget.bokviewgroup.rebate.adpter.BokRebateContentAdapterViewGroup;

import java.util.List;

import okxx.util.ResourceUtil2;
import okxx.rebatecenter.BaseRecyclerAdapter;

/**
 * 描述 介绍adapter
 */

public class RebateContentAdapter extends BaseRecyclerAdapter<RebateContentAdapter.ContentViewHolder> {

    public final List<RebateItem> items;

    /**
     * Drawable id for the greyed-out button. It is resolved when a holder is created, so it is set
     * before any row is bound.
     */
    public int disabledBackground;

    public RebateContentAdapter(List<RebateItem> items) {
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(String confId, int position);
    }

    /**
     * May be null, in which case taps on a claimable row do nothing.
     */
    public OnItemClickListener listener;

    @Override
    public View getHeaderView(Context viewContext) {
        return null;
    }

    @Override
    public String getItemLayoutName() {
        return "bok_adapter_item_rebate_content";
    }

    @Override
    public ContentViewHolder createViewHolder(View view) {

        // Resolved again for every new holder; each result replaces the last, and binds read
        // whichever is current.
        disabledBackground = ResourceUtil2.getDrawableId(view.getContext(), "bok_xml_rebate_action_disable_bg");
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindItem(ContentViewHolder holder, final int position) {
        final Context context = holder.itemView.getContext();
        final RebateItem item = items.get(position);
        int status = item.getStatus();
        // Status 0 and any value other than 0 or 1 both give a non-clickable button on the
        // disabled background; only the label differs between unfinished and already claimed.
        if (status == 0) {// 不可领取
            holder.getActionButton().setText(ResourceUtil2.getStringValue(context, "bok_string_rebate_mission_un_finish"));
            holder.getActionButton().setClickable(false);
            holder.getActionButton().setTextColor(Color.WHITE);
            holder.getActionButton().setBackgroundResource(disabledBackground);
        } else if (status == 1) {// 可领取
            holder.getActionButton().setText(ResourceUtil2.getStringValue(context, "bok_string_rebate_mission_can_fetch"));
            holder.getActionButton().setTextColor(Color.WHITE);
            // On Android, setting a click listener also makes the view clickable. This undoes a
            // setClickable(false) left on a recycled holder by an earlier bind. The position
            // passed on is the one captured at bind time.
            holder.getActionButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(item.getConfId(), position);
                    }
                }
            });
            holder.getActionButton().setBackgroundResource(ResourceUtil2.getDrawableId(holder.itemView.getContext(), "bok_xml_ensure_bg"));
        } else {// 已领取
            holder.getActionButton().setText(ResourceUtil2.getStringValue(context, "bok_string_rebate_mission_had_done"));
            holder.getActionButton().setClickable(false);
            holder.getActionButton().setTextColor(Color.WHITE);
            holder.getActionButton().setBackgroundResource(disabledBackground);
        }
        // The amount string is shown as given with the yuan sign appended, e.g. "5" becomes "5元".
        holder.getAmountView().setText(String.format("%s元", item.getRebateAmount()));
        holder.getDescriptionView().setText(item.getDescription().trim());
    }

    @Override
    public int getDataSize() {
        return items.size();
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        public final TextView amountView;
        public final TextView descriptionView;
        // 更新button 操作text
        public final Button actionButton;

        public ContentViewHolder(View itemView) {
            super(itemView);

            // The cast throws ClassCastException if the inflated row root is not this view group.
            BokRebateContentAdapterViewGroup view =
                    (BokRebateContentAdapterViewGroup) itemView;
            amountView = view.amountText;
            descriptionView = view.levelText;//描述控件
            actionButton = view.actionButton;//button
        }

        public Button getActionButton() {
            return actionButton;
        }

        public TextView getDescriptionView() {
            return descriptionView;
        }

        public TextView getAmountView() {
            return amountView;
        }
    }
}
