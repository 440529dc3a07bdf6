/*
 * Gives main-screen fragments one reusable progress dialog and empty defaults for the finder
 * callbacks. Subclasses override those callbacks to handle results.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.finder.FinderCallBack;
import com.dratatix.heb.zhidabustravel.ui.activity.MainActivity;

/**
 * 基类: a page of the main screen, with a progress dialog like BaseActivity's.
 */
public abstract class BaseFragment extends Fragment implements FinderCallBack {
    protected Dialog progressDialog;

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    protected void startProgressDialog(String msg) {
        // Built once on first use and kept. Later calls only change its message, so repeated
        // starts never stack dialogs.
        if (progressDialog == null) {
            progressDialog = new Dialog(getActivity(), R.style.dialog);
            progressDialog.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress, null));
            // A touch outside the dialog cannot close it.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        ((TextView) progressDialog.findViewById(R.id.tv_dlg_msg)).setText(msg);
        // Showing it only when hidden lets a second call just update the text.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void stopProgressDialog() {
        // Does nothing if no dialog was ever started.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Empty defaults, so a fragment overrides only the callbacks it uses.
     */
    @Override
    public void onFindDataCallBack(int type, Object obj) {
    }

    @Override
    public void onFailedCallBack(int type, Object obj) {
    }
}
