/*
 * Plays one course video in an IjkPlayerView and shows the course's tabs (handouts, labels,
 * chapter list) in a ViewPager below it, all driven by unit JSON. initData reads constructParam
 * and registers a phone-state receiver, and doBusiness prepares the progress writer and requests
 * unit data. That data comes back through onConstructUnitData: without server data it may start a
 * locally cached copy when open is "local", and with server data it fills titles, the cache
 * button, remote playback and, once only, the tabs. Chapter taps in the list fragment come back
 * through groupClick and childClick, which switch vid and either reload unit data or play at once.
 * While a video plays, a subscriber stores the current position per vid every five seconds under
 * curSubmitProgressPath, and initProgressTask reads that value back.
 */
package cn.net.lorbezo.shuati.vip.units.user_course_vod.page;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.UserCourseVideoLabelBean;
import cn.net.lorbezo.shuati.vip.model.UserCourseVodDetailBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.adapter.UserCourseVodPagerAdapter;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.ui.fragment.ShoppingGuideWebviewFragment;
import cn.net.lorbezo.shuati.vip.ui.fragment.UserCourseVodListDetailFragment;
import cn.net.lorbezo.shuati.vip.ui.receiver.PhoneReceiver;
import cn.net.lorbezo.shuati.vip.units.download_my.util.CacheVideoUtil;
import cn.net.lorbezo.shuati.vip.units.user_course_vod.util.VideoPlayerUtil;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dl7.player.media.IjkPlayerView;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements PlayBtnListener so chapter taps in the list fragment reach groupClick and childClick,
 * and PausePhoneListener so phone state changes reach isCallState.
 */
public class UserCourseVodActivity extends BaseActivity implements UserCourseVodListDetailFragment.PlayBtnListener,PhoneReceiver.PausePhoneListener{

