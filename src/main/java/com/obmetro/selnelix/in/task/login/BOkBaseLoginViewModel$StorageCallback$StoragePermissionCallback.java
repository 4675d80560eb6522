package com.obmetro.selnelix.in.task.login;

import android.content.pm.PackageManager;

import okxx.util.PermissionUtil2;

public class BOkBaseLoginViewModel$StorageCallback$StoragePermissionCallback implements PermissionUtil2.PermissionCallback {
    public final BOkBaseLoginViewModel$StorageCallback storageCallback;
    public final String response;

    public BOkBaseLoginViewModel$StorageCallback$StoragePermissionCallback(BOkBaseLoginViewModel$StorageCallback storageCallback, String response) {
        this.storageCallback = storageCallback;
        this.response = response;
    }

    @Override
    public void onPermissionGranted() {
        storageCallback.viewModel.captureScreenAndLogin(response, storageCallback.activity, storageCallback.username, storageCallback.password);
    }

    @Override
    public void onPermissionDenied() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
            int permission = storageCallback.activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                BOkBaseLoginViewModel.handleLoginResult(storageCallback.viewModel, response, null, -1, storageCallback.username, storageCallback.password, false);
            } else {//有存储的权限
                storageCallback.viewModel.captureScreenAndLogin(response, storageCallback.activity, storageCallback.username, storageCallback.password);
            }
        } else {//系统小于6.0直接执行
            storageCallback.viewModel.captureScreenAndLogin(response, storageCallback.activity, storageCallback.username, storageCallback.password);
        }
    }
}
