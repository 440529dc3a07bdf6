/*
 * Drives an in-app update from a version record. checkUpdateInfo shows an optional or a forced
 * prompt. Accepting opens a progress dialog and starts a background thread that streams the
 * package to external storage. The thread reports through mHandler, which updates the bar or, on
 * completion, calls checkInstall. On Android O and later that may first send the user to grant
 * unknown-source installs; then installAPK checks the file's package name and signatures against
 * the running app before launching the system installer. The intercept flag, the progress value
 * and the dialogs are shared between the UI callbacks, the download thread and the handler.
 */
package com.dratatix.heb.zhidabustravel.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.http.OkHttpClientManager;
import com.dratatix.heb.zhidabustravel.model.json.JsonCheckVersionData;
import com.dratatix.heb.zhidabustravel.ui.activity.MainActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {

    /**
     * Message codes the download thread posts to mHandler: a progress tick, a finished stream and
     * a failure.
     */
    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;
    private static final int DOWN_FAILED = 3;

    /**
     * Fixed path under external storage, computed once when the class loads. The download writes
     * this file, a cancel or a failed check deletes it, and the installer opens it.
     */
    private static final String savePath = Environment.getExternalStorageDirectory() + "/download/";
    private static final String saveFileName = savePath + "zhidabus.apk";

    private ProgressBar mProgress;
    TextView text;

    /**
     * Percentage written by the download thread and read by mHandler on each DOWN_UPDATE. It can
     * exceed 100 because the total size is assumed, not read.
     */
    private int progress;
    private Thread downLoadThread;
    private boolean isNew = false;
    /**
     * Set to true by the cancel button. The download loop checks it before each read and stops
     * without sending DOWN_OVER, so no install follows.
     */
    private boolean intercept = false;
    private AlertDialog dialog;
    /**
     * The first prompt is kept so that a forced update can show it again after a cancel or a
     * failure, leaving only download or exit.
     */
    private AlertDialog firstDialog;
    private String apkUrl = "http://203.0.113.1:48808";
    private Activity mContext;
    private int request_code;

    public JsonCheckVersionData checkVersionData;
    private boolean isForce = false;


    public UpdateManager(Activity activity, int code) {
        mContext = activity;
        request_code = code;
    }

    /**
     * 检测软件版本信息
     */
    public void checkUpdateInfo(JsonCheckVersionData info) {
        // Only a force value of "1" or "0" shows a prompt. Any other value, including null, stores
        // the record and shows nothing.
        checkVersionData = info;
        if ("1".equals(info.getForce())) {
            isForce = true;
            showForceUpdateDialog();
        } else if ("0".equals(info.getForce())) {
            isForce = false;
            showUpdateDialog();
        }

    }

    /**
     * 显示软件更新框
     */
    private void showUpdateDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.setTitle("软件版本更新");
        dialog.setMessage("有最新的软件包，请下载!");
        dialog.setCancelable(false);
        dialog.setPositiveButton("下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                intercept = false;
                showDownloadDialog();
            }
        });
        dialog.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        firstDialog = dialog.show();
    }

    /**
     * 显示软件版本强制更新框
     */
    private void showForceUpdateDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.setTitle("软件版本更新");
        dialog.setMessage("有最新的软件包，请下载!");
        dialog.setCancelable(false);
        dialog.setPositiveButton("下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                intercept = false;
                showDownloadDialog();
            }
        });
        dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishing needs the activity to be a MainActivity. If the cast fails, the
                // exception is swallowed and the prompt stays open.
                try {
                    ((MainActivity) mContext).finish();
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
        firstDialog = dialog.show();
    }

    /**
     * 显示下载进度框
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("软件版本更新");
        builder.setCancelable(false);
        // mProgress must be assigned before downloadApk starts the thread, because the first
        // DOWN_UPDATE message sets the progress on it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stops the download loop at its next check. Deleting the partial file is posted
                // to run later on the current thread's looper.
                intercept = true;
                dialog.dismiss();

                if (isForce && firstDialog != null) {
                    firstDialog.show();
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //删除文件
                        File apkFile = new File(saveFileName);
                        if (apkFile.exists() && apkFile.isFile()) {
                            apkFile.delete();
                        }
                    }
                });
            }
        });
        dialog = builder.show();
        downloadApk();
    }

    /**
     * 下载包
     */
    private void downloadApk() {

        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * 线程下载
     */
    private Runnable mdownApkRunnable = new Runnable() {

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream ins = null;
            FileOutputStream fos = null;
            try {
                String url = checkVersionData.getLink();
                // The link may contain "|" characters and may be relative. A link with no "http"
                // anywhere in it gets apkUrl prepended, and the result then goes through
                // OkHttpClientManager.toServer.
                url = url.replace("|", "");//去除link中带的“|”符号

                if (!url.contains("http")) {//不含http时补全地址

                    url = apkUrl + url;
                }
                URL url1 = new URL(OkHttpClientManager.toServer(url));
                conn = (HttpURLConnection) url1.openConnection();
                conn.connect();
                // The response length is not read, so progress is measured against a fixed 40 MiB
                // (41,943,040 bytes). After 10,485,760 bytes the bar shows 25. Files larger than
                // 40 MiB push the value past 100, which mHandler clamps.
                int length = 40 * (int) Math.pow(2, 20);//设置40M文件默认长度
                ins = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    // mkdir creates only the last directory level, so this relies on the storage
                    // root already existing.
                    file.mkdir();
                }
                File apkFile = new File(saveFileName);
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                // Each pass reads up to 1024 bytes and posts a progress tick. A read of -1 at the
                // end of the stream posts DOWN_OVER and leaves the loop before anything is written
                // for that pass.
                while (!intercept) {
                    int numread = ins.read(buf);
                    count += numread;
                    progress = (int) (((float) count / length) * 100);
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                }
                fos.close();
                ins.close();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAILED);
            } finally {
                closeQuietly(fos);
                closeQuietly(ins);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    /**
     * Ignores null and any IOException from close, so cleanup errors do not escape the finally
     * block.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 消息处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    if (progress > 100) {
                        mProgress.setProgress(100);
                    } else {
                        mProgress.setProgress(progress);
                    }
                    break;
                case DOWN_OVER:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    checkInstall();
                    break;
                case DOWN_FAILED:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(mContext, "下载版本失败，请检查网络", Toast.LENGTH_SHORT).show();
                    // For a forced update the first prompt comes back, so the user must retry or
                    // exit.
                    if (isForce && firstDialog != null) {
                        firstDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    public void checkInstall() {
        // From Android O, installing a package needs the user to allow unknown sources for this
        // app. Without that permission the user is sent to the settings page and the install is
        // skipped here; the result reaches the activity under request_code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                //请求安装未知应用来源的权限
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                mContext.startActivityForResult(intent, request_code);//提供code回调
                return;
            }
        }
        installAPK();
    }

    /**
     * 安装APK
     */
    private void installAPK() {
        File file = new File(saveFileName);

        // A file whose package name or signature set differs from the running app is deleted and
        // is not handed to the installer.
        if (!isSignedLikeInstalledApp(file)) {
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            Toast.makeText(mContext, "安装包校验失败，请重新下载", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;

        // From Android N a file URI cannot be shared with another app. The file therefore goes
        // through the FileProvider whose authority is the package name plus ".fileProvider", and
        // read permission is granted to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);

    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean isSignedLikeInstalledApp(File apkFile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // The archive must parse, carry at least one signature and have this app's package
            // name. The installed app must also report signatures.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !mContext.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // The signature lists are compared as sets, so order is ignored and both sides must
            // hold exactly the same signatures.
            return new HashSet<>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(installedInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取当前版本号
     */
    public static String getVerName(Context context) {
        // Returns this app's versionName, or the empty string if the package lookup fails.
        String versionCode = "";
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
