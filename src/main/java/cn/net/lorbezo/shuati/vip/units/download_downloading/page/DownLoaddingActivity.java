/*
 * Lists download records read from the video cache and lets the user delete one of them, or pause,
 * resume or delete all of them, while one toggle button follows their states. initData loads the
 * records from CacheVideoUtil and sorts them, and initView fetches the DownloadManager.
 * onConstructUnitData reads icons, labels and dialog texts from the unit JSON, wires the adapter
 * callbacks and fills the list. Each record is matched to its download through the hash code of
 * its folder string. The list field and the adapter always change at the same index, and each
 * removal posts a DownSuccessEvent with the number of rows left.
 */
package cn.net.lorbezo.shuati.vip.units.download_downloading.page;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Confirm;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.download_downloading.adapter.DownLoadingAdapter;
import cn.net.lorbezo.shuati.vip.units.download_downloading.model.DownLoadingBean;
import cn.net.lorbezo.shuati.vip.units.download_downloading.model.DownSuccessEvent;
import cn.net.lorbezo.shuati.vip.units.download_my.util.CacheVideoUtil;
import cn.net.lorbezo.shuati.vip.units.user_course_vod.util.VideoPlayerUtil;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.RecyclerViewNoBugLinearLayoutManager;
import cn.net.lorbezo.shuati.vip.widgets.SwipeItemLayout;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownLoaddingActivity extends BaseActivity {

    @BindView(R.id.iv_topbar_left) ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title) TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline) View topbarUnderline;
    @BindView(R.id.iv_all_pause) ImageView ivAllPause;
    @BindView(R.id.tv_all_pause) TextView tvAllPause;
    @BindView(R.id.iv_all_clear) ImageView ivAllClear;
    @BindView(R.id.tv_all_clear) TextView tvAllClear;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.no_item) FrameLayout fl_no_item;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    /**
     * Empty-state view built from the unit's nolist text and added to fl_no_item in
     * onConstructUnitData.
     */
    private View emptyView;
    private String type;
    DownLoadingAdapter adapter;
    VideoPlayerUtil vp;
    /**
     * Records shown by the adapter; every removal here is matched by a removal at the same index
     * in the adapter, so a position keeps pointing at the same record in both.
     */
    List<DownLoadingBean> list;
    List<DownLoadingBean> templist;
    private DownloadManager downloadManager;
    /**
     * Scratch slot reused by every loop and callback for the download found by folder.hashCode();
     * its value is only read right after it is set.
     */
    private DownloadInfo downloadInfo;
    /**
     * True while the toggle offers start; isAllStart shows the stop icon and label only when this
     * is false.
     */
    boolean isPause = true;
    private static final String TAG = "DownLoaddingActivity";
    /**
     * Icons, labels, back-command values and confirm texts from the unit JSON, set in
     * onConstructUnitData and null until then.
     */
    String StartIcon ,//全部开始链接
            StopIcon,//全部暂停链接
            DeleteIcon,//全部删除链接

    startLabel,//开始
            stopLabel,//暂停
            deleteLabel,//删除

    backCmdType,//返回-命令
            backCmdParam,//返回 -命令的参数

    quitBtns,
    quitTitle,
    quitText;

    @Override
    public void initData(Bundle savedInstanceState) {
        vp = new VideoPlayerUtil();

        type = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam),"type");

        list = new ArrayList<>();

        //取出下载数据
        JSONArray array = CacheVideoUtil.getInstance().getVideoStatus(1);
        // The cache returns a JSON array that is re-parsed into beans, replacing the empty list
        // created above.
        list = JsonUtil.toJSONArray(array.toJSONString(),DownLoadingBean.class);

        // Sorts through DownLoadingBean.compareTo, so records with the most cached come first.
        Collections.sort(list);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_down_loadding;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);

        topbarUnderline.setBackgroundColor(Style.gray5);

        // Every download lookup, pause, resume and remove below goes through this manager, so it
        // must be set before any callback or click runs.
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void reload(String options) {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject curObject = JsonUtil.toJSONObject(curUnitData);
        String title = JsonUtil.getJsonData(curObject,"data.topbar.title");
        tvTopbarTitle.setText(title);

        String iconLeft=JsonUtil.getJsonData(curObject,"data.topbar.btn_left.icon");//返回图标
        // Icon names from the JSON are mapped through the app style before binding; the start,
        // stop and delete icons get the same mapping.
        iconLeft= SkbApp.style.iconStr(iconLeft);
        CommonUtil.bindImgWithColor(iconLeft, Style.gray2, ivTopbarLeft);

        backCmdType = JsonUtil.getJsonData(curObject,"data.topbar.btn_left.cmd_click.cmdType");//返回cmdType
        backCmdParam = JsonUtil.getJsonData(curObject,"data.topbar.btn_left.cmd_click.param");//返回param


        StartIcon = JsonUtil.getJsonData(curObject,"data.area_btn.area_left.start_all.icon");
        StartIcon = SkbApp.style.iconStr(StartIcon);

        startLabel = JsonUtil.getJsonData(curObject,"data.area_btn.area_left.start_all.label");

        StopIcon = JsonUtil.getJsonData(curObject,"data.area_btn.area_left.stop_all.icon");
        StopIcon = SkbApp.style.iconStr(StopIcon);
        stopLabel = JsonUtil.getJsonData(curObject,"data.area_btn.area_left.stop_all.label");

        DeleteIcon = JsonUtil.getJsonData(curObject,"data.area_btn.area_right.icon");
        DeleteIcon = SkbApp.style.iconStr(DeleteIcon);
        deleteLabel = JsonUtil.getJsonData(curObject,"data.area_btn.area_right.label");

        // Title, text and buttons for the confirm dialog opened by the clear-all button.
        quitBtns = JsonUtil.getJsonData(curObject,"data.config.quit_confirm.btns");
        quitTitle = JsonUtil.getJsonData(curObject,"data.config.quit_confirm.title");
        quitText = JsonUtil.getJsonData(curObject,"data.config.quit_confirm.text");



        // The toggle starts on the stop icon; getDownLoadData redraws it after checking statuses
        // when rows exist.
        CommonUtil.bindImgWithColor(StopIcon, Style.gray2, ivAllPause);
        CommonUtil.bindImgWithColor(DeleteIcon, Style.gray2, ivAllClear);

        String noitem = JsonUtil.getJsonData(curObject,"data.area_lists.nolist");
        String list_info = JsonUtil.getJsonData(curObject,"data.area_lists.list_info");
        emptyView = CommonUtil.getEmptyView(noitem);
        fl_no_item.addView(emptyView);

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new DownLoadingAdapter(this,list_info);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemDeleteListener(new DownLoadingAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {

                // The download id is the hash code of the row's folder string; when no download
                // exists, only the folder and the cache record are removed.
                downloadInfo = downloadManager.getDownloadById(list.get(position).folder.hashCode());
                if (downloadInfo != null) {
                    downloadManager.pause(downloadInfo);
                    downloadManager.remove(downloadInfo);
                }

                // Folder and cache record are deleted before the row is removed, because
                // list.get(position) points at another record afterwards.
                vp.deleteDir(list.get(position).dirPath);
                CacheVideoUtil.getInstance().deleteVideo(list.get(position).id);

                list.remove(position);
                adapter.clearDataByIndex(position);

                // Posts the count left as a string, e.g. "2" after deleting one of three rows.
                EventBus.getDefault().post(new DownSuccessEvent(String.valueOf(adapter.getItemCount())));
                if (adapter.getItemCount() == 0) {
                    setEmptyView();
                }

            }
        });
        adapter.setOnItemFinishListener(new DownLoadingAdapter.OnItemFinishListener() {
            @Override
            public void onItemFinish(int position) {
                try {
                    // A position past the end falls back to row 0, and exceptions from the removal
                    // are logged instead of thrown.
                    if (position>=adapter.getItemCount()){
                        position = 0;
                    }
                    list.remove(position);
                    adapter.clearDataByIndex(position);

                    EventBus.getDefault().post(new DownSuccessEvent(String.valueOf(adapter.getItemCount())));
                    if (adapter.getItemCount() == 0) {
                        setEmptyView();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "refresh: 异常了"+e.toString());
                }

            }
        });
        adapter.setOnItemStatusListener(new DownLoadingAdapter.OnItemStatusListener() {
            @Override
            public void onItemStatus(String status) {
                // isDown stays true only if no row has status start; any start row clears isPause,
                // and with none a running state flips back to paused before the button is redrawn.
                boolean isDown = true;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).status.equals("start")){
                        isPause = false;
                        isDown = false;
                    }
                }
                if (isDown && !isPause){
                    isPause = true;
                }
                isAllStart();

            }
        });
        getDownLoadData();
    }

    /**
     * Redraws the toggle: while downloads run (isPause false) it offers stop, otherwise start.
     */
    private void isAllStart(){

        if (!isPause){
            CommonUtil.bindImgWithColor(StopIcon, Style.gray2, ivAllPause);
            tvAllPause.setText(stopLabel);
        }else {
            CommonUtil.bindImgWithColor(StartIcon, Style.gray2, ivAllPause);
            tvAllPause.setText(startLabel);
        }

    }

    /**
     * Hands the records to the adapter when there are any, otherwise shows the empty view.
     */
    private void getDownLoadData() {

        if (list.size() > 0) {
            adapter.setData(list);
            adapter.setOnViewHolderListener(new DownLoadingAdapter.OnViewHolderListener() {
                @Override
                public void getItemViewHolder(DownLoadingAdapter.ViewHolder viewHolder, int position) {
                }
            });
            // After 500 ms on the calling thread's looper, any row with status start marks the
            // screen as running and the toggle is redrawn; this check never sets isPause back to
            // true.
            Handler handle = new Handler();
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).status.equals("start")){
                            isPause = false;
                        }
                    }
                    isAllStart();
                }
            },500);

        } else {
            setEmptyView();
        }
    }

    /**
     * Only switches visibility; list and adapter are left unchanged.
     */
    public void setEmptyView(){
        recyclerView.setVisibility(View.GONE);
        fl_no_item.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_pause, R.id.ll_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                back();
                break;
            case R.id.ll_pause:
                // When paused, the button switches to stop and each download whose status is 4 is
                // resumed; otherwise pauseAll runs. Either way isPause flips afterwards.
                if (isPause) {
                    CommonUtil.bindImgWithColor(StopIcon, Style.gray2, ivAllPause);
                    tvAllPause.setText(stopLabel);

                    for (int i = 0; i < list.size(); i++) {

                        downloadInfo = downloadManager.getDownloadById(list.get(i).folder.hashCode());
                        if (downloadInfo != null && downloadInfo.getStatus()==4){
                            downloadManager.resume(downloadInfo);
                        }

                        try {
                            // Sleeps 10 ms per row on the calling thread, so 50 rows block it for
                            // about half a second.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    pauseAll();
                }
                isPause = !isPause;
                break;
            case R.id.ll_clear:
                Confirm.open(this,quitTitle,quitText,quitBtns);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the start icon and label, then pauses every download found for the rows, 10 ms apart;
     * isPause is flipped by the caller, not here.
     */
    public void pauseAll() {

        CommonUtil.bindImgWithColor(StartIcon, Style.gray2, ivAllPause);
        tvAllPause.setText(startLabel);

        for (int i = 0; i < list.size(); i++) {
            downloadInfo = downloadManager.getDownloadById(list.get(i).folder.hashCode());
            if (downloadInfo != null) {
                downloadManager.pause(downloadInfo);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Casts the given activity and calls deleteAll on it; any other activity type throws
     * ClassCastException.
     */
    public void delete_all(Activity activity) {

        DownLoaddingActivity downLoaddingActivity = (DownLoaddingActivity)activity;
        downLoaddingActivity.deleteAll();
    }
    /**
     * Removes each row's download, folder and cache record, then empties list and adapter, posts
     * the adapter count, which is 0 by then, and shows the empty view.
     */
    public void deleteAll(){

        for (int i = 0; i < list.size(); i++) {

            downloadInfo = downloadManager.getDownloadById(list.get(i).folder.hashCode());

            if (downloadInfo != null) {
                downloadManager.remove(downloadInfo);
            }
            vp.deleteDir(list.get(i).dirPath);
            CacheVideoUtil.getInstance().deleteVideo(list.get(i).id);


        }
        list.clear();
        adapter.clearAllData();
        EventBus.getDefault().post(new DownSuccessEvent(String.valueOf(adapter.getItemCount())));
        setEmptyView();
    }

    /**
     * Runs the back command configured in the unit JSON, then applies the slide-out-bottom exit
     * animation.
     */
    private void back() {
        Pdu.cmd.run(this, backCmdType, backCmdParam);
        this.overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        back();
    }

}
