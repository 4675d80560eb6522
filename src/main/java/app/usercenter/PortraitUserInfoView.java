/*
 * Builds the portrait user-info header, display width by 250dp: a title with a close button, two
 * centered white 2dp dividers stacked under it, then the logo row with the account and id labels
 * on the logo's midline and two icons. Widths come from the display width less 30dp of side
 * margins. Children are created in the constructor and added in setupViews, each is measured in
 * onMeasure, and onLayout positions each view from the bounds of views placed earlier, so that
 * order matters.
 */
package app.usercenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import sdk.view.BaseLayout;
import sdk.view.MarginParams;
import okxx.util.ResourceUtil2;

public class PortraitUserInfoView extends BaseLayout implements UserInfoViews{//竖屏头部
    public final int screenWidth=getResources().getDisplayMetrics().widthPixels;
    public final int headerHeight=dpToPx(250);
    public final int logoSize=(int)ResourceUtil2.getDimension(getContext(),"bok_dimen_logo_size");
    public final int centerSize=(int)ResourceUtil2.getDimension(getContext(),"bok_dimen_other_center_size");
    public final int logoRowHeight=dpToPx(90);
    /**
     * Example: a 1080px screen at 3x density with a 150px logo gives (1080-90)*2/3-150 = 510px for
     * each label.
     */
    public final int labelWidth=(screenWidth-dpToPx(30))*2/3-logoSize;
    /**
     * The remaining third holds two icons and three gaps; with a centerSize of 100px this is
     * (330-200)/3 = 43px.
     */
    public final int itemSpacing=((screenWidth-dpToPx(30))/3-2*centerSize)/3;
    /**
     * PortraitUserCenterPage reads this to start its container below the title area.
     */
    public final int titleRowHeight=dpToPx(150);
    public final TextView titleView;
    public final ImageButton closeButton;
    public final ImageView logoView;
    public final View topDivider,bottomDivider;
    /**
     * The same margin-reduced width that the label and gap math uses; it is also the bottom
     * divider's width.
     */
    public final int contentWidth=screenWidth-dpToPx(30);
    public final TextView accountLabel,idLabel;
    public final ImageView rebateIcon,customerIcon;

    public PortraitUserInfoView(Context param){
        super(param);
        this.titleView=new TextView(getContext());
        this.closeButton=new ImageButton(getContext());
        this.logoView=new ImageView(getContext());
        this.topDivider=new View(getContext());
        this.bottomDivider=new View(getContext());
        this.accountLabel=new TextView(getContext());
        this.idLabel=new TextView(getContext());
        this.rebateIcon=new ImageView(getContext());
        this.customerIcon=new ImageView(getContext());
        setupViews();
    }

    public final void setupViews() {//添加onLayout先决需要的控件（onLayout中涉及定位）
        addTitle(titleView,ResourceUtil2.getStringValue(getContext(),"bok_string_user_center_text"));
        titleView.setTextColor(Color.WHITE);
        addImageButton(closeButton,"bok_xml_selector_close_white");
        setupContent();
        addSizedImageView(logoView,logoSize,"bok_png_logo_white");
    }

    @Override
    public TextView getTitleView(){
        return titleView;
    }

    @Override
    public ImageButton getCloseButton(){
        return closeButton;
    }

    @Override
    public void applyStyle() {
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(),"bok_xml_center_port_base_bg"));
    }

    @Override
    public ImageView getCustomerIcon(){
        return customerIcon;
    }

    @Override
    public TextView getAccountLabel(){
        return accountLabel;
    }

    @Override
    public TextView getIdLabel(){
        return idLabel;
    }

    @Override
    public ImageView getRebateIcon(){
        return rebateIcon;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean b,int param0,int param01,int param02,int param03){//标签定位
        layoutAt(titleView,screenWidth/2-titleView.getMeasuredWidth()/2,0);//TextView水平居中
        layoutAligned(closeButton,dpToPx(15),titleView.getMeasuredHeight()/2-closeButton.getMeasuredHeight()/2,true);//垂直居中
        // Both dividers are centered and stacked directly under the title, so the bottom divider's
        // left edge, 15dp in when it measures contentWidth, can anchor the logo.
        layoutAt(topDivider,screenWidth/2-topDivider.getMeasuredWidth()/2,titleView.getBottom());//分割线居中分布，titleView下方0dp
        layoutAt(bottomDivider,screenWidth/2-bottomDivider.getMeasuredWidth()/2,topDivider.getBottom());//topDivider下方0dp
        // The logo is centered in a 90dp band that starts below the bottom divider.
        layoutAt(logoView,bottomDivider.getLeft(),bottomDivider.getBottom()+dpToPx(5)+logoRowHeight/2-logoView.getMeasuredHeight()/2);//bottomDivider下方5dp
        layoutAt(accountLabel,logoView.getRight()+dpToPx(5),logoView.getBottom()-logoView.getMeasuredHeight()/2-dpToPx(2)-accountLabel.getMeasuredHeight());
        //logo中线上方2dp
        layoutAt(idLabel,accountLabel.getLeft(),logoView.getBottom()-logoView.getMeasuredHeight()/2+dpToPx(2));
        //logo中线下方2dp
        layoutAt(rebateIcon,idLabel.getRight()+itemSpacing,logoView.getBottom()-logoView.getMeasuredHeight()/2-rebateIcon.getMeasuredHeight()/2);
        // customerIcon shares rebateIcon's top and sits one itemSpacing to its right; rebateIcon
        // itself is centered on the logo midline, one itemSpacing past idLabel's right edge.
        layoutAt(customerIcon,rebateIcon.getRight()+itemSpacing,rebateIcon.getTop());
    }

    @Override
    public void onMeasure(int param0,int param01){
        // Children must be measured first, including both dividers, or onLayout would read zero
        // sizes; this view's own size is fixed at display width by 250dp.
        super.onMeasure(param0,param01);
        measureChild(titleView);//测量子控件(确定getMeasuredWidth/getMeasuredHeight值)
        measureChild(closeButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(logoView);
        measureChild(accountLabel);
        measureChild(idLabel);
        measureChild(rebateIcon);
        measureChild(customerIcon);
        setMeasuredDimension(screenWidth,headerHeight);//屏幕宽度，头部高度
    }

    public final void setupContent(){//生成分割线和标签内容
        // A short 80dp top divider sits above a bottom divider that spans the full content width.
        topDivider.setLayoutParams(new MarginParams(dpToPx(80),dpToPx(2)));//2dp
        topDivider.setBackgroundColor(Color.WHITE);
        addView(topDivider);//上分割线
        bottomDivider.setLayoutParams(new MarginParams(contentWidth,dpToPx(2)));
        bottomDivider.setBackgroundColor(Color.WHITE);
        addView(bottomDivider);//下分割线
        addAccountInfo(accountLabel,labelWidth,"账号",Color.WHITE);//添加账号标签
        addAccountInfo(idLabel,labelWidth,"编号",Color.WHITE);
        addSizedImageView(rebateIcon,centerSize, "bok_png_rebate_center_white");
        addSizedImageView(customerIcon,centerSize, "bok_png_customer_center_white");
    }
}
