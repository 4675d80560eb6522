/*
 * Shows saved accounts in a RecyclerView, one row per UserEntity with a name, a login-type label
 * and a delete button. onCreateViewHolder inflates the row layout, which it finds by resource
 * name. onBindViewHolder fills the row and sends clicks to the single optional listener, passing
 * the bound position. The list is held by reference, so after changing it the adapter's notify
 * methods must be called for the rows to update.
 */
package okxx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import okxx.util.ResourceUtil2;
import okxx.userstore.UserEntity;

/**
 * 应用：历史账号适配器
 **/
public class AccountAdapter extends RecyclerView.Adapter<AccountViewHolder> {

    //数据源
    public final List<UserEntity> accounts;
    //点击监听
    public OnItemActionListener listener;

    public AccountAdapter(List<UserEntity> accounts) {
        this.accounts = accounts;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //使用布局生成ViewHolder，传递布局填充器与容器
        return new AccountViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtil2.getLayoutId(viewGroup.getContext(), "bok_adapter_item_account"), viewGroup, false));
    }

    @Override
    public void onBindViewHolder(AccountViewHolder accountViewHolder, int position) {
        //取得上下文
        Context context = accountViewHolder.itemView.getContext();
        //取得账号数据
        UserEntity account = accounts.get(position);
        int loginType = account.getLoginType();
        // Login type 1 maps to the normal label and 2 to the phone label. Any other value,
        // including 0, keeps the visitor text.
        String describe = ResourceUtil2.getStringValue(context, "bok_string_account_type_visitor_text");
        if (loginType == 1) {
            describe = ResourceUtil2.getStringValue(context, "bok_string_account_type_normal_text");
        } else if (loginType == 2) {
            describe = ResourceUtil2.getStringValue(context, "bok_string_account_type_phone_text");
        }
        accountViewHolder.descView.setText(describe);
        //设置文字
        accountViewHolder.nameView.setText(account.getUserName());
        //点击事件
        accountViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setOnItemActionListener supplies a listener.
                if (listener != null) {
                    listener.onDeleteClick(v, position);
                }
            }
        });
        // Only a tap on the name view reports onItemClick, not a tap on the whole row.
        accountViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // accounts must not be null, or this call throws.
        return accounts.size();
    }

    //设置点击事件监听
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /***** 内部接口 *****/

    //Item点击监听
    public interface OnItemActionListener {

        //Item的点击事件
        void onItemClick(View view, int position);

        //Item的删除事件
        void onDeleteClick(View view, int position);

    }
}
