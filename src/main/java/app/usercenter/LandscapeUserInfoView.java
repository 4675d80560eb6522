/*
 * Builds the landscape user-info header, display width by 250dp: a centered title bar with a close
 * button, then a row holding the logo, the account and id labels stacked on the logo's midline,
 * and two icons. Label widths and icon gaps are computed from half the screen width. The
 * constructor creates every child and adds them through setupViews, onMeasure measures them all,
 * and onLayout places each one relative to views placed before it, so that call order must be
 * kept.
 */
package app.usercenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import sdk.view.BaseLayout;
import sdk.view.MarginParams;
import okxx.util.ResourceUtil2;

public class LandscapeUserInfoView extends BaseLayout implements UserInfoViews{
    public final int screenWidth=getResources().getDisplayMetrics().widthPixels;
    public final int headerHeight=dpToPx(250);
    public final int logoSize=(int)ResourceUtil2.getDimension(getContext(),"bok_dimen_logo_size");
    public final int centerSize=(int)ResourceUtil2.getDimension(getContext(),"bok_dimen_other_center_size");
    public final int logoRowHeight=dpToPx(90);
    /**
     * Labels get two thirds of half the width less 30dp, minus the logo; for example, a 2400px
     * screen at 3x density with a 150px logo gives 1110*2/3-150 = 590px.
     */
    public final int labelWidth=(screenWidth/2-dpToPx(30))*2/3-logoSize;
    /**
     * The remaining third holds two icons and three equal gaps; with a centerSize of 100px this is
     * (370-200)/3 = 56px, because integer division drops the remainder.
     */
    public final int itemSpacing=((screenWidth/2-dpToPx(30))/3-2*centerSize)/3;
    public final TextView titleView;
    public final ImageButton closeButton;
    public final ImageView logoView;
    public final TextView accountLabel,idLabel;
    public final ImageView rebateIcon,customerIcon;

    public LandscapeUserInfoView(Context param){
        super(param);
        dpToPx(150);
        this.titleView=new TextView(getContext());
        this.closeButton=new ImageButton(getContext());
        this.logoView=new ImageView(getContext());
        dpToPx(30);
        this.accountLabel=new TextView(getContext());
        this.idLabel=new TextView(getContext());
        this.rebateIcon=new ImageView(getContext());
        this.customerIcon=new ImageView(getContext());
        setupViews();
    }

    public final void setupViews() {//添加onLayout先决需要的控件（onLayout中涉及定位）
        titleView.setText(ResourceUtil2.getStringValue(getContext(),"bok_string_user_center_text"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//粗体
        titleView.setLayoutParams(new MarginParams(screenWidth,labelHeight));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(Color.parseColor(ResourceUtil2.getColorString(getContext(),"bok_color_base")));
        addView(titleView);
        addImageButton(closeButton,"bok_xml_selector_close_white");
        setupLabels();
        addSizedImageView(logoView,logoSize,"bok_png_logo");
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
    public void applyStyle() {
    }

    @Override
    public void onLayout(boolean b,int param0,int param01,int param02,int param03){//标签定位
        layoutAt(titleView,screenWidth/2-titleView.getMeasuredWidth()/2,0);//TextView水平居中
        // Centering against the title's measured height keeps the close button inside the title
        // row, whatever height the title has.
        layoutAligned(closeButton,dpToPx(15),titleView.getMeasuredHeight()/2-closeButton.getMeasuredHeight()/2,true);//垂直居中
        // The logo is centered within a 90dp band that starts at the title's bottom, so the title
        // must be laid out first.
        layoutAt(logoView,dpToPx(15),titleView.getBottom()+logoRowHeight/2-logoView.getMeasuredHeight()/2);//titleView下方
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
        // Every child is measured before onLayout reads its measured size; the header always
        // reports display width by 250dp and ignores the specs.
        super.onMeasure(param0,param01);
        measureChild(titleView);//测量子控件(确定getMeasuredWidth/getMeasuredHeight值)
        measureChild(closeButton);
        measureChild(logoView);
        measureChild(accountLabel);
        measureChild(idLabel);
        measureChild(rebateIcon);
        measureChild(customerIcon);
        setMeasuredDimension(screenWidth,headerHeight);//屏幕宽度，头部高度
    }

    public final void setupLabels(){//生成标签内容
        // Both labels take labelWidth, so the x positions of the icons depend on it.
        addAccountInfo(accountLabel,labelWidth,"账号",Color.WHITE);//添加账号标签
        addAccountInfo(idLabel,labelWidth,"编号",Color.WHITE);
        addSizedImageView(rebateIcon,centerSize, "bok_png_rebate_center_black");
        addSizedImageView(customerIcon,centerSize, "bok_png_customer_center_black");
    }
}
