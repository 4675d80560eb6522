/*
 * Hosts the SDK's login, permission, payment, real-name verification and user-center screens in
 * one activity, choosing the screen from the "showPageType" intent extra. launch and
 * launchWithListener set the static isRealNameRequired flag and success listener before starting
 * it. onCreate then builds the layout, adds that page's first fragment and observes a ViewModel
 * whose LiveData decides when the activity finishes. onStart shrinks the window to dimension
 * resources for every page except the user center. onKeyDown combines the guest state, the static
 * flag and the first fragment in the FragmentManager to decide whether the back key is swallowed
 * or closes the activity.
 */
package com.obmetro.selnelix.in.task;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obmetro.selnelix.in.task.center.BOkUserCenterViewModel;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;
import com.obmetro.selnelix.in.task.pxx.BOkPCenterViewModel;
import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.sdk.entity.OkError;

import java.util.List;

import app.usercenter.AbstractUserCenterPage;
import app.usercenter.LandscapeUserCenterPage;
import app.usercenter.PortraitUserCenterPage;
import okxx.util.PermissionUtil2;
import okxx.util.ResourceUtil2;
import okxx.util.OrderManager;
import okxx.util.ToastUtils;
import okxx.dialog.CustomDialog;
import okxx.login.LoginFragment;
import app.floatwindow.FloatWindowManager;
import okxx.pay.PayWebFragment;
import okxx.permissions.PermissionsFragment;
import okxx.realname.RealNameFragment;
import okxx.rebatecenter.RebateCenterFragment;
import okxx.accountsafe.AccountSafeFragment;
import okxx.accountsafe.UserInfo;

public class BOkBaseActivity extends FragmentActivity {

    /**
     * Static, so it outlives any one activity instance. launchWithListener assigns it on every
     * launch, and launch passes null, which clears it. It is invoked with a null view only after a
     * successful real-name verification.
     */
    public static View.OnClickListener realNameSuccessListener;

    /**
     * Read from the intent in onCreate, defaulting to Page_Login (1). It selects the layout, the
     * first fragment, the window size in onStart and the back-key rules.
     */
    private int pageType;

    /**
     * Static and shared across launches: a value set by a previous launch or page stays until
     * launchWithListener receives a results argument or onCreate overwrites it (true for the pay
     * page, false for the user center). onKeyDown reads it, and the real-name page passes it to
     * its view model.
     */
    private static boolean isRealNameRequired;

    // 用户权益
    private AccountSafeFragment userCenterFragment;

    // 返利中心
    private RebateCenterFragment rebateCenterFragment;

    // 当前显示的是否【用户权益】，用于切换图标
    private boolean rebateShowing = true;

    // 上次点击的时间，用于防止重复点击
    private long lastClickTime = 0L;

