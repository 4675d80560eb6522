/*
 * Builds the login dialog's main screen, where the user picks guest or one-key login, code login,
 * account login, or the user info floating window. initPresenter must run before any login, since
 * both login paths use mMrLoginPresent, whose results return through onPresentSuccess or
 * onPresentError. The one-key helper is reached only by reflection on a class name, and initView
 * creates it only when READ_PHONE_STATE is granted and metadata enables it. currentTask records
 * the running request so that cancelling the loading dialog cancels that request.
 */
package com.obmetro.sdk.view.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import compat.permission.PermissionChecker;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.dialog.OkLoginDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.login.OkLoginPresent;
import com.obmetro.sdk.utils.LocalFlagUtil;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkEditTextView;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 登录主界面
 */
public class OkLoginLayout extends OkBaseLayout implements OkEditTextView.OnEtFocusChangeListener {

    /**
     * Created lazily in initPresenter and kept across later calls; attachView is repeated on each
     * call so the presenter reports back to this layout.
     */
    public OkLoginPresent mMrLoginPresent;

    // 正在进行的请求
    public int currentTask;

    /**
     * Hosts this screen: it receives the content view and the view lookups, switches to the other
     * login screens, and gets the success callback before being dismissed.
     */
    public OkLoginDialog mR2Dialog;

    public OkLoginLayout(OkLoginDialog r2Dialog, Activity activity) {
        super(activity);

        mR2Dialog = r2Dialog;

        // 填充用户名
        String phone = SharedPreferenceUtil.getPhone(activity);
        // A saved phone takes priority over the saved username: an empty phone falls back to the
        // username, a phone such as "13800000000" is used as is.
        populatedUsername = TextUtils.isEmpty(phone) ? SharedPreferenceUtil.getUsername(activity.getApplicationContext()) : phone;
        populatedPassword = SharedPreferenceUtil.getPassword(activity.getApplicationContext());

    }

    // 游戏一键登录，使用第三方闪验

    //sdk对象
    public Object shanYanSdk;


    /**
     * Resource ids are 0 until initView resolves them by name, and onClick compares clicked view
     * ids against them.
     */
    public int mGuestOrOneKeyLoginId;

    public FrameLayout mGuestOrOneKeyLoginLayout;

    /**
     * 跳转短信登录
     */
    public int mMsgLoginId;
    public FrameLayout mMsgLoginLayout;

    /**
     * 跳转账号登录
     */
    public int mAccountLoginId;
    public FrameLayout mAccountLoginTv;

    /**
     * 客服联系悬浮窗
     */
    public int mServiceContactId;
    public TextView mServiceContact;

    /**
     * 布局Id
     */
    public int mLayoutId;

    /**
     * 退出按钮Id
     */
    public int mCloseId;

    @Override
    public void saveState() {

    }

