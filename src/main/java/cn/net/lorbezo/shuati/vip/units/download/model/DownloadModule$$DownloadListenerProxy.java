/*
 * Forwards Aria download task events to a DownloadModule, passing each callback the same task.
 * setListener must be called with a DownloadModule before any event arrives, because every forward
 * goes through the obj field and an object of another type fails the cast.
 */
package cn.net.lorbezo.shuati.vip.units.download.model;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadModule$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private DownloadModule obj;

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.onTaskRunning(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.onTaskStop(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.onTaskComplete(task);
  }

  @Override
  public void onTaskResume(DownloadTask task) {
    obj.onTaskResume(task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    obj.onTaskStart(task);
  }

  @Override
  public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  @Override
  public void onWait(DownloadTask task) {
    obj.onWait(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    obj.onTaskCancel(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    // The exception is dropped because DownloadModule.onTaskFail takes only the task.
    obj.onTaskFail(task);
  }

  @Override
  public void setListener(Object obj) {
    this.obj = (DownloadModule) (obj);
  }
}
