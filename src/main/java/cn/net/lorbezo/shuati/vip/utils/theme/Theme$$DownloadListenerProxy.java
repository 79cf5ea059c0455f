/*
 * Forwards Aria download failure and completion to the Theme handed to setListener, dropping the
 * exception on failure. setListener must run before either event, or obj is still null.
 */
package cn.net.lorbezo.shuati.vip.utils.theme;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class Theme$$DownloadListenerProxy
    extends NormalTaskListener<DownloadTask>
{
    private Theme obj;

    @Override
    public void onTaskFail(DownloadTask downloadTask, Exception e) {
        this.obj.onTaskFail(downloadTask);
    }

    @Override
    public void onTaskComplete(DownloadTask downloadTask) {
        this.obj.onTaskComplete(downloadTask);
    }

    @Override
    public void setListener(Object obj) {
        this.obj = (Theme) obj;
    }
}
