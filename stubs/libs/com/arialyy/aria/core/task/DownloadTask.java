// 替身：替代 Aria 3.8.x 下载器（com.arialyy） 的 DownloadTask：回调参数，包装一条任务记录；仅含应用调用的成员
package com.arialyy.aria.core.task;

import com.arialyy.aria.core.download.DownloadEntity;

/** 下载任务（回调给监听者）。 */
public class DownloadTask {
    private final DownloadEntity entity;

    public DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public DownloadEntity getEntity() {
        return entity;
    }

    public String getKey() {
        return entity.getUrl();
    }

    public long getFileSize() {
        return entity.getFileSize();
    }

    public int getPercent() {
        return entity.getPercent();
    }

    public String getConvertSpeed() {
        return entity.getConvertSpeed();
    }

    public String getExtendField() {
        return entity.getStr();
    }

    public String getFilePath() {
        return entity.getFilePath();
    }

    public int getState() {
        return entity.getState();
    }
}
