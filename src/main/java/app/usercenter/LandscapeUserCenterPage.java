/*
 * Full-screen user center page for landscape: a header view and a container frame both sit at the
 * top-left corner, and the container is added second, so it draws over the header where they
 * overlap. The page's width is the display's long side and its height the short side, whatever the
 * current orientation.
 */
package app.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import sdk.view.MarginParams;

public class LandscapeUserCenterPage extends AbstractUserCenterPage{
    /**
     * Not final, because initLayout swaps these into landscape order before any child is sized.
     */
    public int viewWidth=getResources().getDisplayMetrics().widthPixels;
    public int viewHeight=getResources().getDisplayMetrics().heightPixels;
    public final LandscapeUserInfoView header;
    public final FrameLayout container;

    public LandscapeUserCenterPage(Context param){
        super(param);
        this.header=new LandscapeUserInfoView(getContext());
        this.container=new FrameLayout(getContext());
        initLayout();
    }

    @Override
    public UserInfoViews getHeader() {
        return header;
    }

    @Override
    public FrameLayout getContainer() {
        return container;
    }

    public final void addContainerView(){
        container.setLayoutParams(new MarginParams(viewWidth,viewHeight));
        container.setId(View.generateViewId());
        addView(container);
    }

    public final void addHeaderView(){
        // The header sizes itself from the raw display width, not from the swapped viewWidth.
        header.setLayoutParams(new MarginParams(header.screenWidth,header.headerHeight));
        addView(header);
    }

    public final void initLayout() {
        int width=viewWidth;
        // Example: metrics of 1080x2400 become 2400 wide and 1080 high; this must run before
        // addContainerView, which reads both values.
        viewWidth=Math.max(width,viewHeight);//横屏长边
        viewHeight=Math.min(width,viewHeight);//横屏短边
        // 添加标题栏布局
        addHeaderView();
        addContainerView();
    }

    @Override
    public void applyStyle() {
        setBackgroundColor(Color.parseColor("#F5F5F5"));
    }

    @Override
    public void onLayout(boolean b,int param0,int param01,int param02,int param03){
        layoutAt(header,0,0);
        layoutAt(container,0,0);
    }

    @Override
    public void onMeasure(int param0,int param01){
        super.onMeasure(param0,param01);
        measureChild(header);
        measureChild(container);
        setMeasuredDimension(viewWidth, viewHeight);//横屏宽度，横屏高度
    }
}