    /**
     * Assigned only on the user-center page; other pages leave it null.
     */
    private ImageView rebateImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The transparent background lets anything outside the layout show through, which matters
        // once onStart shrinks the window for the smaller pages.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        try {
            // setNavigationBarColor only exists from API 21; on older platforms the call throws
            // NoSuchMethodError, which is swallowed so creation continues.
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } catch (NoSuchMethodError ignored) {
            //旧绘制框架兼容
        }

        Intent intent = getIntent();
        // A missing extra falls back to the login page.
        pageType = intent.getIntExtra("showPageType", Page_Login);

        if (pageType == Page_UserCenter) {
            // An orientation stored in OrderManager takes precedence; null means none was stored,
            // so the current configuration decides between the portrait and landscape layouts.
            Boolean screenOrientation = OrderManager.getInstance().getPortrait();
            if (screenOrientation != null) {
                Log.i("dev-test", "get screenOrientation in Application ,and value = " + screenOrientation);
                if (screenOrientation) {
                    pageLayout = new PortraitUserCenterPage(getApplicationContext());
                } else {
                    pageLayout = new LandscapeUserCenterPage(getApplicationContext());
                }
            } else {
                Configuration config = getResources().getConfiguration();
                int ori = config.orientation;
                if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    pageLayout = new PortraitUserCenterPage(getApplicationContext());
                } else {
                    pageLayout = new LandscapeUserCenterPage(getApplicationContext());
                }
            }

            // containerId must be set before the fragment transactions below and before any
            // replaceFragment call, because both target it.
            containerId = pageLayout.getContainer().getId();
            setContentView(pageLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 关闭按钮
            pageLayout.getHeader().getCloseButton().setVisibility(View.VISIBLE);
            pageLayout.getHeader().getCloseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    finish();
                }
            });

            // 返利中心
            boolean autoLogin = OrderManager.getInstance().isRebateOpen();
            // The rebate icon toggles the container between the user-rights fragment and the
            // rebate-center fragment, tracked by rebateShowing.
            rebateImageView = pageLayout.getHeader().getRebateIcon();
            if (autoLogin) {
                rebateImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止重复点击
                        if (checkRapidClick()) {
                            return;
                        }

                        //如果当前显示的是用户权益，则切换为返利中心
                        //否则切换为用户权益
                        if (rebateShowing) {

                            // Without a role entity the rebate center cannot be opened. A dialog
                            // is shown and rebateShowing stays true, so the next tap tries again.
                            if (OrderManager.getInstance().getRoleEntity() == null) {
                                String message = "红包未开启\n如未进入游戏，请进入游戏后再试。\n如已进入游戏，请切换账号后再试。";
                                CharSequence sequence = (CharSequence) message;

                                CustomDialog customDialog = new CustomDialog(
                                        BOkBaseActivity.this,
                                        message,
                                        "确定",
                                        true,
                                        null
                                );
                                customDialog.show();
                                return;
                            }

                            //切换为返利中心
                            rebateShowing = false;
                            // The icon always shows the page the next tap will open, so it now
                            // shows the user-center image: black in landscape, white in portrait.
                            if (getResources().getConfiguration().orientation == Configuration
                                    .ORIENTATION_LANDSCAPE) {
                                //横屏
                                rebateImageView.setImageResource(ResourceUtil2
                                        .getDrawableId(getApplicationContext()
                                                , "bok_png_user_center_black"));
                            } else {
                                //竖屏
                                rebateImageView.setImageResource(ResourceUtil2
                                        .getDrawableId(getApplicationContext()
                                                , "bok_png_user_center_white"));
                            }

                            // 返利中心
                            if (rebateCenterFragment == null) {
                                // Fragments are cached in fields so that toggling back and forth
                                // reuses the same instances instead of creating new ones.
                                rebateCenterFragment = new RebateCenterFragment();
                            }

                            // replaceFragment also pushes a back-stack entry, so every toggle adds
                            // an entry.
                            replaceFragment(rebateCenterFragment);
                            pageLayout.getHeader().getTitleView().setText(getStringByName
                                    ("bok_string_rebate_center_text"));
                        } else {
                            //切换为用户权益
                            rebateShowing = true;

                            if (getResources().getConfiguration().orientation == Configuration
                                    .ORIENTATION_LANDSCAPE) {
                                //横屏
                                rebateImageView.setImageResource(ResourceUtil2
                                        .getDrawableId(getApplicationContext()
                                                , "bok_png_rebate_center_black"));
                            } else {
                                //竖屏
                                rebateImageView.setImageResource(ResourceUtil2
                                        .getDrawableId(getApplicationContext()
                                                , "bok_png_rebate_center_white"));
                            }

                            // 用户权益
                            if (userCenterFragment == null) {
                                // Normally already set by the Page_UserCenter case in onCreate, so
                                // this reuses the fragment added at startup.
                                userCenterFragment = new AccountSafeFragment();
                            }

                            replaceFragment(userCenterFragment);
                            pageLayout.getHeader().getTitleView().setText(getStringByName
                                    ("bok_string_user_center_text"));
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE, so the hidden icon still occupies its space in the
                // header.
                rebateImageView.setVisibility(View.INVISIBLE);
            }

            pageLayout.getHeader().getCustomerIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止重复点击
                    if (checkRapidClick()) {
                        return;
                    }
                    // This listener and the rebate icon share lastClickTime, so a tap here within
                    // a second of an accepted rebate tap is also filtered.
                    FloatWindowManager.showPayInfo(BOkBaseActivity.this);
                }
            });
        } else {
            // 除用户中心外的其他页面
            setContentView(ResourceUtil2.getLayoutId(this, "bok_base_activity"));
            containerId = ResourceUtil2.getViewId(this, "id_bok_base_activity_content");
        }

        // A single transaction adds the page's first fragment and is committed inside the matching
        // case.
        FragmentManager fragmentManager = getSupportFragmentManagerCached();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (pageType) {
            case Page_PayResult:
                BOkPCenterViewModel pCenterViewModel = ViewModelProviders.of(this)
                        .get(BOkPCenterViewModel.class);

                // A null bundle finishes without notifying the query callback. Bundle.getInt
                // returns 0 for a missing key, so a result without "payStatus" is reported as
                // cancelled (error code 1). Any other status reports success with "orderId".
                pCenterViewModel.getResult().observe(this, new Observer<Bundle>() {
                    @Override
                    public void onChanged(Bundle bundle) {
                        if (bundle == null) {
                            finish();
                            return;
                        }

                        if (bundle.getInt("payStatus") == 0) {
                            OrderManager.getInstance().getQueryCallback().onFail(new OkError(1, "取消支付"));
                        } else {
                            String msg = bundle.getString("orderId");
                            OrderManager.getInstance().getQueryCallback().onSuccess(msg);
                        }
                        // Passing TRUE means the activity always finishes once a non-null result
                        // has been reported.
                        finishIfTrue(Boolean.TRUE);
                    }
                });

                // Set while the pay page is open. Because the field is static, it stays true for
                // later launches that don't pass results.
                isRealNameRequired = true;
                PayWebFragment pFragment = new PayWebFragment();
                transaction.add(containerId, pFragment);
                transaction.commit();
                break;
            case Page_UserCenter: {
                isRealNameRequired = false;

                BOkUserCenterViewModel centerViewModel = ViewModelProviders.of(this)
                        .get(BOkUserCenterViewModel.class);
                centerViewModel.getMessage().observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(final String msg) {
                        // Null or empty messages keep the current title.
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }
                        pageLayout.getHeader().getTitleView().setText(msg);
                    }
                });

                centerViewModel.getUserInfo().observe(this, new Observer<UserInfo>() {
                    @Override
                    public void onChanged(final UserInfo userInfo) {
                        if (BOkBaseActivity.this == null) {
                            return;
                        }
                        // With user info, each label shows "label: value" and copies the raw value
                        // when tapped. Null info hides both labels.
                        if (userInfo != null) {
                            String userName = String.format("%s: %s", getStringByName
                                    ("bok_string_account_text"), userInfo.getUserName());
                            String userId = String.format("%s: %s", getStringByName
                                    ("bok_string_account_code_text"), userInfo.getUserId());
                            pageLayout.getHeader().getAccountLabel().setText(userName);
                            pageLayout.getHeader().getAccountLabel().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    copyToClipboard(userInfo.getUserName());
                                }
                            });
                            pageLayout.getHeader().getIdLabel().setText(userId);
                            pageLayout.getHeader().getIdLabel().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    copyToClipboard(userInfo.getUserId());
                                }
                            });
                        } else {
                            pageLayout.getHeader().getAccountLabel().setVisibility(View.GONE);
                            pageLayout.getHeader().getIdLabel().setVisibility(View.GONE);
                        }
                    }
                });

                // Stored in the field so the rebate toggle later reuses this same instance.
                userCenterFragment = new AccountSafeFragment();
                transaction.add(containerId, userCenterFragment);
                transaction.show(userCenterFragment);
                transaction.commit();

                break;
            }
            case Page_RealNameVerify:
                BOkUserCenterViewModel centerViewModel = ViewModelProviders.of(this)
                        .get(BOkUserCenterViewModel.class);
                centerViewModel.getLoading().observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(final Boolean result) {
                        // A null result counts as failure here, and finishIfTrue ignores it. False
                        // leaves the page open. True shows the success toast, runs the listener
                        // and finishes.
                        onRealNameVerified(Boolean.TRUE.equals(result));
                        finishIfTrue(result);
                    }
                });

                RealNameFragment rFragment = new RealNameFragment();
                transaction.add(containerId, rFragment);
                transaction.commit();
                // Hands the static flag to the view model shared with the real-name fragment.
                centerViewModel.bindStatus.setValue(isRealNameRequired);
                break;
            case Page_PermissionSuccess:
            // Both pages share the login view model; the activity closes as soon as isLoggedInData
            // emits true.
            case Page_Login: {
                BOkBaseLoginViewModel viewModel = ViewModelProviders.of(this)
                        .get(BOkBaseLoginViewModel.class);
                viewModel.isLoggedInData().observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(final Boolean isLoggedIn) {
                        finishIfTrue(isLoggedIn);
                    }
                });
                Fragment fragment = (pageType == Page_Login) ? new LoginFragment() : new PermissionsFragment();
                transaction.add(containerId, fragment);
                transaction.commit();
                break;
            }
        }
    }

    /**
     * Only the user-center page creates it; on every other page it stays null, so it is used only
     * in user-center code paths.
     */
    private AbstractUserCenterPage pageLayout;

    //记录个id
    private int containerId;

    private FragmentManager fragmentManager;

    /**
     * Looks the FragmentManager up once and reuses it for all later transactions.
     */
    public FragmentManager getSupportFragmentManagerCached() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return fragmentManager;
    }

    /**
     * Replaces the container content and records a back-stack entry named after the fragment's
     * simple class name, so back returns to the previous fragment unless onKeyDown finishes first.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManagerCached().beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * Null and false both leave the activity open; only TRUE finishes it. Despite the parameter
     * name, the pay and real-name pages use it too.
     */
    private void finishIfTrue(final Boolean isLoggedIn) {
        if (isLoggedIn == null) return;

        if (isLoggedIn) {
            finish();
        }
    }

    /**
     * With no listener registered, even a successful verification shows no toast.
     */
    private void onRealNameVerified(final boolean isSuccess) {
        if (realNameSuccessListener == null) return;
        if (isSuccess) {
            ToastUtils.showLocalizedToast(this, "bok_string_real_name_success_text");
            realNameSuccessListener.onClick(null);
        }
    }

    /**
     * Puts the value on the clipboard as plain text, then toasts "value,复制成功".
     */
    private void copyToClipboard(String message) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", message);
        clipboard.setPrimaryClip(clip);
        String tips = String.format("%s,%s", message, "复制成功");
        ToastUtils.showToast(this, tips);
    }

    private String getStringByName(String name) {
        return ResourceUtil2.getStringValue(this, name);
    }

    // 两次点击间隔小于一秒时视为重复点击
    private boolean checkRapidClick() {
        if (lastClickTime == 0L) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 1000L) {
            Log.i("dev-test", "快速点击，滤过");
            ToastUtils.showToast(this, "你点太快啦");
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Guest users have every key swallowed, back included, so the activity cannot be left by
        // key.
        if (OrderManager.getInstance().isGuest()) {
            return true;
        }

        // When real-name is required and the current fragment is still the page's first fragment,
        // back is swallowed; see shouldConsumeBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && isRealNameRequired && shouldConsumeBack()) {
            return true;
        }
        // On the user center, back closes the activity outright whenever the first listed fragment
        // is one of the two panels, before the default back-stack handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && pageType == Page_UserCenter) {
            FragmentManager fragmentManager = getSupportFragmentManagerCached();
            List<Fragment> fragmentManagerList = fragmentManager.getFragments();
            if (fragmentManagerList.size() > 0) {
                Fragment currentFragment = fragmentManagerList.get(0);
                //如果是用户权益或者返利中心的
                //那么可以直接结束自己
                if (currentFragment instanceof AccountSafeFragment || currentFragment instanceof RebateCenterFragment) {
                    finish();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when the first fragment listed by the FragmentManager is the page's own
     * starting fragment. On the real-name page it also shows a reminder toast. With no fragments
     * it returns false.
     */
    public boolean shouldConsumeBack() {
        FragmentManager fragmentManager = getSupportFragmentManagerCached();
        List<Fragment> fragmentManagerList = fragmentManager.getFragments();
        if (fragmentManagerList.size() > 0) {
            Fragment currentFragment = fragmentManagerList.get(0);
            if (pageType == Page_Login || pageType == Page_PermissionSuccess) {
                return currentFragment instanceof LoginFragment || currentFragment instanceof PermissionsFragment;
            } else if (pageType == Page_UserCenter) {
                return currentFragment instanceof AccountSafeFragment || currentFragment instanceof RebateCenterFragment;
            } else if (pageType == Page_PayResult) {
                return currentFragment instanceof PayWebFragment;
            } else if (pageType == Page_RealNameVerify && currentFragment instanceof RealNameFragment) {
                ToastUtils.showLocalizedToast(this, "bok_string_must_real_name_text");
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ad API is an optional static hook; when absent, the lifecycle calls are skipped.
        if (BOkApplication.commonAdApi != null) {
            BOkApplication.commonAdApi.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BOkApplication.commonAdApi != null) {
            BOkApplication.commonAdApi.onResume(this);
            // startApp runs on every resume, not just the first.
            BOkApplication.commonAdApi.startApp(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to PermissionUtil2 after the framework handles them.
        PermissionUtil2.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 页面类型
    private final static int Page_Login = 1;

    private final static int Page_PayResult = 2;

    private final static int Page_UserCenter = 3;

    private final static int Page_RealNameVerify = 4;

    private final static int Page_PermissionSuccess = 5;

    /**
     * Must match the literal read in onCreate.
     */
    private final static String PAGE_TYPE = "showPageType";

    /**
     * Does nothing for page < 1 or a null context. Only the first element of results is used, and
     * it overwrites the static flag; omitting it keeps the previous value. The listener is stored
     * after startActivity, which is fine because it is only read once verification completes.
     */
    public static void launchWithListener(Context context, int page, final View.OnClickListener onClickListener, boolean... results) {
        if (page < 1 || context == null) return;
        if (results.length > 0) {
            isRealNameRequired = results[0];
        }

        Intent intent = new Intent(context, BOkBaseActivity.class);
        intent.putExtra(PAGE_TYPE, page);
        context.startActivity(intent);
        realNameSuccessListener = onClickListener;
    }

    /**
     * Passes a null listener, so any listener registered by an earlier launch is cleared.
     */
    public static void launch(final Context context, int pageType, boolean... results) {
        launchWithListener(context, pageType, null, results);
    }

    @Override
    public void onStart() {
        super.onStart();

        float floatWidth = 0;
        float floatHeight = 0;
        int width = 0;
        int height = 0;

        // The user center keeps the full-screen layout; every other page gets a fixed window size.
        if (Page_UserCenter == pageType) {
            return;
        }

        if (pageType == Page_Login) {
            floatWidth = ResourceUtil2.getDimension(
                    this, "bok_dimen_login_page_width");
            floatHeight = ResourceUtil2.getDimension(
                    this, "bok_dimen_login_page_height");
        } else if (pageType == Page_PayResult) {
            floatWidth = ResourceUtil2.getDimension(
                    this, "bok_dimen_p_center_page_width");
            floatHeight = ResourceUtil2.getDimension(
                    this, "bok_dimen_p_center_page_height");
        } else if (pageType == Page_RealNameVerify) {
            floatWidth = ResourceUtil2.getDimension(
                    this, "bok_dimen_real_name_page_width");
            floatHeight = ResourceUtil2.getDimension(
                    this, "bok_dimen_real_name_page_height");
        } else if (pageType == Page_PermissionSuccess) {
            floatWidth = ResourceUtil2.getDimension(
                    this, "bok_dimen_login_page_width");
            floatHeight = ResourceUtil2.getDimension(
                    this, "bok_dimen_login_page_height");
        }

        // The cast truncates the dimension, e.g. 320.7 becomes 320 px. For an unlisted page type
        // both values stay 0.
        width = (int) floatWidth;
        height = (int) floatHeight;

        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;

        // The window's attributes are a WindowManager.LayoutParams, so the cast back is valid, and
        // setAttributes applies the new size.
        getWindow().setAttributes((WindowManager.LayoutParams) params);
    }
}
