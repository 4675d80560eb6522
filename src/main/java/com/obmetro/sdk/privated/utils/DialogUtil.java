/*
 * Builds and shows two kinds of dialog for an activity: a bottom share sheet with four share
 * targets, and a centered confirm alert with an optional cancel button. Static fields hold the
 * current view and dialog of each kind. showShareDialog and showAlertDialog build them when the
 * fields are empty or belong to another activity, and button clicks and dismiss listeners clear
 * them again. shareText wires the share sheet to intents that open QQ, Qzone, WeChat or Weibo with
 * the given text after checking that the target package is installed. Alert options arrive in a
 * HashMap keyed by the KEY_ constants.
 */
package com.obmetro.sdk.privated.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmetro.sdk.utils.DensityUtil;
import com.obmetro.sdk.utils.ResourceUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Holds at most one share dialog and one alert dialog at a time in static fields; each field is
 * reset to null on dismiss so the next call builds it again, and a dialog left from another
 * activity is built again for the calling one.
 */
public class DialogUtil {
    public static Dialog shareDialog;
    public static View shareView;
    public static Dialog alertDialog;
    public static View alertView;
    /**
     * Keys of the showAlertDialog map. KEY_BLOCK_CANCEL must map to a Boolean; the others map to
     * Strings or may be absent.
     */
    public static final String KEY_BLOCK_CANCEL = "blockCancel";
    public static final String KEY_CANCEL_TEXT = "cancelText";
    public static final String KEY_ALERT_MESSAGE = "alertMessage";
    public static final String KEY_ALERT_TITLE = "alertTitle";
    public static final String KEY_SURE_TEXT = "sureText";