    @BindView(R.id.stl_label)
    TabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.player_view)
    IjkPlayerView mPlayerView;
    @BindView(R.id.tv_name)
    TextView tvTitle;
    @BindView(R.id.ll_cache)
    LinearLayout llCache;
    @BindView(R.id.iv_cache)
    ImageView ivCache;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.ll_no_item)
    LinearLayout llView;
    @BindView(R.id.activity_user_course_vod)
    LinearLayout activityUserCourseVod;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_cache_label)
    TextView tvCacheLabel;
    /**
     * Set from the server's "sd_url"; when non-empty it is passed to the player together with
     * videoUrl.
     */
    private String sdUrl = "";
    private UserCourseVodPagerAdapter adapter;
    /**
     * Taken from area_info.text4 and shown in the cache label only when a locally cached video
     * starts.
     */
    private String text4;

    /**
     * Resume position in seconds; it is multiplied by 1000 before every seekTo.
     */
    private int lookTime = 0;
    private String videoTitle = "";
    private String videoUrl;
    /**
     * Tabs for the pager; filled only while adapter is null, so they come from the first
     * successful server response.
     */
    private List<UserCourseVideoLabelBean> labelBeanList = new ArrayList<>();
    /**
     * Current video id, used as the key in the stored progress and written back into
     * constructParam as "id".
     */
    private String vid = "";
    PhoneReceiver receiver;

    private ShoppingGuideWebviewFragment handoutsWebviewFragment;
    private String btnCmdType;
    private String btnParam;
    JSONObject constructParamJsonObj;
    private String cacheCmdType;
    private String cacheParam;
    private String is_cache;
    private VideoPlayerUtil vp;
    private String localPath;
    private String dirPath;
    /**
     * Playback mode: null means not yet read from constructParam, "local" means a cached copy
     * plays, and null or "" lets a server response reset and start remote playback.
     */
    private String open;
    private String videoType = "";
    private String downIcon;
    private String noTitle;
    /**
     * Server value written into the cache command's options.constructParam.no just before that
     * command runs.
     */
    private String c_no;
    /**
     * Templates from area_info; each "-" is replaced with the server's times or number.
     */
    private String timeLabel;
    private String numLabel;
    /**
     * The "try" value from constructParam; when null or empty the chapter list tab is added.
     */
    String tryV="";
    private String encrypt;
    /**
     * Path returned by newSubmitQueue("all"); the progress writer reads and writes the whole
     * progress object there.
     */
    private String curSubmitProgressPath;
    /**
     * Progress writer; a new one is made on each initProgressTask and subscribed when rendering
     * starts.
     */
    private Subscriber subscriber;
    private static final String TAG = "111";

    @Override
    public void initData(Bundle bundle) {
        constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
        vid = constructParamJsonObj.getString("id");

        is_cache = constructParamJsonObj.getString("is_cache");
        videoType = constructParamJsonObj.getString("type");
        tryV = constructParamJsonObj.getString("try");
        vp = new VideoPlayerUtil();
        // Must be set before initProgressTask runs, since both the read-back and every tick use
        // this path.
        curSubmitProgressPath = Pdu.dp.newSubmitQueue("all");
        receiver = new PhoneReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, intentFilter);
        receiver.setPausePhoneListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course_vod;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        tvTitle.setTextColor(Style.black1);
        tvCache.setTextColor(Style.themeA1);

        stlLabel.setBackgroundColor(Style.white1);
        // Scrollable mode keeps tabs at their natural width when there are many of them.
        stlLabel.setTabMode(TabLayout.MODE_SCROLLABLE);
        tvCacheLabel.setTextColor(Style.themeA1);
        tvDesc.setTextColor(Style.gray2);

        // Normal and selected text share one color, so only the indicator marks the chosen tab.
        stlLabel.setTabTextColors(Style.gray1, Style.gray1);
        stlLabel.setSelectedTabIndicatorColor(Style.themeA1);

        mPlayerView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int extra) {
                LogUtil.e(" vod   status="+status);
                LogUtil.e(" vod   extra="+extra);
                // Only status 3 acts; every other status is just logged, and true is returned for
                // all of them.
                switch ( status) {
                    case 3:
                        // rendering started: begin saving the watch progress periodically
                        interval().subscribe(subscriber);
                        break;
                }
                return true;
            }
        });
        // Returning false leaves the error to the player's own handling.
        mPlayerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                LogUtil.e(" vod   i="+i);
                LogUtil.e(" vod   i1="+i1);
                return false;
            }
        });

        // The player's back arrow runs the back_btn command parsed in onConstructUnitData; until
        // that data arrives both values are null.
        mPlayerView.setBackListener(new IjkPlayerView.BackListener() {
            @Override
            public void back() {
                Pdu.cmd.run(UserCourseVodActivity.this, btnCmdType, btnParam);
            }
        });
        mPlayerView.init().isLive(false).setMediaQuality(1);
        llCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current c_no is written into cacheParam before each run so the command
                // targets the video now showing; the updated string replaces cacheParam.
                cacheParam = Pdu.dp.updateNode(cacheParam,"options.constructParam.no",c_no);
                Pdu.cmd.run(UserCourseVodActivity.this,cacheCmdType,cacheParam);
            }
        });

        // Tapping the empty view asks for the unit data again.
        llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constructUnitData();
            }
        });
    }

    @Override
    public void doBusiness() {
        initProgressTask();
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        // The labels are read again on each call, so the "-" replacement below always starts from
        // the template, not from an earlier result.
        numLabel = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.area_info.text2");
        timeLabel =JsonUtil.getJsonData(pbUnitDataJsonObj,"data.area_info.text1");
        noTitle = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.area_info.text3");
        text4=JsonUtil.getJsonData(pbUnitDataJsonObj,"data.area_info.text4");

        String info = "data.area_info.btn_cache.";
        cacheCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,info+"cmd_click.cmdType");
        cacheParam =JsonUtil.getJsonData(pbUnitDataJsonObj,info+"cmd_click.param");

        //退出按钮
        String backBtnData = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.back_btn");
        String vod = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.area_list");

        JSONObject backBtnDataJsonObj = JsonUtil.toJSONObject(backBtnData);
        btnCmdType = JsonUtil.getJsonData(backBtnDataJsonObj,"cmd_click.cmdType");
        btnParam =JsonUtil.getJsonData(backBtnDataJsonObj,"cmd_click.param");

        if (isServer) {
            // Brings back the pager and tabs hidden by the empty branch after a retry.
            if (vpContent.getVisibility() == View.GONE) {
                vpContent.setVisibility(View.VISIBLE);
                stlLabel.setVisibility(View.VISIBLE);
                llView.setVisibility(View.GONE);
            }

            JSONObject serverObj = JsonUtil.toJSONObject(serverResData);
            // A null response shows the empty view; a response whose rt.s is false changes nothing
            // but still reaches passivecmd.
            if(serverObj!=null){
                JSONObject rtJsonObj = serverObj.getJSONObject("rt");
                boolean s = rtJsonObj.getBooleanValue("s");
                if (s) {
                    JSONObject data = rtJsonObj.getJSONObject("d").getJSONObject("data");

                    //show or hide cache button
                    JSONObject video = data.getJSONObject("video");
                    // The cache button shows only for the exact string "1"; any other value hides
                    // it.
                    if(video.getString("download").equals("1")) {
                        downIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, info+"icon");
                        downIcon = SkbApp.style.iconStr(downIcon);
                        CommonUtil.bindImgWithColor(downIcon,Style.themeA1,ivCache);

                        String DownLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, info+"label");
                        tvCache.setText(DownLabel);
                        llCache.setVisibility(View.VISIBLE);
                    }else{
                        llCache.setVisibility(View.GONE);
                    }

                    //课程名称
                    String time = video.getString("times");
                    String number = video.getString("number");
                    // String.replace swaps every "-", so a template "- min" with times "30"
                    // becomes "30 min".
                    timeLabel = timeLabel.replace("-",time);
                    numLabel = numLabel.replace("-",number);
                    tvDesc.setText(timeLabel + " | " + numLabel);
                    //加载视频
                    lookTime = video.getIntValue("look_time");
                    c_no=video.getString("c_no");
                    videoTitle = video.getString("name");
                    tvTitle.setText(videoTitle);
                    videoUrl = video.getString("url");
                    sdUrl = video.getString("sd_url");

                    // With open null or "" the player is reset and started on the remote url; with
                    // "local" the cached copy keeps playing and only the seek below applies.
                    if(open==null||open.equals("")){

                        mPlayerView.reset();
                        // When sd_url is present both urls are passed; otherwise only videoUrl is
                        // given.
                        if(!TextUtils.isEmpty(sdUrl)){
                            mPlayerView.setTitle(videoTitle)
                                    .setVideoSource(null,sdUrl, videoUrl, null, null)
                                    .start();

                        }else {
                            mPlayerView.setTitle(videoTitle)
                                    .setVideoSource(null,null, videoUrl, null, null)
                                    .start();
                        }
                        mPlayerView._setControlBarVisible(false);
                    }
                    // lookTime is in seconds, so look_time 90 seeks to 90000 ms.
                    mPlayerView.seekTo(lookTime*1000);


                    //显示lebel
                    if(adapter==null) {
                        JSONArray labelJsonArr = data.getJSONArray("label");
                        for (int i = 0; i < labelJsonArr.size(); i++) {
                            JSONObject labelJsonObj = labelJsonArr.getJSONObject(i);
                            UserCourseVideoLabelBean bean = new UserCourseVideoLabelBean();
                            bean.data = labelJsonObj.getJSONObject("data").toJSONString();
                            bean.wv = labelJsonObj.getJSONObject("wv").toJSONString();
                            bean.name = labelJsonObj.getString("name");
                            bean.type = labelJsonObj.getString("type");

                            labelBeanList.add(bean);
                        }

                        // The chapter list tab is added only when "try" is empty, and it always
                        // comes after the server labels.
                        if(tryV==null||tryV.equals("")) {
                            JSONObject listJsonObj = data.getJSONObject("list");
                            if (listJsonObj != null) {
                                UserCourseVideoLabelBean bean = new UserCourseVideoLabelBean();
                                bean.data = listJsonObj.getJSONArray("data").toJSONString();
                                bean.name = listJsonObj.getString("name");
                                bean.type = listJsonObj.getString("type");
                                labelBeanList.add(bean);
                            }
                        }
                        // The tab strip is hidden when there is a single tab, for example a
                        // handouts tab alone.
                        if(labelBeanList.size()>1){//如果lebel个数大于一显示lebel
                            stlLabel.setVisibility(View.VISIBLE);
                        }else {
                            stlLabel.setVisibility(View.GONE);
                        }
                        adapter = new UserCourseVodPagerAdapter(getSupportFragmentManager(), labelBeanList,vod,vid);
                        vpContent.setAdapter(adapter);
                        stlLabel.setupWithViewPager(vpContent);
                        // post delays CommonUtil.reflex until the strip has been laid out with its
                        // new tabs.
                        stlLabel.post(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.reflex(stlLabel);
                            }
                        });
                        //章节列表
                        handoutsWebviewFragment = adapter.getHandoutsWebviewFragment();
                        UserCourseVodListDetailFragment listDetailFragment = adapter.getListDetailFragment();
                        // The listener is attached only when the adapter supplies a list fragment.
                        if (listDetailFragment != null) {
                            listDetailFragment.setPlayBtnListener(this);
                        }

                    }else{
                        adapter.notifyDataSetChanged();
                    }
                }
            }else{
                // The empty text comes from area_list.noitem and is added to llView.
                JSONObject vodJsonObj = JsonUtil.toJSONObject(vod);
                String noitem = JsonUtil.getJsonData(vodJsonObj,"noitem");
                View emptyView = CommonUtil.getEmptyView(noitem);
                llView.addView(emptyView);

                llCache.setVisibility(View.GONE);
                // A title already shown is kept; noTitle is used only if no video name has been
                // set.
                if(videoTitle.equals("")) {
                    tvTitle.setText(noTitle);
                }
                tvDesc.setText(timeLabel + " | " + numLabel);
                vpContent.setVisibility(View.GONE);
                stlLabel.setVisibility(View.GONE);
                llView.setVisibility(View.VISIBLE);
            }
            // passivecmd runs after every server response, whether or not it held data.
            passivecmd();
        }else{

            // open is read from constructParam only the first time; later, groupClick sets it, so
            // constructParam's value no longer applies.
            if(open==null){
                open = constructParamJsonObj.getString("open");
            }
            if (open != null) {
                if (open.equals("local")) {
                    startLoaclVideo();
                }
            }
        }
    }
    /**
     * Finds the cached record for vid, writes a playlist file at dirPath/v.f220.m3u8 from the
     * stored m3u8 text, and plays that file as a local video with the control bar hidden.
     */
    private void startLoaclVideo(){
        JSONObject json = CacheVideoUtil.getInstance().getVideoById(vid);
        if (json!=null) {
            videoTitle = json.getString("title");
            String m3u8 = json.getString("m3u8");
            dirPath = json.getString("dirPath");
            localPath = dirPath+"/v.f220.m3u8";
            vp.creatM3U8File(m3u8,dirPath,localPath);
            tvTitle.setText(videoTitle);
            tvCacheLabel.setText(text4);
            mPlayerView.reset();
            mPlayerView.setTitle(videoTitle).isLocalVideo(true)
                    .setVideoSource(null,localPath,null,null,null)
                    .start();
            mPlayerView._setControlBarVisible(false);
        }else {
            // With no cached record, open becomes "" so the next server response starts remote
            // playback instead.
            open = "";
        }
    }
    @Override
    public void reload(String options) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The writer is stopped before the player is destroyed, so no tick reads the position of a
        // destroyed player.
        if(subscriber!=null&&!subscriber.isUnsubscribed()){
            subscriber.unsubscribe();
        }
        super.onDestroy();
        mPlayerView.onDestroy();

        // dirPath is set only after a cached video has played; its files are removed on exit.
        if(dirPath!=null){
            vp.deleteFile(dirPath);
        }
        unregisterReceiver(receiver);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayerView.configurationChanged(newConfig);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player handles volume keys first; other keys go to the activity.
        return mPlayerView.handleVolumeKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity handles it only when the player does
        // not consume it.
        if (!mPlayerView.onBackPressed()) {
            super.onBackPressed();
        }
    }
    @Override
    public void groupClick(UserCourseVodDetailBean group,String text) {
        if(dirPath!=null){
            vp.deleteFile(dirPath);
        }
        List<UserCourseVodDetailBean.LabelBean> label = group.label;
        if(label!=null){
            for(int i=0;i<labelBeanList.size();i++){
                String type = labelBeanList.get(i).type;
                for(int j=0;j<label.size();j++){
                    UserCourseVodDetailBean.LabelBean labelBean = label.get(j);
                    // Every tab type is compared with every label type; only a "handouts" match
                    // acts, by loading that label's url.
                    if(type.equals(labelBean.type)) {
                        switch (type){
                            case "handouts":
                                handoutsWebviewFragment.setUrlAndLoad(labelBean.data.url);
                                break;
                        }
                    }
                }
            }
        }

        UserCourseVodDetailBean.VideoBean video = group.video;
        lookTime = video.look_time;
        videoTitle = video.name;
        videoUrl = video.url;
        vid = group.id;
        initProgressTask();
        // A non-empty text marks the chapter as cached, so the reload takes the local path.
        if(!text.equals("")){
            open = "local";
        }else {
            open = "";
        }
        // The new id goes into constructParam so constructUnitData asks for the chosen video.
        unit.constructParam = Pdu.dp.updateNode(unit.constructParam,"id",vid);
        constructUnitData();
    }
    /**
     * Plays videoUrl directly, without sd_url, and resumes at lookTime.
     */
    private void refreshVideoPlayerData() {
        mPlayerView.reset();
        mPlayerView.setTitle(videoTitle)
                .setVideoPath(videoUrl)
                .start();
        mPlayerView.seekTo(lookTime*1000);
    }

    @Override
    public void childClick(UserCourseVodDetailBean.ChildBean child,String text) {
        if(dirPath!=null){
            vp.deleteFile(dirPath);
        }
        List<UserCourseVodDetailBean.ChildBean.LabelBean> label = child.label;
        if(label!=null){
            for(int i=0;i<labelBeanList.size();i++){
                String type = labelBeanList.get(i).type;
                for(int j=0;j<label.size();j++)
                {
                    UserCourseVodDetailBean.ChildBean.LabelBean labelBean = label.get(j);
                    if(type.equals(labelBean.type)) {
                        switch (type){
                            case "handouts":
                                handoutsWebviewFragment.setUrlAndLoad(labelBean.data.url);
                                break;
                        }
                    }
                }
            }
        }

        UserCourseVodDetailBean.ChildBean.VideoBean video = child.video;
        lookTime = video.look_time;
        videoTitle = video.name;
        videoUrl = video.url;
        vid = child.id;
        initProgressTask();
        if(!text.equals("")){
            startLoaclVideo();
        }else {
            refreshVideoPlayerData();
        }
    }
    /**
     * Drops the old writer, takes lookTime from the stored progress for vid, and makes a new
     * writer that is not subscribed until rendering starts.
     */
    private void initProgressTask() {
        if(subscriber!=null){
            subscriber.unsubscribe();
        }
        String jsonData = Pdu.dp.get(curSubmitProgressPath);
        // With nothing stored yet, lookTime keeps its current value.
        if(!TextUtils.isEmpty(jsonData)){
            JSONObject datas = JsonUtil.toJSONObject(jsonData).getJSONObject("datas");
            JSONObject vidJsonObj = datas.getJSONObject(vid);
            // If the stored progress has no entry for this vid, lookTime is left as it was.
            if(vidJsonObj!=null){
                lookTime = vidJsonObj.getIntValue("times");
            }
        }
        subscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(Long aLong) {
                // Each tick reads the store again; the first write creates
                // {"action":"submit_look_time","datas":{vid:{type,times}}}, and later writes
                // replace only this vid's entry and keep other videos' entries.
                String jsonData = Pdu.dp.get(curSubmitProgressPath);
                if(TextUtils.isEmpty(jsonData)){
                    Map<String,Object> map = new HashMap<>();
                    map.put("action","submit_look_time");
                    Map<String,Object> datasMap = new HashMap<>();

                    Map<String,Object> vidMap = new HashMap<>();
                    vidMap.put("type",videoType);
                    // Position in ms is turned into whole seconds by integer division, so 65400 ms
                    // is stored as 65.
                    vidMap.put("times",mPlayerView.getCurPosition()/1000);
                    datasMap.put(vid,new JSONObject(vidMap));
                    map.put("datas",new JSONObject(datasMap));

                    Pdu.dp.set(curSubmitProgressPath,new JSONObject(map));
                }else{
                    JSONObject jsonObject = JsonUtil.toJSONObject(jsonData);
                    JSONObject datas = jsonObject.getJSONObject("datas");
                    Map<String,Object> vidMap = new HashMap<>();
                    vidMap.put("type",videoType);
                    vidMap.put("times",mPlayerView.getCurPosition()/1000);
                    datas.put(vid,new JSONObject(vidMap));
                    Pdu.dp.set(curSubmitProgressPath,jsonObject);
                }
            }
        };
    }

    private Observable<Long> interval() {
        // Emits the first tick five seconds after subscribe and one more every five seconds;
        // onNext runs on an io thread.
        return Observable.interval(5, TimeUnit.SECONDS).observeOn(Schedulers.io());
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(UserCourseVodActivity.this, getResources().getColor(R.color.black1));
    }

    @Override
    public void isCallState(boolean call) {
        if(call){
            mPlayerView.onPause();
        }else{
            mPlayerView.start();
        }
    }
}
