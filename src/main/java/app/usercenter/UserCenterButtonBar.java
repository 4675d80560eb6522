/*
 * Horizontal bar of four equally sized icons laid out left to right with equal gaps and vertically
 * centered in a 120dp row. Its width defaults to the display width less 20dp, or uses a width
 * passed in, and each gap is a fifth of the width left after the icons.
 */
package app.usercenter;

import android.content.Context;
import android.widget.ImageView;

import sdk.view.BaseLayout;
import okxx.util.ResourceUtil2;

public class UserCenterButtonBar extends BaseLayout {
    public int screenWidth=getResources().getDisplayMetrics().widthPixels-dpToPx(20);
    public final int rowHeight2=dpToPx(120);
    public final int logoSize=(int)ResourceUtil2.getDimension(getContext(),"bok_dimen_logo_size");
    /**
     * Example: a 1020px width with 150px logos gives (1020-600)/5 = 84px, with one gap before each
     * icon and one after the last.
     */
    public int spacing=(screenWidth-4*logoSize)/5;
    public final ImageView realNameButton=new ImageView(getContext());
    public final ImageView accountSafeButton=new ImageView(getContext());
    public final ImageView changePasswordButton=new ImageView(getContext());
    public final ImageView logoutButton=new ImageView(getContext());

    public UserCenterButtonBar(Context param){
        super(param);
        setupButtons();
    }

    public UserCenterButtonBar(Context param,int width){
        super(param);
        this.screenWidth=width;
        // The field initializers already computed spacing from the default width, so it must be
        // recomputed after screenWidth is replaced.
        this.spacing=(screenWidth-4*logoSize)/5;
        setupButtons();
    }

    @Override
    public void applyStyle() {
        setBackgroundResource(ResourceUtil2.getDrawableId(getContext(),"bok_xml_dialog_bg"));
    }

    @Override
    public void onLayout(boolean b,int param0,int param01,int param02,int param03){//标签定位
        // Only the first icon's top is computed and the others reuse it; each x depends on the
        // previous icon's right edge, so the calls must stay in this order.
        layoutAt(realNameButton,spacing,rowHeight2/2-realNameButton.getMeasuredHeight()/2);
        layoutAt(accountSafeButton,realNameButton.getRight()+spacing,realNameButton.getTop());
        layoutAt(changePasswordButton,accountSafeButton.getRight()+spacing,realNameButton.getTop());
        layoutAt(logoutButton,changePasswordButton.getRight()+spacing,realNameButton.getTop());
    }

    @Override
    public void onMeasure(int param0,int param01){
        super.onMeasure(param0,param01);
        measureChild(realNameButton);//测量实名按钮
        measureChild(accountSafeButton);
        measureChild(changePasswordButton);
        measureChild(logoutButton);
        setMeasuredDimension(screenWidth,rowHeight2);//宽度，行高
    }

    public final void setupButtons() {
        addSizedImageView(realNameButton,logoSize, "bok_png_real_name_with_text");
        addSizedImageView(accountSafeButton,logoSize,"bok_png_account_safe_with_text");
        addSizedImageView(changePasswordButton,logoSize,"bok_png_change_password_with_text");
        addSizedImageView(logoutButton,logoSize,"bok_png_logout_with_text");
    }
}