    /*----------------------------分享----------------------------*/
    public static void showShareDialog(final Activity activity, final IShareListener listener) {
        // Showing a dialog for a finishing activity would fail with a window token error, so
        // none is built or shown for it.
        if (activity == null || activity.isFinishing()) return;
        // Without a listener the buttons would have nothing to call, so no dialog is shown.
        if (listener == null) return;

        try {
            // Reuses the dialog built last time for this activity while shareView is non-null; the
            // listener passed on a reused dialog is ignored, because the buttons are still bound to
            // the first one.
            if (shareView == null || shareView.getContext() != activity) {
                // The layout is inflated with no parent, so the window style and gravity set below
                // decide the sheet's placement.
                shareView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutResId(activity, "ok_rb_dialog_share"), null);
                FrameLayout shareToQQ = shareView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_share_to_qq"));
                FrameLayout shareToQQZone = shareView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_share_to_qqZone"));
                FrameLayout shareToWeChat = shareView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_share_to_weChat"));
                FrameLayout shareToWeibo = shareView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_share_to_weiBo"));

                shareDialog = new Dialog(activity, ResourceUtil.getStyleIdentifier(activity, "ok_dialog_alert_style"));
                shareDialog.setContentView(shareView);
                // Clearing both fields on dismiss makes the next showShareDialog call inflate a
                // fresh view and bind the listener it is given.
                shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (getShareView() != null) {
                            setShareView(null);
                        }
                        if (getShareDialog() != null) {
                            getShareDialog().dismiss();
                            setShareDialog(null);
                        }
                    }
                });
                Window window = shareDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                // TYPE_APPLICATION keeps the dialog window an ordinary window of the calling
                // activity.
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                // Dims the activity behind the sheet to 60 percent.
                window.setDimAmount(0.6f);
                // All four buttons share one click handler shape; the handler tells them apart by
                // view id.
                bindShareListeners(shareToQQ, shareDialog, listener);
                bindShareListeners(shareToQQZone, shareDialog, listener);
                bindShareListeners(shareToWeChat, shareDialog, listener);
                bindShareListeners(shareToWeibo, shareDialog, listener);
            }
            // Shows either the dialog just built or the one reused for the same activity.
            shareDialog.show();
        } catch (Exception e) {
            // Errors during inflation or show are only logged, and no dialog appears.
            e.printStackTrace();
        }
    }

    /**
     * Binds a click handler that maps the clicked view's id to the matching listener method, then
     * clears shareView and dismisses the dialog. The dialog's dismiss listener then clears
     * shareDialog, so after any tap both fields are null.
     */
    public static void bindShareListeners(final View view, final Dialog dialog, final IShareListener listener) {
        // Missing buttons in the layout are skipped instead of failing the whole build.
        if (view == null) return;
        if (dialog == null) return;
        try {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Ids are looked up by resource name on each click. An id that matches none of
                    // the four calls no listener method, but the dialog is still dismissed.
                    int sel = v.getId();
                    if (sel == ResourceUtil.getIdIdentifier(view.getContext(), "id_rb_share_to_qq")) {
                        if (listener != null) {
                            listener.shareToQQ();
                        }
                    } else if (sel == ResourceUtil.getIdIdentifier(view.getContext(), "id_rb_share_to_qqZone")) {
                        if (listener != null) {
                            listener.shareToQQZone();
                        }
                    } else if (sel == ResourceUtil.getIdIdentifier(view.getContext(), "id_rb_share_to_weChat")) {
                        if (listener != null) {
                            listener.shareToWxFriend();
                        }
                    } else if (sel == ResourceUtil.getIdIdentifier(view.getContext(), "id_rb_share_to_weiBo")) {
                        if (listener != null) {
                            listener.shareToWeibo();
                        }
                    }

                    if (getShareView() != null) {
                        setShareView(null);
                    }

                    // Dismiss runs after the listener call, so a share intent is started while the
                    // sheet is still on screen.
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareText(final Activity activity, final String text) {
        // Empty text shows no share sheet at all.
        if (TextUtils.isEmpty(text)) return;

        showShareDialog(activity, new IShareListener() {
            // Shared by the handlers below; each handler sets the component, action or data it
            // needs on this intent before starting it.
            public Intent shareIntent = new Intent(Intent.ACTION_SEND);

            @Override
            public void shareToQQ() {
                // Checking the package first avoids starting an intent for an app that is not
                // installed; a toast is shown instead.
                if (isAppInstalled(activity, "com.tencent.mobileqq")) {
                    // An explicit component sends the text straight to QQ's share entry activity
                    // instead of opening the system chooser.
                    shareIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    activity.startActivity(shareIntent);
                } else {
                    Toast.makeText(activity, "手机未安装QQ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void shareToQQZone() {
                // Qzone is checked by its own package, separate from QQ.
                if (isAppInstalled(activity, "com.qzone")) {
                    ComponentName comp = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                    shareIntent.setComponent(comp);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    activity.startActivity(shareIntent);
                } else {
                    Toast.makeText(activity, "手机未安装QQ空间", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void shareToWeibo() {
                if (isAppInstalled(activity, "com.sina.weibo")) {
                    shareIntent.setAction(Intent.ACTION_VIEW);
                    shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Weibo receives the content through its URI scheme instead of an extra, so
                    // the text is URL-encoded into the query; "a b" becomes "a+b".
                    shareIntent.setData(Uri.parse("sinaweibo://sendweibo?content=" + URLEncoder.encode(text)));
                    activity.startActivity(shareIntent);
                } else {
                    Toast.makeText(activity, "手机未安装新浪微博", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void shareToWxFriend() {
                if (isAppInstalled(activity, "com.tencent.mm")) {
                    // Targets WeChat's share activity directly with plain text.
                    shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    activity.startActivity(shareIntent);
                } else {
                    Toast.makeText(activity, "手机未安装微信", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void shareToWxMoments() {
                if (isAppInstalled(activity, "com.tencent.mm")) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                    intent.putExtra("Kdescription", text);
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    intent.setType("image/*;text/plain");
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "手机未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*----------------------------Alert----------------------------*/
    public static void showAlertDialog(final Activity activity, HashMap<String, Object> prams, final OnActionListener listener) {
        // A finishing activity gets no dialog, for the same window reason as the share sheet.
        if (activity == null || activity.isFinishing()) return;
        if (prams == null) return;

        try {
            // A null or empty map shows nothing.
            if (prams.isEmpty())
                return;

            // Unboxing a missing KEY_BLOCK_CANCEL value throws, and the catch below logs it, so no
            // alert is shown.
            final boolean blockCancel = (boolean) prams.get(KEY_BLOCK_CANCEL);
            final String cancelText = (String) prams.get(KEY_CANCEL_TEXT);
            String alertMessage = (String) prams.get(KEY_ALERT_MESSAGE);
            String alertTitle = (String) prams.get(KEY_ALERT_TITLE);
            String sureText = (String) prams.get(KEY_SURE_TEXT);

            // Texts and listeners apply only when the view is first built; while an alert exists
            // for this activity, later calls just show it again unchanged.
            if (alertView == null || alertView.getContext() != activity) {
                alertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutResId(activity, "ok_rb_alert_dialog_view"), null);
                TextView titleView = alertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_alert_dialog_title"));
                // Each text is applied only when present; otherwise the layout's own text stays.
                if (isNotEmpty(alertTitle)) {
                    titleView.setText(alertTitle);
                }
                TextView contentView = alertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_alert_dialog_content"));
                if (isNotEmpty(alertMessage)) {
                    contentView.setText(alertMessage);
                }
                TextView cancelView = alertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_alert_dialog_cancel"));
                View centerLine = alertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_alert_dialog_action_center_line"));

                // With blockCancel the cancel button and its divider are hidden and get no
                // listener, so the sure button is the only way to close the alert by tapping.
                if (blockCancel) {
                    cancelView.setVisibility(View.GONE);
                    centerLine.setVisibility(View.GONE);
                } else {
                    if (isNotEmpty(cancelText)) {
                        cancelView.setText(cancelText);
                    }
                    // Runs onCancel before clearing state, so the listener may call
                    // showAlertDialog again. The fields are cleared afterwards, though, so a
                    // dialog opened that way is no longer tracked in them.
                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCancel(v);
                            }
                            if (getAlertView() != null) {
                                setAlertView(null);
                            }
                            if (getAlertDialog() != null) {
                                getAlertDialog().dismiss();
                                setAlertDialog(null);
                            }
                        }
                    });
                }
                TextView sureView = alertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_alert_dialog_sure"));
                if (isNotEmpty(sureText)) {
                    sureView.setText(sureText);
                }
                // Same order as the cancel button: the listener is called first, then both fields
                // are cleared and the dialog is dismissed.
                sureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSure(v);
                        }
                        if (getAlertView() != null) {
                            setAlertView(null);
                        }
                        if (getAlertDialog() != null) {
                            getAlertDialog().dismiss();
                            setAlertDialog(null);
                        }
                    }
                });

                alertDialog = new Dialog(activity, ResourceUtil.getStyleIdentifier(activity, "ok_dialog_alert_style"));
                alertDialog.setContentView(alertView);
                // Clears both fields however the dialog closes, including the back key or a tap
                // outside if the style allows it, so the next call builds a new alert.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (getAlertView() != null) {
                            setAlertView(null);
                        }
                        if (getAlertDialog() != null) {
                            getAlertDialog().dismiss();
                            setAlertDialog(null);
                        }
                    }
                });
                Window window = alertDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
                // The window is centered with no offset and sized to 270 by 180 dp, converted to
                // pixels with DensityUtil.
                WindowManager.LayoutParams params = window.getAttributes();
                params.x = 0;
                params.y = 0;
                params.width = DensityUtil.dip2px(activity, 270);
                params.height = DensityUtil.dip2px(activity, 180);
            }

            // Shows either the new alert or the one already built for this activity, with its
            // first texts.
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*----------------------------公用----------------------------*/
    public static View getShareView() {
        // Accessors read by the click and dismiss listeners above; each setter returns the value
        // it just stored.
        return shareView;
    }

    public static View setShareView(View shareView) {
        DialogUtil.shareView = shareView;
        return DialogUtil.shareView;
    }

    public static Dialog getShareDialog() {
        return shareDialog;
    }

    public static Dialog setShareDialog(Dialog shareDialog) {
        DialogUtil.shareDialog = shareDialog;
        return DialogUtil.shareDialog;
    }

    public static Dialog getAlertDialog() {
        return alertDialog;
    }

    public static Dialog setAlertDialog(Dialog alertDialog) {
        DialogUtil.alertDialog = alertDialog;
        return DialogUtil.alertDialog;
    }

    public static View getAlertView() {
        return alertView;
    }

    public static View setAlertView(View alertView) {
        DialogUtil.alertView = alertView;
        return DialogUtil.alertView;
    }

    public static boolean isAppInstalled(Activity activity, String appPkg) {
        // Delegates to isPackageInstalled.
        return isPackageInstalled(activity, appPkg);
    }

    /**
     * Scans every installed package and compares names ignoring case. It returns false for a null
     * activity or an empty name.
     */
    public static boolean isPackageInstalled(Activity activity, String pkgName) {
        boolean installed = false;

        if ((activity != null) && !TextUtils.isEmpty(pkgName)) {
            List<PackageInfo> packageInfos = activity.getPackageManager().getInstalledPackages(0);
            if (packageInfos != null) {
                for (int i = 0; i < packageInfos.size(); i++) {
                    if (packageInfos.get(i).packageName.equalsIgnoreCase(pkgName)) {
                        installed = true;
                        break;
                    }
                }
            }
        }

        return installed;
    }

    public static boolean isNotEmpty(String msg) {
        // True only for a string that is neither null nor empty.
        return msg != null && (!TextUtils.isEmpty(msg));
    }

    /**
     * One method per share target. shareText supplies the implementation that starts the intents.
     */
    public interface IShareListener {
        void shareToQQ();

        void shareToQQZone();

        void shareToWxFriend();

        void shareToWeibo();

        void shareToWxMoments();
    }

    /**
     * Receives the clicked button view from the alert.
     */
    public interface OnActionListener {
        void onCancel(View view);

        void onSure(View view);
    }

    /**
     * Empty defaults, so a caller overrides only the button it cares about.
     */
    public static abstract class OnActionListenerImpl implements OnActionListener {
        @Override
        public void onCancel(View view) {
        }

        @Override
        public void onSure(View view) {
        }
    }
}
