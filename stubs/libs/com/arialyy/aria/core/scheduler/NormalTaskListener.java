// 替身：替代 Aria 3.8.x 下载器（com.arialyy） 的 NormalTaskListener：已提交的 X$$DownloadListenerProxy 继承它，由下载器在主线程回调
package com.arialyy.aria.core.scheduler;

/** 任务回调基类；默认空实现，setListener 接收被登记的对象。 */
public abstract class NormalTaskListener<TASK> {
    public void onWait(TASK task) {
    }

    public void onPre(TASK task) {
    }

    public void onTaskStart(TASK task) {
    }

    public void onTaskRunning(TASK task) {
    }

    public void onTaskResume(TASK task) {
    }

    public void onTaskStop(TASK task) {
    }

    public void onTaskCancel(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void onTaskFail(TASK task, Exception e) {
    }

    public abstract void setListener(Object obj);
}
