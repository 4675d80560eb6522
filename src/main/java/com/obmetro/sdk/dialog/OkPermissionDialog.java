/*
 * Blocking permission prompt, shown as a dialog fragment when required permissions are missing.
 * handlePermission must be called first, because it stores the context and callback that every
 * other method uses. It then either reports success at once or shows the fragment. While the
 * fragment is shown it cannot be cancelled: cancel exits the game process, and confirm opens the
 * system permission settings. When the fragment resumes, for example after the user returns from
 * settings, it checks again and, once the check passes, dismisses and reports success.
 */
package com.obmetro.sdk.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.utils.OkAppUtil;
import com.obmetro.sdk.utils.PermissionUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.permissions.XXPermissions;

public class OkPermissionDialog extends DialogFragment {
    public Context context;
    public OkCallback<Void> okCallback;
    public boolean isShowed;

    // 判断当前存储权限以及申请读取权限是否允许
    public void handlePermission(Context context, OkCallback<Void> okCallback) {
        this.context = context;
        this.okCallback = okCallback;
        if (checkMrNecessaryPermissions()) {
            this.okCallback.onSuccess(null);
        } else {
            // 获取权限失败
            isShowed = true;
            show(((Activity) context).getFragmentManager(), "OkDialogFragment");
        }
    }

    // 检测必要权限
    private boolean checkMrNecessaryPermissions() {
        // When PermissionUtil reports a version above ten only storage is checked; otherwise
        // READ_PHONE_STATE is checked along with storage.
        if (PermissionUtil.isPhoneVersionAboveTen(context)) {
            return XXPermissions.isHasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return XXPermissions.isHasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 创建View
     *
     * @param inflater           LayoutInflater对象
     * @param container          父容器
     * @param savedInstanceState Bundle对象
     * @return 返回View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Resources are looked up by name through the context stored in handlePermission, so this
        // relies on that call coming first.
        View v = inflater.inflate(ResourceUtil.getLayoutResId(context, "ok_permission_dialog"), null);

        TextView mrDialogMsg = v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_permission_dialog_msg"));

        String explainMsg = ResourceUtil.getStringByName(context, "ok_permission_explain");

        // The explanation string is a format pattern; the app name string is substituted into it.
        mrDialogMsg.setText(String.format(explainMsg, ResourceUtil.getStringByName(context, "app_name")));

        TextView mrCancelBtn = v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_permission_dialog_cancel"));

        mrCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and then exits the game process; the callback is not called on this
                // path.
                dismiss();
                OkAppUtil.exitGameProcess(context);
            }
        });

        TextView mrConfirmBtn = v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_permission_dialog_confirm"));

        mrConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 前往设置界面
                XXPermissions.gotoPermissionSettings(context);
            }
        });

        // Not cancelable, so the back key and outside touches cannot skip the choice.
        this.setCancelable(false);

        // A colour of 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume; success is reported, and the fragment dismissed, only when the
        // check now passes.
        if (isShowed
                && checkMrNecessaryPermissions()) {
            dismiss();
            okCallback.onSuccess(null);
        }
    }
}
