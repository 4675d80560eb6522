/*
 * Backs the rebate center screens. Each load or action method sends one request through
 * HttpTaskHelper.requestInFixedPool, parses the JSON string with HttpTaskHelper.gson in onResult,
 * and publishes the parts into MutableLiveData fields that views observe. loadRebateInfo chains
 * into loadRebateDetail, so the title, link and lists arrive first, and binding state, balance and
 * total follow from a second request. Every onComplete handler here treats its Bundle as the
 * failure path. Several requests write balance and totalMoney, so the last response to arrive sets
 * the shown value.
 */
package com.obmetro.selnelix.in.task.rebatecenter;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obmetro.sdk.entity.OkRoleEntity;

import java.net.URLEncoder;
import java.util.List;

import okxx.rebate.aliauth.AliAuthRequest;
import okxx.rebate.aliauth.AliAuthResponse;
import okxx.bind.BindRequest;
import okxx.model.Callback;
import okxx.util.OrderManager;
import okxx.util.ToastUtils;
import okxx.rebate.exchange.ExchangeRequest;
import okxx.rebate.exchange.ExchangeResult;
import okxx.http.HttpTaskHelper;
import okxx.realname.RealNameInfo;
import okxx.realname.RealNameRequest;
import okxx.rebate.receive.ReceiveRequest;
import okxx.rebate.receive.RebateBalanceResult;
import okxx.rebate.content.RebateItem;
import okxx.rebateuser.RebateUserRequest;
import okxx.rebateuser.RebateUserInfo;
import okxx.rebate.exchangelist.RebateExchangeItem;
import okxx.rebatecenter.RebateInitData;
import okxx.rebatecenter.RebateInitRequest;
import okxx.rebatecenter.RebateInitResponse;
import okxx.rebate.show.RebateShowRequest;
import okxx.rebate.show.RebateListResult;
import okxx.rebatetype.RebateTypeItem;
import okxx.sms.SmsSendRequest;

/**
 * Holds state across configuration changes, so the plain rebateTitle and rebateLink fields and
 * every LiveData here keep their values while the view model lives.
 */
public class BOkRebateCenterViewModel extends ViewModel {

    /**
     * Set together with rebateLink only when a loadRebateInfo response parses; both stay null
     * before that.
     */
    public String rebateTitle;
    public String rebateLink;
    /**
     * Written by loadRebateDetail, loadStatus and loadBalance, so it holds whichever of those
     * responses was handled last.
     */
    public final MutableLiveData<String> balance = new MutableLiveData<>();
    public final MutableLiveData<String> totalMoney = new MutableLiveData<>();
    /**
     * Takes the server mobile value from loadRebateDetail, 1 after a successful bindMobile and 0
     * after a failed one.
     */
    public final MutableLiveData<Integer> phoneBound = new MutableLiveData<>();
    /**
     * Takes the server value from loadRebateDetail, or the numeric status parsed in loadAliAuth
     * when that status is not "0".
     */
    public final MutableLiveData<Integer> aliBound = new MutableLiveData<>();
    public final MutableLiveData<List<RebateTypeItem>> rebateRecords = new MutableLiveData<>();
    public final MutableLiveData<List<RebateItem>> rebateCategories = new MutableLiveData<>();
    public final MutableLiveData<List<RebateExchangeItem>> rebateItems = new MutableLiveData<>();
    // 返利初始化结果
    public final MutableLiveData<Bundle> rebateInitResult = new MutableLiveData<>();
    public final MutableLiveData<String> linkText = new MutableLiveData<>();
    public final MutableLiveData<String> alipayAuthUrl = new MutableLiveData<>();
    /**
     * Echoes the listId a caller passed to loadCategories, published only once that list has
     * loaded.
     */
    public final MutableLiveData<Integer> categoryListId = new MutableLiveData<>();
    public final MutableLiveData<Integer> receivedListId = new MutableLiveData<>();
    /**
     * Receives the raw failure Bundle from loadAliAuth and loadBalance only; other requests report
     * errors in other ways.
     */
    public final MutableLiveData<Bundle> failure = new MutableLiveData<>();
    /**
     * Counts down from the 60-second timer, and bindMobile also forces it to 0 on success.
     */
    public final MutableLiveData<Integer> countdownSeconds = new MutableLiveData<>();
    /**
     * Set to true when checkVerification succeeds and to false when it fails; no other method
     * writes it except resetAll.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();


    /**
     * 获取当前角色信息
     */
    public LiveData<OkRoleEntity> getUserRole() {
        // The role holder belongs to the OrderManager singleton, so it is shared with other
        // screens and is not reset by resetAll.
        return OrderManager.getInstance().getRoleLiveData();
    }

