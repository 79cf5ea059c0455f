/*
 * Recycler adapter for active downloads: each row links a DownLoadingBean to a download-library
 * DownloadInfo whose id is the hash of the bean's folder string. onBindViewHolder calls bindData,
 * which finds any existing task, attaches a progress listener and wires the start/pause button,
 * then downTask, which creates and starts a task if none exists yet. Listeners keep the holder
 * through a SoftReference and skip updates once the holder shows a different task. refresh maps
 * the library's numeric status to the button label, progress bar and the bean's status string ("",
 * "start", "pause", "finish"). Task records are saved through DBController and deleted again when
 * the listener sees status 7.
 */
package cn.net.lorbezo.shuati.vip.units.download_downloading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.download_downloading.callback.MyDownloadListener;
import cn.net.lorbezo.shuati.vip.units.download_downloading.db.DBController;
import cn.net.lorbezo.shuati.vip.units.download_downloading.domain.MyBusinessInfLocal;
import cn.net.lorbezo.shuati.vip.units.download_downloading.model.DownLoadingBean;
import cn.net.lorbezo.shuati.vip.units.download_my.util.CacheVideoUtil;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.file.FileUtil;
import cn.net.lorbezo.shuati.vip.widgets.NumberProgressBar;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.sql.SQLException;

public class DownLoadingAdapter extends BaseRecyclerViewAdapter<DownLoadingBean, DownLoadingAdapter.ViewHolder> {
    private static final String TAG = "DownLoadingAdapter";
    /**
     * Set to true when downTask starts a new task for the last row.
     */
    public boolean isBack = false;
    protected OnViewHolderListener onViewHolderListener;
    private final Context context;
    private final DownloadManager downloadManager;
    private String icon;
    private String start;
    private String parse;
    private String doing;
    private String KSlabel;
    private String Mlabel;
    private OnItemStatusListener mItemStatusListener;
    private OnItemDeleteListener mItemDeleteListener;
    private OnItemFinishListener mItemFinishListener;
    private DBController dbController;

