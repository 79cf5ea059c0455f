// 替身：替代 StarrySky 2.x（com.lzx.starrysky.utils）的 TimerTaskManager，仅含应用调用的成员
package com.lzx.starrysky.utils;

import android.os.Handler;
import android.os.Looper;

/** 在主线程按固定间隔重复执行进度更新任务。 */
public class TimerTaskManager {
    private static final long DEFAULT_INTERVAL = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateTask;
    private long interval = DEFAULT_INTERVAL;
    private boolean running;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            Runnable task = updateTask;
            if (task != null) {
                task.run();
            }
            if (running) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public TimerTaskManager() {
    }

    public void setUpdateProgressTask(Runnable task) {
        this.updateTask = task;
    }

    public void startToUpdateProgress() {
        startToUpdateProgress(DEFAULT_INTERVAL);
    }

    public void startToUpdateProgress(long intervalMs) {
        this.interval = intervalMs > 0 ? intervalMs : DEFAULT_INTERVAL;
        handler.removeCallbacks(loop);
        running = true;
        handler.post(loop);
    }

    public void stopToUpdateProgress() {
        running = false;
        handler.removeCallbacks(loop);
    }

    public void removeUpdateProgressTask() {
        stopToUpdateProgress();
        updateTask = null;
    }
}
