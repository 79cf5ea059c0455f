// 替身：替代 Aria 3.8.x 下载器（com.arialyy） 的 DownloadEntity：一条下载任务记录，仅含应用调用的成员及下载器内部所需
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.IEntity;

import java.util.Locale;

/** 下载任务记录（由下载器持久化）。 */
public class DownloadEntity {
    long id;
    String url;
    String filePath;
    String str;
    volatile long fileSize;
    volatile long currentProgress;
    volatile long speed;
    volatile int state = IEntity.STATE_WAIT;

    DownloadEntity() {
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    /** 扩展字段。 */
    public String getStr() {
        return str;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public int getState() {
        return state;
    }

    public boolean isComplete() {
        return state == IEntity.STATE_COMPLETE;
    }

    /** 百分比 0..100。 */
    public int getPercent() {
        long total = fileSize;
        if (total > 0) {
            return (int) Math.min(100, currentProgress * 100 / total);
        }
        return state == IEntity.STATE_COMPLETE ? 100 : 0;
    }

    /** 速度（字节/秒）。 */
    public long getSpeed() {
        return speed;
    }

    /** 可读的速度，如 "1.25mb/s"。 */
    public String getConvertSpeed() {
        double s = speed;
        if (s < 1024) {
            return String.format(Locale.US, "%.0fb/s", s);
        }
        if (s < 1024 * 1024) {
            return String.format(Locale.US, "%.2fkb/s", s / 1024);
        }
        return String.format(Locale.US, "%.2fmb/s", s / 1024 / 1024);
    }
}
