// 替身：替代 Aria 3.8.x 下载器（com.arialyy） 的 load(taskId) 返回对象：操作已有任务
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.IEntity;

/** 已有任务的操作对象；任务不存在时 getEntity()/getExtendField() 为 null，getTaskState() 为 -1。 */
public class HttpNormalTarget {
    private final long taskId;

    HttpNormalTarget(long taskId) {
        this.taskId = taskId;
    }

    public DownloadEntity getEntity() {
        return AriaEngine.get().find(taskId);
    }

    public String getExtendField() {
        DownloadEntity e = getEntity();
        return e == null ? null : e.getStr();
    }

    public int getTaskState() {
        DownloadEntity e = getEntity();
        return e == null ? IEntity.STATE_OTHER : e.getState();
    }

    public void stop() {
        AriaEngine.get().stop(taskId);
    }

    public void resume() {
        AriaEngine.get().resume(taskId);
    }

    public void cancel(boolean removeFile) {
        AriaEngine.get().cancel(taskId, removeFile);
    }
}
