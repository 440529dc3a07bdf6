/*
 * Plain dialog that asks for a location name in a text field. OK trims the input and, when it is
 * non-empty, hands it to the caller chosen by fromActivity before closing; empty input keeps the
 * dialog open and shows a toast. Cancel just closes it. onCreate sets up the window and finds the
 * views before wiring the shared listener, so the buttons exist when listeners are attached.
 */
package com.dratatix.heb.zhidabustravel.ui.view.setingdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.ui.activity.LocationActivity;
import com.dratatix.heb.zhidabustravel.util.ToastUtil;

public class LocationDialog extends Dialog {
    Context mContext;
    private Button btnOK, btnCancel;
    private EditText edt_location;
    /**
     * Selects who receives the entered name. Only 1 is handled, which sends it to
     * LocationActivity.ME; any other value closes the dialog without passing the name on.
     */
    private int fromActivity;

    public LocationDialog(Context context,int fromActivity) {
        super(context);

        mContext = context;
        this.fromActivity=fromActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added. The soft-input flags start with the keyboard hidden and
        // resize the window when the keyboard appears.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_location);

        initViews();
        initDates();
        setlistener();
    }

    private void setlistener() {
        btnOK.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
    }

    private void initDates() {

    }

    private void initViews() {
        btnOK = (Button) findViewById(R.id.ep_dialog_ok);
        btnCancel = (Button) findViewById(R.id.ep_dialog_cancel);
        edt_location = (EditText) findViewById(R.id.edt_location);
    }

    private View.OnClickListener listener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.ep_dialog_ok:
                    String edtLocation = edt_location.getText().toString().trim();
                    if (edtLocation != null && !edtLocation.equals("")) {
                        switch (fromActivity){
                            case 1:
                                LocationActivity.ME.setLocationName(edtLocation);
                        }
                        dismiss();
                    }else{
                        ToastUtil.showLong("请输入位置名称");
                    }
                    break;
                case R.id.ep_dialog_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }

        }
    };
}
