/*
 * Binds game-level rebate items to list rows that show the amount, a description and a claim
 * button. A row layout is inflated for each new view, and its text views are cached in a static
 * ViewHolder on the view's tag for reuse. The button text, background and clickability follow two
 * int flags per item. Only the claimable-and-unclaimed state wires a click handler, which passes
 * the row position to the registered callback once at least 1.5 seconds have passed since the last
 * accepted click on any row.
 */
package com.obmetro.sdk.privated.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmetro.sdk.privated.rebate.LevelRebateItem;
import com.obmetro.sdk.utils.ResourceUtil;

import java.util.List;

/**
 * 等级返利适配器
 * 
 */
public class LevelRebateAdapter extends BaseAdapter {
    /**
     * Must be non-null, with no null elements, before the list view binds: getCount, getItem and
     * getView index it directly.
     */
    public List<LevelRebateItem> items = null;
    public LayoutInflater inflater;
    /**
     * Assigned from the parent when the first row is inflated; getView then uses it for every
     * drawable lookup by name.
     */
    public Context context = null;
    public IOnActionClickListener listener;// 列表Item的领取功能按钮点击事件监听
    /**
     * Shared by all rows and starting at construction, so clicks in the first 1.5 seconds after
     * the adapter is created are ignored.
     */
    public long lastClickTime = System.currentTimeMillis();

    public LevelRebateAdapter(List<LevelRebateItem> t) {
        items = t;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns a bound row view for position, inflating one only when no recycled view is passed
     * in.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View v = convertView;
        // Inflated with attachToRoot false because the list view adds the row to the parent
        // itself.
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
            holder = (ViewHolder) v.getTag();
        }

        // Read without a null check, so every element of items must be non-null.
        LevelRebateItem item = items.get(position);
        // 按钮Button的文字和背景等内容设置
        if (item.getIsGetable() == 1) { // 可领取
            // Example: isGetable 1 and hadReceive 0 give the claim state. hadReceive 1 gives the
            // done state, and any isGetable other than 1 gives the not-complete state.
            if (item.getHadReceive() != 1) { // 未领取
                holder.tvButton.setText("领取");
                // Set back to clickable because a recycled row may come from a done or
                // not-complete row, where setClickable(false) ran.
                holder.tvButton.setClickable(true);
                holder.tvButton
                        .setBackgroundResource(ResourceUtil.getDrawableIdentifer(context,
                                "ok_rb_item_rebate_action_receviceing_bg"));
                if (null != listener) {
                    holder.tvButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long currentTime = System.currentTimeMillis();
                            long timeGap = currentTime - lastClickTime;
                            // Worked example: lastClickTime is 20000 ms and a tap comes at 21200
                            // ms. The gap of 1200 is below 1500, so the tap is logged and ignored,
                            // and lastClickTime stays at 20000. A tap at 21500 ms gives exactly
                            // 1500 and is accepted.
                            if (timeGap < 1500) {
                                Log.i("", ": .....1.5秒内重复点击");
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            // Reports the position captured at bind time; the callback resolves it
                            // against its own copy of the data.
                            listener.onActionClick(position);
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
        // A double joined to a string, so a value of 3 appears as "+ 3.0".
        holder.tvMoney.setText("+ " + money);

        // 返利红包领取的条件和描述
        int level = item.getLevel();

        holder.tvConditionDesc.setText(item.getDescription());
        return v;
    }

    /**
     * 领取按钮点击事件监听钩子接口
     */
    public interface IOnActionClickListener {
        /**
         * Called with the adapter position of the tapped row.
         */
        public void onActionClick(int p);
    }

    public void setOnActionClickListener(IOnActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class ViewHolder {
        public TextView tvConditionDesc; // 领取的条件和描述
        public TextView tvMoney; // 返利的红包金额
        public TextView tvButton; // 领取功能的按钮
    }
}
