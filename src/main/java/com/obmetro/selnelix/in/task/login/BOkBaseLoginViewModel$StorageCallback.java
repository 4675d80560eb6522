package com.obmetro.selnelix.in.task.login;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import okxx.util.PermissionUtil2;
import okxx.util.OrderManager;
import okxx.model.Callback;
import okxx.model.UserInfo;

public class BOkBaseLoginViewModel$StorageCallback implements Callback<String> {
    public final BOkBaseLoginViewModel viewModel;
    public final Activity activity;
    public final String username;
    public final String password;

    public BOkBaseLoginViewModel$StorageCallback(BOkBaseLoginViewModel viewModel, Activity activity, String username, String password) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResult(String protocol) {
        String storageText = "需要授予存储权限，方便保存您的账号密码截图到手机中，以免丢失";
        PermissionUtil2.requestPermissionWithRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, storageText, new BOkBaseLoginViewModel$StorageCallback$StoragePermissionCallback(this, protocol));
    }

    @Override
    public void onComplete(Bundle result) {
        Callback<UserInfo> callback = OrderManager.getInstance().getOrderQueryCallback();
        callback.onComplete(result);
        BOkBaseLoginViewModel.handleError(viewModel, activity, result);
    }

}
