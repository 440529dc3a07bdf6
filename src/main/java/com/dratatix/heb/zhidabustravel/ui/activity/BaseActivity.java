/*
 * Base for the app's activities. It forwards pause and resume to MobclickAgent, and on destroy it
 * cancels pending toasts and removes the activity from ActivityController's list by class name. It
 * owns one lazily built progress dialog that the start and stop methods share. It also gives
 * FinderCallBack defaults: replies are ignored, while failures close the dialog and toast an error
 * message.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.ActivityController;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.model.json.JsonBaseModel;
import com.dratatix.heb.zhidabustravel.util.StringUtil;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements FinderCallBack {
    /**
     * Created on first use by a start method and reused afterwards; only destroyProgressDialog
     * sets it back to null.
     */
    protected Dialog progressDialog;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtil.cancelAll();

        //从已打开的Activity列表移除本窗体
        ActivityController.removeActivity(this.getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected final void startProgressDialog() {
        // Inflates the dialog layout only once; later calls reuse the same dialog and view.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);

            progressDialog.setContentView(view);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        // Back press can cancel it, touch outside cannot; this also undoes
        // startProgressDialogCannotCancel on the shared dialog.
        progressDialog.setCancelable(true);
        // Showing only when hidden makes repeated calls harmless.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected final void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);

            progressDialog.setContentView(view);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        // The message is set on each call and stays on the shared dialog, so a later call without
        // a message shows the last text set.
        TextView tvMsg = (TextView) progressDialog.findViewById(R.id.tv_dlg_msg);
        tvMsg.setText(msg);
        progressDialog.setCancelable(true);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected final void startProgressDialogCannotCancel() {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
            progressDialog.setContentView(view);

            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Blocks the back press until stopProgressDialog or destroyProgressDialog closes it.
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected final void stopProgressDialog() {
        if (progressDialog != null) {
            // cancel hides the dialog but keeps the instance for the next start call.
            progressDialog.cancel();
        }
    }

    protected final void destroyProgressDialog() {
        if (progressDialog != null) {
            // Dropping the reference makes the next start method build a new dialog.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 页面跳转
     *
     * @param targetActivity 页面
     */
    public void jumpTo(Class<? extends Activity> targetActivity) {
        Intent jumpIntent = new Intent(this, targetActivity);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target forward and closes
        // activities above it, instead of stacking a new copy.
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(jumpIntent);
    }

    /**
     * Replies are ignored by default; subclasses override this to read results by type.
     */
    @Override
    public void onFindDataCallBack(int type, Object obj) {

    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
        stopProgressDialog();
        try {
            String errorMsg = "";
            // The message comes from a JsonBaseModel's rcontent or from a String; any other
            // object, an empty message, or an exception shows no toast.
            if (obj instanceof JsonBaseModel) {
                errorMsg = ((JsonBaseModel) obj).rcontent;
            } else if (obj instanceof String) {
                errorMsg = (String) obj;
            }
            if (!StringUtil.isEmpty(errorMsg))
                ToastUtil.showShort(errorMsg);
        } catch (Exception e) {
        }
    }
}
