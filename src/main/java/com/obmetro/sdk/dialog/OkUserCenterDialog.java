/*
 * Hosts the user-centre screens in a single FrameLayout inside a dialog. Each show method creates
 * its screen object on first use, keeps it in a field and calls init() on it, and
 * setViewContainerContent swaps whatever view it is given into the container. Back navigation is
 * driven by those same fields: the first non-null sub-screen in a fixed order gets onBack and is
 * cleared, so the next show call builds a fresh instance. Logout goes through a separate confirm
 * dialog that clears the cached login, notifies the registered listener and closes the user
 * centre.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.polling.OkRealNamePollingUtils;
import com.obmetro.sdk.view.floatingwindow.UserCenterBindLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterBindPhoneLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterBindPhoneSuccessLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterFollowWxLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterMessageDetailLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterMessageListLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterMineLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterModifyPasswordLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterRealNameLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterRealNameSuccessLayout;

/**
 * 用户中心
 */
public class OkUserCenterDialog extends OkBaseDialog {
    public Activity act;
    /**
     * The one container that every screen's content is placed into.
     */
    public FrameLayout viewContainer;
    /**
     * Recreated on every showLogout call, and read inside its own listener to dismiss it.
     */
    public OkExitDialog okExitDialog = null;

    /**
     * Each screen field is null until its show method first runs. onBackPressed clears the
     * sub-screens again, so a non-null field marks a screen that was opened and not backed out of.
     * The mine and message-detail fields are never cleared here.
     */
    public UserCenterMineLayout userCenterMineLayout;
    public UserCenterMessageListLayout userCenterMessageListLayout;
    public UserCenterBindLayout userCenterBindLayout;
    public UserCenterMessageDetailLayout userCenterMessageDetailLayout;
    public UserCenterFollowWxLayout userCenterFollowWxLayout;
    public UserCenterModifyPasswordLayout userCenterModifyPasswordLayout;
    public UserCenterBindPhoneLayout userCenterBindPhoneLayout;
    public UserCenterBindPhoneSuccessLayout userCenterBindPhoneSuccessLayout;
    public UserCenterRealNameLayout userCenterRealNameLayout;
    public UserCenterRealNameSuccessLayout userCenterRealNameSuccessLayout;

    public OkUserCenterDialog(Activity context, int themeResId) {
        super(context, themeResId);
        act = context;

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // Removes the decor view padding so the content reaches the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        int loadingLayoutId = ResourceUtil.getLayoutIdentifier(this.getContext(), "ok_user_center_view");
        View inflate = LayoutInflater.from(this.getContext()).inflate(loadingLayoutId, null);

        // Found in the inflated view before setContentView, so the container exists by the time
        // showMine runs below.
        viewContainer = (FrameLayout) inflate.findViewById(ResourceUtil.getIdIdentifier(act, "user_center_content_container"));

        this.setContentView(inflate);
        // The dialog always opens on the personal screen.
        showMine();
    }

    @Override
    public void onBackPressed() {
        // The order of these checks sets the priority when several fields are non-null. For
        // example, with the message list and bind screens both recorded, the first back calls the
        // bind screen's onBack and clears it, and a second back handles the message list.
        if (userCenterModifyPasswordLayout != null) {
            userCenterModifyPasswordLayout.onBack();
            userCenterModifyPasswordLayout = null;
            return;
        }

        if (userCenterBindLayout != null) {
            userCenterBindLayout.onBack();
            userCenterBindLayout = null;
            return;
        }

        if (userCenterRealNameLayout != null) {
            userCenterRealNameLayout.onBack();
            userCenterRealNameLayout = null;
            return;
        }

        if (userCenterRealNameSuccessLayout != null) {
            userCenterRealNameSuccessLayout.onBack();
            userCenterRealNameSuccessLayout = null;
            return;
        }

        if (userCenterBindPhoneLayout != null) {
            userCenterBindPhoneLayout.onBack();
            userCenterBindPhoneLayout = null;
            return;
        }

        if (userCenterBindPhoneSuccessLayout != null) {
            userCenterBindPhoneSuccessLayout.onBack();
            userCenterBindPhoneSuccessLayout = null;
            return;
        }

        if (userCenterFollowWxLayout != null) {
            userCenterFollowWxLayout.onBack();
            userCenterFollowWxLayout = null;
            return;
        }

        if (userCenterMessageListLayout != null) {
            userCenterMessageListLayout.onBack();
            userCenterMessageListLayout = null;
            return;
        }

        // Only when no sub-screen is recorded does back reach the default handling, which closes
        // the dialog. If the mine field is null as well, back does nothing.
        if (userCenterMineLayout != null) {
            super.onBackPressed();
            return;
        }
    }

