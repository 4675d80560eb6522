package com.obmetro.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.entity.response.ResponseLoginData;

/**
 * 集成第三方SDK接口定义
 */
public interface SdkApi {
    /**
     * SDK初始化
     *
     * @param gameActivity 游戏上下文
     * @param okInitEntity okcn初始化实体
     * @param okCallback   okcn回调
     */
    void init(Activity gameActivity, OkInitEntity okInitEntity, OkCallback<Void> okCallback);

    /**
     * 标准登录
     *
     * @param context 游戏上下文
     * @param callback 登录回调
     */
    void login(Activity context, OkCallback<ResponseLoginData> callback);

    /**
     * 游客登录
     *
     * @param context 游戏上下文
     * @param callback 游客登录回调
     */
    void loginByGuest(Activity context, OkCallback<ResponseLoginData> callback);

    /**
     * 手机号换绑关联角色
     *
     * @param context 游戏上下文
     * @param callback 手机号换绑关联回调
     */
    void bindPhone(Activity context, OkCallback<ResponseBindData> callback);

    /**
     * 通过手机号切换账号
     *
     * @param context 游戏上下文
     * @param callback 切换角色回调
     */
    void switchUidByPhone(Activity context, OkCallback<ResponseLoginData> callback);

    /**
     * 退出游戏
     *
     * @param context 游戏上下文
     */
    void showExitGameDialog(Activity context);

    /**
     * 退出游戏弹窗是否显示
     */
    boolean hasExitGameDiaolg();

    /**
     * 实名逻辑(可选)
     *
     * @param context 游戏上下文
     * @param callback 实名认证回调
     */
    void getRealNameInfo(Activity context, OkCallback<Bundle> callback);

    /**
     * 充值
     *
     * @param context 游戏上下文
     * @param okPayEntity 支付实体
     * @param callback 支付回调
     */
    void pay(Activity context, OkPayEntity okPayEntity, OkCallback<Void> callback);

    /**
     * 用户中心
     *
     * @param context 游戏上下文
     */
    void openUserCenter(Activity context);

    /**
     * 打开客服中心
     *
     * @param context 游戏上下文
     */
    void openCustomerService(Activity context);

    /**
     * 登出监听(可选)
     */
    void setLogoutListener(Context context, OkCallback<Void> logout);

    /**
     * 登出(可选)
     */
    void logOut(Context context, OkCallback<Void> okCallback);

    /**
     * 创建角色上报数据
     *
     * @param gameActivity 游戏上下文
     * @param okRoleEntity 角色信息
     */
    void sendRoleCreateData(Activity gameActivity, OkRoleEntity okRoleEntity);

    /**
     * 角色升级上报
     *
     * @param gameActivity 游戏上下文
     * @param okRoleEntity 角色信息
     */
    void sendRoleLevelUpdateData(Activity gameActivity, OkRoleEntity okRoleEntity);

    /**
     * 角色登录
     *
     * @param gameActivity 游戏上下文
     * @param okRoleEntity 角色信息
     */
    void sendRoleLoginData(Activity gameActivity, OkRoleEntity okRoleEntity);

    /**
     * intent 回调(可选)
     */
    void handleIntent(Intent intent);

    /**
     * 调用Activity生命周期方法
     */
    void onStart(Activity activity);

    /**
     * The lifecycle methods below are forwarded from the game Activity, and the game must call
     * each one from the matching callback.
     */
    void onResume(final Activity activity);

    /**
     * Called from the game Activity's onPause.
     */
    void onPause(Activity activity);

    /**
     * Called from the game Activity's onStop.
     */
    void onStop(Activity activity);

    /**
     * Called from the game Activity's onDestroy. Release resources held for that activity here.
     */
    void onDestroy(Activity activity);

    /**
     * Called from the game Activity's onRestart.
     */
    void onRestart(Activity activity);

    /**
     * onActivityResult
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 调用Activity生命周期方法
     */
    void onCreate(Activity activity);

    /**
     * android 6.0以上权限回调
     *
     * @param requestCode  权限请求码
     * @param permissions  权限列表
     * @param grantResults 授权结果列表
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
