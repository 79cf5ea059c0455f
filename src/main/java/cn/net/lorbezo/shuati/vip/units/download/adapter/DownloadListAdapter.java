/*
 * Shows download tasks in an EasyRecyclerView list. Each DownloadModule row shows a name,
 * downloaded and total size, status text, progress and one action button. The row's look depends
 * on the task entity's state. setData hands each holder to its module through bindViewHolder, and
 * holders are never recycled, so a holder stays tied to one task. The action button stops a
 * running task or resumes a stopped one, and the delete area cancels it.
 */
package cn.net.lorbezo.shuati.vip.units.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.Config;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.download.model.DownloadModule;
import cn.net.lorbezo.shuati.vip.utils.StringUtils;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;
import com.arialyy.aria.core.inf.IEntity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class DownloadListAdapter extends RecyclerArrayAdapter<DownloadModule> {

    public DownloadListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(parent);
        // 禁止回收该ViewHolder
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    /**
     * True when every item's entity is STATE_STOP or STATE_WAIT, and also for an empty adapter.
     * For example, states STOP and WAIT give true; STOP and RUNNING give false; FAIL also gives
     * false.
     */
    public boolean isAllStop() {
        for (int i = 0; i < getCount(); i++) {
            if ((getItem(i).getEntity().getState() != IEntity.STATE_STOP) && (getItem(i).getEntity().getState() != IEntity.STATE_WAIT)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear search comparing taskId with ==; returns the first matching position or -1. It is
     * synchronized on the adapter.
     */
    private synchronized int indexItem(DownloadModule module) {
        for (int i = 0; i < getCount(); i++) {
            if (module.taskId == getItem(i).taskId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Asks each module to unregister from Aria; the items stay in the list.
     */
    public void unRegisterTask(){
        for (int i = 0; i < getCount(); i++){
            getItem(i).ariaUnRegister();
        }
    }

    public class ViewHolder extends BaseViewHolder<DownloadModule> {
        @BindView(R.id.iv_status)
        public ImageView ivStatus;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.progress_download)
        public ProgressBar progressDownload;
        @BindView(R.id.tv_download_status)
        public TextView tvDownloadStatus;
        @BindView(R.id.tv_size)
        public TextView tvSize;
        @BindView(R.id.btn_operate)
        public SuperButton btnOperate;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_download_list);
            ButterKnife.bind(this, itemView);

            // The cast and getDrawable(2) need the progress drawable to be a layer list with at
            // least three layers. Layer 0 gets a fixed translucent colour, layer 1 gets primary at
            // 0.25 through getTranColor, and layer 2 gets full primary. SRC mode replaces each
            // layer's own colour.
            LayerDrawable progressLayerDrawable = (LayerDrawable) progressDownload.getProgressDrawable();
            progressLayerDrawable.getDrawable(0).setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC);
            progressLayerDrawable.getDrawable(1).setColorFilter(ThemeShapeUtils.getTranColor(R.color.primary, 0.25f), PorterDuff.Mode.SRC);
            progressLayerDrawable.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC);
            // Redraws so the new colour filters show at once.
            progressDownload.invalidate();
        }

        @Override
        public void setData(DownloadModule data) {
            // 名称
            if(data.data != null) {
                // When data is null the name is left as it was.
                tvName.setText(data.data.name);
            }
            // 大小
            String totalSize = StringUtils.double2String((double)data.getEntity().getFileSize() / Config.byte_format_mb.doubleValue()) + "M";
            String downloadSize = StringUtils.double2String((double)data.getEntity().getFileSize() / Config.byte_format_mb.doubleValue() * (data.getEntity().getPercent() / 100.0)) + "M";

            // 状态
            switch (data.getEntity().getState()){
                case IEntity.STATE_FAIL:
                case IEntity.STATE_OTHER:
                case IEntity.STATE_STOP:
                    ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
                    tvDownloadStatus.setText("暂停下载");
                    tvSize.setText(downloadSize + "/" + totalSize);
                    btnOperate.setEnabled(true);
                    btnOperate.setText("继续");
                    btnOperate.setTextColor(Theme.instance().color(R.color.white));
                    btnOperate.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
                    progressDownload.setMax(100);
                    progressDownload.setProgress(data.getEntity().getPercent());
                    break;
                case IEntity.STATE_RUNNING:
                case IEntity.STATE_POST_PRE:
                    ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_pause));
                    tvDownloadStatus.setText("下载中    " + data.getEntity().getConvertSpeed());
                    tvSize.setText(downloadSize + "/" + totalSize);
                    btnOperate.setEnabled(true);
                    btnOperate.setText("暂停");
                    btnOperate.setTextColor(Theme.instance().color(R.color.common999));
                    btnOperate.setShapeSolidColor(Theme.instance().color(R.color.divider)).setUseShape();
                    progressDownload.setMax(100);
                    progressDownload.setProgress(data.getEntity().getPercent());
                    break;
                // Waiting rows clear the size text, disable the button and force progress to 0.
                // The text colour is not set here, so it keeps whatever it had before.
                case IEntity.STATE_WAIT:
                    ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
                    tvDownloadStatus.setText("等待下载中");
                    tvSize.setText("");
                    btnOperate.setEnabled(false);
                    btnOperate.setShapeSolidColor(Theme.instance().color(R.color.disable)).setUseShape();
                    btnOperate.setText("等待");
                    progressDownload.setMax(100);
                    progressDownload.setProgress(0);
                    break;
                // Preparing rows keep the button disabled but still show the size text and the
                // current percent.
                case IEntity.STATE_PRE:
                    ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
                    tvDownloadStatus.setText("准备下载");
                    tvSize.setText(downloadSize + "/" + totalSize);
                    btnOperate.setEnabled(false);
                    btnOperate.setShapeSolidColor(Theme.instance().color(R.color.disable)).setUseShape();
                    btnOperate.setText("准备");
                    btnOperate.setTextColor(Theme.instance().color(R.color.common999));
                    progressDownload.setMax(100);
                    progressDownload.setProgress(data.getEntity().getPercent());
                    break;
            }

            // 过程
            data.bindViewHolder(this);

            btnOperate.setOnClickListener(v -> {
                // Reads getTaskState when clicked, not the state used to draw the row. Only
                // RUNNING and STOP lead to an action; in any other state the click does nothing.
                switch (data.getTaskState()){
                    // 下载中
                    case IEntity.STATE_RUNNING:
                        // 停止
                        data.stop();
                        break;
                    // 暂停
                    case IEntity.STATE_STOP:
                        // 恢复
                        data.resume();
                        break;
                }
            });

            flDelete.setOnClickListener(v -> {
                data.cancel();
            });
        }

        /**
         * Removes this row's item by its current data position, then refreshes the whole list.
         */
        public void remove(){
            DownloadListAdapter.this.remove(getDataPosition());
            DownloadListAdapter.this.notifyDataSetChanged();
        }
    }
}
