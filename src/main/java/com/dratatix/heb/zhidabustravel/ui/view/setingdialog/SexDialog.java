/*
 * Bottom-sheet dialog with two choices. A tap on either puts the matching label under the key
 * "sex" into a new map, sends it to the InPutCompleted callback and closes the dialog.
 */
package com.dratatix.heb.zhidabustravel.ui.view.setingdialog;

import android.view.View;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;

import java.util.HashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class SexDialog extends BaseBottomDialog implements View.OnClickListener {

    private InPutCompleted inPutCompleted;

    @Override
    public int getLayoutRes() {
        return R.layout.myaccount_button_button_layout;
    }

    public void setInPutCompleted(InPutCompleted inPutCompleted){
        this.inPutCompleted = inPutCompleted;
    }

    @Override
    public void bindView(View v) {
        TextView manButton = (TextView)v.findViewById(R.id.man_tv);
        TextView womanButton = (TextView) v.findViewById(R.id.woman_tv);
        manButton.setOnClickListener(this);
        womanButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        Map map = new HashMap<>();
        if(resId == R.id.man_tv){
            map.put("sex","男");
        }else if(resId == R.id.woman_tv){
            map.put("sex","女");
        }

        // The callback must be registered through setInPutCompleted first, since it is called here
        // without a null check.
        inPutCompleted.onInputComplete(map);
        dismiss();
    }
}
