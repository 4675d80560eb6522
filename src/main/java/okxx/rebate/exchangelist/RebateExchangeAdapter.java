/*
 * Lists exchangeable rebate amounts, one row per RebateExchangeItem, each showing the amount with
 * a yuan sign and a check box that mirrors the item's select flag. The check box cannot be
 * clicked, so taps land on the whole row. A tap on an unselected row reports its amount and
 * position to the listener set through setListener. This adapter never changes select itself, so a
 * new choice appears only after select is changed elsewhere and the list is rebound.
 */
package okxx.rebate.exchangelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obmetro.selnelix.in.widget.bokviewgroup.rebate.adpter.BokRebateExchangeAdapterViewGroup;

import java.util.List;

import okxx.rebatecenter.BaseRecyclerAdapter;

/**
 * 描述  兑换活动金额adapter
 */

public class RebateExchangeAdapter extends BaseRecyclerAdapter<RebateExchangeAdapter.ExchangeViewHolder> {

    public final List<RebateExchangeItem> items;

    public RebateExchangeAdapter(List<RebateExchangeItem> exchangeItems) {
        this.items = exchangeItems;
    }

    @Override
    public String getItemLayoutName() {
        return "bok_adapter_item_rebate_exchange";
    }

    @Override
    public ExchangeViewHolder createViewHolder(View view) {
        return new ExchangeViewHolder(view);
    }

    @Override
    public int getDataSize() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String amount, int position);
    }

    /**
     * May be null, in which case row taps do nothing.
     */
    public OnItemClickListener listener;


    @Override
    public void onBindItem(ExchangeViewHolder holder, final int position) {
        final RebateExchangeItem item = items.get(position);
        // Blocks direct toggling, so the checked state changes only through select on the next
        // bind.
        holder.getCheckBox().setClickable(false);
        // Only the value 1 counts as selected; the default 0 and any other value show unchecked.
        if (item.getSelect() == 1) {
            holder.getCheckBox().setChecked(true);
        } else {
            holder.getCheckBox().setChecked(false);

        }
        holder.getAmountView().setText(String.format("%s元", item.getRebateAmount()));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有没有被选中的item才能被点击
                if (item.getSelect() == 1) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(item.getRebateAmount(), position);
                }
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ExchangeViewHolder extends RecyclerView.ViewHolder {

        public TextView amountView;
        public CheckBox checkBox;

        public ExchangeViewHolder(View itemView) {
            super(itemView);

            // The cast requires the row layout's root to be a BokRebateExchangeAdapterViewGroup.
            BokRebateExchangeAdapterViewGroup view = (BokRebateExchangeAdapterViewGroup) itemView;
            amountView = view.amountText;
            checkBox = view.checkBox;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public TextView getAmountView() {
            return amountView;
        }
    }
}
