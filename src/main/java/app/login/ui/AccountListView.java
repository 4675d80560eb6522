/*
 * Shows a single list with a dialog background, centred at the top of a container. The container
 * is contentWidth wide and exactly as tall as the list measures.
 */
package app.login.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import okxx.util.ResourceUtil2;
import sdk.view.MarginParams;

public class AccountListView extends sdk.view.BaseLayout {
    public final int contentWidth=(int)ResourceUtil2.getDimension(getContext(),"bok_dimen_login_page_width");
    public final RecyclerView listView;

    public AccountListView(Context context) {
        super(context);
        ResourceUtil2.getDimension(getContext(),"bok_dimen_auto_login_page_height");
        listView=new RecyclerView(getContext());
        setupViews();
    }

    public final void setupViews() {
        setupList(); //设置帐号列表
    }

    @Override
    public void applyStyle() {

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(listView,contentWidth/2-listView.getMeasuredWidth()/2,0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(listView);
        // Height follows the list's wrap-content measurement, so the container is only as tall as
        // the list itself.
        setMeasuredDimension(contentWidth,listView.getMeasuredHeight());
    }

    public final void setupList() {
        // The list is 30 dp narrower than the container and wraps its height. onLayout then
        // centres it horizontally at the top.
        listView.setLayoutParams(new MarginParams(contentWidth-dpToPx(30),LayoutParams.WRAP_CONTENT));
        listView.setBackgroundResource(ResourceUtil2.getDrawableId(getContext(),"bok_xml_dialog_bg"));
        addView(listView);
    }

}
