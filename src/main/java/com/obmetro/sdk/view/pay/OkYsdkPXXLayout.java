/*
 * Runs a payment dialog: it fetches one product's details, shows them with a list of pay channels,
 * places an order for the chosen channel and loads the returned pay data into a WebView.
 * initPresenter attaches this layout to a PayPresent and, through restoreState, starts the product
 * query, so initView must already have bound the views that the success handlers write into. The
 * presenter answers through onPresentSuccess and onPresentError, which route on mCurrentTask, the
 * step last started. PayWebViewClient hands app-scheme links to other activities and turns
 * okgamepayover: links into dialog callbacks, while close and MyPayBack report success only once
 * an order response exists.
 */
package com.obmetro.sdk.view.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.sdk.callback.OkPayBack;
import com.obmetro.sdk.dialog.OkYsdkPayDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.ProductInfo;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponsePayInfo;
import com.obmetro.sdk.entity.response.ResponseProductList;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.handler.OkPayOrderDBHandler;
import com.obmetro.sdk.present.pay.PayPresent;
import com.obmetro.sdk.utils.DeviceInfo;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.utils.ToastUtil2;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkPayIconView;

import java.util.List;

public class OkYsdkPXXLayout extends OkBaseLayout implements OkPayIconView.OnIconClickListener {

	/**
	 * Task codes; only QUERY and ORDER are ever stored in mCurrentTask here, and PAY_REQUEST is
	 * the request code passed to startActivityForResult.
	 */
	public static final int QUERY = 4001;
	public static final int ORDER = 4002;
	public static final int PAY = 4003;
	public static final int PAY_REQUEST = 4004;

	/**
	 * Stays 0 until the first query starts; close and isNeedClose rely on ORDER being the only
	 * stored value above QUERY.
	 */
	public int mCurrentTask;

	public PayPresent mMrPayPresent;

	public Context mContext;

	public ProductInfo mOkProduct;

	/**
	 * Set on order success and cleared whenever a new order starts, so non-null means the latest
	 * order was actually placed.
	 */
	public ResponsePayInfo mResponsePlaceOrderData;
	public OkYsdkPayDialog okYsdkPayDialog;
	public ImageView mCloseBtn;
	public WebView mWebView;
	public TextView mProductName;
	public TextView mProductPrice;
	public View weChatItem;
	public View qqWalletItem;
	public View qqCoinItem;
	public View qqCardItem;
	public View phoneCardItem;
	public TextView loadingInfoTv;
	public View payLayout;
	public View loadingLayout;

	public OkYsdkPXXLayout(OkYsdkPayDialog okYsdkPayDialog, Activity mGameAct) {
		super(mGameAct);
		this.okYsdkPayDialog = okYsdkPayDialog;
		// This dialog context serves layout inflation, view lookup and the order database, while
		// the error toasts use the inherited mCtx.
		mContext = this.okYsdkPayDialog.getContext();

	}

	/**
	 * Clearing the previous response first keeps close from treating a stale order as paid if this
	 * one fails; the channel goes onto the shared pay entity and is also passed on its own.
	 */
	private void doPlaceOrder(String payType) {
		OkLogger.d("doPlaceOrder() is called");

		mCurrentTask = ORDER;

		mResponsePlaceOrderData = null;

		okYsdkPayDialog.getMrPayEntity().setChannel(payType);

		mMrPayPresent.placeOrder(okYsdkPayDialog.getMrPayEntity(), payType);
		logD("下单开始！");
	}

	/**
	 * mCurrentTask is set before the request so the presenter's answer is routed to the query
	 * handlers.
	 */
	private void doQueryItemInfo() {
		OkLogger.d("doQueryItemInfo() is called");

		mCurrentTask = QUERY;

		String productId = okYsdkPayDialog.getMrPayEntity().getProductId();

		mMrPayPresent.queryProduct(productId);
		logD("查询商品信息开始！");
	}

	private void initDialog(View paySubView) {
		mWebView = (WebView) ResourceUtil.findViewByName(paySubView, "ok_webview");
		mCloseBtn = (ImageView) ResourceUtil.findViewByName(paySubView, "ok_ysdk_dialog_title_bar_button_close");
		mProductName = (TextView) ResourceUtil.findViewByName(paySubView, "ok_ysdk_pay_game_product");
		mProductPrice = (TextView) ResourceUtil.findViewByName(paySubView, "ok_ysdk_pay_rmb_price");
		weChatItem = ResourceUtil.findViewByName(paySubView, "ok_ysdk_pay_part_layout_weichat");
		qqWalletItem = ResourceUtil.findViewByName(paySubView, "ok_ysdk_pay_part_layout_qqwallet");
		qqCoinItem = ResourceUtil.findViewByName(paySubView, "ok_ysdk_pay_part_layout_qqcoin");
		qqCardItem = ResourceUtil.findViewByName(paySubView, "ok_ysdk_pay_part_layout_qqcard");
		phoneCardItem = ResourceUtil.findViewByName(paySubView, "ok_ysdk_pay_part_layout_phonecard");
		loadingInfoTv = (TextView) ResourceUtil.findViewByName(paySubView, "ok_ysdk_pay_loading_info");
		payLayout = ResourceUtil.findViewByName(paySubView, "ok_ysdk_pay_frame_part_2");
		loadingLayout = ResourceUtil.findViewByName(paySubView, "ok_ysdk_pay_frame_part_3");

		initWebView(mWebView);
	}

