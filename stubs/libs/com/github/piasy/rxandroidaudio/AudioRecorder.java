// 替身：替代 RxAndroidAudio（com.github.piasy.rxandroidaudio）的 AudioRecorder，用 android.media.MediaRecorder 真实录音；仅含应用调用的成员
package com.github.piasy.rxandroidaudio;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

/** 录音器（单例）：prepareRecord 准备，startRecord 开始，stopRecord 结束并返回录音秒数（失败为 -1）。 */
public final class AudioRecorder {
    private static final String TAG = "AudioRecorderStub";
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private MediaRecorder recorder;
    private boolean prepared;
    private boolean recording;
    private long startTime;

    private AudioRecorder() {
    }

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    /** 准备录音到 file；成功返回 true。 */
    public synchronized boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder, File file) {
        return prepare(audioSource, outputFormat, audioEncoder, -1, -1, file);
    }

    /** 以给定参数准备并开始录音；成功返回 true。 */
    public synchronized boolean startRecord(int audioSource, int outputFormat, int audioEncoder,
                                            int sampleRate, int bitRate, File file) {
        if (!prepare(audioSource, outputFormat, audioEncoder, sampleRate, bitRate, file)) {
            return false;
        }
        try {
            recorder.start();
            recording = true;
            startTime = SystemClock.elapsedRealtime();
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "开始录音失败", e);
            release();
            return false;
        }
    }

    /** 结束录音，返回录音时长（秒）；没有在录音或失败返回 -1。 */
    public synchronized int stopRecord() {
        if (recorder == null) {
            return -1;
        }
        int seconds = -1;
        if (recording) {
            try {
                recorder.stop();
                seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            } catch (RuntimeException e) {
                Log.w(TAG, "结束录音失败", e);
            }
        }
        release();
        return seconds;
    }

    private boolean prepare(int audioSource, int outputFormat, int audioEncoder,
                            int sampleRate, int bitRate, File file) {
        release();
        if (file == null) {
            return false;
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(audioSource);
            r.setOutputFormat(outputFormat);
            r.setAudioEncoder(audioEncoder);
            if (sampleRate > 0) {
                r.setAudioSamplingRate(sampleRate);
            }
            if (bitRate > 0) {
                r.setAudioEncodingBitRate(bitRate);
            }
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
        } catch (Exception e) {
            Log.w(TAG, "准备录音失败 " + file, e);
            try {
                r.release();
            } catch (RuntimeException ignored) {
                // 已释放
            }
            return false;
        }
        recorder = r;
        prepared = true;
        return true;
    }

    private void release() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (RuntimeException ignored) {
                // 已释放
            }
        }
        recorder = null;
        prepared = false;
        recording = false;
    }
}