    /**
     * 获取链接文本
     */
    public LiveData<String> getLinkText() {
        return linkText;
    }


    /**
     * 启动60秒倒计时，每秒更新一次
     */
    public final void startCountdown() {
        // The timer is not stored, so calling this again starts a second timer and both write
        // countdownSeconds until each finishes.
        new CodeCountdownTimer(60 * 1000, 1000).start();
    }

    /**
     * 倒计时，剩余秒数写入 countdownSeconds
     */
    public class CodeCountdownTimer extends CountDownTimer {

        /**
         * A 60,000 ms span with a 1,000 ms interval gives one tick about every second until
         * onFinish.
         */
        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 倒计时结束，归零
            countdownSeconds.setValue(0);
        }

        /**
         * Integer division drops the remainder, so 4,700 ms left publishes 4 and anything under
         * 1,000 ms publishes 0.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // 剩余秒数
            countdownSeconds.setValue((int) (millisUntilFinished / 1000));
        }
    }


    // 清除领取返利的列表位置
    public void resetReceivedListId() {
        // Setting null lets an observer tell that the earlier position has already been handled.
        receivedListId.setValue(null);
    }


    // 清除数据
    public void resetAll() {
        // balance and countdownSeconds are not cleared here.
        rebateRecords.setValue(null);
        // totalMoney, rebateTitle and rebateLink also keep their values. Each setValue(null)
        // notifies active observers, so they must handle a null list, id or flag.
        rebateCategories.setValue(null);
        rebateItems.setValue(null);
        rebateInitResult.setValue(null);
        categoryListId.setValue(null);
        failure.setValue(null);
        alipayAuthUrl.setValue(null);
        receivedListId.setValue(null);
        linkText.setValue(null);
        loading.setValue(null);
        aliBound.setValue(null);
        phoneBound.setValue(null);
    }

    // 清除返利分类的列表位置
    public void clearCategoryListId() {
        categoryListId.setValue(null);
    }


    public LiveData<Integer> getCategoryListIdLive() {
        return categoryListId;
    }


    // 返利列表
    public LiveData<List<RebateExchangeItem>> getRebateItemList() {
        return rebateItems;
    }

    // 返利标题
    public String getRebateTitle() {
        return rebateTitle;
    }

    // 返利初始化结果
    public LiveData<Bundle> getRebateInitResult() {
        return rebateInitResult;
    }

    // 返利记录列表
    public LiveData<List<RebateTypeItem>> getRebateRecordList() {
        return rebateRecords;
    }

    // 获取返利分类列表
    public LiveData<List<RebateItem>> getRebateCategoryList() {
        return rebateCategories;
    }

    // 请求失败的结果
    public LiveData<Bundle> getFailureLive() {
        return failure;
    }


    // 获取返利信息
    public void loadRebateInfo(Activity activity) {
        // The title, link and lists are written only when the body parses; then a second request
        // for user details follows with its loading flag off.
        HttpTaskHelper.requestInFixedPool(new RebateInitRequest(activity), new Callback<String>() {
            @Override
            public void onResult(String data) {
                // Gson returns null for an empty body, and that case falls to markRebateInitFailed
                // below.
                RebateInitResponse initInfo = HttpTaskHelper.gson.fromJson(data, RebateInitResponse.class);
                if (initInfo != null) {
                    // 获取标题内容
                    rebateTitle = initInfo.getContent();
                    // 获取返利链接
                    rebateLink = initInfo.getDownload();
                    RebateInitData initData = new RebateInitData();
                    initData.setRebateContent(initInfo.getContent());
                    // 获取返利记录
                    String rebateType = initInfo.getRebateType();
                    // An empty or missing record string leaves rebateRecords as it was, and the
                    // same holds for rebateItems below.
                    if (!TextUtils.isEmpty(rebateType)) {
                        List<RebateTypeItem> typeItems = HttpTaskHelper.gson.fromJson(rebateType, new TypeToken<List<RebateTypeItem>>() {
                        }.getType());
                        initData.setRebateTypeItems(typeItems);
                        rebateRecords.setValue(typeItems);
                    }
                    // 获取返利列表
                    String rebateExchange = initInfo.getRebateExchange();
                    if (!TextUtils.isEmpty(rebateExchange)) {
                        // The exchange list comes as a JSON string inside the response and is
                        // parsed a second time into typed items.
                        List<RebateExchangeItem> exchangeItems = HttpTaskHelper.gson.fromJson(rebateExchange, new TypeToken<List<RebateExchangeItem>>() {
                        }.getType());
                        rebateItems.setValue(exchangeItems);
                    }
                    // 获取用户信息
                    loadRebateDetail(activity, false);
                } else {
                    // A body that does not parse is reported like a request failure, with a new
                    // Bundle made by markRebateInitFailed.
                    markRebateInitFailed(null);
                }
            }

            @Override
            public void onComplete(Bundle result) {
                // A failed init request goes to rebateInitResult, not to a toast.
                markRebateInitFailed(result);
            }
        });
    }


    // 累计金额
    public LiveData<String> getTotalMoneyLive() {
        return totalMoney;
    }


    // 领取返利的列表位置
    public LiveData<Integer> getReceivedListIdLive() {
        return receivedListId;
    }


    // 余额
    public LiveData<String> getBalanceLive() {
        return balance;
    }


    // 支付宝授权链接
    public LiveData<String> getAlipayAuthUrlLive() {
        return alipayAuthUrl;
    }


    // 发送短信验证码，成功后开始倒计时
    public void sendSmsCode(Activity activity, String phone, String type) {
        // type is passed through to the request as given.
        HttpTaskHelper.requestInFixedPool(new SmsSendRequest(activity, phone, type), new Callback<String>() {
            @Override
            public void onResult(String data) {
                // The countdown starts only after the code request succeeds; a failed request
                // leaves countdownSeconds unchanged.
                startCountdown();
            }

            @Override
            public void onComplete(Bundle result) {
                // A failure shows the Bundle's error text and leaves the countdown alone.
                showErrorMessage(activity, result);
            }
        });
    }

    public LiveData<Integer> getAliBoundLive() {
        return aliBound;
    }

    // 弹出错误信息
    public final void showErrorMessage(Activity activity, Bundle data) {
        // A null activity or Bundle shows nothing; without an "errorMessage" key the toast
        // receives null text.
        if (activity == null || data == null) {
            return;
        }
        String errorMessage = data.getString("errorMessage");
        ToastUtils.showToast(activity, errorMessage);
    }

    // 倒计时秒数
    public LiveData<Integer> getCountdownLive() {
        return countdownSeconds;
    }


    // 将返利链接写入 linkText
    public void shareRebateLink(Activity activity) {
        // Publishes null if no loadRebateInfo response has parsed yet; the activity parameter is
        // not used.
        linkText.setValue(rebateLink);
    }


    // 手机绑定状态
    public LiveData<Integer> getPhoneBoundLive() {
        return phoneBound;
    }


    // 分享到应用
    public void shareToApp(Activity activity, int type, String text) {
        // Types 1 to 3 send plain text with ACTION_SEND to a fixed activity component; type 4
        // opens a URI instead; any other type does nothing. A missing target package shows a toast
        // and starts nothing.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        switch (type) {
            case 1: { // qq
                boolean isInstalled = isPackageInstalled(activity, "com.tencent.mobileqq");
                if (!isInstalled) {
                    ToastUtils.showToast(activity, "未安装QQ");
                    return;
                }
                ComponentName component = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                shareIntent.setComponent(component);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(shareIntent);
                break;
            }
            case 2: { // qzone
                boolean isInstalled = isPackageInstalled(activity, "com.qzone");
                if (!isInstalled) {
                    ToastUtils.showToast(activity, "未安装QQ空间");
                    return;
                }
                ComponentName component = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                shareIntent.setComponent(component);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(shareIntent);
                break;
            }
            case 3: { // wx
                boolean isInstalled = isPackageInstalled(activity, "com.tencent.mm");
                if (!isInstalled) {
                    ToastUtils.showToast(activity, "未安装微信");
                    return;
                }
                ComponentName component = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                shareIntent.setComponent(component);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(shareIntent);
                break;
            }
            case 4: { // wb
                boolean isInstalled = isPackageInstalled(activity, "com.sina.weibo");
                if (!isInstalled) {
                    ToastUtils.showToast(activity, "未安装新浪微博");
                    return;
                }
                // The intent was made for ACTION_SEND, so this branch changes the action before it
                // sets the data URI.
                shareIntent.setAction(Intent.ACTION_VIEW);
                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // URLEncoder form-encodes the text, so "a b" becomes "a+b" in the content query
                // parameter.
                Uri uri = Uri.parse("sinaweibo://sendweibo?content=" + URLEncoder.encode(text));
                shareIntent.setData(uri);
                activity.startActivity(shareIntent);
                break;
            }
            default:
                break;
        }
    }


    // 判断应用是否安装
    public final boolean isPackageInstalled(Activity activity, String packageName) {
        // Returns false at once for a null activity or empty name, with no package lookup.
        if (activity == null || TextUtils.isEmpty(packageName)) return false;
        // Flag 0 asks for no extra package details; the loop then compares every installed package
        // name with the given one, ignoring case.
        List<PackageInfo> packageList = activity.getPackageManager().getInstalledPackages(0);
        if (packageList != null) {
            for (int i = 0; i < packageList.size(); i++) {
                if (packageList.get(i).packageName.equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 触发返利初始化失败事件
    public final void markRebateInitFailed(Bundle bundle) {
        // A given Bundle is changed in place, so the caller's failure extras reach observers next
        // to the status key.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Nothing in this class writes true here, so observers see only failure events through
        // rebateInitResult.
        bundle.putBoolean("rebateInitStatus", false);
        rebateInitResult.setValue(bundle);
    }

    // 获取返利详情
    public void loadRebateDetail(Activity activity, boolean isShowLoading) {
        // isShowLoading goes to requestInFixedPool as its extra argument; loadRebateInfo passes
        // false.
        HttpTaskHelper.requestInFixedPool(new RebateUserRequest(activity), new Callback<String>() {
            @Override
            public void onResult(String data) {
                RebateUserInfo userInfo = HttpTaskHelper.gson.fromJson(data, RebateUserInfo.class);
                // The four fields are copied in order from one parsed user record.
                aliBound.setValue(userInfo.getAliUser());
                phoneBound.setValue(userInfo.getMobile());
                balance.setValue(userInfo.getMoney());
                totalMoney.setValue(userInfo.getTotalMoney());
            }

            @Override
            public void onComplete(Bundle result) {
                // A failed detail load is reported through rebateInitResult, so observers cannot
                // tell it apart from a failed init.
                markRebateInitFailed(result);
            }
        }, isShowLoading);
    }


    // 校验实名认证
    public void checkVerification(Activity activity, String realName, String certNumber) {
        HttpTaskHelper.requestInFixedPool(new RealNameRequest(activity, realName, certNumber), new Callback<String>() {
            @Override
            public void onResult(String data) {
                RealNameInfo realNameInfo = HttpTaskHelper.gson.fromJson(data, RealNameInfo.class);
                if (realNameInfo != null) {
                    // Only a value of exactly 1 counts as adult; any other number passes false to
                    // setLoginNeeded.
                    boolean adultAccount = realNameInfo.isAdult() == 1;
                    OrderManager.getInstance().setLoginNeeded(adultAccount);
                }
                // Set after the login flag so observers reacting to true see the updated
                // OrderManager state.
                loading.setValue(true);
            }

            @Override
            public void onComplete(Bundle result) {
                showErrorMessage(activity, result);
                // The toast comes first, then loading turns false.
                loading.setValue(false);
            }
        });
    }


    // 获取兑换状态
    public void loadStatus(Activity activity, String smsVerifyCode) {
        // Sends the SMS code with the exchange request; the result appears only as a toast and the
        // balance update.
        HttpTaskHelper.requestInFixedPool(new ExchangeRequest(activity, smsVerifyCode), new Callback<String>() {
            @Override
            public void onResult(String data) {
                ExchangeResult exchangeResult = HttpTaskHelper.gson.fromJson(data, ExchangeResult.class);
                if (exchangeResult != null) {
                    // The exchanged amount is published through balance, and the server message
                    // is shown as a toast.
                    balance.setValue(exchangeResult.getMoney());
                    // 提示服务器返回信息
                    ToastUtils.showToast(activity, exchangeResult.getMessage());
                }
            }

            @Override
            public void onComplete(Bundle result) {
                showErrorMessage(activity, result);
            }
        });
    }


    /**
     * Asks for the account authorization state and either provides an authorization URL or updates
     * aliBound.
     */
    public void loadAliAuth(Activity activity) {
        HttpTaskHelper.requestInFixedPool(new AliAuthRequest(activity), new Callback<String>() {
            @Override
            public void onResult(String data) {
                AliAuthResponse authResponse = HttpTaskHelper.gson.fromJson(data, AliAuthResponse.class);
                if (authResponse != null) {
                    String state = authResponse.getStatus();
                    // Status "0" carries a URL for alipayAuthUrl; any other status must be numeric
                    // text, or parseInt throws NumberFormatException inside this callback.
                    if ("0".equals(state)) {
                        // For example, status "0" publishes the URL, while status "1" sets
                        // aliBound to 1.
                        alipayAuthUrl.setValue(authResponse.getUrl());
                    } else {
                        aliBound.setValue(Integer.parseInt(state));
                    }
                }
            }

            @Override
            public void onComplete(Bundle result) {
                // failure is written before the toast, so observers get the raw Bundle even when
                // the activity is null.
                failure.setValue(result);
                showErrorMessage(activity, result);
            }
        });
    }


