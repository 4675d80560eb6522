/*
 * Requests runtime permissions and keeps prompting until all are granted or the game exits.
 * requestPermissions asks through XXPermissions and calls the callback only after a full grant. On
 * a denial without the quick flag, a dialog either exits the game or repeats the request. On a
 * denial with the quick flag set, GuidanceDialogFragment opens instead. That fragment names the
 * denied permission groups and sends the user to the settings screen. On each resume it checks the
 * permissions again, and once all are granted it calls the callback and closes itself. The
 * fragment's callback and permission list live in static fields shared by every instance.
 */
package com.obmetro.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obmetro.sdk.callback.OkPermsCallback;
import com.obmetro.sdk.utils.OkAppUtil;
import com.obmetro.sdk.utils.permissions.OnPermission;
import com.obmetro.sdk.utils.permissions.Permission;
import com.obmetro.sdk.utils.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionGuidanceUtil {

    public static void requestPermissions(final Activity activity, final String[] permissions, final OkPermsCallback callback) {
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> grantedList, boolean isAll) {
                        // A partial grant does nothing here; the callback is not called until
                        // every requested permission is granted.
                        if (isAll) {
                            callback.onPermissions();
                        }
                    }

                    @Override
                    public void noPermission(List<String> deniedList, boolean quick) {
                        // With quick set, the user is sent to the settings guidance fragment.
                        // Otherwise a dialog that cannot be cancelled offers only two choices:
                        // exit the game or ask again.
                        if (quick) {
                            GuidanceDialogFragment.showGotoSetting(activity, deniedList, callback);
                        } else {
                            new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                                    .setCancelable(false)
                                    .setTitle("权限申请")
                                    .setMessage("游戏运行需要一些必要的权限，请给予授权")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            OkAppUtil.exitGameProcess(activity);
                                        }
                                    })
                                    .setPositiveButton("申请", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The retry re-enters requestPermissions with the
                                            // original full array, not just the denied list, so
                                            // permissions already granted are requested again too.
                                            requestPermissions(activity, permissions, callback);
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                });
    }

    public static class GuidanceDialogFragment extends DialogFragment {

        /**
         * These static fields are overwritten by each showGotoSetting call and read by whichever
         * instance is showing. If more than one request overlaps, only the latest callback and
         * list are kept.
         */
        public static OkPermsCallback callback;
        public static List<String> permissions;

        /**
         * Maps each denied permission to a group key in Permission.permissionMap whose array
         * contains it. The keys are collected in a HashSet, so each group is named once, and
         * permissions that belong to no group are left out. The set's toString loses its brackets:
         * [A, B] becomes "A, B", and an empty set yields an empty string. The order follows the
         * HashSet, not the request.
         */
        private String buildPermissionNames() {
            final Map<String, String[]> permissionMap = Permission.permissionMap;
            Set<String> names = new HashSet<>();

            for (String permission : permissions) {
                for (Map.Entry<String, String[]> entry : permissionMap.entrySet()) {
                    if (Arrays.asList(entry.getValue()).contains(permission)) {
                        names.add(entry.getKey());
                        break;
                    }
                }
            }

            return names.toString().substring(1, names.toString().length() - 1);
        }

        // 显示去需要的权限，去设置界面授权
        public static void showGotoSetting(final Activity activity, final List<String> permissions, OkPermsCallback okPermsCallback) {
            GuidanceDialogFragment.permissions = permissions;
            GuidanceDialogFragment.callback = okPermsCallback;
            DialogFragment dialogFragment = new GuidanceDialogFragment();
            Bundle args = new Bundle();
            args.putStringArrayList("permissions", new ArrayList<>(permissions));
            dialogFragment.setArguments(args);
            dialogFragment.setCancelable(false);
            dialogFragment.show(activity.getFragmentManager(), "showGotoSetting");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // When the static list is null, it is restored from the argument bundle that
            // showGotoSetting attached.
            if (permissions == null && getArguments() != null) {
                permissions = getArguments().getStringArrayList("permissions");
            }
            final String permissionName = buildPermissionNames();
            final AlertDialog dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage(permissionName + "权限被拒绝，请前往设置－>权限管理，设置允许后才能正常运行游戏")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OkAppUtil.exitGameProcess(getActivity());
                        }
                    })
                    .setPositiveButton("去设置", null)
                    .create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XXPermissions.gotoPermissionSettings(getActivity());
                        }
                    });
                }
            });
            return dialog;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs on every resume, including the return from the settings screen. The check is
            // skipped when no callback is set, and below API 23, where
            // Activity.checkSelfPermission does not exist.
            if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isAll = true;
                // A single denied permission ends the loop and leaves the dialog showing. Only
                // when all are granted does the callback run and the dialog close.
                for (String permission : permissions) {
                    if (PackageManager.PERMISSION_DENIED == getActivity().checkSelfPermission(permission)) {
                        isAll = false;
                        break;
                    }
                }
                if (isAll) {
                    callback.onPermissions();
                    dismiss();
                }
            }
        }
    }

}
