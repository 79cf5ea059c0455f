/*
 * Wraps the Aria download manager for video caching: each instance registers itself for download
 * events, and an instance that stands for one task keeps that task's id, its VCacheBean and the
 * list row that shows it. download stores a VCacheBean as JSON in the task's extend field, and the
 * list and remove methods read it back to find tasks by product, number and type.
 * getAllNotCompleteTask builds one instance per unfinished task with taskId and data set;
 * bindViewHolder must then be called, because each UI handler returns early while viewHolder is
 * null and compares the event's task with data.
 */
package cn.net.lorbezo.shuati.vip.units.download.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.net.lorbezo.shuati.vip.Config;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.units.download.adapter.DownloadListAdapter;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.StringUtils;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadModule {
    /**
     * 任务ID
     **/
    public long taskId;

    private static DownloadModule instance;
    /**
     * Creates the shared instance on first use; the lock stops two threads from both creating and
     * registering one.
     */
    public static synchronized DownloadModule getInstance() {
        if (instance == null) instance = new DownloadModule();
        return instance;
    }

    public DownloadModule() {
        // Because of this, every instance, including each per-task one built in
        // getAllNotCompleteTask, receives events for all tasks, and the handlers filter them with
        // isNowTask.
        Aria.download(this).register();
    }

    public DownloadEntity getEntity() {
        // Reads the entity for taskId, so taskId must already be set.
        return Aria.download(this).load(taskId).getEntity();
    }

    /**
     * 列出未完成的任务
     */
    public List<DownloadModule> getAllNotCompleteTask() {

        List<DownloadModule> tasks = new ArrayList<>();
        List<DownloadEntity> list = Aria.download(this).getAllNotCompleteTask();
        // A null result from Aria gives an empty list instead of an exception.
        if (list == null)
            return tasks;
        for (DownloadEntity dt : list) {
            DownloadModule task = new DownloadModule();
            task.taskId = dt.getId();
            // Loads the stored VCacheBean into data, which isNowTask reads when any event for this
            // task arrives.
            task.bindCacheData();
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * 列出所有任务
     */
    public List<VCacheBean> getAllTask2VCache() {

        List<VCacheBean> tasks = new ArrayList<>();
        List<DownloadEntity> list = Aria.download(this).getTaskList();
        if (list == null)
            return tasks;
        for (DownloadEntity dt : list) {
            // Each entry is a new object decoded from the JSON that download stored, not the bean
            // originally passed in.
            String extend = Aria.download(this).load(dt.getId()).getExtendField();
            VCacheBean bean = JsonUtil.toJSONObject(extend, VCacheBean.class);
            tasks.add(bean);
        }
        return tasks;
    }

    /**
     * 列出所有已经完成的任务
     */
    public List<VCacheBean> getAllCompleteTask2VCache() {

        List<VCacheBean> tasks = new ArrayList<>();
        List<DownloadEntity> list = Aria.download(this).getAllCompleteTask();
        if (list == null)
            return tasks;
        for (DownloadEntity dt : list) {
            String extend = Aria.download(this).load(dt.getId()).getExtendField();
            VCacheBean bean = JsonUtil.toJSONObject(extend, VCacheBean.class);
            tasks.add(bean);
        }
        return tasks;
    }

    /**
     * 列出所有已经完成的任务
     */
    public List<DownloadEntity> getAllCompleteTask() {
        return Aria.download(this).getAllCompleteTask();
    }

    /**
     * 恢复所有任务
     */
    public void resumeAllTask() {
        Aria.download(this).resumeAllTask();
    }

    /**
     * 删除所有任务
     */
    public void removeAllTask() {
        Aria.download(this).removeAllTask(true);
    }

    /**
     * 确认删除商品缓存
     */
    public void removeAllCompleteTask2Product(String productNo) {
        // Only completed tasks are searched, so an unfinished task of the same product is left
        // alone.
        List<DownloadEntity> downloadEntities = Aria.download(this).getAllCompleteTask();
        for (DownloadEntity t : downloadEntities) {
            String extend = Aria.download(this).load(t.getId()).getExtendField();
            VCacheBean bean = JsonUtil.toJSONObject(extend, VCacheBean.class);
            // Matching is by productNo alone, so every completed item of the product is cancelled.
            if (TextUtils.equals(bean.productNo, productNo)) {
                Aria.download(this).load(t.getId()).cancel(true);
            }
        }
    }

    public void remove(VCacheBean bean) {
        List<DownloadEntity> downloadEntities = Aria.download(this).getAllCompleteTask();
        for (DownloadEntity t : downloadEntities) {
            String extend = Aria.download(this).load(t.getId()).getExtendField();
            VCacheBean cacheBean = JsonUtil.toJSONObject(extend, VCacheBean.class);
            // An item matches only when productNo, no and type all agree, which is the same key
            // isNowTask uses.
            if (TextUtils.equals(cacheBean.productNo, bean.productNo)
                    && TextUtils.equals(cacheBean.no, bean.no)
                    && TextUtils.equals(cacheBean.type, bean.type)) {
                Aria.download(this).load(t.getId()).cancel(true);
            }
        }
    }

    /**
     * 暂停所有任务
     */
    public void stopAllTask() {
        Aria.download(this).stopAllTask();
    }

    public void download(VCacheBean task) {
        Aria.download(this).load(task.url)
                .setFilePath(task.getCachePath(), true) // 文件保存路径
                .setExtendField(JSON.toJSONString(task, SerializerFeature.IgnoreNonFieldGetter))
                .create();
        // This resumes every task in Aria, not only the new one.
        resumeAllTask();
        Logger.d(Config.VIDEO_DOWNLOAD_PATH + task.productNo + "/" + task.no);
    }

    public VCacheBean data;

    public void bindCacheData() {
        String extend = Aria.download(this).load(taskId).getExtendField();
        data = JsonUtil.toJSONObject(extend, VCacheBean.class);
    }

    /**
     * Excluded from serialization so that turning this object into JSON does not try to encode the
     * list row.
     */
    @JSONField(serialize = false)
    public DownloadListAdapter.ViewHolder viewHolder;

    public void bindViewHolder(DownloadListAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * 取消注册下载回调
     */
    public void ariaUnRegister() {
        // Called by onTaskComplete; after this, the instance receives no more events.
        Aria.download(this).unRegister();
    }



    /**
     * 暂停
     */
    public void stop() {
        Aria.download(this).load(taskId).stop();
    }

    /**
     * 停止下载并删除资源
     */
    public void cancel() {
        Aria.download(this).load(taskId).cancel(true);
        // viewHolder must be bound here, since the row is removed right after the task is
        // cancelled.
        viewHolder.remove();
    }

    /**
     * @return 任务状态
     */
    public int getTaskState() {
        return Aria.download(this).load(taskId).getTaskState();
    }

    /**
     * 继续
     */
    public void resume() {
        Aria.download(this).load(taskId).resume();
    }

    /**
     * @return true 回调的任务与当前数据是同一任务
     */
    private boolean isNowTask(DownloadTask task) {
        // The event's task carries the same JSON extend field that download wrote, so decoding it
        // gives the key to compare.
        VCacheBean bean = JsonUtil.toJSONObject(task.getExtendField(), VCacheBean.class);
        // If decoding gives null, the event is ignored.
        if (bean == null) return false;
        // data must already be set by bindCacheData, or this line cannot read its fields.
        return (TextUtils.equals(bean.productNo, data.productNo)) && TextUtils.equals(bean.no, data.no) && TextUtils.equals(bean.type, data.type);
    }

    @Download.onWait
    public void onWait(DownloadTask task) {
        // An instance with no bound row ignores the event.
        if (viewHolder == null) return;
        if (!isNowTask(task)) return;

        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
        viewHolder.tvDownloadStatus.setText("等待下载中");
        viewHolder.tvSize.setText("");
        // The button is disabled and drawn in the disabled color until the task starts.
        viewHolder.btnOperate.setEnabled(false);
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.disable)).setUseShape();
        viewHolder.btnOperate.setText("等待");
        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(0);
    }

    @Download.onPre
    @SuppressLint("SetTextI18n")
    public void onPre(DownloadTask task) {
        if (viewHolder == null) return;
        if (!isNowTask(task)) return;
        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
        viewHolder.tvDownloadStatus.setText("准备下载");

        // The file size is divided by Config.byte_format_mb to get megabytes, and the done part is
        // that total times percent/100. For example, a total of 20 at percent 35 gives 7 of 20
        // before StringUtils.double2String formats each number.
        String totalSize = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue()) +"M";
        String completeSize = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue() * (task.getPercent() / 100.0)) +"M";
        viewHolder.tvSize.setText( completeSize + "/" + totalSize  );
        viewHolder.btnOperate.setEnabled(false);
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.disable)).setUseShape();
        viewHolder.btnOperate.setText("准备");
        viewHolder.btnOperate.setTextColor(Theme.instance().color(R.color.common999));
        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(task.getPercent());
    }


    @Download.onTaskStart
    public void onTaskStart(DownloadTask task) {
        if (viewHolder == null) return;
        if (!isNowTask(task)) return;
        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_pause));
        viewHolder.tvDownloadStatus.setText("开始下载");
        String totalSize = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue()) +"M";
        String completeSize = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue() * (task.getPercent() / 100.0)) +"M";
        viewHolder.tvSize.setText( completeSize + "/" + totalSize  );
        // From here the button is enabled, labelled for pausing and drawn in the divider color.
        viewHolder.btnOperate.setEnabled(true);
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.divider)).setUseShape();
        viewHolder.btnOperate.setTextColor(Theme.instance().color(R.color.common999));
        viewHolder.btnOperate.setText("暂停");
        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(task.getPercent());
    }



    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask task) {
        if (viewHolder == null) return;
        if (!isNowTask(task)) return;
        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_pause));
        // The status line appends Aria's formatted speed after four spaces, and the size text and
        // bar are recomputed on every running event.
        viewHolder.tvDownloadStatus.setText("下载中"+"    "+task.getConvertSpeed() );
        String totalSize = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue()) +"M";
        String completeSize = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue() * (task.getPercent()/100.0)) +"M";
        viewHolder.tvSize.setText( completeSize + "/" + totalSize );
        viewHolder.btnOperate.setEnabled(true);
        viewHolder.btnOperate.setText("暂停");
        viewHolder.btnOperate.setTextColor(Theme.instance().color(R.color.common999));
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.divider)).setUseShape();
        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(task.getPercent());
    }

    @Download.onTaskStop
    public void onTaskStop(DownloadTask task) {
        if (viewHolder == null) return;
        if (!isNowTask(task)) return;
        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
        viewHolder.tvDownloadStatus.setText("暂停下载");
        String totalSize = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue()) +"M";
        String completeSize = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue() * (task.getPercent()/100.0)) +"M";
        viewHolder.tvSize.setText( completeSize + "/" + totalSize );
        // A stopped task gets an enabled button in the primary color with white text, set up for
        // resuming.
        viewHolder.btnOperate.setEnabled(true);
        viewHolder.btnOperate.setText("继续");
        viewHolder.btnOperate.setTextColor(Theme.instance().color(R.color.white));
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(task.getPercent());
    }

    @Download.onTaskFail
    public void onTaskFail(DownloadTask task) {

    }


    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task) {
        if (viewHolder == null) return;
        if (!isNowTask(task)) return;

        // Unregisters this instance before removing the row, so later events for any task no
        // longer reach it.
        ariaUnRegister();

        viewHolder.remove();
        // Shows a message naming the cached item, taken from data.
        Alert.open(data.name +" 已缓存完成");
    }

    @Download.onTaskResume
    public void onTaskResume(DownloadTask task) {

    }

    @Download.onTaskCancel
    public void onTaskCancel(DownloadTask task) {

    }
}