    /**
     * options is a JSON string whose "icon" key is mapped through the app style into the icon
     * shown on every row, and whose "text1" to "text5" keys fill the label fields.
     */
    public DownLoadingAdapter(Context context, String options) {
        super(context);
        this.context = context;
        // Uses the application context, so the manager and database do not hold on to the hosting
        // activity.
        downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());
        try {
            dbController = DBController.getInstance(context.getApplicationContext());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        JSONObject params = JsonUtil.toJSONObject(options);
        icon = params.getString("icon");
        icon = SkbApp.style.iconStr(icon);
        start = params.getString("text1");
        parse = params.getString("text2");
        doing = params.getString("text3");
        KSlabel = params.getString("text4");
        Mlabel = params.getString("text5");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_downloading, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // bindData runs before downTask: if a task already exists, bindData wires its listener and
        // downTask does nothing; otherwise downTask creates the task.
        holder.bindData(getData(position), position, context);
        //删除按钮
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time to the delete listener, which must be
                // set before rows are shown.
                mItemDeleteListener.onItemDelete(position);
            }
        });
        holder.downTask(position);
    }

    /*--------------------------------以下代码为回调接口设置---------------------------------*/
    public void setOnItemStatusListener(OnItemStatusListener listener) {
        mItemStatusListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mItemDeleteListener = listener;
    }

    public void setOnItemFinishListener(OnItemFinishListener listener) {
        mItemFinishListener = listener;
    }

    public void setOnViewHolderListener(OnViewHolderListener onViewHolderListener) {
        this.onViewHolderListener = onViewHolderListener;
    }

    /*-----------------------------------------这4个是回调接口----------------------------------------*/
    public interface OnViewHolderListener {
        void getItemViewHolder(ViewHolder holder, int position);
    }

    public interface OnItemStatusListener {
        void onItemStatus(String status);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    public interface OnItemFinishListener {
        void onItemFinish(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv_cacheing;
        private NumberProgressBar pb;
        private TextView tv_name;
        private TextView tv_btn;
        private LinearLayout ll_delete;
        /**
         * Task currently shown by this holder; listeners compare against it so that updates meant
         * for a task that moved to another row are dropped.
         */
        private DownloadInfo downloadInfo;

        public ViewHolder(View view) {
            super(view);
            itemView.setClickable(true);
            iv = (ImageView) view.findViewById(R.id.iv);
            tv_cacheing = (TextView) view.findViewById(R.id.tv_cacheing);
            pb = (NumberProgressBar) view.findViewById(R.id.pb);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_btn = (TextView) view.findViewById(R.id.tv_btn);
            ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
            pb.setReachedBarColor(Style.themeA1);
            tv_name.setTextColor(Style.gray1);
            tv_cacheing.setTextColor(Style.gray2);
        }

        /**
         * Starts a download only when the manager has no task with this folder's id. For example,
         * folder "abc" gives id 96354 ('a'·31² + 'b'·31 + 'c').
         */
        public void downTask(int position) {
            DownLoadingBean data = getData(position);
            downloadInfo = downloadManager.getDownloadById(data.folder.hashCode());
            if (downloadInfo == null) {
                downloadInfo = new DownloadInfo.Builder().setUrl(data.url)
                        .setFolder(data.folder.hashCode())
                        .setPath(data.DownPath).build();
                final DownloadInfo boundInfo = downloadInfo;
                downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
                    @Override
                    public void onRefresh() {
                        notifyDownloadStatus();
                        // The holder is held softly and may already be collected; in that case
                        // there is nothing to redraw.
                        if (getUserTag() == null || getUserTag().get() == null) {
                            return;
                        }
                        ViewHolder holder = (ViewHolder) getUserTag().get();
                        if (holder.downloadInfo != boundInfo) {
                            return;
                        }
                        holder.refresh(data, position);
                    }
                });
                // Set before the task starts so the first refresh sees "start" and not an empty
                // status.
                data.status = "start";
                downloadManager.download(downloadInfo);
                if (position == getItemCount() - 1) {
                    isBack = true;
                }
                // Saves the task's id, title, icon and url so the download can be listed from the
                // database.
                MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(data.folder.hashCode(), data.title, icon, data.url);
                try {
                    dbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        public void bindData(DownLoadingBean data, int position, Context context) {
            CommonUtil.bindImgWithColor(icon, Style.themeA1, iv);
            tv_name.setText(data.title);
            //任务相关功能
            downloadInfo = downloadManager.getDownloadById(data.folder.hashCode());
            if (downloadInfo != null) {
                final DownloadInfo boundInfo = downloadInfo;
                downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(ViewHolder.this)) {
                    @Override
                    public void onRefresh() {
                        //在这里更新 ui
                        if (getUserTag() == null || getUserTag().get() == null) {
                            return;
                        }
                        ViewHolder holder = (ViewHolder) getUserTag().get();
                        if (holder.downloadInfo != boundInfo) {
                            return;
                        }
                        holder.refresh(data, position);
                    }
                });
            }
            // Draws the current state at once instead of waiting for the next listener callback;
            // with no task this shows the "下载" label and an empty bar.
            refresh(data, position);

            //下载或暂停
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadInfo != null) {
                        // The button toggles by status: 0, 4 and 6 resume, 1, 2 and 3 pause, and 5
                        // removes the task from the manager. The status listener hears only of
                        // real changes into "start" or "pause".
                        switch (downloadInfo.getStatus()) {
                            case 0:
                            case 4:
                            case 6:
                                downloadManager.resume(downloadInfo);
                                if (data.status.equals("") || data.status.equals("pause")) {
                                    data.status = "start";
                                    mItemStatusListener.onItemStatus(data.status);
                                }
                                break;
                            case 1:
                            case 2:
                                downloadManager.pause(downloadInfo);
                                data.status = "pause";
                                mItemStatusListener.onItemStatus(data.status);
                                break;
                            case 3:
                                downloadManager.pause(downloadInfo);
                                data.status = "pause";
                                mItemStatusListener.onItemStatus(data.status);
                                break;
                            case 5:
                                downloadManager.remove(downloadInfo);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // No task exists yet, so the click builds one the same way downTask does
                        // and records it in the database.
                        downloadInfo = new DownloadInfo.Builder().setUrl(data.url)
                                .setFolder(data.folder.hashCode())
                                .setPath(data.DownPath).build();
                        final DownloadInfo boundInfo = downloadInfo;
                        downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(ViewHolder.this)) {
                            @Override
                            public void onRefresh() {
                                notifyDownloadStatus();
                                if (getUserTag() == null || getUserTag().get() == null) {
                                    return;
                                }
                                ViewHolder holder = (ViewHolder) getUserTag().get();
                                if (holder.downloadInfo != boundInfo) {
                                    return;
                                }
                                holder.refresh(data, position);
                            }
                        });
                        downloadManager.download(downloadInfo);
                        MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(data.folder.hashCode(), data.title, icon, data.url);
                        try {
                            dbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        /**
         * Removes the saved record for the task's folder when the status is 7; any other status
         * leaves the database unchanged.
         */
        private void notifyDownloadStatus() {
            int status = downloadInfo.getStatus();
            if (status == 7) {
                try {
                    dbController.deleteMyDownloadInfo(downloadInfo.getFolder());
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only place where the row's labels and bar are drawn from the task; it also writes
         * data.status, which the button handler reads next.
         */
        private void refresh(final DownLoadingBean data, final int position) {
            if (downloadInfo == null) {
                tv_cacheing.setText("");
                pb.setProgress(0);
                tv_btn.setText("下载");
            } else {
                switch (downloadInfo.getStatus()) {
                    case 0:
                        tv_btn.setText("下载");
                        data.status = "";
                        break;
                    case 1:
                    case 2:
                        if (data.status.equals("") || data.status.equals("pause")) {
                            data.status = "start";
                        }
                        tv_btn.setText("暂停");
                        try {
                            // Percent is computed in doubles, e.g. 3,145,728 of 10,485,760 bytes
                            // gives 30; a size of 0 gives NaN or Infinity here rather than an
                            // exception.
                            pb.setProgress((int) ((downloadInfo.getProgress() * 100.0) / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_cacheing.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" + FileUtil.formatFileSize(downloadInfo.getSize()));
                        break;
                    case 3:
                        data.status = "start";
                        // The size text is cleared only when nothing has been read yet, so a task
                        // that is waiting again keeps its last size text.
                        if (downloadInfo.getProgress() == 0 && downloadInfo.getSize() == 0) {
                            tv_cacheing.setText("");
                        }
                        pb.setProgress(0);
                        tv_btn.setText("等待");
                        break;
                    case 4:
                    case 6:
                        tv_btn.setText("继续");
                        try {
                            pb.setProgress((int) ((downloadInfo.getProgress() * 100.0) / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_cacheing.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" + FileUtil.formatFileSize(downloadInfo.getSize()));
                        data.status = "pause";
                        break;
                    case 5:
                        // Marks the bean finished with cache 2, takes the task off the manager,
                        // records the cache state by bean id, and then tells the finish listener
                        // the row's position.
                        tv_btn.setText("下载成功");
                        data.status = "finish";
                        data.cache = 2;
                        downloadManager.remove(downloadInfo);
                        CacheVideoUtil.getInstance().videoCached(data.id, data.cache);
                        try {
                            // The task object is still read after removal to show the final size.
                            pb.setProgress((int) ((downloadInfo.getProgress() * 100.0) / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_cacheing.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" + FileUtil.formatFileSize(downloadInfo.getSize()));
                        mItemFinishListener.onItemFinish(position);
                        break;
                    case 7:
                        data.status = "";
                        tv_cacheing.setText("");
                        pb.setProgress(0);
                        tv_btn.setText("下载");
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
