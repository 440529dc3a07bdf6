/*
 * Records from the microphone into one AMR-NB segment file for each stretch between start or
 * resume and pause. pause closes the segment and keeps it, and stop merges the kept segments into
 * a new file whose path getAudioFilePath returns. The recorder field doubles as the recording
 * flag, so pause does nothing when not recording and resume does nothing while recording.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 可暂停的 AMR 录音。每次开始或继续录一个分段文件，stop 时把各段合成一个 .amr 文件
 */
public class AMRAudioRecorder {

    /** AMR 文件头 "#!AMR\n" 的长度，合并时后面各段去掉文件头 */
    private static final int AMR_HEADER = 6;

    private final String directory;
    private final List<File> segments = new ArrayList<>();
    private MediaRecorder recorder;
    private File current;
    private String audioFilePath;

    public AMRAudioRecorder(String directory) {
        // The paths below are built by plain concatenation, so the slash is added here only if it
        // is missing.
        this.directory = directory.endsWith("/") ? directory : directory + "/";
    }

    /**
     * 开始录音，返回是否已开始
     */
    public boolean start() {
        // The segment count in the name keeps two segments apart even when they start in the same
        // millisecond.
        current = new File(directory + System.currentTimeMillis() + "_" + segments.size() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(current.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return false;
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void pause() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            segments.add(current);
        } catch (RuntimeException e) {
            // 刚开始就停止时没有录到数据，丢弃这一段
            current.delete();
        }
        // Released whether or not stop succeeded, so a failed segment leaves no recorder open.
        recorder.release();
        recorder = null;
    }

    public void resume() {
        if (recorder == null) {
            start();
        }
    }

    /**
     * 结束录音并合并分段；可重复调用
     */
    public void stop() {
        pause();
        if (segments.isEmpty()) {
            return;
        }
        // A fresh timestamped name keeps the output apart from the segments deleted below. After a
        // merge, segments is empty, so a second stop returns early and keeps the earlier path.
        File out = new File(directory + System.currentTimeMillis() + ".amr");
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[4096];
                for (int i = 0; i < segments.size(); i++) {
                    InputStream is = new FileInputStream(segments.get(i));
                    try {
                        if (i > 0) {
                            is.skip(AMR_HEADER);
                        }
                        int n;
                        while ((n = is.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                    } finally {
                        is.close();
                    }
                }
            } finally {
                os.close();
            }
            for (File f : segments) {
                f.delete();
            }
            audioFilePath = out.getAbsolutePath();
            segments.clear();
        } catch (IOException e) {
            e.printStackTrace();
            out.delete();
            audioFilePath = null;
        }
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }
}