    // 获取返利分类
    public void loadCategories(FragmentActivity activity, String typeId, int listId) {
        // typeId picks which rebate list to fetch; listId is only echoed back through
        // categoryListId.
        HttpTaskHelper.requestInFixedPool(new RebateShowRequest(activity, typeId), new Callback<String>() {
            @Override
            public void onResult(String data) {
                // The outer object carries the list as a JSON string, which is parsed again into
                // RebateItem entries below.
                String rebateList = HttpTaskHelper.gson.fromJson(data, RebateListResult.class).getRebateList();
                if (!TextUtils.isEmpty(rebateList)) {
                    List<RebateItem> rebateItems = HttpTaskHelper.gson.fromJson(rebateList, new TypeToken<List<RebateItem>>() {
                    }.getType());
                    rebateCategories.setValue(rebateItems);
                    // listId is written only after categories are set, so an observer of
                    // categoryListId sees the matching category list already in place.
                    categoryListId.setValue(listId);
                }
            }

            @Override
            public void onComplete(Bundle result) {
                showErrorMessage(activity, result);
            }
        });
    }


    // 获取返利余额
    public void loadBalance(Activity activity, String rebateId, int listId) {
        // rebateId names the rebate to claim, and listId marks the claimed row through
        // receivedListId.
        HttpTaskHelper.requestInFixedPool(new ReceiveRequest(activity, rebateId), new Callback<String>() {
            @Override
            public void onResult(String data) {
                RebateBalanceResult balanceResult = HttpTaskHelper.gson.fromJson(data, RebateBalanceResult.class);
                if (balanceResult != null) {
                    // listId is written only when the body parses; the balance values follow in
                    // balance and totalMoney.
                    receivedListId.setValue(listId);
                    // The claim response carries both the new balance and the new total, so both
                    // update together.
                    balance.setValue(balanceResult.getRebateBalance());
                    totalMoney.setValue(balanceResult.getTotalMoney());
                }
            }

            @Override
            public void onComplete(Bundle result) {
                // A failed claim leaves receivedListId unchanged, so no row is marked as claimed.
                failure.setValue(result);
                showErrorMessage(activity, result);
            }
        });
    }


    // 绑定手机
    public void bindMobile(Activity activity, String mobile, String code) {
        // A null activity or an empty mobile number or code sends nothing and publishes nothing.
        if (activity != null && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code)) {
            HttpTaskHelper.requestInFixedPool(new BindRequest(activity, mobile, code), new Callback<String>() {
                @Override
                public void onResult(String data) {
                    // Success publishes 1 to phoneBound and resets countdownSeconds to 0, which ends
                    // the countdown display; failure publishes 0.
                    phoneBound.setValue(1);
                    countdownSeconds.setValue(0);
                }

                @Override
                public void onComplete(Bundle result) {
                    // Any failure publishes 0, even if phoneBound held 1 from an earlier load.
                    phoneBound.setValue(0);
                    showErrorMessage(activity, result);
                }
            });
        }
    }


}
