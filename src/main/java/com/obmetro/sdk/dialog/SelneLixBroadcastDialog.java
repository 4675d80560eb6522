/*
 * Full-screen notice dialog that renders HTML passed in by the caller in a WebView and closes on
 * the confirm button. If the user ticked the checkbox, confirm first sends a request to hide this
 * notice, keyed by the stored user id and the notice id. The dialog then dismisses without waiting
 * for any result from that request.
 */
package com.obmetro.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.obmetro.sdk.entity.request.HideNoticeRequest;
import com.obmetro.sdk.model.vip.EmptyViewModel;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

/**
 * 游戏公告弹窗
 */

public class SelneLixBroadcastDialog extends OkBaseDialog {

    public SelneLixBroadcastDialog(final Context context, String htmlCode, final String noticeId) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        setContentView(ResourceUtil.getLayoutIdentifier(context, "ok_broadcast_dialog"));

        WebView webView = (WebView) findViewById(ResourceUtil.getIdIdentifier(context, "ok_broadcast_dialog_webview"));

        // With a null base URL, the HTML is loaded as given in UTF-8, and relative links in it
        // resolve against about:blank.
        webView.loadDataWithBaseURL(null, htmlCode, "text/html", "UTF-8", null);

        final CheckBox isShowNextTimeCB = (CheckBox) findViewById(ResourceUtil.getIdIdentifier(context, "is_show_next_time"));

        Button confirmBtn = (Button) findViewById(ResourceUtil.getIdIdentifier(context, "ok_broadcast_confirm"));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unchecked, confirm only dismisses and no request is sent.
                if (isShowNextTimeCB.isChecked()) {

                    String userId = SharedPreferenceUtil.getUserId(context);
                    HideNoticeRequest request = new HideNoticeRequest(context,
                            userId, noticeId);
                    EmptyViewModel emptyViewModel =
                            new EmptyViewModel(null, request);
                    emptyViewModel.executeTask();
                }
                dismiss();
            }
        });
    }
}
