/*
 * Lays out a screen-sized dialog page: a centered button bar at the top and, 10dp below it, a
 * content panel of the same width, both the screen width less 20dp. The constructor creates and
 * adds both, onMeasure measures them and claims the display size, and onLayout positions them,
 * then resizes the panel to the height its first child reports.
 */
package app.usercenter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import sdk.view.BaseLayout;
import sdk.view.MarginParams;
import okxx.util.ResourceUtil2;

public class FullWidthDialogPage extends AbstractDialogPage {
    public final int screenWidth=getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight=getResources().getDisplayMetrics().heightPixels;
    public int panelHeight;
    public final UserCenterButtonBar buttonBar;//账号安全、实名认证、修改密码、退出登录按钮行
    public final FrameLayout dialogPanel;

    public FullWidthDialogPage(Context param){
        super(param);
        this.buttonBar=new UserCenterButtonBar(getContext());
        this.dialogPanel=new FrameLayout(getContext());
        initLayout();
    }

    public final void addButtonBar(){
        // Matches UserCenterButtonBar's default width, the display width less 20dp.
        buttonBar.setLayoutParams(new MarginParams(screenWidth-dpToPx(20),buttonBar.rowHeight2));
        setElevation(buttonBar);
        addView(buttonBar);
    }

    @Override
    public FrameLayout getDialogContent(){
        return dialogPanel;
    }

    @Override
    public UserCenterButtonBar getButtonBar(){
        return buttonBar;
    }

    public final void addDialogPanel(){
        dialogPanel.setLayoutParams(new MarginParams(screenWidth-dpToPx(20), ViewGroup.LayoutParams.WRAP_CONTENT));
        setElevation(dialogPanel);
        dialogPanel.setBackgroundResource(ResourceUtil2.getDrawableId(getContext(),"bok_xml_dialog_bg"));
        addView(dialogPanel);
    }

    public final void initLayout() {
        addButtonBar();
        addDialogPanel();
    }

    @Override
    public void applyStyle(){

    }

    @Override
    public void onLayout(boolean b,int param0,int param01,int param02,int param03){
        // The panel's top reads the bar's bottom, so the bar must be laid out first.
        layoutAt(buttonBar,screenWidth/2-buttonBar.getMeasuredWidth()/2,0);
        layoutAt(dialogPanel,screenWidth/2-dialogPanel.getMeasuredWidth()/2,buttonBar.getBottom()+dpToPx(10));//按钮行下方10dp
        // The first child must be a BaseLayout for this cast; panelHeight keeps its last value if
        // the panel is later emptied.
        if(dialogPanel.getChildCount()>0){//取第0个子View提供的高度
            panelHeight=((BaseLayout)dialogPanel.getChildAt(0)).defaultPadding();
        }
        final int targetHeight=dialogPanel.getMeasuredHeight();
        // Example: with panelHeight 900, a measured height of 0 or 600 sets a 900px height;
        // setLayoutParams requests another pass, where the measured 900 matches and nothing
        // changes.
        if(targetHeight==0&&panelHeight!=0){
            dialogPanel.setLayoutParams(new MarginParams(screenWidth-dpToPx(20),panelHeight));
        }
        if(targetHeight>0&&targetHeight!=panelHeight&&panelHeight!=0){
            dialogPanel.setLayoutParams(new MarginParams(screenWidth-dpToPx(20),panelHeight));
        }
    }

    @Override
    public void onMeasure(int param0,int param01){
        super.onMeasure(param0,param01);
        measureChild(buttonBar);//测量按钮行（触发onMeasure，确定getMeasuredDimension值）
        measureChild(dialogPanel);
        setMeasuredDimension(screenWidth,screenHeight);//屏幕宽度，屏幕高度
    }

}