    /**
     * Keeps at most one child in the container: whatever was shown before is removed first.
     */
    public void setViewContainerContent(View view) {
        viewContainer.removeAllViews();
        viewContainer.addView(view);
    }

    /**
     * 展示“个人中心” layout
     */
    public void showMine() {
        // The instance is reused on later calls, so its state carries over; init() is re-run each
        // time and the back listener is set again.
        if (userCenterMineLayout == null) {
            userCenterMineLayout = new UserCenterMineLayout(act, this);
        }

        userCenterMineLayout.init();

        // The back control of the personal screen closes the whole dialog rather than navigating.
        userCenterMineLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 展示“消息中心” layout
     */
    public void showMessageList() {
        if (userCenterMessageListLayout == null) {
            userCenterMessageListLayout = new UserCenterMessageListLayout(this, act);
        }

        userCenterMessageListLayout.init();
    }

    /**
     * 展示“消息详情” layout
     */
    public void showMessageDetail(int index, int id) {
        // The detail instance is reused. init() runs before showMessageDetail, which is passed the
        // id first and then the index.
        if (userCenterMessageDetailLayout == null) {
            userCenterMessageDetailLayout = new UserCenterMessageDetailLayout(this, act);
        }

        userCenterMessageDetailLayout.init();
        userCenterMessageDetailLayout.showMessageDetail(id, index);
    }

    /**
     * 展示“第三方帐号绑定” layout
     */
    public void showBind() {
        if (userCenterBindLayout == null) {
            userCenterBindLayout = new UserCenterBindLayout(act, this);
        }

        userCenterBindLayout.init();
    }

    /**
     * 展示“关注微信” layout
     */
    public void showWxCode() {
        if (userCenterFollowWxLayout == null) {
            userCenterFollowWxLayout = new UserCenterFollowWxLayout(this, act);
        }

        userCenterFollowWxLayout.init();
    }

    /**
     * The account is used only when the instance is created. Later calls reuse the first instance
     * and its account until back clears the field; the same holds for the phone, real name and
     * card arguments below.
     */
    public void showModifyPassword(String account) {
        if (userCenterModifyPasswordLayout == null) {
            userCenterModifyPasswordLayout = new UserCenterModifyPasswordLayout(act, this, account);
        }

        userCenterModifyPasswordLayout.init();
    }

    public void showBindPhone() {
        if (userCenterBindPhoneLayout == null) {
            userCenterBindPhoneLayout = new UserCenterBindPhoneLayout(act, this);
        }

        userCenterBindPhoneLayout.init();
    }

    public void showBindPhoneSuccess(String phone) {
        if (userCenterBindPhoneSuccessLayout == null) {
            userCenterBindPhoneSuccessLayout = new UserCenterBindPhoneSuccessLayout(act, this, phone);
        }

        userCenterBindPhoneSuccessLayout.init();
    }

    public void showRealNameAuth() {
        if (userCenterRealNameLayout == null) {
            userCenterRealNameLayout = new UserCenterRealNameLayout(act, this);
        }

        userCenterRealNameLayout.init();
    }

    public void showRealNameAuthSuccess(String realname, String card) {
        if (userCenterRealNameSuccessLayout == null) {
            userCenterRealNameSuccessLayout = new UserCenterRealNameSuccessLayout(act, this, realname, card);
        }

        userCenterRealNameSuccessLayout.init();
    }

    public void showLogout(final String oauthToken) {
        okExitDialog = new OkExitDialog(act, "确定注销当前账号吗？", new OkExitDialog.ExitDialogListener() {
            @Override
            public void onCancel(View v) {
                // Cancel returns to the personal screen by re-running showMine, which calls init()
                // again.
                showMine();
            }

            @Override
            public void onClick(View v) {
                // Steps run in this order: close the confirm dialog, clear the stored login
                // through DataCacheHandler, report the logout, call the registered listener with
                // null if there is one, close the user centre, then stop real-name polling.
                okExitDialog.dismiss();
                DataCacheHandler.logout(act);
                DataCacheHandler.userLogoutSuccess();

                OkCallback<Void> logoutCallback = DataCacheHandler.getLogoutListener();
                if (logoutCallback != null) {
                    OkLogger.d("已注册注销监听");
                    logoutCallback.onSuccess(null);
                } else {
                    OkLogger.d("未注册注销监听");
                }

                dismiss();

                // Cancel polling the real-name authentication
                OkRealNamePollingUtils.cancelPolling();
            }
        });
        okExitDialog.show();
    }

}
