/*
 * Holds the three child views of one account row. Their ids are resolved by resource name through
 * ResourceUtil2 once, at construction, so that AccountAdapter can set text and listeners on every
 * bind without looking the views up again.
 */
package okxx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import okxx.util.ResourceUtil2;

/**
 * 应用：历史账号Holder
 **/
public class AccountViewHolder extends RecyclerView.ViewHolder {

    //账号名
    public final TextView nameView;
    //描述
    public final TextView descView;
    //删除按钮
    public final ImageButton deleteButton;

    public AccountViewHolder(View itemView) {
        super(itemView);
        //查找组件
        nameView = itemView.findViewById(ResourceUtil2.getViewId(itemView.getContext(), "id_bok_item_account_name"));
        descView = itemView.findViewById(ResourceUtil2.getViewId(itemView.getContext(), "id_bok_item_account_desc"));
        deleteButton = itemView.findViewById(ResourceUtil2.getViewId(itemView.getContext(), "id_bok_item_account_delete"));
    }
}
