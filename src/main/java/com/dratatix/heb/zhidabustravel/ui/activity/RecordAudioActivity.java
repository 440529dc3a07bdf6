/*
 * Records an audio clip and returns its file path to the caller. toggleRecord cycles one
 * AMRAudioRecorder through start, pause and resume while an EasyTimer ticks the elapsed-time label
 * once a second. done stops the recording, hands back the path as the "result" extra and finishes.
 * trash, onDestroy and each fresh start go through resetRecording, which drops the recorder and
 * timer and zeroes the counter and label.
 */
package com.dratatix.heb.zhidabustravel.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.util.AMRAudioRecorder;
import com.dratatix.heb.zhidabustravel.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabustravel.util.EasyTimer;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 语音入口
 */
@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_record)
public class RecordAudioActivity extends TopBaseActivity {

    @ViewById
    ImageButton toggleRecord, done, trash;

    @ViewById
    TextView textView, recordingTime;

    /**
     * This view is not bound by annotation, so afterViews looks it up by id and makes it close the
     * screen.
     */
    private RelativeLayout leftLayout;

    @Pref
    Prefs_ prefs;

    private AMRAudioRecorder mRecorder;
    private EasyTimer mAudioTimeLabelUpdater;
    /**
     * Elapsed whole seconds shown by the label; only the timer callback advances it, and
     * resetRecording zeroes it.
     */
    private int mRecordTimeInterval;

    @AfterViews
    void AfterViews() {

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), textView, 32f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), recordingTime, 48f);

        leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleText(R.string.record_audio);
    }

    @Click
    void toggleRecord() {
        // A null recorder means nothing is in progress, so a new recording starts; otherwise the
        // tap pauses an active recording or resumes a paused one.
        if (mRecorder == null) {
            resetRecording();
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String recordingDirectory = sdcardPath + "/hualuzhida_audio/";
            File dir = new File(recordingDirectory);
            // Creates the recording folder on external storage on first use so the recorder has
            // somewhere to write.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mRecorder = new AMRAudioRecorder(recordingDirectory);
            mRecorder.start();
            toggleRecord.setImageResource(R.mipmap.ic_record_pause);
            mAudioTimeLabelUpdater = new EasyTimer(1000L, new EasyTimer.CallBack() {
                @Override
                public void execute() {
                    // Formats the seconds as mm:ss with zero padding: 75 gives 1 minute and 15
                    // seconds, shown as 01:15. Minutes of 10 or more are not padded, so 600 shows
                    // 10:00. The value is shown before it is incremented.
                    int time = mRecordTimeInterval;
                    int min = time / 60;
                    int sec = time % 60;
                    String minStr, secStr;

                    if (min < 10) {
                        minStr = "0" + min;
                    } else {
                        minStr = min + "";
                    }
                    if (sec < 10) {
                        secStr = "0" + sec;
                    } else {
                        secStr = sec + "";
                    }
                    recordingTime.setText(minStr + ":" + secStr);
                    mRecordTimeInterval++;
                }
            });
        } else if (mRecorder.isRecording()) {
            toggleRecord.setImageResource(R.mipmap.ic_start_record);
            // Stopping the timer while paused keeps the label from counting paused time; restart
            // on resume continues from the current counter.
            mAudioTimeLabelUpdater.stop();
            mRecorder.pause();
        } else {
            toggleRecord.setImageResource(R.mipmap.ic_record_pause);
            mRecorder.resume();
            mAudioTimeLabelUpdater.restart();
        }
    }

    @Click
    void done() {
        // With no recorder, done does nothing and the screen stays open.
        if (mRecorder != null) {
            mRecorder.stop();

            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // The path is read here before resetRecording nulls the recorder; the caller receives
            // it under the key "result" with RESULT_OK.
            bundle.putString("result", mRecorder.getAudioFilePath());
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            // Asks the media scanner to index the new file so other apps can see it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mRecorder.getAudioFilePath()))));
            resetRecording();
            finish();
        }
    }

    @Click
    void trash() {
        resetRecording();
    }

    private void resetRecording() {
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
        mRecordTimeInterval = 0;
        recordingTime.setText("00" + ":" + "00");
        toggleRecord.setImageResource(R.mipmap.ic_start_record);
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder and timer so neither keeps running after the activity is gone.
        resetRecording();
        super.onDestroy();
    }

}
