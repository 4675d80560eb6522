/*
 * Runs the payment flow in a WebView and reports the outcome to a ViewModel shared with the
 * activity. On view creation it fetches product data for the current PayInfo, builds the pay page
 * URL and loads it. The page then signals through custom URL schemes: okgamepay: creates an order
 * for the chosen channel, okgamepayover: carries the result, and alipay and weixin links go to
 * external apps. orderCreated and orderId are set once an order succeeds, and they decide what the
 * close button reports.
 */
package okxx.pay;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmetro.selnelix.in.task.pxx.BOkPCenterViewModel;

import okxx.account.AccountSafeFragment;
import okxx.util.OrderManager;
import okxx.util.ToastUtils;
import okxx.model.Callback;
import okxx.model.PayInfo;
import okxx.model.UserInfo;
import okxx.http.HttpTaskHelper;
import app.pay.model.PayOrderRequest;
import app.pay.model.PayOrderResponse;
import okxx.payproduct.PayProductRequest;
import okxx.payproduct.PayProductResponse;
import okxx.userstore.PayRecordEntity;
import okxx.userstore.UserDatabaseHolder;
import sdk.view.WebPageView;

/**
 * 应用：SDK内嵌支付
 */
public class PayWebFragment extends AccountSafeFragment {

    //web组件
    public WebView webView;
    //状态标记
    public boolean orderCreated = false;
    //结果
    public final Bundle resultBundle = new Bundle();
    //订单号
    public String orderId;
    //模型
    public BOkPCenterViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ViewModel is scoped to the activity, so the host and this fragment share one
        // instance and a result set here reaches the host.
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkPCenterViewModel.class);
        WebPageView manager = new WebPageView(getContext());
        webView = manager.webView;
        manager.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once an order exists, closing reports status 3 with the order number. Before
                // that it reports status 0. resultBundle is reused, so keys set by earlier reports
                // stay unless they are overwritten.
                if (orderCreated) {
                    resultBundle.putInt("payStatus", 3);
                    resultBundle.putString("orderId", orderId);
                    viewModel.setResult(resultBundle);
                } else {
                    resultBundle.putInt("payStatus", 0);
                    viewModel.setResult(resultBundle);
                }
            }
        });
        configureWebView(webView);
        // OrderManager must already hold a PayInfo, because requestPayPage reads its product id
        // directly.
        requestPayPage(OrderManager.getInstance().getPayInfo());
        return manager;
    }

    //查询商品，拼接支付页地址后加载
    public final void requestPayPage(PayInfo info) {
        HttpTaskHelper.requestInFixedPool(new PayProductRequest(getActivity(), info.getProductId()), new Callback<String>() {
            @Override
            public void onResult(String data) {
                PayProductResponse response = HttpTaskHelper.gson.fromJson(data, PayProductResponse.class);
                // The product reply's param feeds buildApiUrl, and getApiUrl then reads back the
                // built page address. buildApiUrl has to run first, or the URL loaded is whatever
                // was built before.
                OrderManager.getInstance().buildApiUrl(response.getParam());
                webView.loadUrl(OrderManager.getInstance().getApiUrl());
            }

            @Override
            public void onComplete(Bundle bundle) {
                // Failures reach the user through the errorMessage key. The toast is skipped when
                // the fragment is detached or no bundle comes back.
                if (getActivity() != null && bundle != null) {
                    ToastUtils.showToast(getActivity(), bundle.getString("errorMessage"));
                }
            }
        });
    }

    public final void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //是否可以执行JavaScript脚本
        webSettings.setSupportZoom(false); //是否可以缩放，默认true
        webSettings.setDomStorageEnabled(true); //开启DOM storage API功能
        webView.setLayerType(View.LAYER_TYPE_NONE, null); //最后的参数表示画笔用默认
        // Every navigation goes through PayWebViewClient, which is how the custom schemes below
        // are caught.
        webView.setWebViewClient(new PayWebViewClient()); //连接回调覆写
    }

    public class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //支付宝
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                if (getActivity() != null) {
                    try {
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        ToastUtils.showToast(getActivity(), "请下载支付宝");
                    }
                }
                // Returning true stops the WebView from trying to load the app scheme itself.
                return true;
            }
            //微信
            if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                if (getActivity() != null) {
                    try {
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        ToastUtils.showToast(getActivity(), "请下载微信");
                    }
                }
                return true;
            }
            //创建订单
            if (url.startsWith("okgamepay:")) {
                // For example, okgamepay:wxpay gives the channel wxpay. It is stored on the shared
                // PayInfo and sent as paytype in the order request.
                String channel = url.replace("okgamepay:", "");
                PayInfo info = OrderManager.getInstance().getPayInfo();
                info.setChannel(channel);
                requestOrder(info);
                return true;
            }
            //充值结果
            if (url.startsWith("okgamepayover:")) {
                // okgamepayover:success reports status 1. Any other suffix, including an empty
                // one, reports 2. Both include orderId, which is null if no order was created
                // here.
                String status = url.replace("okgamepayover:", "");
                if (status.equals("success")) {
                    Log.i("pay-test", "shouldOverrideUrlLoading:充值回到成功 ");
                    resultBundle.putInt("payStatus", 1);
                } else {
                    Log.i("pay-test", "shouldOverrideUrlLoading: 充值失败");
                    resultBundle.putInt("payStatus", 2);
                }
                resultBundle.putString("orderId", orderId);
                viewModel.setResult(resultBundle);
                return true;
            }
            // Every other URL is loaded in this same WebView. The method returns true because the
            // load has already been started.
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // The request-based overload delegates to the string version, so both overloads apply
            // the same routing.
            return shouldOverrideUrlLoading(view, url);
        }

    }

    //执行下单，获取支付地址
    public final void requestOrder(PayInfo info) {
        HttpTaskHelper.requestInFixedPool(new PayOrderRequest(getActivity(), info), new Callback<String>() {
            @Override
            public void onResult(String data) {
                PayOrderResponse response = HttpTaskHelper.gson.fromJson(data, PayOrderResponse.class);
                // If parsing yields null, for example from an empty body, a toast is shown and the
                // method stops. orderCreated stays false, so closing still reports status 0.
                if (response == null) {
                    ToastUtils.showToast(getActivity(), "下单返回数据有误");
                    return;
                }
                orderId = response.getCno();
                // orderCreated is set before the payment page loads, so from here on closing
                // reports status 3 with this order number.
                orderCreated = true;
                webView.loadUrl(response.getUrl());
                //添加订单到数据库
                PayRecordEntity orderEntity = new PayRecordEntity();
                UserInfo order = OrderManager.getInstance().getUserInfo();
                // The payment record is saved locally only when OrderManager has a current user.
                // Unlike PayOrderRequest, there is no fallback to the stored preference id.
                if (order != null) {
                    orderEntity.setUserId(order.getUserId());
                    orderEntity.setOrderId(orderId);
                    orderEntity.setPrice(response.getPrice());
                    orderEntity.setPayType(response.getPayType());
                    UserDatabaseHolder.getInstance().getAuxDao().insertPayRecord(orderEntity);
                }
            }

            @Override
            public void onComplete(Bundle bundle) {
                // A detached fragment has no activity to show the error on.
                if (getActivity() == null) {
                    return;
                }
                if (bundle != null) {
                    ToastUtils.showToast(getActivity(), bundle.getString("errorMessage"));
                }
            }
        });
    }
}
