/*
 * Supplies a list view with one row per feedback rebate item. Each row shows the amount, the
 * description and a claim button whose label and background follow the item's flags. getView
 * inflates a shared row layout for each new view, finds its three text views by resource name and
 * keeps them in a ViewHolder on the view's tag, so recycled rows skip the lookups. A row that is
 * claimable and not yet claimed gets a click listener, which reports the row position to the
 * registered callback after a 1.5 second debounce shared by the whole adapter.
 */
package com.obmetro.sdk.privated.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmetro.sdk.privated.rebate.FeedbackRebateItem;
import com.obmetro.sdk.utils.ResourceUtil;

import java.util.List;

/**
 * 问题反馈返利适配器
 * 
 */
public class FeedbackRebateAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as given. While it is null, getCount returns 0 and getItem returns
     * null, so the list view asks for no rows.
     */
    public List<FeedbackRebateItem> items = null;

    public LayoutInflater inflater;

    /**
     * Taken from the parent the first time a row is inflated, then reused to resolve drawables by
     * name when rows are bound.
     */
    public Context context = null;

    public IOnFeedbackActionClickListener listener;

    /**
     * Set at construction time, so a click within 1.5 seconds of creating the adapter is also
     * dropped. It is one value for all rows, so an accepted click on one row also blocks every
     * other row for that window.
     */
    public long lastClickTime = System.currentTimeMillis();

    public FeedbackRebateAdapter(List<FeedbackRebateItem> t) {
        items = t;
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a row and binds it to the item at position. Both state flags are compared
     * against 1 only.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View v = convertView;
        // A null convertView means a fresh row. It is inflated with attachToRoot false so the list
        // view attaches it itself, and its child views are cached in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            v = inflater.inflate(
                    ResourceUtil.getLayoutResId(context, "ok_rb_item_rebate"), parent, false);
            holder.tvMoney = (TextView) v.findViewById(ResourceUtil.getIdIdentifier(context,
                    "ok_rb_item_rebate_money"));
            holder.tvConditionDesc = (TextView) v.findViewById(ResourceUtil.getIdIdentifier(context,
                    "ok_rb_item_rebate_condition_desc"));
            holder.tvButton = (TextView) v.findViewById(ResourceUtil.getIdIdentifier(context,
                    "ok_rb_item_rebate_btn"));
            v.setTag(holder);
        } else {
            // A recycled row carries the holder stored by setTag, so findViewById does not run
            // again on reuse.
            holder = (ViewHolder) v.getTag();
        }

        FeedbackRebateItem item = items.get(position);
        // For a null element the row is returned without its views being touched.
        if (item != null) {
            // 按钮Button的文字和背景等内容设置
            if (item.getIsGetable() == 1) { // 可领取
                // For example, isGetable 1 with hadReceive 0 gives the claim label and listener,
                // and hadReceive 1 gives the done state. Any isGetable other than 1, such as 0 or
                // 2, falls to the not-complete state.
                if (item.getHadReceive() != 1) { // 未领取
                    holder.tvButton.setText("领取");
                    holder.tvButton
                            .setBackgroundResource(ResourceUtil.getDrawableIdentifer(context,
                                    "ok_rb_item_rebate_action_receviceing_bg"));
                    // The listener field is checked here, at bind time, so a listener registered
                    // later only reaches rows bound after that.
                    if (null != listener) {
                        holder.tvButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                long currentTime = System.currentTimeMillis();
                                long timeGap = currentTime - lastClickTime;
                                // Worked example: the last accepted click is at 10000 ms and the
                                // next comes at 11000 ms. The gap of 1000 is under 1500, so the
                                // click is logged and dropped without moving lastClickTime. A
                                // click at 11600 ms passes.
                                if (timeGap < 1500) {
                                    Log.i("", ": .....1.5秒内重复点击");
                                    return;
                                }
                                lastClickTime = System.currentTimeMillis();
                                // Sends the position captured when this row was bound, not the
                                // item. The callback maps it back to an entry in its own list.
                                listener.onFeedbackClick(position);
                            }
                        });
                    }
                } else { // 已经领取
                    holder.tvButton.setText("已完成");
                    holder.tvButton.setClickable(false);
                    holder.tvButton
                            .setBackgroundResource(ResourceUtil.getDrawableIdentifer(context,
                                    "ok_rb_item_rebate_action_done_bg"));
                }
            } else { // 不可领取
                holder.tvButton.setText("未完成");
                holder.tvButton.setClickable(false);
                holder.tvButton
                        .setBackgroundResource(ResourceUtil.getDrawableIdentifer(context,
                                "ok_rb_item_rebate_action_not_complete_bg"));
            }

            // 返利的红包金额(X元)
            double money = item.getReceiveMoney();
            // This is plain string concatenation of a double, so 5 shows as "+ 5.0" and 0.5 as "+
            // 0.5".
            holder.tvMoney.setText("+ " + money);

            // 返利红包领取的条件和描述
            int fitMoney = item.getFitMoney();

            holder.tvConditionDesc.setText(item.getDescription());
        }
        return v;
    }

    /**
     * 领取按钮点击事件监听钩子接口
     */
    public interface IOnFeedbackActionClickListener {
        /**
         * Receives the adapter position of the row whose claim button passed the debounce.
         */
        public void onFeedbackClick(int p);
    }

    public void setOnFeedbackActionClickListener(IOnFeedbackActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter instance.
     */
    public class ViewHolder {
        public TextView tvConditionDesc; // 领取的条件和描述
        public TextView tvMoney; // 返利的红包金额
        public TextView tvButton; // 领取功能的按钮
    }
}
