/*
 * A demo screen that links two seek bars to percentage labels: progress on the horizontal seekBar
 * shows in progress1, and progress on the VerticalSeekBar shows in progree2. After the views are
 * bound, the vertical bar gets a range of 0 to 20 and starts at 16. Click handlers then move both
 * bars to paired preset values.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_test)
public class TestActivity extends Activity
{
    @ViewById
    TextView progress1;
    @ViewById
    TextView progree2;
    @ViewById
    SeekBar seekBar;
    @ViewById
    VerticalSeekBar mySeekBar;

    @AfterViews
    void afterViews()
    {
        // The label prints the raw progress followed by "%", so on this 0..20 scale a value of 16
        // shows as "16%".
        mySeekBar.setMax(20);
        mySeekBar.setProgress(16);
        // The listener is attached after setProgress(16), so that initial value is not shown in
        // progree2 until the bar next changes.
        mySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
            {
                // This runs for user drags and for the setProgress calls in the click handlers, so
                // the label also follows the preset buttons.
                progree2.setText(i + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
            {
                progress1.setText(i + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
    }

    /**
     * Each preset sets the horizontal bar to five times the vertical value, for example three
     * gives 15 and 3, and twenty gives 100 and 20.
     */
    @Click
    void zero()
    {
        seekBar.setProgress(0);
        mySeekBar.setProgress(0);
    }

    @Click
    void three()
    {
        seekBar.setProgress(15);
        mySeekBar.setProgress(3);
    }

    @Click
    void five()
    {
        mySeekBar.setProgress(5);
        seekBar.setProgress(25);
    }

    @Click
    void fifteen()
    {
        mySeekBar.setProgress(15);
        seekBar.setProgress(75);
    }

    @Click
    void ten()
    {
        mySeekBar.setProgress(10);
        seekBar.setProgress(50);
    }

    @Click
    void twenty()
    {
        mySeekBar.setProgress(20);
        seekBar.setProgress(100);
    }

    @ViewById
    TextView seekPercent;

    /**
     * A listener that mirrors progress into seekPercent and logs when a drag starts and stops.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            seekPercent.setText(progress + "%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            Logger.i("seekbar------------------进度条刚开始拖动");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            Logger.i("seekbar------------------停止拖动");
        }
    }

}
