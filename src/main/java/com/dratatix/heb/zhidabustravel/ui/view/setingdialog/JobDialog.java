/*
 * Bottom-sheet dialog offering ten job choices. Whichever entry is tapped, the dialog puts its
 * label under the key "job" in a fresh map, passes the map to the registered InPutCompleted
 * callback and closes itself. The same instance is the click listener for all ten views, so
 * onClick tells them apart by view id.
 */
package com.dratatix.heb.zhidabustravel.ui.view.setingdialog;

import android.view.View;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;

import java.util.HashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class JobDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Receiver of the selection. It must be set through setInPutCompleted before the user taps,
     * because onClick calls it without a null check.
     */
    private InPutCompleted inPutCompleted;

    @Override
    public int getLayoutRes() {
        return R.layout.myaccount_job_button_layout;
    }

    public void setInPutCompleted(InPutCompleted inPutCompleted){
        this.inPutCompleted = inPutCompleted;
    }

    @Override
    public void bindView(View v) {
        TextView job1 = (TextView)v.findViewById(R.id.job_1);
        TextView job2 = (TextView) v.findViewById(R.id.job_2);
        TextView job3 = (TextView) v.findViewById(R.id.job_3);
        TextView job4 = (TextView) v.findViewById(R.id.job_4);
        TextView job5 = (TextView) v.findViewById(R.id.job_5);
        TextView job6 = (TextView) v.findViewById(R.id.job_6);
        TextView job7 = (TextView) v.findViewById(R.id.job_7);
        TextView job8 = (TextView) v.findViewById(R.id.job_8);
        TextView job9 = (TextView) v.findViewById(R.id.job_9);
        TextView job10 = (TextView) v.findViewById(R.id.job_10);
        // Registering this dialog on each view sends every tap to the single onClick below.
        job1.setOnClickListener(this);
        job2.setOnClickListener(this);
        job3.setOnClickListener(this);
        job4.setOnClickListener(this);
        job5.setOnClickListener(this);
        job6.setOnClickListener(this);
        job7.setOnClickListener(this);
        job8.setOnClickListener(this);
        job9.setOnClickListener(this);
        job10.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch maps one layout id to its label. An id matching none would leave the map
        // empty, but only the ten registered views call this method.
        int resId = v.getId();
        Map map = new HashMap<>();
        if(resId == R.id.job_1){
            map.put("job","金融/银行");
        }else if(resId == R.id.job_2){
            map.put("job","计算机/通信");
        } else if(resId == R.id.job_3){
            map.put("job","媒体/公关");
        }else if(resId == R.id.job_4){
            map.put("job","文化/艺术");
        }else if(resId == R.id.job_5){
            map.put("job","影视/娱乐");
        }else if(resId == R.id.job_6){
            map.put("job","教育/科研");
        }else if(resId == R.id.job_7){
            map.put("job","生产/制造");
        }else if(resId == R.id.job_8){
            map.put("job","医疗/制药");
        }else if(resId == R.id.job_9){
            map.put("job","学生");
        }else if(resId == R.id.job_10){
            map.put("job","其他");
        }

        inPutCompleted.onInputComplete(map);
        dismiss();
    }
}
