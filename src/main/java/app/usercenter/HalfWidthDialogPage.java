/*
 * Half-width variant of the dialog page: the button bar and the content panel are each half the
 * screen width less 20dp, and the panel starts at the screen height less 60dp until its first
 * child reports a height. Children are created and added in the constructor, measured in onMeasure
 * against a page that claims the full display size, and positioned in onLayout, which then
 * corrects the panel height.
 */
package app.usercenter;

import android.content.Context;
import android.widget.FrameLayout;

import sdk.view.BaseLayout;
import sdk.view.MarginParams;
import okxx.util.ResourceUtil2;

public class HalfWidthDialogPage extends AbstractDialogPage {
    public final int screenWidth=getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight=getResources().getDisplayMetrics().heightPixels;
    public int panelHeight;
    public final UserCenterButtonBar buttonBar;//账号安全、实名认证、修改密码、退出登录按钮行
    public final FrameLayout dialogPanel;

    public HalfWidthDialogPage(Context param){
        super(param);
        // Passing the width makes the bar compute its icon spacing from the half width; for
        // example, a 1080px screen at 3x density gives 480px.
        this.buttonBar=new UserCenterButtonBar(getContext(),screenWidth/2-dpToPx(20));
        this.dialogPanel=new FrameLayout(getContext());
        initLayout();
    }

    public final void addButtonBar(){
        buttonBar.setLayoutParams(new MarginParams(screenWidth/2-dpToPx(20),buttonBar.rowHeight2));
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
        // Starting height: for example, a 2400px-tall screen at 3x density gives 2220px, kept
        // until the first child supplies a height.
        dialogPanel.setLayoutParams(new MarginParams(screenWidth/2-dpToPx(20),screenHeight-dpToPx(60)));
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
        // An x of screenWidth/4 minus half the bar's width centers the bar inside the left half,
        // 130dp from the top.
        layoutAt(buttonBar,screenWidth/4-buttonBar.getMeasuredWidth()/2,dpToPx(130));
        layoutAligned(dialogPanel,dpToPx(10),dpToPx(55),true);
        // The first child must be a BaseLayout for this cast; panelHeight keeps its last value
        // even after the panel empties.
        if(dialogPanel.getChildCount()>0){//取第0个子View提供的高度
            panelHeight=((BaseLayout)dialogPanel.getChildAt(0)).defaultPadding();
        }
        final int targetHeight=dialogPanel.getMeasuredHeight();
        if(targetHeight==0&&panelHeight!=0){
            dialogPanel.setLayoutParams(new MarginParams(screenWidth/2-dpToPx(20),panelHeight));
        }
        // Resizes only when the measured height differs from a nonzero child height, so layout
        // stops re-requesting once they match (as in FullWidthDialogPage).
        if(targetHeight>0&&targetHeight!=panelHeight&&panelHeight!=0){
            dialogPanel.setLayoutParams(new MarginParams(screenWidth/2-dpToPx(20),panelHeight));
        }
    }

    @Override
    public void onMeasure(int param0,int param01){
        // Measuring the children first gives onLayout their sizes; this page always reports the
        // full display size and ignores the incoming specs.
        super.onMeasure(param0,param01);
        measureChild(buttonBar);
        measureChild(dialogPanel);
        setMeasuredDimension(screenWidth,screenHeight);//屏幕宽度，屏幕高度
    }
}
