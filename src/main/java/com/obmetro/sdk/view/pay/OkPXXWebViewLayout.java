/*
 * Runs a web payment page in a full-screen dialog. initPresenter creates PayPresent and calls
 * restoreState, which either queries the product named by the dialog's pay entity or shows a
 * product already held; a single queried product is sent as query parameters to the pay page. The
 * page talks back through custom URL schemes handled by PayWebViewClient: one places an order for
 * a channel, one reports the final result. mCurrentTask records the last request, so the shared
 * presenter callbacks can route replies, and close uses it with the order response to choose
 * success or cancel.
 */
package com.obmetro.sdk.view.pay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmetro.sdk.dialog.OkPayWebViewDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.ProductInfo;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponsePayInfo;
import com.obmetro.sdk.entity.response.ResponseProductList;
import com.obmetro.sdk.handler.OkPayOrderDBHandler;
import com.obmetro.sdk.present.pay.PayPresent;
import com.obmetro.sdk.utils.HttpUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkPayIconView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OkPXXWebViewLayout extends OkBaseLayout implements OkPayIconView.OnIconClickListener {
    public static final String TAG = "OkPXXWebViewLayout";

    /**
     * Task markers kept in mCurrentTask; close compares mCurrentTask > QUERY, so ORDER (4002)
     * counts as past the query step while QUERY (4001) and the initial 0 do not.
     */
    public static final int QUERY = 4001;
    public static final int ORDER = 4002;
    public static final int PAY = 4003;

    public Context mContext;
    public PayPresent mMrPayPresent;

    /**
     * 0 until the first request; each doQueryItemInfo or doPlaceOrder overwrites it, and the
     * presenter callbacks route by it instead of by requestType.
     */
    public int mCurrentTask;

    public OkPayWebViewDialog okPayWebViewDialog;
    public WebView mWebView;
    public ImageView mCloseBtn;

    /**
     * Kept once a query succeeds, so a later restoreState shows this product again without
     * querying.
     */
    public ProductInfo mOkProduct;
    /**
     * Cleared at the start of each order and set when the order succeeds; close reports success
     * only while it is non-null.
     */
    public ResponsePayInfo mResponsePlaceOrderData;

    public TextView mTitleTxt;


    public OkPXXWebViewLayout(OkPayWebViewDialog dialog, Activity ctx) {
        super(ctx);
        okPayWebViewDialog = dialog;
        mContext = okPayWebViewDialog.getContext();

    }

    @Override
    public void saveState() {
    }


    @Override
    public void initPresenter() {
        // The presenter is created only once and reused; restoreState runs here, so it needs the
        // presenter attached first.
        if (null == mMrPayPresent)
            mMrPayPresent = new PayPresent(mGameAct);
        mMrPayPresent.attachView(this);
        restoreState();
    }


    @Override
    public void initView() {
         int layoutId = ResourceUtil.getLayoutResId(mContext, "ok_webview_page");
         View contentView = ResourceUtil.inflateView(mContext, layoutId);

        okPayWebViewDialog.setContentView(contentView);
        // The window is made transparent and stretched to the full screen, so the page's layout
        // fills the whole dialog.
        okPayWebViewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        okPayWebViewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initDialog(contentView);

        mCloseBtn.setOnClickListener(OkPXXWebViewLayout.this);

    }

    /**
     * 初始化Dialog
     * @param view 布局view
     */
    private void initDialog(View view) {
        mWebView = (WebView) ResourceUtil.findViewByName(view, "ok_webview");
        mCloseBtn = (ImageView) ResourceUtil.findViewByName(view, "ok_close");
        mTitleTxt = (TextView) ResourceUtil.findViewByName(view, "ok_webview_title");

        initWebView(mWebView);
    }

    /**
     * 设置webview的一些功能
     */
    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // 启用JSAPI;
        webSettings.setJavaScriptEnabled(true);

        // 禁止缩放
        webSettings.setSupportZoom(false);
        // DOM storage is enabled together with JavaScript so the pay page's scripts can keep local
        // storage.
        webSettings.setDomStorageEnabled(true);

        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        // Every navigation goes through PayWebViewClient, which always returns true, so ordinary
        // URLs are reloaded there explicitly.
        webView.setWebViewClient(new PayWebViewClient());

    }

    @Override
    public void onIconClick(View v) {

    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            close();
        }
    }

    public class PayWebViewClient extends WebViewClient {
        @Override
        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload used on API 24 and up forwards to the string version, so
            // both paths share one set of rules.
            String url = request.getUrl().toString();
            return shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            logD(url);
            // An external app scheme is handed to the system with ACTION_VIEW; if no app can take
            // it, startActivity throws, and a toast appears only for the "://" form and only when
            // mGameAct is set.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    if (url.startsWith("alipays://") && null != mGameAct) {
                        ToastUtil.showRawMsg(mGameAct, "请下载支付宝");
                    }
                }
                return true;
            }
            // Same hand-off, but a failed launch is ignored without any message.
            if (url.startsWith("mqqapi://")) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }
            if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    if (url.startsWith("weixin://") && null != mGameAct) {
                        ToastUtil.showRawMsg(mGameAct, "请下载微信");
                    }
                }

                return true;
            }

            // 充值，点击支付
            if(url.startsWith("okgamepay:")){
                // replace drops every occurrence of the prefix, not only the leading one; for
                // example "okgamepay:card" gives "card", which becomes both the entity's channel
                // and the pay type for the order.
                String paysite = url.replace("okgamepay:", "");

                //选择支付渠道
                okPayWebViewDialog.getOkPayEntity().setChannel(paysite);
                doPlaceOrder(paysite);

                return true;
            }
            //充值完成回调
            if (url.startsWith("okgamepayover:")) {
                String paysite = url.replace("okgamepayover:", "");
                // Only the exact text "success" counts; anything else, including an empty
                // remainder, is reported as error -1 with that remainder as the message.
                if (paysite.equals("success")) {
                    OkLogger.logDebug("充值回到成功");

                    //回调充值成功
                    okPayWebViewDialog.callbackOnSuccess();
                } else {
                    OkLogger.logDebug("充值失败" + paysite);
                    okPayWebViewDialog.callbackOnError(new OkError(-1, paysite));
                }
                return true;
            }




            // Any other URL is loaded in the same WebView; returning true tells the WebView the
            // client has already handled it.
            view.loadUrl(url);
            return true;
        }

    }

    @Override
    public void onPresentError(int requestType, OkError error) {
        OkLogger.logError("pay error, error = " + error);
        // Errors that arrive while mCurrentTask is still 0 are only logged.
        if (QUERY == mCurrentTask) {
            onQueryError(error);
        } else if (ORDER == mCurrentTask) {
            onOrderError(error);
        }
    }

    @Override
    public void onPresentSuccess(int requestType, ResponseData data) {
        OkLogger.logError("pay present success");
        if (QUERY == mCurrentTask) {
            logD("查询商品信息结束!");
                // The cast relies on the query request returning a ResponseProductList.
                onQuerySuccess((ResponseProductList) data);
        } else if (ORDER == mCurrentTask) {
            logD("下单结束!");
                onOrderSuccess((ResponsePayInfo) data);

        }
    }

    @Override
    public void onLoadingDialogCancel() {

    }

    @Override
    public void restoreState() {
        if(null == mOkProduct){
            doQueryItemInfo();
        }else{
            showInfoView(mOkProduct);
        }
    }


    public void dismiss(){
        // Loads empty data, so the current page is wiped from the WebView.
        mWebView.loadData("","","utf8");
    }

    /**
     * 关闭窗口
     */
    public void close(){
        // After a successful order mCurrentTask is 4002 and the response is set, so success is
        // reported; closing during the query (4001) or after a failed order (response null) sends
        // error -1 with the cancel message instead.
        if(mCurrentTask > QUERY && mResponsePlaceOrderData != null){
            okPayWebViewDialog.callbackOnSuccess();
        }else{
            okPayWebViewDialog.callbackOnError(new OkError(-1, "取消支付"));
        }
    }



    /**
     * 查询商品
     */
    private void doQueryItemInfo() {
        OkLogger.logDebug("doQueryItemInfo() is called");
        mCurrentTask = QUERY;
        // 获取商品id
        String productId = okPayWebViewDialog.getOkPayEntity().getProductId();
        mMrPayPresent.queryProduct(productId);
        logD("查询商品信息开始！");
    }

    /**
     * 下单
     */
    private void doPlaceOrder(String payType) {
        OkLogger.logDebug("doPlaceOrder() is called");
        mCurrentTask = ORDER;
        // Reset first, so close cannot treat an earlier order as paid while this one is still
        // pending.
        mResponsePlaceOrderData = null;

        mMrPayPresent.placeOrder(okPayWebViewDialog.getOkPayEntity(), payType);
        logD("下单开始！");
    }

    private void onQueryError(OkError error) {
        int errorCode = error.getCode();
        // -3000 shows a network toast, -3001 is only logged, and any other code shows the generic
        // query toast; in every case the dialog then gets the error callback, which ends the flow.
        if (-3000 == errorCode) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 == errorCode) {
            OkLogger.logError("user cancelled the query task");
        } else {
            ToastUtil.show(mCtx, "ok_err_query_item");
        }
        okPayWebViewDialog.callbackOnError(error);

    }

    private void onQuerySuccess(ResponseProductList responseProductList) {

        List<ProductInfo> list = responseProductList.getProductList();

        //只处理恰好有一个商品的情况
        if (list == null || list.size() != 1) {
            OkLogger.logError("the item queryed error : " + list);
            // The -7001 error goes through onQueryError, so it takes the generic toast branch and
            // ends with callbackOnError.
            OkError error = new OkError(-7001, "item queryed error");
            onQueryError(error);
            return;
        } else {
            mOkProduct = list.get(0);
            showInfoView(mOkProduct);
        }
    }

    /**
     * 加载html
     */
    private void showInfoView(ProductInfo mOkProduct) {
        // The product fields from the query go into the query string of the fixed pay page,
        // together with the "s" and "clineVersion" values as written.
        Map map = new HashMap<String, String>();
        map.put("s", "PayApi.webPayView");
        map.put("productName", mOkProduct.getProductName());
        map.put("productDesc", mOkProduct.getProductDesc());
        map.put("price", mOkProduct.getPrice());

        map.put("clineVersion", "v2.4");

        loadUrl("https://pay.example/", map);
    }

    /**
     * webview 加载新的页面
     */
    private void loadUrl(String url) {
        mWebView.loadUrl(url);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * webview 加载新的页面
     */
    private void loadUrl(String url, Map params) {
        // If building the query string throws, nothing is loaded, but the WebView is still made
        // visible.
        try{
            String query = HttpUtil.buildQueryString(params, true);
            logD(url + "?" + query);
            mWebView.loadUrl(url+"?"+query);
        }catch (Exception e){
            e.printStackTrace();
        }

        mWebView.setVisibility(View.VISIBLE);
    }

    private void logD(String msg){
        OkLogger.logDebug("time: " + System.currentTimeMillis() + "  " + msg);
    }

    /**
     * 下单成功(启动支付)
     */
    private void onOrderSuccess(ResponsePayInfo placeOrder) {
        mResponsePlaceOrderData = placeOrder;

        // The order is saved to the local database under the stored user id and the channel number
        // before the pay page opens.
        String userId = SharedPreferenceUtil.getUserId(mContext);
        // 本次订单信息保存到数据库
        String orderNo = mResponsePlaceOrderData.getChannelNo();
        OkPayOrderDBHandler.PayOrderEntity entity = new OkPayOrderDBHandler.PayOrderEntity(userId, orderNo);
        OkPayOrderDBHandler orderDBHandler = new OkPayOrderDBHandler(mContext);
        orderDBHandler.insertPayOrder(entity);

        // The pay data from the order response is loaded directly as the next URL.
        loadUrl(placeOrder.getPayData());

    }

    /**
     * 下单失败
     */
    private void onOrderError(OkError errInfo) {
        int errcode = errInfo.getCode();
        String errmsg = errInfo.getMsg();
        // Only the message is shown; the dialog gets no callback here, so it stays open and the
        // user can pick another channel or close.
        Toast.makeText(mCtx, errmsg, Toast.LENGTH_SHORT).show();
    }
}
