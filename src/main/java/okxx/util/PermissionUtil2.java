/*
 * Requests Android runtime permissions and runs code once they are settled. Every request goes
 * through ActivityCompat.requestPermissions with the single shared requestCode and stores its
 * callback in the one static permissionCallback. onRequestPermissionsResult then reports grant or
 * denial from the first result, so only the most recent request's callback can receive an answer.
 * runWithPhonePermission and runWithStoragePermission chain the phone request and then the storage
 * request, and they run the Runnable whether the user grants or denies.
 * requestPermissionWithRationale reacts to a denial with a CustomDialog that either asks again or
 * sends the user to the app settings screen.
 */
package okxx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import okxx.dialog.CustomDialog;

/**
 * 权限工具类   可以获取phone，sd卡等权限
 *
 */
public class PermissionUtil2 {
    /**
     * Receives the outcome of a single permission request.
     */
    public interface PermissionCallback {
        void onPermissionGranted();
        void  onPermissionDenied();
    }
    /**
     * Provides only an empty onPermissionDenied, so subclasses still have to implement
     * onPermissionGranted.
     */
    public  static abstract class PermissionCallbackAdapter implements PermissionCallback {
        @Override
        public void onPermissionDenied() {

        }
    }

    /** 跳转到App设置界面 */
    public static void goToAppSettings(Activity activity) {
        openAppSettings(activity);
    }

    /**
     * True on Android 10 (API 29, Q) and later. A null activity gives false.
     */
    public static boolean isPhoneVersionAboveTen(Activity activity){
        if (null == activity){
            return  false;
        }
        boolean isAboveTen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        return isAboveTen;
    }

