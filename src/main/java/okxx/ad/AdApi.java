/*
 * Contract an ad-attribution implementation fills in. The host calls one method per event:
 * Activity lifecycle moments, permission results, login, payment amount and user id.
 */
package okxx.ad;

import android.app.Activity;

/**
 * 广告统计SDK接口（头条、快手、广点通、UC、百度），各方法对应的事件见注释
 */
public interface AdApi {

    // 初始化，参数为Application
    void init(Object value);

    // 注册事件
    void registerEvent(Activity activity);

    // 页面暂停
    void onPause(Activity activity);

    // 一次性上报（如登录事件）
    void loginEvent(Activity activity);

    // 启动应用事件
    void startApp(Activity activity);

    // 退出应用 / 取消OAID监听
    void exitApp(Activity activity);

    // 激活事件
    void activateApp(Activity activity);

    // 页面恢复
    void onResume(Activity activity);

    /**
     * Receives the Activity's permission-request result with the same three arguments.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    // 支付事件，参数为金额
    void payEvent(String payMoney);

    // 设置用户唯一ID
    void setUserUniqueID(String userId);
}
