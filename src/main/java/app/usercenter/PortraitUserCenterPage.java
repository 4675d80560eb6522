/*
 * Full-screen user center page for portrait: the header sits at the top, and the container frame
 * starts at the header's title row height. The container therefore covers the lower part of the
 * header and, being added later, draws above it. The page reports the display's short side as its
 * width and the long side as its height.
 */
package app.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import sdk.view.MarginParams;

public class PortraitUserCenterPage extends AbstractUserCenterPage {
    public int viewWidth=getResources().getDisplayMetrics().widthPixels;
    public int viewHeight=getResources().getDisplayMetrics().heightPixels;
    public final PortraitUserInfoView header;
    public final FrameLayout container;

    public PortraitUserCenterPage(Context param){
        super(param);
        header=new PortraitUserInfoView(getContext());
        container=new FrameLayout(getContext());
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
        // -1 is the platform's MATCH_PARENT value, so the height follows the parent while the
        // width is the short side.
        container.setLayoutParams(new MarginParams(viewWidth,-1));
        container.setId(View.generateViewId());
        addView(container);
    }

    public final void addHeaderView(){
        header.setLayoutParams(new MarginParams(header.screenWidth,header.headerHeight));
        addView(header);
    }

    public final void initLayout() {
        int height=viewHeight;
        // Example: 2400x1080 metrics become 1080 wide and 2400 high; this must come before
        // addContainerView, which reads viewWidth.
        viewHeight=Math.max(viewWidth,height);//竖屏长边
        viewWidth=Math.min(viewWidth,height);//竖屏短边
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
        // The offset is 150dp while the header is 250dp tall, so the container overlaps the
        // header's bottom 100dp.
        layoutAt(container,0,header.titleRowHeight);//标题行下方
    }

    @Override
    public void onMeasure(int param0,int param01){
        super.onMeasure(param0,param01);
        measureChild(header);
        measureChild(container);
        setMeasuredDimension(viewWidth, viewHeight);//竖屏宽度，竖屏高度
    }
}
