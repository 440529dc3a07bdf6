/*
 * Asks for Android runtime permissions and reports the outcome to one waiting listener. A caller
 * runs checkPermission from an Activity or Fragment; permissions already held, or any device below
 * API 23, give onGranted at once, and otherwise the system request starts. The host must pass its
 * permission result to onRequestPermissionsResult, which either calls onGranted or, on any denial,
 * shows a dialog offering the app settings screen. The shared instance keeps the listener in
 * mListener and clears it before each callback, so each listener gets at most one result.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请
 */

public class RequestPermisssionUtils {

    /**
     * Created lazily in getInstance and then reused, so every caller of getInstance shares its
     * listener, flag and dialog.
     */
    private static RequestPermisssionUtils permissionsUtils;
    /**
     * The code sent with every request; onRequestPermissionsResult ignores results with any other
     * code.
     */
    private final int PERMISSION_REQUESTCODE = 100;
    /**
     * When true, a denial shows the settings dialog instead of calling onDenied directly. onDenied
     * then comes only from that dialog's cancel button or from cancelling the dialog.
     */
    public boolean showSystemSetting = true;//是否支持显示系统设置权限设置窗口跳转
    private Activity context; //上下文
    /**
     * Kept between calls so the dialog is built once and shown again on later denials.
     */
    private AlertDialog mPermissionDialog;
    /**
     * The listener waiting for a result; null once it has been told or the user has gone to
     * settings.
     */
    private RequestPermissionListener mListener;

    public RequestPermisssionUtils() {

    }

    /**
     * Returns the shared instance; the public constructor can still make separate ones with their
     * own state.
     */
    public static RequestPermisssionUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new RequestPermisssionUtils();
        }
        return permissionsUtils;
    }

    public interface RequestPermissionListener {
        /**
         * 给于权限
         */
        void onGranted();

        /**
         * 拒绝权限
         */
        void onDenied();
    }


    /**
     * 检测权限
     *
     * @param context
     * @param permissionList
     * @param listener
     */
    public void checkPermission(Activity context, String[] permissionList, RequestPermissionListener listener) {
        mListener = listener; //  接口对象
        // Below API 23 permissions are granted at install time, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mListener = null;
            listener.onGranted();
        } else {
            // Gathers only the permissions not yet held, so those already granted are not asked
            // for again.
            List<String> permissionLists = new ArrayList<>();
            for (String permission : permissionList) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionLists.add(permission); // 添加还未授予的权限
                }
            }
            // 申请权限
            if (!permissionLists.isEmpty()) {//有权限没有通过，申请
                // The outcome arrives later in the Activity's result callback, which must forward
                // it here.
                ActivityCompat.requestPermissions(context, permissionLists.toArray(new String[permissionLists.size()]), PERMISSION_REQUESTCODE);
            } else {// 说明权限都已经通过，可以做你想做的事情去
                mListener = null;
                listener.onGranted();
            }
        }
    }

    /**
     * 检测权限
     *
     * @param context
     * @param frg
     * @param permissionList
     * @param listener
     */
    public void checkPermission(Activity context, Fragment frg, String[] permissionList, RequestPermissionListener listener) {
        // Replaces any listener still waiting from an earlier call, which then never gets a
        // result.
        mListener = listener; // 赋值给全局的监听
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mListener = null;
            listener.onGranted();
        } else {
            List<String> permissionLists = new ArrayList<>();
            for (String permission : permissionList) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionLists.add(permission); // 添加还未授予的权限
                }
            }
            // 申请权限
            if (!permissionLists.isEmpty()) {//有权限没有通过，申请
                // Held permissions are checked against the Activity, but the request goes through
                // the Fragment, so the result goes to the Fragment's own result callback.
                frg.requestPermissions(permissionLists.toArray(new String[permissionLists.size()]), PERMISSION_REQUESTCODE);
            } else {// 说明权限都已经通过，可以做你想做的事情去
                mListener = null;
                listener.onGranted();
            }
        }
    }

    /**
     * 处理权限申请结果
     *
     * @param requestCode
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity context, int requestCode,
                                           @NonNull int[] grantResults) {
        if (PERMISSION_REQUESTCODE == requestCode) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            boolean hasPermissionDismiss = grantResults.length == 0;//有权限没有通过
            // One denied entry is enough; for example results {GRANTED, DENIED} take the denial
            // path.
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限

                if (showSystemSetting) {
                    showSystemPermissionsSettingDialog(context);
                } else {
                    notifyDenied();
                }
            } else {
                if (mListener != null) {
                    // The field is cleared before the callback, so a checkPermission started
                    // inside onGranted keeps its new listener.
                    RequestPermissionListener listener = mListener;
                    mListener = null;
                    listener.onGranted();
                }
            }
        }

    }

    /**
     * 弹出提示框（当权限被取消时间）
     */
    private void showSystemPermissionsSettingDialog(final Activity context) {
        final String mPackName = context.getPackageName();
        // Once built, the dialog keeps the Activity it was first built with and the package name
        // taken on that first call.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The field is nulled before the dialog is cancelled, so the onCancel
                            // check below fails and no onDenied is sent.
                            cancelPermissionDialog();
                            // Going to settings clears the listener, so this request reports
                            // neither granted nor denied.
                            mListener = null;

                            Uri packageURI = Uri.parse("package:" + mPackName);
                            //注意就是"package",不用改成自己的包名
                            //显示你所在应用程序的SettingsActivity
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelPermissionDialog();
                    notifyDenied();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Only a cancel by the user, such as the back key, still finds this dialog in
                    // the field; button clicks null the field first, so exactly one path reports
                    // the denial.
                    if (mPermissionDialog == dialog) {
                        mPermissionDialog = null;
                        notifyDenied();
                    }
                }
            }).create();
        }
        mPermissionDialog.show();
    }

    /**
     * Tells the waiting listener of the denial, once: the listener is dropped before the call.
     */
    private void notifyDenied() {
        if (mListener != null) {
            RequestPermissionListener listener = mListener;
            mListener = null;
            listener.onDenied();
        }
    }

    /**
     * 关闭权限提示框
     */
    private void cancelPermissionDialog() {
        if (mPermissionDialog != null) {
            // Clears the field before cancel so the cancel listener can tell this cancel from one
            // by the user.
            AlertDialog dialog = mPermissionDialog;
            mPermissionDialog = null;
            dialog.cancel();
        }
    }

}
