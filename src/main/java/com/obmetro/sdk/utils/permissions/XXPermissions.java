/*
 * Requests Android runtime permissions through a builder: with takes an Activity, permission adds
 * names, and request either reports success at once or adds a headless PermissionFragment that
 * asks the system and reports back. getDenied is the shared check, used both before asking and
 * after the result arrives. The fragment carries the denied subset to ask for and the full list to
 * re-check, and it removes itself before calling back.
 */
package com.obmetro.sdk.utils.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：with(activity).permission(...).request(callback)
 */
public final class XXPermissions {

    /**
     * Used both when asking and to filter onRequestPermissionsResult, so results for any other
     * request code are ignored.
     */
    public static final int REQUEST_CODE = 1024;

    public final Activity mActivity;
    public final List<String> mPermissions = new ArrayList<String>();

    private XXPermissions(Activity activity) {
        this.mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /**
     * Appends to the existing list without removing duplicates; a null array is ignored.
     */
    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            mPermissions.addAll(Arrays.asList(permissions));
        }
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        if (permissions != null) {
            mPermissions.addAll(permissions);
        }
        return this;
    }

    /**
     * 申请权限：已全部授予时直接回调，否则通过一个不可见的 Fragment 发起系统申请
     */
    public void request(OnPermission callback) {
        // Only the permissions still denied are requested. If none are, the callback gets every
        // requested permission with isAll true and no fragment is created.
        List<String> denied = getDenied(mActivity, mPermissions);
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.hasPermission(new ArrayList<String>(mPermissions), true);
            }
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = denied.toArray(new String[0]);
        fragment.allPermissions = new ArrayList<String>(mPermissions);
        fragment.callback = callback;
        FragmentManager fm = mActivity.getFragmentManager();
        // commitAllowingStateLoss lets the fragment be added even after the Activity has saved its
        // state, where commit would throw.
        fm.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        return getDenied(context, Arrays.asList(permissions)).isEmpty();
    }

    public static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<String>();
        // Before Android 6.0 there is no runtime check, so the list stays empty and everything
        // counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return denied;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 接收申请结果的不可见 Fragment
     */
    public static class PermissionFragment extends Fragment {

        public static final String TAG = "ok_permission_fragment";

        public String[] permissions;
        public List<String> allPermissions;
        public OnPermission callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // These fields are set only by request; an instance created any other way, such as
            // when the system restores it, has none and removes itself.
            if (permissions == null) {
                remove();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            List<String> granted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            // Re-checks every requested permission, not only those just asked for, so granted also
            // includes permissions that were already held.
            for (String permission : allPermissions) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            boolean quick = false;
            for (String permission : denied) {
                // A denied permission for which no rationale should be shown counts as permanently
                // denied, and one such permission sets quick for the whole callback.
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    quick = true;
                    break;
                }
            }
            remove();
            if (callback == null) {
                return;
            }
            // A partial grant fires both callbacks, first hasPermission with isAll false and then
            // noPermission.
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, quick);
            }
        }

        public void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
