/*
 * Builds and drives a full-screen rebate center dialog with three reward lists (level,
 * recharge/feedback, power), a share link, a rules popup and an exchange entry. On construction it
 * binds the views, requests the rebate summary and, separately, loads the exchange options.
 * applyRebateInfo picks the first tab to show and sizes the ListView. Every claim (list item tap
 * or exchange button) first passes through requireBoundPhone, which checks real-name status and a
 * bound phone before running the action. A successful claim then goes through requestReceive into
 * the matching on*Received handler, which updates the list and the money fields kept in
 * RebateConfig.
 */
package com.obmetro.sdk.privated.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog.OkBaseDialog;
import com.obmetro.sdk.dialog.OkBindDialog;
import com.obmetro.sdk.dialog.OkRealNameDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.GetBindPhoneRequest;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.model.bind.OkGetBindPhoneModel;
import com.obmetro.sdk.present.bind.BindPresent;
import com.obmetro.sdk.present.realname.OkQueryRealnameStatePresent;
import com.obmetro.sdk.privated.rebate.FeedbackRebateItem;
import com.obmetro.sdk.privated.rebate.LevelRebateItem;
import com.obmetro.sdk.privated.rebate.PowerRebateItem;
import com.obmetro.sdk.privated.adapter.FeedbackRebateAdapter;
import com.obmetro.sdk.privated.adapter.LevelRebateAdapter;
import com.obmetro.sdk.privated.adapter.PowerRebateAdapter;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.privated.rebateresponse.RebateContentResponse;
import com.obmetro.sdk.privated.rebateresponse.RebateDownloadResponse;
import com.obmetro.sdk.privated.rebateresponse.RebateReceiveResponse;
import com.obmetro.sdk.privated.rebateresponse.RebateShowResponse;
import com.obmetro.sdk.privated.present.ChannelPresent;
import com.obmetro.sdk.privated.present.OrderPresent;
import com.obmetro.sdk.privated.present.ProductPresent;
import com.obmetro.sdk.privated.present.QueryPresent;
import com.obmetro.sdk.privated.present.RebatePresent;
import com.obmetro.sdk.privated.task.money_list.ExchangeListModel;
import com.obmetro.sdk.privated.task.money_list.MoneyListRequest;
import com.obmetro.sdk.privated.utils.DialogUtil;
import com.obmetro.sdk.privated.utils.ToastUtil2;
import com.obmetro.sdk.privated.view.PrivatedExchangeDialog;
import com.obmetro.sdk.utils.DensityUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrivatedCenterDialog extends OkBaseDialog implements View.OnClickListener, FeedbackRebateAdapter.IOnFeedbackActionClickListener, LevelRebateAdapter.IOnActionClickListener, PowerRebateAdapter.IOnPowerActionClickListener {
    public static final String TAG = "PrivatedCenterDialog";
    public Activity activity;
    public TextView levelBagTab;
    public TextView rechargeBagTab;
    public TextView powerBagTab;
    public TextView ruleView;
    public TextView countText;
    public TextView shareButton;
    public TextView totalCountText;
    public TextView roleNameText;
    public TextView serverLevelText;
    public TextView userCountText;
    public TextView exchangeButton;
    public ListView listView;
    public ScrollView parentScroll;
    public RelativeLayout parentContent;
    public LinearLayout middleLayout;
    public TextView loadingText;
    public ImageButton closeButton;
    /**
     * Filled by loadMoneyList on success; it stays null until that request returns, and
     * showExchangeDialog refuses to open while it is null.
     */
    public String[] exchangeOptions;
    /**
     * Message from a failed exchange-list load; when it is non-empty it takes precedence over
     * exchangeOptions in showExchangeDialog.
     */
    public String exchangeError;

    /**
     * Each list starts empty so that the size comparisons in applyRebateInfo and the emptiness
     * checks in onClick work before any server data has arrived.
     */
    public List<LevelRebateItem> levelItems = new ArrayList<>();
    public List<FeedbackRebateItem> feedbackItems = new ArrayList<>();
    public List<PowerRebateItem> powerItems = new ArrayList<>();
    public LevelRebateAdapter levelAdapter;
    public FeedbackRebateAdapter feedbackAdapter;
    public PowerRebateAdapter powerAdapter;
    /**
     * Built only for the retry alert in requestRebateInfo; each failed attempt replaces it.
     */
    public HashMap<String, Object> dialogParams = null;
    /**
     * Counts failed rebate-info requests: the first failure offers a retry and the second only
     * shows a toast.
     */
    public int retryCount = 0;

    /**
     * Open/Close values record whether the server enabled a section; None means nothing has been
     * decided yet.
     */
    public enum ShowingType{None, LevelOpen, LevelClose, RechargeOpen, RechargeClose, PowerOpen, PowerClose}
    /**
     * Last section state written by applyRebateInfo; each section overwrites it, so it holds only
     * the outcome of whichever section ran most recently.
     */
    public ShowingType showingType = ShowingType.None;
    /**
     * Section whose adapter is currently attached to listView after the initial load; it stays
     * None until a non-empty list is shown and it picks which adapter setListHeight measures.
     */
    public ShowingType displayedType = ShowingType.None;

    /**
     * The order of steps matters: views must be bound before requestRebateInfo runs, because its
     * callback writes to those views. loadMoneyList runs independently, so the exchange data may
     * arrive before or after the rebate info.
     */
    public PrivatedCenterDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
        String layoutName = "ok_rb_privated_center";
        // The layout is looked up by resource name at runtime rather than through a generated R
        // constant.
        int layoutResId = ResourceUtil.getLayoutIdentifier(getContext(), layoutName);
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        setContentView(view);
        // A transparent window background together with MATCH_PARENT width and height makes the
        // inflated layout cover the whole screen, without the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        bindViews(view);
        // The dialog body stays hidden (parentContent GONE, set in bindViews) until this request
        // succeeds with code 0.
        requestRebateInfo();
        loadMoneyList();
    }

    /**
     * Loads the rebate summary through OrderPresent. A null error is ignored; code 621 only shows
     * a toast asking the user to enter the game first, and does not count as a retry.
     */
    private void requestRebateInfo(){
        new OrderPresent(activity, new OkCallback<RebateShowResponse>() {
            @Override
            public void onFail(OkError error) {
                if (error == null) return;
                if (error.getCode() == 621) {
                    ToastUtil2.showToast(activity, "请先进入游戏!");
                    return;
                }

                // Trace: the first failure makes retryCount 1, which is below 2, so an alert
                // appears whose confirm button calls this method again; a second failure makes it
                // 2, and only the give-up toast is shown.
                retryCount += 1;
                if (retryCount < 2) {
                    dialogParams = new HashMap<>(2);
                    dialogParams.put("blockCancel", true);  //  是否点击取消关闭
                    dialogParams.put("alertMessage", error.getMsg());  //  提示文案

                    DialogUtil.showAlertDialog(activity, dialogParams, new DialogUtil.OnActionListenerImpl() {
                        @Override
                        public void onSure(View view) {
                            super.onSure(view);
                            // Recursion through the alert callback is the retry path; retryCount
                            // is never reset, so a later success does not give back the used
                            // retry.
                            requestRebateInfo();
                        }
                    });
                }else {
                    ToastUtil2.showToast(activity, "重试次数超过3次，请退出后重新进入红包中心");
                }
            }

            @Override
            public void onSuccess(RebateShowResponse response) {
                // Only code 0 is applied; any other code shows the server message, and the body
                // stays hidden.
                if (response.getCode() == 0) {
                    applyRebateInfo(response);
                }else {
                    ToastUtil2.showToast(activity, response.getMsg());
                }

            }
        });
    }

    /**
     * Decides per section whether its tab stays visible and which list is shown first. Priority is
     * level, then recharge, then power: a later section is displayed only when the earlier section
     * flags are 0. It then sizes the list to the longest of the three and reveals the body.
     */
    private void applyRebateInfo(RebateShowResponse response) {
        if (response == null) return;
        if (response.getCode() == 0){

            //1、判断等级返利是否开启
            if (response.getIsShowLevelList() == 1) {
                List<LevelRebateItem> list = response.getLevelConfs();
                // If level rebates are enabled but the list is empty, "no data" is shown and
                // displayedType stays None. Recharge and power still cannot take over, because
                // their display conditions also require the level flag to be 0.
                if (list == null || list.size() <= 0) {
                    showNoData();
                }else {
                    levelItems = list;
                    levelAdapter = new LevelRebateAdapter(levelItems);
                    levelAdapter.setOnActionClickListener(this);
                    listView.setAdapter(levelAdapter);
                    listView.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.GONE);
                    displayedType = ShowingType.LevelOpen;
                    showingType = ShowingType.LevelOpen;
                }
            }else {
                showingType = ShowingType.LevelClose;
                levelBagTab.setVisibility(View.GONE);
            }

            //2、判断成长返利是否开启
            if (response.getIsShowAccumulate() == 1) {
                // An enabled section with an empty list leaves feedbackItems empty and keeps its
                // tab visible; showingType then keeps its earlier value, so the check below fails.
                List<FeedbackRebateItem> list = response.getAccumulateConfs();
                if (list != null && list.size() > 0) {
                    feedbackItems = list;
                    showingType = ShowingType.RechargeOpen;
                }
            }else {
                showingType = ShowingType.RechargeClose;
                rechargeBagTab.setVisibility(View.GONE);
            }

            // Example: level flag 0, accumulate flag 1 with three items. showingType becomes
            // RechargeOpen, displayedType is still None, so the feedback adapter is attached and
            // becomes the displayed list.
            if (showingType == ShowingType.RechargeOpen
                    && displayedType == ShowingType.None
                    && response.getIsShowLevelList() == 0) {
                feedbackAdapter = null;
                feedbackAdapter = new FeedbackRebateAdapter(feedbackItems);
                feedbackAdapter.setOnFeedbackActionClickListener(PrivatedCenterDialog.this);
                listView.setAdapter(feedbackAdapter);
                listView.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);

                displayedType = ShowingType.RechargeOpen;
            }

            //3、判断战力返利是否开启
            if (response.getIsShowPowerList() == 1) {
                // Same pattern as the recharge section; an enabled section with an empty list only
                // keeps its tab visible.
                List<PowerRebateItem> list = response.getPowerConfs();
                if (list != null && list.size() > 0) {
                    powerItems = list;
                    showingType = ShowingType.PowerOpen;
                }
            }else {
                showingType = ShowingType.PowerClose;
                powerBagTab.setVisibility(View.GONE);
            }

            // Power is shown first only when both the level flag and the accumulate flag are 0 and
            // the power list is non-empty.
            if (showingType == ShowingType.PowerOpen
                    && displayedType == ShowingType.None
                    && response.getIsShowLevelList() == 0 && response.getIsShowAccumulate() == 0) {
                powerAdapter = null;
                powerAdapter = new PowerRebateAdapter(powerItems);
                powerAdapter.setOnPowerActionClickListener(PrivatedCenterDialog.this);
                listView.setAdapter(powerAdapter);
                listView.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);

                displayedType = ShowingType.PowerOpen;
            }

            // The summary line reads "the game has paid out N (ten-thousands) in bonuses", where N
            // comes straight from the server integer.
            int userGetMoneyTotal = response.getUserGetMoneyTotal();
            countText.setText("游戏已累计发放奖金 " + userGetMoneyTotal + " 万");
            int levelSize = levelItems.size();
            int feedbackSize = feedbackItems.size();
            int powerSize = powerItems.size();
            // maxSize is the largest of the three list sizes. Example: sizes 3, 5 and 4 take the
            // else branch, 5 > 4, so maxSize is 5. Sizes 5, 3 and 5 take the first branch, 5 <= 5,
            // so maxSize is 5.
            int maxSize;
            if (levelSize > feedbackSize) {
                if (levelSize <= powerSize) {
                    maxSize = powerSize;
                } else {
                    maxSize = levelSize;
                }
            }else {
                if (feedbackSize > powerSize) {
                    maxSize = feedbackSize;
                }else {
                    maxSize = powerSize;
                }
            }

            // The displayed list is sized to the longest list, so switching tabs later does not
            // change the list height. When displayedType is None, no sizing happens; this also
            // keeps setListHeight from calling getView(0) on an empty adapter.
            if (displayedType == ShowingType.LevelOpen) {
                setListHeight(levelAdapter, listView, maxSize);
            }else if (displayedType == ShowingType.RechargeOpen){
                setListHeight(feedbackAdapter, listView, maxSize);
            }else if (displayedType == ShowingType.PowerOpen){
                setListHeight(powerAdapter, listView, maxSize);
            }

            // The body is revealed only here, so it appears only after a code-0 response.
            parentContent.setVisibility(View.VISIBLE);

            // A positive level is stored for the role header. bindViews reads it only while the
            // dialog is being built, so the visible header picks it up the next time the dialog is
            // created.
            int level = response.getLevel();
            if (level>0){
                RebateConfig.roleLevel = "" + level;
            }
        }else {
            ToastUtil2.showToast(activity, response.getMsg());
        }
    }

    /**
     * Views are found by resource name through ResourceUtil, so each id string must match the
     * layout exactly, or the lookup returns null and the setOnClickListener calls below throw.
     */
    private void bindViews(View contentView) {
        middleLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_privated_rebate_middle2_layout"));
        loadingText = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_list_data_loading"));
        ruleView = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_privated_rule"));
        countText = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_count"));
        totalCountText = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_total_count"));
        levelBagTab = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_level_bag"));
        rechargeBagTab = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_recharge_bag"));
        powerBagTab = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_power_bag"));
        shareButton = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_share"));
        userCountText = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_privated_rebate_user_count"));
        exchangeButton = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_privated_rebate_exchange"));
        listView = (ListView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_list_view"));
        roleNameText = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_info_role_name"));
        serverLevelText = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_info_server_name_level"));
        closeButton = (ImageButton) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_center_close"));
        parentScroll = (ScrollView) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_parent_scroll"));
        parentContent = (RelativeLayout) contentView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_parent_content"));

        levelBagTab.setOnClickListener(this);
        rechargeBagTab.setOnClickListener(this);
        powerBagTab.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);



        // The role header is filled only when name, server and level are all non-empty; otherwise
        // the layout's default text remains.
        if(!TextUtils.isEmpty(RebateConfig.roleName) && !TextUtils.isEmpty(RebateConfig.serverName) && !TextUtils.isEmpty(RebateConfig.roleLevel)) {
            roleNameText.setText(RebateConfig.roleName);
            serverLevelText.setText(RebateConfig.serverName + "    " + RebateConfig.roleLevel + "级");
        }
        // totalCountText shows whatever text RebateConfig.userId holds; the claim handlers store
        // the total money returned by a claim into that field.
        totalCountText.setText(RebateConfig.userId);

        parentContent.setVisibility(View.GONE);

        // RebateConfig.accessToken holds the exchangeable amount as text (set from
        // getExchangeMoney in the claim handlers); when it is empty, the label shows a zero
        // amount.
        if(!TextUtils.isEmpty(RebateConfig.accessToken)) {
            userCountText.setText(RebateConfig.accessToken+" 元");
        }else {
            userCountText.setText("0.00 元");
        }
        exchangeButton.setOnClickListener(this);
    }

    /**
     * Back simply dismisses; there is no confirmation and no state to save.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Gate for every claim and for exchange. If the locally stored real-name status is false, it
     * prompts and starts a real-name query, and the action is dropped rather than queued.
     * Otherwise it asks the server whether a phone is bound. The action runs on the UI thread when
     * a phone is bound, or after a successful bind in showBindDialog.
     */
    private void requireBoundPhone(final Runnable action){
        String userId = SharedPreferenceUtil.getUserId(activity);
        boolean isRealname = SharedPreferenceUtil.getUserRealNameStatus(activity, userId);

        if (!isRealname) {
            showRealNameRequired();
            queryRealname();
            return;
        }

        // The bind check is asynchronous, so the action may run well after the click that
        // triggered it.
        GetBindPhoneRequest request = new GetBindPhoneRequest(activity, userId);
        OkGetBindPhoneModel model = new OkGetBindPhoneModel(new BindPresent(activity), request, new OkGetBindPhoneModel.OnGetBindPhoneStatus() {
            @Override
            public void onHadBindPhone() {
                // Posted to the UI thread because the action touches views and may be invoked from
                // a background callback.
                if (action != null) activity.runOnUiThread(action);
            }

            @Override
            public void onNotBindPhone() {
                // The same action is passed on so the claim continues automatically once binding
                // succeeds.
                showBindPhoneRequired();
                showBindDialog(action);
            }
        });
        model.executeTask();
    }

    private void showRealNameRequired(){
        ToastUtil2.showToast(activity, "请先进行实名认证");
    }

    /**
     * Hands the real-name check to OkQueryRealnameStatePresent with an OkRealNameDialog attached,
     * passing 3002 along with the stored user id and username; what happens next is up to that
     * presenter.
     */
    private void queryRealname() {
        if (activity == null) return;
        String username = SharedPreferenceUtil.getUsername(activity);

        OkQueryRealnameStatePresent present = new OkQueryRealnameStatePresent(activity);
        present.attachDialog(new OkRealNameDialog(activity));
        present.doQueryRealnameState(3002, SharedPreferenceUtil.getUserId(activity), username);
    }

    private void showBindPhoneRequired(){
        ToastUtil2.showToast(activity, "请先绑定手机");
    }

    /**
     * Opens the phone-binding dialog. A null action (as passed from handleRequestError) means
     * binding only, with no follow-up claim. Failures are silently ignored.
     */
    private void showBindDialog(final Runnable action) {
        new OkBindDialog(activity, new OkCallback<ResponseBindData>() {
            @Override
            public void onFail(OkError error) {
            }

            @Override
            public void onSuccess(ResponseBindData response) {
                // The follow-up action runs only on response code 0; any other code shows the
                // server message.
                if (response.getCode() == 0) {
                    if (action != null) activity.runOnUiThread(action);
                }else {
                    ToastUtil2.showToast(activity, response.getMsg());
                }
            }
        }).show();
    }

    @Override
    public void onClick(View view) {
        // Each tab branch recolors the three tabs, with the tapped one in the highlight color,
        // then attaches a fresh adapter over its list and returns. An empty list falls through to
        // showNoData at the end of the method.
        if (view.getId() == ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_level_bag")) {  //  等级
            levelBagTab.setTextColor(Color.parseColor("#FFD84040"));
            rechargeBagTab.setTextColor(Color.parseColor("#FF686969"));
            powerBagTab.setTextColor(Color.parseColor("#FF686969"));
            // A new adapter is built on every tab switch, so the adapter field always refers to
            // the one currently attached for that list.
            if (levelItems != null && !levelItems.isEmpty()) {
                levelAdapter = null;
                levelAdapter = new LevelRebateAdapter(levelItems);
                levelAdapter.setOnActionClickListener(PrivatedCenterDialog.this);
                listView.setAdapter(levelAdapter);
                showList();
                return;
            }
        }else if (view.getId() == ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_recharge_bag")) {    //  充值
            rechargeBagTab.setTextColor(Color.parseColor("#FFD84040"));
            levelBagTab.setTextColor(Color.parseColor("#FF686969"));
            powerBagTab.setTextColor(Color.parseColor("#FF686969"));
            if (feedbackItems != null && !feedbackItems.isEmpty()) {
                feedbackAdapter = null;
                feedbackAdapter = new FeedbackRebateAdapter(feedbackItems);
                feedbackAdapter.setOnFeedbackActionClickListener(PrivatedCenterDialog.this);
                listView.setAdapter(feedbackAdapter);
                showList();
                return;
            }
        } else if (view.getId() == ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_power_bag")) {    //  战力
            powerBagTab.setTextColor(Color.parseColor("#FFD84040"));
            rechargeBagTab.setTextColor(Color.parseColor("#FF686969"));
            levelBagTab.setTextColor(Color.parseColor("#FF686969"));
            if (powerItems != null && !powerItems.isEmpty()) {
                powerAdapter = null;
                powerAdapter = new PowerRebateAdapter(powerItems);
                powerAdapter.setOnPowerActionClickListener(PrivatedCenterDialog.this);
                listView.setAdapter(powerAdapter);
                showList();
                return;
            }
        }else if (view.getId() == ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_share")) {  //  分享
            // Fetches the share link through ChannelPresent; a code-0 response with an empty URL
            // shows a "not configured" toast instead of sharing.
            new ChannelPresent(activity, new OkCallback<RebateDownloadResponse>() {
                @Override
                public void onFail(OkError error) {
                    ToastUtil2.showToast(activity, error.getMsg());
                }

                @Override
                public void onSuccess(RebateDownloadResponse response) {
                    if (response == null) return;
                    if (response.getCode() == 0) {
                        if (TextUtils.isEmpty(response.getUrl())) {
                            ToastUtil2.showToast(activity, "分享链接未配置...");
                            return;
                        }
                        DialogUtil.shareText(activity, response.getUrl());
                    }else {
                        ToastUtil2.showToast(activity, response.getMsg());
                    }
                }
            });
            // Share, rule, close and exchange all return early so they never reach the showNoData
            // call below.
            return;
        }else if (view.getId() == ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_privated_rule")) {    //  规则
            // Fetches rule text through RebatePresent and shows it in an alert, with a fallback
            // text when the content is null or empty.
            new RebatePresent(activity, new OkCallback<RebateContentResponse>() {
                @Override
                public void onFail(OkError error) {
                    ToastUtil2.showToast(activity, error.getMsg());
                }

                @Override
                public void onSuccess(RebateContentResponse response) {
                    if (response == null) return;

                    if (response.getCode() == 0) {
                        String rule = response.getContent();
                        // TextUtils.isEmpty already covers null; the fallback says the activity
                        // rules are not configured.
                        if (rule == null || TextUtils.isEmpty(rule)) rule = "活动规则未配置..";
                        HashMap<String, Object> map = new HashMap<>(3);
                        map.put("blockCancel", true);  //  是否点击取消关闭
                        map.put("alertMessage", rule);  //  提示文案
                        map.put("sureText", "了解");  //  确认按钮文案
                        DialogUtil.showAlertDialog(activity, map, null);
                    }else {
                        ToastUtil2.showToast(activity, response.getMsg());
                    }
                }
            });
            return;
        }else if (view.getId() == ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_center_close")) {
            dismiss();
            return;
        }else if (view.getId() == ResourceUtil.getIdIdentifier(activity, "id_rb_privated_rebate_exchange")) {
            // Exchange is gated the same way as claims: real-name and bound phone first, then
            // showExchangeDialog.
            requireBoundPhone(new Runnable() {
                @Override
                public void run() {
                    showExchangeDialog();
                }
            });
            return;
        }

        // Reached only by a tab whose list is empty, or by a view id that no branch matches; it
        // hides the list and shows the "no data" text.
        showNoData();
    }

    /**
     * Depends on loadMoneyList having finished. A stored error wins and is shown as a toast; a
     * null options array means the list has not arrived or did not load, and the user is told to
     * reopen the center.
     */
    private void showExchangeDialog(){
        if (!TextUtils.isEmpty(exchangeError)) {
            Toast.makeText(activity, exchangeError, Toast.LENGTH_SHORT).show();
            return;
        }

        if (exchangeOptions == null) {
            Toast.makeText(activity, "兑换数组获取失败，请退出重新打开红包中心", Toast.LENGTH_SHORT).show();
            return;
        }

        PrivatedExchangeDialog msgDialog = new PrivatedExchangeDialog(activity, ResourceUtil.getStyleIdentifier(activity.getApplicationContext(), "ok_dialog_alert_style"), exchangeOptions);
        // After an exchange, the balance label is refreshed from RebateConfig.accessToken, which
        // PrivatedExchangeDialog is presumably expected to have updated. The null check only
        // guards the non-empty branch.
        msgDialog.setNotifyListener(new PrivatedExchangeDialog.IExchangeNotifyListener() {
            @Override
            public void notifyExchange() {
                if (!TextUtils.isEmpty(RebateConfig.accessToken)) {
                    if (userCountText == null) return;
                    userCountText.setText(RebateConfig.accessToken + " 元");
                }else {
                    userCountText.setText("0.00 元");
                }
            }
        });
        msgDialog.show();
    }

    /**
     * Runs once, from the constructor; its result is held in exchangeOptions or exchangeError for
     * later exchange clicks and is not reloaded when those fail.
     */
    private void loadMoneyList(){
        MoneyListRequest request = new MoneyListRequest(activity);
        new ExchangeListModel(request, new OkCallback<String[]>() {
            @Override
            public void onFail(OkError error) {
                exchangeError = error.getMsg();
            }

            @Override
            public void onSuccess(String[] strings) {
                exchangeOptions = strings;
            }
        }).executeTask();
    }

    /**
     * 领取等级返利
     */
    private void receiveLevelReward(final int position) {
        // size - position > 0 is the same as position < size, so a stale position after the list
        // changes does not index past the end.
        if (levelItems != null && levelItems.size() - position > 0) {
            final LevelRebateItem item = levelItems.get(position);
            if (item == null) return;

            // The item's level is sent as the module id with type 1; items with a level of 0 or
            // below send no request.
            final int level1RebateId = item.getLevel();
            if (level1RebateId > 0) {
                requestReceive(1, level1RebateId, item.getConfId(), new RebateReceiveCallback() {
                    @Override
                    public void onSuccess(RebateReceiveResponse response) {
                        onLevelReceived(response, item);
                    }
                });
            }
        }
    }

    /**
     * Shared claim request for all three sections. type is 1 for level, 2 for feedback and 3 for
     * power; the moduleId and confId come from the item. Nothing is sent once the activity is
     * finishing.
     */
    private void requestReceive(int type, int moduleId, String serialNumber, final RebateReceiveCallback receiveCallback){
        if (activity == null || activity.isFinishing()) return;

        new QueryPresent(activity, type, moduleId, serialNumber, new OkCallback<RebateReceiveResponse>() {
            @Override
            public void onFail(OkError error) {
                handleRequestError(error.getCode(), error.getMsg());
            }

            @Override
            public void onSuccess(final RebateReceiveResponse response) {
                final int code = response.getCode();
                // Only code 0 reaches receiveCallback, on the UI thread; any other code goes to
                // handleRequestError.
                if (code == 0) {    //  领取成功
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (receiveCallback != null) {
                                receiveCallback.onSuccess(response);
                            }
                        }
                    });
                }else {
                    // Non-zero codes take the same route as transport failures, so 632, 633 and
                    // 634 trigger their follow-up steps in both cases.
                    handleRequestError(code, response.getMsg());
                }
            }
        });
    }

    /**
     * Maps server codes to follow-up steps: 634 starts Alipay authorization, 632 starts real-name
     * verification, and 633 opens phone binding with no follow-up action. Any other code just
     * shows the message, which may be empty when called from showAlert.
     */
    private void handleRequestError(int code, String message){
        if (code == 634) { // 没有授权，前往授权
            ToastUtil2.showToast(activity, "请先进行支付宝授权");
            openAlipay();
        } else if (code == 632) {  //  没有实名认证，前往实名认证
            showRealNameRequired();
            queryRealname();
        } else if (code == 633) {  //  没绑定手机，弹出绑定框
            showBindPhoneRequired();
            showBindDialog(null);
        } else {
            ToastUtil2.showToast(activity, message);
        }
    }

    /**
     * 等级返利领取回调
     */
    private void onLevelReceived(RebateReceiveResponse response, LevelRebateItem item) {
        // Updates the level list and the money labels after a claim succeeds; requestReceive calls
        // it only for code 0.
        if (response == null) return;
        final int code = response.getCode();
        if (code == 0) { //  领取成功
            // Remove-then-add moves the claimed item to the end of the list, marked received.
            // Example: claiming index 0 of [A, B, C] gives [B, C, A].
            levelItems.remove(item);
            item.setHadReceive(1);
            levelItems.add(item);
            // If no level adapter exists yet, one is created and attached to listView, which
            // replaces whatever list is currently shown.
            if (levelAdapter != null) {
                levelAdapter.notifyDataSetChanged();
            } else {
                levelAdapter = new LevelRebateAdapter(levelItems);
                levelAdapter.setOnActionClickListener(PrivatedCenterDialog.this);
                listView.setAdapter(levelAdapter);
            }

            // The claim response carries the new balances: the exchangeable money goes into
            // RebateConfig.accessToken and the total into RebateConfig.userId, both as text, and
            // both labels are updated from them.
            RebateConfig.accessToken = response.getExchangeMoney() + "";
            String userId = response.getTotalMoney() + "";
            RebateConfig.userId = userId;
            if (totalCountText != null) totalCountText.setText(userId);
            if (userCountText != null) userCountText.setText(RebateConfig.accessToken);
        }else {
            showAlert(code, response.getMsg());
        }
    }

    /**
     * 领取成长返利
     */
    private void receiveFeedbackReward(final int position){
        // Same bounds check as the level claim; here the fit-money value is sent as the module id
        // with type 2.
        if (feedbackItems != null && feedbackItems.size() - position > 0) {
            final FeedbackRebateItem item = feedbackItems.get(position);
            if (item == null) return;

            final int level1RebateId = item.getFitMoney();
            if (level1RebateId > 0) {
                // The callback keeps the item reference, not the position, so the correct item is
                // updated even if the list is reordered before the response arrives.
                requestReceive(2, level1RebateId, item.getConfId(), new RebateReceiveCallback() {
                    @Override
                    public void onSuccess(RebateReceiveResponse response) {
                        onFeedbackReceived(response, item);
                    }
                });
            }
        }
    }

    /**
     * 成长返利领取回调
     */
    private void onFeedbackReceived(RebateReceiveResponse response, FeedbackRebateItem item) {
        if (response == null) return;
        final int code = response.getCode();
        if (code == 0) { //  领取成功
            // Same move-to-end and mark-received step as the level handler, applied to
            // feedbackItems.
            feedbackItems.remove(item);
            item.setHadReceive(1);  // 已领取
            feedbackItems.add(item);
            if (feedbackAdapter != null) {
                feedbackAdapter.notifyDataSetChanged();
            } else {
                feedbackAdapter = new FeedbackRebateAdapter(feedbackItems);
                feedbackAdapter.setOnFeedbackActionClickListener(PrivatedCenterDialog.this);
                listView.setAdapter(feedbackAdapter);
            }

            RebateConfig.accessToken = response.getExchangeMoney()+"";
            String userId = response.getTotalMoney()+"";
            RebateConfig.userId = userId;
            if (totalCountText != null) totalCountText.setText(userId);
            if (userCountText != null) userCountText.setText(RebateConfig.accessToken);
        }else {
            showAlert(code, response.getMsg());
        }
    }

    /**
     * Power claim: the item's power value, when positive, is sent as the module id with type 3.
     */
    private void receivePowerReward(final int position){
        if (powerItems != null && powerItems.size() - position > 0) {
            final PowerRebateItem item = powerItems.get(position);
            if (item == null) return;

            final int level1RebateId = item.getPower();
            if (level1RebateId > 0) {
                requestReceive(3, level1RebateId, item.getConfId(), new RebateReceiveCallback() {
                    @Override
                    public void onSuccess(RebateReceiveResponse response) {
                        onPowerReceived(response, item);
                    }
                });
            }
        }
    }
    /**
     * Mirrors the level and feedback handlers for powerItems, and also logs the response's debug
     * string.
     */
    private void onPowerReceived(RebateReceiveResponse response, PowerRebateItem item) {
        if (response == null) return;
        Log.i("onPowerClick", "onNext: " + response.toDebugString());
        final int code = response.getCode();
        if (code == 0) { //  领取成功
            // The claimed power item is moved to the end and marked received before the adapter
            // refreshes.
            powerItems.remove(item);
            item.setHadReceive(1);  //  已领取
            powerItems.add(item);
            if (powerAdapter != null) {
                powerAdapter.notifyDataSetChanged();
            } else {
                powerAdapter = new PowerRebateAdapter(powerItems);
                powerAdapter.setOnPowerActionClickListener(PrivatedCenterDialog.this);
                listView.setAdapter(powerAdapter);
            }

            RebateConfig.accessToken = response.getExchangeMoney()+"";
            String userId = response.getTotalMoney()+"";
            RebateConfig.userId = userId;
            if (totalCountText != null) totalCountText.setText(userId);
            if (userCountText != null) userCountText.setText(RebateConfig.accessToken);
        }else {
            showAlert(code, response.getMsg());
        }
    }

    /**
     * The level adapter reports a tapped row here; the claim runs only after the real-name and
     * phone checks pass.
     */
    @Override
    public void onActionClick(final int position) {
        // position is captured now but used later, after the asynchronous bind check finishes.
        requireBoundPhone(new Runnable() {
            @Override
            public void run() {
                receiveLevelReward(position);
            }
        });
    }

    /**
     * Feedback row tap; gated exactly like the level claim.
     */
    @Override
    public void onFeedbackClick(final int position) {
        requireBoundPhone(new Runnable() {
            @Override
            public void run() {
                receiveFeedbackReward(position);
            }
        });
    }

    /**
     * Power row tap; gated exactly like the level claim.
     */
    @Override
    public void onPowerClick(final int position) {
        requireBoundPhone(new Runnable() {
            @Override
            public void run() {
                receivePowerReward(position);
            }
        });
    }

    private void openAlipay(){
        new ProductPresent(activity, new OkCallback<RebateReceiveResponse>() {
            @Override
            public void onFail(OkError error) {
                ToastUtil2.showToast(activity, error.getMsg());
            }

            @Override
            public void onSuccess(RebateReceiveResponse response) {
                if (response == null) return;
                if (response.getCode() == 0) {
                    String url = response.getUrl();
                    // A URL that already contains the alipays startapp prefix skips this whole
                    // block, so nothing is launched in that case.
                    if (!TextUtils.isEmpty(url) && !url.contains("alipays://platformapi/startapp?")) {
                        String encodeUrl = "";
                        // UTF-8 is always supported, so in practice the catch never runs; if it
                        // did, url would remain the unwrapped original and would still be
                        // launched.
                        try {
                            encodeUrl = URLEncoder.encode(url, "utf-8");
                            url = "alipays://platformapi/startapp?appId=20000067&url=" + encodeUrl;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Log.i("alipay url == ", "onNext: " + url);

                        // The intent is started only while the activity is alive; a missing
                        // handler for the scheme is logged instead of crashing.
                        if (activity != null && !activity.isFinishing()) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                                Log.e("alipay url == ", "no activity for: " + url, e);
                            }
                        }
                    }
                } else {
                    ToastUtil2.showToast(activity, response.getMsg());
                }
            }
        });
    }

    /**
     * Shows a dismissable alert for a non-zero claim code; confirming it runs handleRequestError
     * with an empty message. An empty incoming message skips the alert and the follow-up entirely.
     */
    private void showAlert(final int code, String message) {
        if (TextUtils.isEmpty(message)) return;
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("blockCancel", false);  //  是否点击取消关闭
        map.put("alertMessage", message);  //  提示文案
        map.put("alertTitle", "提示");  //  标题
        // Confirming starts the follow-up for codes 632, 633 and 634; for any other code it shows
        // a toast with an empty message.
        DialogUtil.showAlertDialog(activity, map, new DialogUtil.OnActionListenerImpl() {
            @Override
            public void onSure(View view) {
                super.onSure(view);
                handleRequestError(code, "");
            }
        });
    }

    /**
     * Hides the list and shows the "no data" text; loadingText is null-checked but listView is
     * not.
     */
    private void showNoData() {
        listView.setVisibility(View.GONE);
        if (loadingText != null) {
            loadingText.setText("暂无数据");
            loadingText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses showNoData; the tab handlers call it after attaching a non-empty adapter.
     */
    private void showList() {
        listView.setVisibility(View.VISIBLE);
        if (loadingText != null) loadingText.setVisibility(View.GONE);
    }

    /**
     * Lets claim callers supply the success step that requestReceive runs on the UI thread.
     */
    public interface RebateReceiveCallback {
        void onSuccess(RebateReceiveResponse response);
    }

    /**
     * Sets listView height to maxSize rows at the height of the first measured row, plus a dp
     * margin based on maxSize. The adapter must have at least one item, because row 0 is measured.
     */
    public void setListHeight(BaseAdapter adapter, ListView listView, int maxSize) {
        // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural size; every row
        // is assumed to be that height.
        View listItem = adapter.getView(0, null, listView);
        listItem.measure(0, 0);//计算子项的宽高
        int childHeight = listItem.getMeasuredHeight();
        int totalHeight = 0;
        // The loop is equivalent to childHeight * maxSize.
        for (int i = 0; i < maxSize; i++) {
            totalHeight += childHeight;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Margin trace: maxSize 7 gives 7/10 = 0, then 0%10+2 = 2, so 20dp; maxSize 25 gives 2,
        // then 4, so 40dp; maxSize 105 gives 10, then 10%10+2 = 2, so 20dp again.
        int kLineSize = maxSize / 10;
        int lineSize = kLineSize % 10 + 2;
        int setHeight = lineSize * 10;
        Log.i(TAG, "setHeight: " + setHeight + "\n" +
                "maxSize = " + maxSize);
        // The dp margin is converted to pixels with the application context and added to the pixel
        // height of the rows.
        params.height = totalHeight + DensityUtil.dip2px(activity.getApplicationContext(), setHeight);
        listView.setLayoutParams(params);
    }

}
