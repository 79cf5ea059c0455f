// 替身：替代 Aria 3.8.x 下载器（com.arialyy） 的 Aria.download(obj) 返回对象，仅含应用调用的成员
package com.arialyy.aria.core.download;

import java.util.List;

/** 以某个对象为回调接收者的下载入口。 */
public class DownloadReceiver {
    private final Object target;

    public DownloadReceiver(Object target) {
        this.target = target;
    }

    /** 登记回调：按名字找到 “类名$$DownloadListenerProxy” 并转发回调给 target。 */
    public void register() {
        AriaEngine.get().register(target);
    }

    public void unRegister() {
        AriaEngine.get().unRegister(target);
    }

    public HttpBuilderTarget load(String url) {
        return new HttpBuilderTarget(url);
    }

    public HttpNormalTarget load(long taskId) {
        return new HttpNormalTarget(taskId);
    }

    public List<DownloadEntity> getTaskList() {
        return AriaEngine.get().list(0);
    }

    public List<DownloadEntity> getAllCompleteTask() {
        return AriaEngine.get().list(1);
    }

    public List<DownloadEntity> getAllNotCompleteTask() {
        return AriaEngine.get().list(2);
    }

    public void resumeAllTask() {
        AriaEngine.get().resumeAll();
    }

    public void stopAllTask() {
        AriaEngine.get().stopAll();
    }

    public void removeAllTask(boolean removeFile) {
        AriaEngine.get().removeAll(removeFile);
    }
}