    /**
     * Runtime permission requests apply only when both the app's target SDK and the device API are
     * at least 23 (M). Example: targetSdk 22 on an API 30 device returns false, and callers skip
     * the request.
     */
    public static boolean isNeedToRequestPermission(Activity activity) {
        if (null == activity){
            return  false;
        }
        int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            //判断手机api是否大于等于6.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
               return true;
            }
        }
        return false;
    }

    /**
     * Opens this package's app details screen in a new task. Any exception, including a null
     * activity or no activity able to handle the intent, is printed and ignored.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = null;
        try {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Skips the phone step entirely: runs now if storage is held, otherwise requests storage and
     * runs the Runnable on either outcome.
     */
    public static void runWithStoragePermission(final Activity activity, final Runnable runnable) {
        runIfStoragePermitted(activity,runnable);
    }


    /**
     * Flow: with no runtime permissions it runs now; on API 29 or later it goes straight to the
     * storage step; otherwise it checks READ_PHONE_STATE. If the phone permission is held, the
     * storage step follows. If it is not, it is requested: a grant leads to the storage step,
     * while a denial runs the Runnable immediately and storage is never asked. Example: an API 28
     * device where the user denies the phone permission runs the Runnable without any storage
     * request.
     */
    public static void runWithPhonePermission(final Activity activity, final Runnable runnable) {
        Log.i("perm-test","PermissionUtil init ...");
        if (isNeedToRequestPermission(activity)) {
            Log.i("perm-test","PermissionUtil isNeedToRequestPermission ...");
            if (isPhoneVersionAboveTen(activity)){
                Log.i("perm-test","PermissionUtil isPhoneVersionAboveTen ...");
                runIfStoragePermitted(activity,runnable);
            }else {
                Log.i("perm-test","PermissionUtil isPhoneVersionAboveTen else ...");
                if (hasPermission(activity, PERMISSION_READ_PHONE_STATE)) {
                    runIfStoragePermitted(activity,runnable);
                }else {
                    requestPermission(activity,PERMISSION_READ_PHONE_STATE, new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            runWithStoragePermission(activity,runnable);
                        }

                        @Override
                        public void onPermissionDenied() {
                            runnable.run();
                        }
                    });
                }
            }
        }else {
            runnable.run();
        }
    }


    /**
     * Every request uses this shared code, and onRequestPermissionsResult does not check the code
     * it receives.
     */
    public static int requestCode = 10;
    /**
     * Overwritten by each requestPermission call, so only the latest request's callback gets the
     * result.
     */
    public static PermissionCallback permissionCallback;
    /**
     * Only grantResults[0] is considered. An empty array calls neither callback method, and the
     * result stays unreported.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("perm-test", "PermissionUtil onRequestPermissionsResult: ....requestCode = " + requestCode);
        if (null != permissionCallback) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //已取得权限
                    permissionCallback.onPermissionGranted();
                } else {
                    //用户禁止了权限
                    permissionCallback.onPermissionDenied();
                }
            }
        } else {
            Log.i("PermissionsUtil", "PermissionUtil onRequestPermissionsResult: mOnPermissionCallback == null");
        }
    }


    /**
     * If any argument is missing, it returns without calling the callback. Before runtime
     * permissions, or when the permission is already held, it reports granted at once. A denial
     * goes to showPermissionRationale, whose own outcome is passed back to the callback.
     */
    public static void requestPermissionWithRationale(final Activity activity, final String permission, final String message, final PermissionCallback callback) {
        if (activity == null || callback == null || TextUtils.isEmpty(permission) || TextUtils.isEmpty(message)) {
            return;
        }

        if(!isNeedToRequestPermission(activity)){
            callback.onPermissionGranted();
            return;
        }

        boolean needsRequestPermission = !hasPermission(activity, permission);
        if (needsRequestPermission) {
            requestPermission(activity, permission, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    if(callback != null) {
                        callback.onPermissionGranted();
                    }
                }

                @Override
                public void onPermissionDenied() {
                    showPermissionRationale(activity, message, permission, new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            callback.onPermissionGranted();
                        }

                        @Override
                        public void onPermissionDenied() {
                            callback.onPermissionDenied();
                        }
                    });
                }
            });
        } else {
            callback.onPermissionGranted();
        }
    }

    /**
     * The Runnable runs on both grant and denial, so storage access is optional for it.
     */
    public static void requestStoragePermission(final Activity activity, final Runnable runnable) {
        Log.i("perm-test","请求存储权限...");
        requestPermission(activity,PERMISSION_WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.i("perm-test","请求存储权限...onPermissionGranted");
                runnable.run();
            }
            @Override
            public void onPermissionDenied() {
                Log.i("perm-test","请求存储权限...onPermissionDenied");
                runnable.run();
            }
        });

    }

    /** 请求权限 */
    public static void requestPermission(Activity activity, String permission,PermissionCallback callback) {
        Log.i("perm-test", "PermissionUtil onRequestPermissionsResult: requestPermission");

        // The callback is stored after the request call. Results arrive later through
        // onRequestPermissionsResult, not during this call.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        permissionCallback = callback;
    }


    /** 显示带理由的权限请求对话框 */
    public static void showPermissionRationale(final Activity activity, final String message, final String permission, final PermissionCallback callback) {
        if (activity == null || TextUtils.isEmpty(permission) || TextUtils.isEmpty(message) || callback == null) {
            return;
        }
        String deniedMessage ="";
        // This is true after an earlier denial the user may still reverse, and false if the
        // permission was denied permanently or never asked for, which leads to the settings route
        // below.
        boolean shouldShowPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                permission
        );
        if (shouldShowPermissionRationale) {
            // Confirming asks again with the same callback, so the second answer goes straight to
            // it. Cancelling reports denial.
            new CustomDialog(activity,message, "获取",false, new CustomDialog.ButtonListener() {
                @Override
                public void onConfirm(View v) {
                    requestPermission(activity,permission,callback);
                }
                @Override
                public void onCancel(View v) {
                    callback.onPermissionDenied();
                }
            }).show();
        } else {
            // A denial message exists only for the three known permission names. Any other
            // permission leaves deniedMessage empty.
            if (permission.equals(PERMISSION_READ_PHONE_STATE)){
                deniedMessage="您已禁止手机状态权限授权，请前往应用权限中勾选允许电话权限后再试";
            }else if (permission.equals(PERMISSION_CALL_PHONE)){
                deniedMessage="您已禁止打电话，请先到手机应用中勾选允许权限后再试";
            }else if (permission.equals(PERMISSION_WRITE_EXTERNAL_STORAGE)){
                deniedMessage="您已禁止存储，请先到手机应用中勾选允许权限后再试";
            }
            // With an empty message, no dialog is shown and the callback is never called. Choosing
            // settings also leaves the callback uncalled.
            if (!TextUtils.isEmpty(deniedMessage)){
                //引导用户到应用权限界面
                new CustomDialog(activity,deniedMessage, "设置","完成",false, new CustomDialog.ButtonListener() {
                    @Override
                    public void onConfirm(View v) {
                        goToAppSettings(activity);
                    }
                    @Override
                    public void onCancel(View v) {
                        callback.onPermissionDenied();
                    }
                }).show();
            }
        }
    }


    public static void runIfStoragePermitted(final Activity activity, final Runnable runnable) {
        // Runs immediately if storage is held. Otherwise requestStoragePermission runs the
        // Runnable once the user answers.
        boolean hasPermission = hasPermission(activity, PERMISSION_WRITE_EXTERNAL_STORAGE);
        if (hasPermission) {
            runnable.run();
        } else {
            requestStoragePermission(activity, runnable);
        }
    }

    /** 是否有权限 */
    public static boolean hasPermission(Activity activity, String permission) {
        if (activity == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        // Counts as held any result other than PERMISSION_DENIED, whereas checkPermission requires
        // exactly PERMISSION_GRANTED.
        return  ContextCompat.checkSelfPermission(activity, permission)!=PackageManager.PERMISSION_DENIED;
    }


    /**
     * Returns false for an empty permission name. Otherwise it logs the state and is true only for
     * PERMISSION_GRANTED.
     */
    public static boolean checkPermission(Context context, String permission) {
        if(TextUtils.isEmpty(permission)) {
            return false;
        }
        int result = ContextCompat.checkSelfPermission(context, permission);
        if(PackageManager.PERMISSION_DENIED == result) {
            OkLog.logDebug(permission + "is denied");
        } else if(result == PackageManager.PERMISSION_GRANTED) {
            OkLog.logDebug(permission + "is granted");
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }


    public static boolean hasStoragePermission(Context context) {
        return checkPermission(context, PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Raw permission names used both for the requests and for choosing the denial messages.
     */
    private static String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    private static String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";
    private static String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

}
