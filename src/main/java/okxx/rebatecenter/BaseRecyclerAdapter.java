/*
 * Base RecyclerView adapter that routes the item count, binding and holder creation to four
 * abstract methods. Item views are inflated from a layout found by name through ResourceUtil2,
 * unless a subclass supplies a header view.
 */
package okxx.rebatecenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okxx.util.ResourceUtil2;

public abstract class BaseRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

     @Override
    public int getItemCount() {
        return getDataSize();
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        onBindItem(holder, position);
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is never consulted, so a non-null header view is used for every holder, not
        // only the first. getHeaderView is called twice here, and only the second result is
        // wrapped.
        if (getHeaderView(parent.getContext()) != null) {
            return createViewHolder(getHeaderView(parent.getContext()));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil2.getLayoutId(parent.getContext(), getItemLayoutName())
                , parent, false);
        return createViewHolder(view);
    }

    /**
     * 返回非 null 时用它代替布局文件创建条目
     */
    public View getHeaderView(Context context) {
        return null;
    }

    public abstract int getDataSize();


    public abstract void onBindItem(T viewHolder, int position);

    public abstract String getItemLayoutName();

    public abstract T createViewHolder(View view);
}