    @Override
    public void init() {
        super.init();

        // 是否自动进行游客登录
        if (MetadataHelper.isAutoGuestLogin(mCtx)) {
            // The flag stores its own key as its value, so a match means auto guest login has
            // already started once. The flag is saved before the login runs, so a failed attempt
            // is not repeated automatically on later launches.
            if (!TextUtils.equals(OkConstants.AUTO_GUEST_LOGIN_FLAG,
                    LocalFlagUtil.getFlag(mCtx, OkConstants.AUTO_GUEST_LOGIN_FLAG))) {

                // 缓存标识，下次启动SDK时可避免再次登录游客账户
                LocalFlagUtil.saveFlag(mCtx, OkConstants.AUTO_GUEST_LOGIN_FLAG,
                        OkConstants.AUTO_GUEST_LOGIN_FLAG);

                // 开始自动游客登陆
                OkLogger.d("开始自动游客登陆....");
                // Posted to the UI thread, and it uses mMrLoginPresent, so initPresenter must
                // already have run.
                mGameAct.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                OkLogger.d("自动游客登陆....");
                                doGuestLogin();
                            }
                        }
                );
            }
        }

    }

    @Override
    public void initPresenter() {
        // The null check keeps one presenter, and its pending tasks, when initPresenter is called
        // again.
        if (null == mMrLoginPresent) {
            mMrLoginPresent = new OkLoginPresent(mCtx);
        }
        mMrLoginPresent.attachView(this);
    }

    @Override
    public void initView() {

        OkLogger.d("LoginLayout begin init");
        // 0 is Android's PERMISSION_GRANTED value, and the result is refreshed on every initView
        // so onClick sees the current state.
        int checkSelfPermission = PermissionChecker.checkSelfPermission(mGameAct, Manifest.permission.READ_PHONE_STATE);
        isPermissionGranted = checkSelfPermission == 0;
        // Checking shanYanSdk for null avoids creating a second helper when initView runs again.
        if (isPermissionGranted && MetadataHelper.isShanYanEnable(mCtx) && shanYanSdk == null) {
            initShanYan(mGameAct.getApplicationContext());
        }

        // 加载布局
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_login");
        }
        // The content view must be set before the findViewById calls below, or they find nothing.
        mR2Dialog.setContentView(mLayoutId);

        // 退出按钮Id
        if (mCloseId == 0) {
            mCloseId = ResourceUtil.getIdIdentifier(mCtx, "ok_login_title_close_img");
        }

        // 设置游客或一键登录按钮监听
        if (mGuestOrOneKeyLoginId == 0) {
            mGuestOrOneKeyLoginId = ResourceUtil.getIdIdentifier(mCtx, "guest_or_one_key_login_layout");
        }
        mGuestOrOneKeyLoginLayout = mR2Dialog.findViewById(mGuestOrOneKeyLoginId);
        // All four clickable views share this layout as listener, and onClick tells them apart by
        // id.
        mGuestOrOneKeyLoginLayout.setOnClickListener(this);

        // 设置短信验证码登录跳转按钮监听
        if (mMsgLoginId == 0) {
            mMsgLoginId = ResourceUtil.getIdIdentifier(mCtx, "msg_code_login_layout");
        }
        mMsgLoginLayout = mR2Dialog.findViewById(mMsgLoginId);
        mMsgLoginLayout.setOnClickListener(this);

        // 设置账号登录按钮监听
        if (mAccountLoginId == 0) {
            mAccountLoginId = ResourceUtil.getIdIdentifier(mCtx, "account_login_tv");
        }
        mAccountLoginTv = mR2Dialog.findViewById(mAccountLoginId);
        mAccountLoginTv.setOnClickListener(this);

        // 设置客服联系按钮监听
        if (mServiceContactId == 0) {
            mServiceContactId = ResourceUtil.getIdIdentifier(mCtx, "id_ok_ui_login_base_service_contact");
        }
        mServiceContact = mR2Dialog.findViewById(mServiceContactId);
        mServiceContact.setOnClickListener(this);

        restoreState();
    }

    //注意 ,shanYanSdk 是通过反射获取的,没有在本包能看到的地方,所以protuard 时候不要混淆掉
    private void initShanYan(Context context) {
        try {
            // Each failure is only printed. If newInstance fails, shanYanSdk stays null. If only
            // initSYSDK throws, shanYanSdk is already set, so later reflective calls still go to
            // that instance.
            Class<?> sdkClass = Class.forName("com.obmetro.sdk.shanyan.ShanYanSdk");
            Method initSYSDK = sdkClass.getMethod("initSYSDK", new Class[]{Context.class, String.class, String.class});
            shanYanSdk = sdkClass.newInstance();
            String shanYanAppId = MetadataHelper.getShanYanAppId(context);
            String shanYanAppKey = MetadataHelper.getShanYanAppKey(context);
            initSYSDK.invoke(shanYanSdk, new Object[]{context, shanYanAppId, shanYanAppKey});

        } catch (NoSuchMethodException noSuchMethodException) {
            noSuchMethodException.printStackTrace();

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Runs even if setup failed; initListener only logs when shanYanSdk is null.
        initListener();
    }

    @Override
    public void restoreState() {

    }

    @Override
    public void onClick(View v) {

       int widgetId = v.getId();
        if (mGuestOrOneKeyLoginId == widgetId) {

            // Uses the same condition as initView. If the helper could not be created, doFreeLogin
            // just logs, and no guest login happens.
            if (isPermissionGranted && MetadataHelper.isShanYanEnable(mCtx)) {
                doFreeLogin();
            } else {
                doGuestLogin();
            }

        } else if (mMsgLoginId == widgetId) {
            mR2Dialog.displayCodeLogin();

        } else if (mAccountLoginId == widgetId) {
            mR2Dialog.displayR2AccountLogin();

        } else if (mServiceContactId == widgetId) {
            // 点击进入玩家信息悬浮窗
            FloatingWindowManager.loadUserInfo(mGameAct);
        }
    }

    /**
     * 游客登陆
     */
    private void doGuestLogin() {
        OkLogger.d("doGuestLogin() is called");
        // Set before the request so a cancel from the loading dialog targets the guest login task.
        currentTask = GUEST_LOGIN;
        mMrLoginPresent.guestLogin();
    }

    /**
     * 初始化闪验监听
     */
    private void initListener() {
        if (shanYanSdk == null) {
            OkLogger.d("闪验未初始化");
        } else {
            Method initListener;
            try {
                // The class is resolved by name on each call, and the helper receives the game
                // activity and the hosting dialog.
                initListener = Class.forName("com.obmetro.sdk.shanyan.ShanYanSdk").getMethod("initListener", new Class[]{Activity.class, OkLoginDialog.class});
                initListener.invoke(shanYanSdk, new Object[]{mGameAct, mR2Dialog});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * 一键登陆
     */
    private void doFreeLogin() {
        // Set even when the helper is missing, so a later cancel still names FREE_LOGIN.
        currentTask = FREE_LOGIN;
        if (shanYanSdk == null) {
            OkLogger.d("闪验未初始化");
        } else {
            Method doFreeLogin;
            try {
                doFreeLogin = Class.forName("com.obmetro.sdk.shanyan.ShanYanSdk").getMethod("doFreeLogin", new Class[]{OkLoginPresent.class});
                // The presenter is handed to the helper's doFreeLogin as its only argument.
                doFreeLogin.invoke(shanYanSdk, new Object[]{mMrLoginPresent});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onEtFocusChange(View view, boolean hideOrShow) {

    }

    /**
     * Request codes stored in currentTask and passed to the presenter's cancelTask.
     */
    public static final int USERNAME_LOGIN = 1;

    public static final int GUEST_LOGIN = 2;
    public static final int FREE_LOGIN = 3;
    public static final int REQUIRE_CODE = 4;

    //是否允许用户一键登录
    public boolean isPermissionGranted = false;


    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        OkLogger.d("login success");
        OkLogger.d("current thread = " + Thread.currentThread().getId());
        // The cast requires the presenter to deliver a ResponseLoginData here, or a
        // ClassCastException is thrown. The dialog is notified before it is dismissed.
        mR2Dialog.callbackOnSuccess((ResponseLoginData) data);
        mR2Dialog.dismiss();
    }

    @Override
    public void onPresentError(int requestCode, OkError error) {
        OkLogger.d("login layout error, " + error);
        OkLogger.d("current thread = " + Thread.currentThread().getId());
        showLoginError(mCtx, error);
    }

    /**
     * Static and given its context explicitly, so it needs no layout instance. Codes 109, 110, 111
     * and -3000 each show a toast from a named string resource, -3001 returns without any toast,
     * and any other code shows the raw text, e.g. code 500 with message "x" gives "500 : x".
     */
    public static void showLoginError(Context mCtx, OkError error) {
        if (109 == error.getCode()) {
            ToastUtil.show(mCtx, "ok_err_account_or_password_null");
        } else if (110 == error.getCode()) {
            ToastUtil.show(mCtx, "ok_err_login_error_multi");
        } else if (111 == error.getCode()) {
            ToastUtil.show(mCtx, "ok_err_account_abnormal");
        } else if (-3000 == error.getCode()) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 == error.getCode()) {
            return;
        } else {
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }

    }

    @Override
    public void onLoadingDialogCancel() {
        // Cancels whichever request last set currentTask; before any login starts this is 0.
        mMrLoginPresent.cancelTask(currentTask);
    }

    /**
     * Overrides the value prefilled from shared preferences in the constructor.
     */
    public void setPopulatedUsername(String populatedUsername) {
        this.populatedUsername = populatedUsername;
    }
    public String populatedUsername;
    public String populatedPassword;
    public void setPopulatedPassword(String populatedPassword) {
        this.populatedPassword = populatedPassword;
    }


}