	private void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setDomStorageEnabled(true);

		webView.setLayerType(View.LAYER_TYPE_NONE, null);

		// Every navigation inside the pay page passes through PayWebViewClient.
		webView.setWebViewClient(new PayWebViewClient());
	}

	private void logD(String msg) {
		OkLogger.d("time: " + System.currentTimeMillis() + "  " + msg);
	}

	/**
	 * -3000 shows the ok_err_network toast, -3001 is only logged, anything else shows
	 * ok_err_place_order; in all cases the channel list returns and the dialog stays open for
	 * another try.
	 */
	private void onOrderError(OkError error) {
		int errorCode = error.getCode();
		if (-3000 == errorCode) {
			ToastUtil.show(mCtx, "ok_err_network");
		} else if (-3001 == errorCode) {
			OkLogger.logError("user cancelled the place order task");
		} else {
			ToastUtil.show(mCtx, "ok_err_place_order");
		}
		showPayLayout();
	}

	/**
	 * The user id and channelNo are stored in the local order table before the pay data is loaded.
	 */
	private void onOrderSuccess(ResponsePayInfo placeOrderResponse) {
		mResponsePlaceOrderData = placeOrderResponse;

		// 保存到数据库
		String userId = SharedPreferenceUtil.getUserId(mContext);
		String channelNo = mResponsePlaceOrderData.getChannelNo();
		OkPayOrderDBHandler.PayOrderEntity payOrder = new OkPayOrderDBHandler.PayOrderEntity(userId, channelNo);
		OkPayOrderDBHandler okPayOrderDBHandler = new OkPayOrderDBHandler(mContext);
		okPayOrderDBHandler.insertPayOrder(payOrder);

		String mData = placeOrderResponse.getPayData();
		// The pay data is used directly as a URL.
		mWebView.loadUrl(mData);

	}

	/**
	 * Same code mapping as onOrderError, but a failed query ends the dialog by passing the error
	 * to callbackOnError.
	 */
	private void onQueryError(OkError error) {
		int errorCode = error.getCode();
		if (-3000 == errorCode) {
			ToastUtil.show(mCtx, "ok_err_network");
		} else if (-3001 == errorCode) {
			OkLogger.logError("user cancelled the query task");
		} else {
			ToastUtil.show(mCtx, "ok_err_query_item");
		}
		okYsdkPayDialog.callbackOnError(error);
	}

	/**
	 * Exactly one product is accepted; a null, empty or longer list becomes error -7001 and ends
	 * the dialog through onQueryError.
	 */
	private void onQuerySuccess(ResponseProductList responseData) {
		List<ProductInfo> productList = responseData.getProductList();
		if (null != productList && productList.size() == 1) {
			mOkProduct = productList.get(0);
			showInfoView(mOkProduct);
		} else {
			OkLogger.logError("the item queryed error : " + productList);
			onQueryError(new OkError(-7001,
					"item queryed error"));
		}
	}

	private void showInfoView(ProductInfo productInfo) {
		mProductName.setText(productInfo.getProductName());
		// The price is shown as returned, with a yuan sign in front.
		mProductPrice.setText("￥"+productInfo.getPrice());
	}



	/**
	 * Success is reported only after an order response arrived; closing after the query alone, or
	 * after a failed order that cleared the response, reports error -1 instead.
	 */
	public void close(){
		if(mCurrentTask>QUERY&&mResponsePlaceOrderData!=null){
			okYsdkPayDialog.callbackOnSuccess();
		}else {
			okYsdkPayDialog.callbackOnError(new OkError(-1,"取消支付"));
		}
	}

	/**
	 * Same condition as close, used by MyPayBack when control returns from the external pay app.
	 */
	public boolean isNeedClose(){
		if(mCurrentTask>QUERY&&mResponsePlaceOrderData!=null){
			return true;
		}else {
			return false;
		}
	}


	public void dismiss() {
		// Loading empty data blanks the page so the previous pay page stops showing.
		mWebView.loadData("","","utf8");
	}

	@Override
	public void dismissLoading() {

	}

	@Override
	public void initPresenter() {
		// The presenter is created once and reused; attachView runs on every call.
		if (null == mMrPayPresent) {
			mMrPayPresent = new PayPresent(mGameAct);
		}
		mMrPayPresent.attachView(this);

		restoreState();
	}

	@Override
	public void initView() {
		int paySubViewID = ResourceUtil.getLayoutResId(mContext, "ok_ysdk_pay");
		View paySubView = ResourceUtil.inflateLayout(mContext, paySubViewID);

		// The content view is set before initDialog so the named children are looked up in the
		// inflated tree.
		okYsdkPayDialog.setContentView(paySubView);

		initDialog(paySubView);

		mCloseBtn.setOnClickListener(this);
		weChatItem.setOnClickListener(this);
		qqWalletItem.setOnClickListener(this);
		qqCoinItem.setOnClickListener(this);
		qqCardItem.setOnClickListener(this);
		phoneCardItem.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if(v==mCloseBtn){
			close();
		}else {
			if(v==weChatItem){
				showLoadingLayout("正在进入微信支付");
				// The loading panel goes up first; if the app check fails, showPayLayout brings
				// the channel list back.
				if (DeviceInfo.hasWechat(mContext)){
					doPlaceOrder(PayType.WEIXIN);
				}else {
					ToastUtil2.showPayWarning(mGameAct,"抱歉，你未安装微信客户端");
					showPayLayout();
				}
			}else if(v==qqWalletItem){
				showLoadingLayout("正在进入QQ钱包支付");
				if (DeviceInfo.hasQq(mContext)){
					doPlaceOrder(PayType.QQWALLET);
				}else {
					ToastUtil2.showPayWarning(mGameAct,"抱歉，QQ未安装或版本太低");
					showPayLayout();
				}
			}else if (v==qqCoinItem||v==qqCardItem||v==phoneCardItem){
				ToastUtil2.showPayWarning(mGameAct,"系统繁忙:(100-100-20101)");
			}
		}
	}

	@Override
	public void onIconClick(View v) {

	}

	private void showLoadingLayout(String loadingInfo){
		loadingInfoTv.setText(loadingInfo);
		loadingLayout.setVisibility(View.VISIBLE);
		payLayout.setVisibility(View.INVISIBLE);
	}

	private void showPayLayout(){
		loadingLayout.setVisibility(View.INVISIBLE);
		payLayout.setVisibility(View.VISIBLE);
	}


	@Override
	public void onLoadingDialogCancel() {

	}

	@Override
	public void onPresentError(int errorCode, OkError error) {
		OkLogger.logError("pay error, error = " + error);

		if (QUERY == mCurrentTask) {
			onQueryError(error);
		} else if (ORDER == mCurrentTask) {
			onOrderError(error);
		}
	}

	@Override
	public void onPresentSuccess(int actionCode,ResponseData data) {
		OkLogger.logError("pay present success");

		if (QUERY == mCurrentTask) {
			logD("查询商品信息结束!");
			onQuerySuccess((ResponseProductList) data);
		} else if (ORDER == mCurrentTask) {
			logD("下单结束!");
			onOrderSuccess((ResponsePayInfo) data);
		}
	}

	@Override
	public void restoreState() {
		// A product kept from an earlier run is shown again without a new query.
		if (null == mOkProduct) {
			doQueryItemInfo();
		} else {
			showInfoView(mOkProduct);
		}
	}

	@Override
	public void saveState() {
	}

	@Override
	public void showLoading() {

	}

	public class PayWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			logD(url);
			// App-scheme links are handed to an external activity with ACTION_VIEW and
			// PAY_REQUEST; a fresh MyPayBack is cached first so the return can report success, and
			// returning true keeps the WebView from loading the link.
			if(url.startsWith("mqqapi://")){
				try {
					DataCacheHandler.setOkPayBack(new MyPayBack());
					mGameAct.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)),PAY_REQUEST);
				} catch (Exception e) {
				}
				return true;
			}
			if((url.startsWith("weixin:")||url.startsWith("weixin"))){
				try {
					DataCacheHandler.setOkPayBack(new MyPayBack());
					mGameAct.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)),PAY_REQUEST);
				} catch (Exception e) {
				}
				return true;
			}
			// The text after the prefix is the result: "success" reports success, any other text
			// becomes error -1 carrying that text; the link is then still loaded below.
			if(url.startsWith("okgamepayover:")){
				String result = url.replace("okgamepayover:","");
				if(result.equals("success")){
					//支付成功
					OkLogger.d( "充值回到成功");
					okYsdkPayDialog.callbackOnSuccess();
				}else {
					OkLogger.d("充值失败"+result);
					okYsdkPayDialog.callbackOnError(new OkError(-1, result));
				}

			}
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Callback cached in DataCacheHandler while an external pay app is open.
	 */
	public class MyPayBack implements OkPayBack {

		@Override
		public void onPayBack() {
			// When no order response exists, nothing is reported and the dialog stays as it is.
			if(isNeedClose()){
				okYsdkPayDialog.callbackOnSuccess();
			}
		}
	}

	/**
	 * Channel values sent with the order; ALIPAY is offered by no click handler here.
	 */
	public interface PayType{
		String WEIXIN = "swxpay";
		String ALIPAY = "alipay";
		String QQWALLET = "qqpay";
	}

}
