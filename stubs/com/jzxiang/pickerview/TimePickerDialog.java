// Stand-in for jzxiang's pickerview dialog, on the platform's DatePickerDialog.
package com.jzxiang.pickerview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A date picker (year, month, day) between the builder's bounds. OK reports the picked day, at
 * midnight local time, in milliseconds to the callback.
 */
public class TimePickerDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private String title;
    private OnDateSetListener callBack;
    private long minMillseconds;
    private long maxMillseconds;
    private int themeColor;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        // The picker always opens on today; jzxiang's builder also takes a starting time, which
        // this stub has no setter for.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        DatePicker picker = dialog.getDatePicker();
        if (minMillseconds != 0) {
            picker.setMinDate(minMillseconds);
        }
        if (maxMillseconds != 0) {
            picker.setMaxDate(maxMillseconds);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DatePickerDialog dialog = (DatePickerDialog) getDialog();
        if (themeColor != 0 && dialog != null) {
            // Only the two buttons take the colour here, whereas jzxiang's dialog also colours its
            // title bar with it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (callBack == null) {
            return;
        }
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(year, month, dayOfMonth);
        callBack.onDateSet(this, picked.getTimeInMillis());
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        /** Only YEAR_MONTH_DAY is asked for, which is what the date picker shows. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            dialog.callBack = callBack;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
