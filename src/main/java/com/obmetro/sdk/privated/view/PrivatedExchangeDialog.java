/*
 * Shows a list of exchange amounts built from the caller's string array, lets the user pick one,
 * and submits that amount through AmountPresent when the throttled confirm button is pressed. Row
 * clicks write the shared selectedAmount field, which the confirm handler reads, so nothing is
 * sent until a row has been tapped. Success code 0 stores the returned value in RebateConfig and
 * tells the registered IExchangeNotifyListener. Code 634, or confirming the alert for failure code
 * 664, switches to requestAlipayUrl, which fetches a link through ProductPresent and opens it with
 * an ACTION_VIEW intent. Other failures offer a retry of the same amount.
 */
package com.obmetro.sdk.privated.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.privated.present.AmountPresent;
import com.obmetro.sdk.privated.present.ProductPresent;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.privated.rebateresponse.RebateReceiveResponse;
import com.obmetro.sdk.privated.task.money_list.ExchangeAdapter;
import com.obmetro.sdk.privated.task.money_list.ExchangeItem;
import com.obmetro.sdk.privated.utils.DialogUtil;
import com.obmetro.sdk.privated.utils.ThrottledClickListener;
import com.obmetro.sdk.privated.utils.ToastUtil2;
import com.obmetro.sdk.utils.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class PrivatedExchangeDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    public Activity activity;
    public View contentView;
    public FrameLayout closeButton;
    public TextView ensureButton;
    public ListView listView;
    public ArrayList<ExchangeItem> exchangeItems;
    public ExchangeAdapter adapter;
    /**
     * Holds the text of the last tapped row; it is null until a row is tapped and is never cleared
     * afterwards, so later confirm presses reuse it.
     */
    public String selectedAmount;
    public IExchangeNotifyListener notifyListener;

    public PrivatedExchangeDialog(Activity activity, int theme, String[] items) {
        super(activity, theme);
        this.activity = activity;
        // The layout and view ids are looked up by resource name through ResourceUtil, so these
        // names must exist in the app's resources or the lookups fail.
        contentView = LayoutInflater
                .from(activity.getApplicationContext())
                .inflate(ResourceUtil.getLayoutResId(activity.getApplicationContext(),
                        "ok_rb_dialog_exchange"), null);
        ensureButton = contentView.findViewById(ResourceUtil.getIdIdentifier(this.activity.getApplicationContext(),
                "id_rb_dialog_exchange_ensure"));
        closeButton = contentView.findViewById(ResourceUtil.getIdIdentifier(this.activity.getApplicationContext(),
                "id_rb_dialog_exchange_close"));
        listView = contentView.findViewById(ResourceUtil.getIdIdentifier(this.activity.getApplicationContext(),
                "id_rb_dialog_exchange_list_view"));
        closeButton.setOnClickListener(this);
        // The confirm action is wrapped in ThrottledClickListener; when no row has been chosen, a
        // toast asks for an amount and nothing is submitted.
        ensureButton.setOnClickListener(new ThrottledClickListener(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(selectedAmount)) {
                    Toast.makeText(PrivatedExchangeDialog.this.activity, "请选择兑换金额", Toast.LENGTH_SHORT).show();
                } else {
                    submitExchange(selectedAmount);
                }
            }
        }));
        exchangeItems = new ArrayList<>();
        // The adapter holds this same list object, so the items the loop adds become its rows, and
        // each one starts unselected.
        adapter = new ExchangeAdapter(exchangeItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // items must not be null, since the for-each loop would throw; an empty array gives an
        // empty list, and confirm can then only show the toast.
        for (String item : items) {
            ExchangeItem exchangeItem = new ExchangeItem();
            exchangeItem.setText(item);
            exchangeItem.setSelected(false);
            exchangeItems.add(exchangeItem);
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener on detach means a success that arrives after the dialog has closed
        // does not call back into the caller.
        if (notifyListener != null) {
            notifyListener = null;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawable(null);
        setContentView(contentView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps a single selection: every row is cleared, then only the tapped row is marked, and
        // notifyDataSetChanged redraws the list. For example, tapping position 2 after position 0
        // clears 0, marks 2, and sets selectedAmount to row 2's text.
        for (int i = 0; i < exchangeItems.size(); i++) {
            exchangeItems.get(i).setSelected(false);
        }
        exchangeItems.get(position).setSelected(true);
        selectedAmount = exchangeItems.get(position).getText();
        adapter.notifyDataSetChanged();
    }

    /**
     * 提交兑换
     */
    private void submitExchange(final String amount) {
        if (amount == null || TextUtils.isEmpty(amount)) return;
        // amount must parse with Double.valueOf; text that is not a number throws
        // NumberFormatException before any request is sent.
        new AmountPresent(activity,
                Double.valueOf(amount), new OkCallback<RebateReceiveResponse>() {
            @Override
            public void onSuccess(RebateReceiveResponse data) {
                if (data == null) return;
                // 返回码 634 时改为拉取支付宝链接，不提示消息
                if (data.getCode() == 634) {
                    requestAlipayUrl();
                    return;
                } else if (data.getCode() == 0) {
                    // Prefixing an empty string stores the exchanged money in its text form before
                    // the listener is notified.
                    RebateConfig.accessToken = "" + data.getExchangeMoney();
                    if (notifyListener != null) {
                        notifyListener.notifyExchange();
                    }
                }
                // Every response except 634 reaches this toast with the server message, including
                // non-zero codes other than 0.
                ToastUtil2.showToast(activity, data.getMsg());
            }

            @Override
            public void onFail(OkError error) {
                // Both failure alerts share the title and the blockCancel flag set here; only the
                // message and the confirm action differ.
                HashMap<String, Object> dataMap = new HashMap<>(3);
                dataMap.put("blockCancel", false);
                dataMap.put("alertTitle", "兑换失败");
                // For code 664 the alert shows the server message alone, and confirming it
                // requests the link instead of retrying the exchange.
                if (error.getCode() == 664) {
                    dataMap.put("alertMessage", error.getMsg());
                    DialogUtil.showAlertDialog(activity, dataMap, new DialogUtil.OnActionListenerImpl() {
                        @Override
                        public void onSure(View v) {
                            super.onSure(v);
                            requestAlipayUrl();
                        }
                    });
                } else {
                    // Any other failure adds a retry question, and confirming sends a new request
                    // for the same amount; this can repeat as often as the user confirms.
                    dataMap.put("alertMessage", error.getMsg() + "\n是否重新兑换？");
                    DialogUtil.showAlertDialog(activity, dataMap, new DialogUtil.OnActionListenerImpl() {
                        @Override
                        public void onSure(View v) {
                            super.onSure(v);
                            submitExchange(amount);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches a link through ProductPresent and opens it in whatever app handles ACTION_VIEW for
     * it; a non-zero code or a failure only shows the message in a toast.
     */
    private void requestAlipayUrl() {
        new ProductPresent(activity, new OkCallback<RebateReceiveResponse>() {
            @Override
            public void onSuccess(RebateReceiveResponse price) {
                if (price == null) return;
                if (price.getCode() == 0) {
                    String aliPayUrl = price.getUrl();
                    // A non-empty link that lacks the startapp prefix is URL-encoded and appended
                    // as the url parameter. For example, x?y=1 becomes the prefix followed by
                    // x%3Fy%3D1. If encoding throws, the unwrapped link is kept.
                    if (!TextUtils.isEmpty(aliPayUrl) && !aliPayUrl.contains("alipays://platformapi/startapp?")) {
                        try {
                            aliPayUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(aliPayUrl, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i("alipay url == ", "onNext: " + aliPayUrl);
                    // The launch is skipped once the activity is finishing; if no app can handle
                    // the URI, the exception is only logged.
                    if (activity != null && !activity.isFinishing()) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(aliPayUrl)));
                        } catch (ActivityNotFoundException e) {
                            Log.e("alipay url == ", "no activity for: " + aliPayUrl, e);
                        }
                    }
                } else {
                    ToastUtil2.showToast(activity, price.getMsg());
                }
            }

            @Override
            public void onFail(OkError error) {
                ToastUtil2.showToast(activity, error.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The close id is resolved by name when the click happens; only the close button reaches
        // this listener, because confirm has its own.
        if (v.getId() == ResourceUtil.getIdIdentifier(v.getContext(),
                "id_rb_dialog_exchange_close")) {
            cancel();
        }
    }

    /**
     * Must be set before the user confirms for a success to be reported; it is cleared again when
     * the dialog is detached.
     */
    public void setNotifyListener(IExchangeNotifyListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    public interface IExchangeNotifyListener {
        void notifyExchange();
    }
}
