/*
 * Process-wide singleton that loads an optional CPS plugin class by name through ReflectHelper,
 * falling back to OkEmptyCpsSdkImp. It forwards Application lifecycle hooks, registration and
 * payment reports to that plugin. The plugin is chosen once in the constructor and never changes.
 * reportLogin also sends a register event to BOkApplication.commonAdApi when one is set.
 */
package okxx.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obmetro.selnelix.in.helper.plugin.cps.OkEmptyCpsSdkImp;
import com.obmetro.selnelix.out.BOkApplication;

import okxx.model.PayInfo;
import okxx.reflect.ReflectHelper;
import okxx.util.OkLog;

/**
 * 第三方统计（CPS渠道插件）入口：Application生命周期、新用户注册、支付上报
 */
public class PaymentReporter {

    public static final String CPS_PLUGIN_CLASS = "com.obmetro.selnelix.in.helper.plugin.cps.cy.OkCyCpsSdkImp";

    public static volatile PaymentReporter instance;

    /**
     * Never null after construction, so the forwarding methods call it without checks.
     */
    public final SdkPlugin cpsSdk;

    public PaymentReporter() {
        SdkPlugin plugin = null;
        try {
            // A ClassCastException is printed and treated like a missing plugin; any other
            // exception thrown here is not caught by the constructor.
            plugin = ReflectHelper.createSdkInstance(CPS_PLUGIN_CLASS);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // 没有渠道插件时使用空实现
        if (plugin == null) {
            plugin = new OkEmptyCpsSdkImp();
        }
        this.cpsSdk = plugin;
    }

    /**
     * Double-checked locking on the volatile field creates one instance per process; the first
     * caller pays for the reflective lookup.
     */
    public static PaymentReporter getInstance() {
        if (instance == null) {
            synchronized (PaymentReporter.class) {
                if (instance == null) {
                    instance = new PaymentReporter();
                }
            }
        }
        return instance;
    }

    // Application.attachBaseContext
    public void onApplicationAttach(Application application, Context base) {
        OkLog.logDebug("PaymentReporter onApplicationAttach");
        cpsSdk.attachBaseContext(application, base);
    }

    // Application.onCreate
    public void onApplicationCreate(Application application) {
        OkLog.logDebug("PaymentReporter onApplicationCreate");
        cpsSdk.onApplicationCreate(application);
    }

    // 新用户注册上报
    public void reportLogin(Activity activity) {
        OkLog.logDebug("PaymentReporter reportLogin");
        cpsSdk.register(activity);
        // Ad reporting is optional; when commonAdApi is null, only the plugin is told.
        if (BOkApplication.commonAdApi != null) {
            BOkApplication.commonAdApi.registerEvent(activity);
        }
    }

    // 支付成功上报
    public void report(Context context, PayInfo payInfo, String orderNo, String amount) {
        OkLog.logDebug("PaymentReporter report: orderNo = " + orderNo + ", amount = " + amount);
        // orderNo and amount are passed on exactly as given, with no checks.
        cpsSdk.pay(context, payInfo, orderNo, amount);
    }
}
