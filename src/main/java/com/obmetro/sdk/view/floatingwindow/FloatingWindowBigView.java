/*
 * Expanded panel of the in-game floating window, inflated into itself from one of two layouts
 * depending on whether the app metadata enables the rebate entry. The constructor places the panel
 * beside the small window, using that window's params, and sets each entry's visibility from
 * metadata and cached service state. Clicks and outside taps hand control to
 * FloatingWindowManager, which shows the small window or a dialog and then removes this panel. The
 * customer service button and a rebate entry that isn't ready leave the panel open.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.obmetro.sdk.entity.request.QqVipGiftRequest;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.model.qqvip.QqVipViewModel;
import com.obmetro.sdk.present.link.UrlOpenPresent;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;

public class FloatingWindowBigView extends FrameLayout implements View.OnClickListener {
    public View back;

    /**
     * 用户中心
     */
    public View user_center;

    /**
     * 客服
     */
    public View customer_service;

    public ImageView customer_service_btn;

    /**
     * 是否显示充提
     */
    public boolean isShowRb = false;

    public View bigView;

    /**
     * 客服未读消息显示红点
     */
    public ImageView newMsgRedDotIv;

    /**
     * Static, so every new panel overwrites them. They hold the panel's declared layout width and
     * height, which can be negative LayoutParams constants such as MATCH_PARENT rather than
     * pixels.
     */
    public static int viewWidth;

    public static int viewHeight;

    public Activity mAct;

    /**
     * 返利按钮
     */
    public View rb_open;
    public ImageView rbIv;

    public FloatingWindowBigView(Activity act, WindowManager.LayoutParams params) {
        super(act);
        mAct = act;
        String open_rb = MetadataHelper.getOkShowRb(mAct);
        // True only for the exact, case-sensitive metadata value "True"; null, empty or "true" all
        // leave the rebate layout and views off.
        isShowRb = !TextUtils.isEmpty(open_rb) && open_rb.equals("True") ? true : false;

        String bigViewRes = isShowRb ? "ok_rb_floating_window_big_view" : "ok_floating_window_big_view";
        int bigViewLayout = ResourceUtil.getLayoutIdentifier(mAct, bigViewRes);
        LayoutInflater.from(mAct).inflate(bigViewLayout, this);
        bigView = (View) findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_view"));
        viewWidth = bigView.getLayoutParams().width;
        viewHeight = bigView.getLayoutParams().height;

        back = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_icon_back"));
        setBackIcon();

        user_center = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_user_center"));
        customer_service = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_customer_service"));
        customer_service_btn =
                (ImageView) findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_customer_service_btn"));
        newMsgRedDotIv = (ImageView) findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_new_msg_iv"));

        // rbIv and rb_open are looked up only here, so they stay null whenever the plain layout is
        // used.
        if (isShowRb) {
            rbIv = (ImageView) findViewById(ResourceUtil.getIdIdentifier(mAct, "ok_rb_floating_big_iv"));
            rb_open = findViewById(ResourceUtil.getIdIdentifier(mAct, "ok_rb_floating_big_open"));
            // 充提回馈-打开
            rbIv.setOnClickListener(this);
            setRbVisible(true);
        }

        setVipIconVisible(true);

        setCenterVisible(true);

        setCustomerServiceVisible(true);

        back.setOnClickListener(this);

        user_center.setOnClickListener(this);

        customer_service_btn.setOnClickListener(this);

        // Aligns the panel with the small window: its top margin takes the window's y, and it sits
        // on the left or right depending on which half of the visible display frame x falls in.
        // For a frame from 0 to 1080 the midpoint is 540, so x = 300 gives LEFT|TOP and x = 800
        // gives RIGHT|TOP.
        if (params != null) {
            LayoutParams blp = (LayoutParams) bigView.getLayoutParams();
            blp.topMargin = params.y;

            Rect rect = new Rect();
            mAct.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            blp.gravity = params.x < (rect.left + rect.right) / 2 ? Gravity.LEFT | Gravity.TOP : Gravity.RIGHT
                    | Gravity.TOP;
            requestLayout();
        }
    }

    private void setBackIcon() {
        int backResourcId = ResourceUtil.getDrawableIdentifer(mAct, "ok_vip_icon");
        back.setBackgroundResource(backResourcId);

    }

    /**
     * The panel is removed after the back, user center or initialized-rebate branches. The
     * customer service button only loads user info and keeps the panel open. An uninitialized
     * rebate config shows RebateConfig.orderId as a toast, or a prompt to enter the game when that
     * id is empty, and also keeps the panel. Clicks on any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            FloatingWindowManager.showSmallWindowOnUiThread(mAct);
        } else if (v == user_center) {
            FloatingWindowManager.showUserCenterDialogOnUiThread(mAct);
        } else if (v == customer_service_btn) {
            OkLogger.logError("点击了客服");
            FloatingWindowManager.loadUserInfo(mAct);
            return;
        } else if (v == rbIv) {
            if (isShowRb) {
                if (RebateConfig.isInitialized) {
                    FloatingWindowManager.showPrivatedCenterDialog(mAct);
                } else {
                    if (!TextUtils.isEmpty(RebateConfig.orderId)) {
                        Toast.makeText(mAct, RebateConfig.orderId, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mAct, "请先进入游戏!", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
        FloatingWindowManager.postRemoveBigWindow(mAct.getApplicationContext());
    }

    /**
     * Only a release is checked. When the point from getX/getY lies outside bigView's global
     * visible rectangle, the panel collapses back to the small window and the event is consumed.
     * Every other event goes to the FrameLayout default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            bigView.getGlobalVisibleRect(rect);

            if (!rect.contains(x, y)) {
                FloatingWindowManager.showSmallWindowOnUiThread(mAct);
                FloatingWindowManager.postRemoveBigWindow(mAct.getApplicationContext());
                return true; // this event handeled and return ; not pass out
            }

        }

        return super.onTouchEvent(event);
    }

    private void openQQVip() {
        QqVipGiftRequest qqVipGiftRequest = new QqVipGiftRequest(mAct);
        UrlOpenPresent urlOpenPresent = new UrlOpenPresent(mAct);
        QqVipViewModel qqVipViewModel = new QqVipViewModel(urlOpenPresent, qqVipGiftRequest);
        qqVipViewModel.executeTask();
    }

    public void setVipIconVisible(boolean visible) {
    }

    /**
     * The user center shows only when DataCacheHandler reports the service open and the caller
     * asks for it; GONE also frees its layout space.
     */
    public void setCenterVisible(boolean visible) {
        int uccontrol;
        boolean isShowCenter = DataCacheHandler.isServiceOpen() && visible;
        if (isShowCenter) {
            uccontrol = View.VISIBLE;
        } else {
            uccontrol = View.GONE;
        }
        user_center.setVisibility(uccontrol);
    }

    /**
     * 前端控制客服是否显示
     */
    public void setCustomerServiceVisible(boolean isShow) {
        String showCustomer = MetadataHelper.getOkShowCustomerService(mAct);
        boolean isTureShow = !TextUtils.isEmpty(showCustomer) && showCustomer.equals("True") ? true : false;
        isShow = isTureShow && isShow;
        int isShowctrl;
        if (isShow) {
            isShowctrl = View.VISIBLE;
        } else {
            isShowctrl = View.GONE;
        }
        customer_service.setVisibility(isShowctrl);
    }

    /**
     * 前端控制充提回馈是否显示
     */
    public void setRbVisible(boolean isShow) {
        String showrb = MetadataHelper.getOkShowRb(mAct);
        boolean isTureshow = !TextUtils.isEmpty(showrb) && showrb.equals("True") ? true : false;
        isShow = isTureshow && isShow;
        int isShowctrl;
        if (isShow) {
            isShowctrl = View.VISIBLE;
        } else {
            isShowctrl = View.GONE;
        }
        rb_open.setVisibility(isShowctrl);
    }

    /**
     * 设置客服是否有新消息
     */
    public void setRedDotVisibility(boolean isShow) {
        int visible = isShow ? View.VISIBLE : View.GONE;
        newMsgRedDotIv.setVisibility(visible);
    }
}
