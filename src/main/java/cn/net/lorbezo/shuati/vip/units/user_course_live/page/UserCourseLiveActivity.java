/*
 * Plays a live course stream above tabbed content pages, and shows a periodically refreshed
 * online-user count in the chatroom tab's label. initData takes the id, initView styles the tabs
 * and sets the player up for live playback, and onConstructUnitData reads the back command and, if
 * the server reports success, starts the stream, builds one page per label and starts polling when
 * a chatroom label exists. Each poll fetches a member list and queries their states in chained
 * batches of 500. It adds up the Online ones in shared fields and writes the total on the UI
 * thread.
 */
package cn.net.lorbezo.shuati.vip.units.user_course_live.page;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.UserCourseVideoLabelBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.adapter.UserCourseVodPagerAdapter;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.utils.http.OkHttp3Utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dl7.player.media.IjkPlayerView;
import com.jaeger.library.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class UserCourseLiveActivity extends BaseActivity {

    @BindView(R.id.player_view)
    IjkPlayerView mPlayerView;


    /**
     * Filled from the server's "live" object; the stream is started with videoUrl in
     * onConstructUnitData.
     */
    private String videoUrl = "";
    private String videoTitle = "";
    private List<UserCourseVideoLabelBean> labelBeanList = new ArrayList<>();
    private String vid = "";
    private String numberPost;
    private String numberPostOne;
    private String numberUrl;
    /**
     * Stays -1 when no label has type "chatroom"; any other value turns on online-count polling
     * for that tab.
     */
    private int chatroomIndex = -1;

    private String btnCmdType;
    private String btnParam;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.activity_user_course_live)
    LinearLayout activityUserCourseLive;
    private String numberUrl_one;
    private String numberUrl_two;
    public TextView tvOnlineUsers;
    private UserCourseVodPagerAdapter adapter;
    /**
     * Holds the interval subscription so onDestroy can stop the polling ticks.
     */
    private Subscriber subscriber;
    /**
     * Poll period in seconds, used by interval(); 10 unless the chatroom data supplies post_time.
     */
    int post_time = 10;

    @Override
    public void initData(Bundle data) {
        JSONObject jsonObject = JsonUtil.toJSONObject(unit.constructParam);
        // vid is later handed to the pager adapter together with the labels.
        vid = JsonUtil.getJsonData(jsonObject, "id");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course_live;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contextView) {
        ButterKnife.bind(this, contextView);

        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);
        // Every info status is only logged; returning true for all of them reports each event as
        // handled.
        mPlayerView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int extra) {
                LogUtil.e("status=" + status);
                switch (status) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        break;
                    case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        break;
                }
                return true;
            }
        });
        // The player's own back button runs the same back_btn command as onBackPressed; btnCmdType
        // and btnParam stay null until unit data has been parsed.
        mPlayerView.setBackListener(new IjkPlayerView.BackListener() {
            @Override
            public void back() {
                //自定义返回键的点击事件
                Pdu.cmd.run(UserCourseLiveActivity.this, btnCmdType, btnParam);
            }


        });
        // The player is set up for live playback here, before any source exists; the URL and title
        // arrive later in onConstructUnitData.
        mPlayerView.init().isLive(true).setMediaQuality(1);

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String pbUnitData, boolean isServer, String serverData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pbUnitData);
        // The back button command is read whether or not server data is present, so back
        // navigation works even without a stream.
        String backBtnData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.back_btn");
        String vod = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_list");
        JSONObject backBtnDataJsonObj = JsonUtil.toJSONObject(backBtnData);
        btnCmdType = JsonUtil.getJsonData(backBtnDataJsonObj, "cmd_click.cmdType");
        btnParam = JsonUtil.getJsonData(backBtnDataJsonObj, "cmd_click.param");

        // With no server data nothing else is set up: no stream, no pages, no polling.
        if (isServer) {
            JSONObject rtJsonObj = JsonUtil.toJSONObject(serverData).getJSONObject("rt");
            // "s" is the success flag; when false the player and tabs stay empty but passivecmd
            // still runs.
            boolean s = rtJsonObj.getBooleanValue("s");
            if (s) {
                JSONObject data = rtJsonObj.getJSONObject("d").getJSONObject("data");
                JSONObject live = data.getJSONObject("live");
                videoTitle = live.getString("name");
                videoUrl = live.getString("url");
                mPlayerView
                        .setTitle(videoTitle)
                        .setVideoSource(null, videoUrl, null, null, null)
                        .start();


                // Each label becomes one pager page, in array order.
                JSONArray labelJsonArr = data.getJSONArray("label");
                for (int i = 0; i < labelJsonArr.size(); i++) {
                    JSONObject labelJsonObj = labelJsonArr.getJSONObject(i);
                    UserCourseVideoLabelBean bean = new UserCourseVideoLabelBean();
                    bean.data = labelJsonObj.getJSONObject("data").toJSONString();
                    bean.name = labelJsonObj.getString("name");
                    // wv is optional and is only serialized back to a string when present.
                    if (labelJsonObj.getJSONObject("wv") != null) {
                        bean.wv = labelJsonObj.getJSONObject("wv").toJSONString();
                    }

                    bean.type = labelJsonObj.getString("type");
                    labelBeanList.add(bean);
                    // If several labels are chatrooms the last one wins; for types [vod, chatroom,
                    // chatroom] chatroomIndex ends as 2 and its data supplies the poll URLs and
                    // period.
                    if ("chatroom".equals(bean.type)) {
                        chatroomIndex = i;
                        JSONObject dataJsonObj = JsonUtil.toJSONObject(bean.data);
                        numberPost = dataJsonObj.getString("number_post");
                        numberPostOne = dataJsonObj.getString("number_post_one");
                        numberUrl = dataJsonObj.getString("number_url");
                        numberUrl_one = dataJsonObj.getString("number_url_one");
                        numberUrl_two = dataJsonObj.getString("number_url_two");
                        post_time = dataJsonObj.getInteger("post_time");
                    }
                }

                // The tab strip is hidden when there is only one page, since there would be
                // nothing to switch between.
                if (labelBeanList.size() > 1) {
                    stlLabel.setVisibility(View.VISIBLE);
                } else {
                    stlLabel.setVisibility(View.GONE);
                }

                adapter = new UserCourseVodPagerAdapter(getSupportFragmentManager(), labelBeanList, vod, vid);
                vpContent.setAdapter(adapter);
                stlLabel.setViewPager(vpContent);
                if (chatroomIndex != -1) {
                    // The tab view at chatroomIndex is cast to TextView so the online count can be
                    // written into its label.
                    tvOnlineUsers = (TextView) stlLabel.getTabAt(chatroomIndex);

                    // Observable.interval emits its first tick only after post_time seconds, so
                    // one poll runs right away to fill the count at once.
                    postTXApi();

                    startIntervelTask();
                }

            }
            passivecmd();
        }
    }

    @Override
    public void reload(String reloadParam) {
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black1));
    }

    /*
部分界面操作的生命周期截取
*/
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
        //退出时取消请求并停止定时任务

        OkHttp3Utils.getInstance();
        // Cancelling every call on the shared client's dispatcher makes pending poll requests end
        // in their empty onFailure handlers instead of touching views after the activity is gone.
        OkHttp3Utils.getOkHttpClient().dispatcher().cancelAll();
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }

        // The player is released after the base class has run its destroy steps.
        super.onDestroy();
        mPlayerView.onDestroy();


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayerView.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first; other keys fall through to the default handling.
        if (mPlayerView.handleVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The command runs only when the player does not consume the back press, and
        // super.onBackPressed is never called, so leaving the page depends entirely on that
        // command.
        if (!mPlayerView.onBackPressed()) {
            //自定义返回键的点击事件
            Pdu.cmd.run(this, btnCmdType, btnParam);
        }
    }


    /**
     * Running total of Online states across all batches of one poll; it is reset only on the UI
     * thread after being shown.
     */
    int num = 0;

    /**
     * Each tick from interval() starts a full poll; errors and completion are ignored.
     */
    private void startIntervelTask() {
        subscriber = new Subscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                //设置事件
                postTXApi();
            }


        };

        interval().subscribe(subscriber);

    }

    private void postTXApi() {
        OkHttp3Utils.getInstance();

        // The first request posts numberPostOne to numberUrl_one and expects a MemberList whose
        // entries carry Member_Account.
        OkHttp3Utils.doPostJson(numberUrl_one, numberPostOne, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any parse failure, such as a missing MemberList, is logged and that poll
                    // ends without changing the tab.
                    JSONArray array = JsonUtil.toJSONObject(response.body().string()).getJSONArray("MemberList");
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < array.size(); i++) {
                        list.add(array.getJSONObject(i).getString("Member_Account"));
                    }
                    getOnLine(list);
                } catch (Exception e) {
                    Log.e("TAG", "onResponse: " + e.toString());
                }
            }
        });
    }

    /**
     * These two arrays are shared across the chained getOnLine calls: currentBatch is the request
     * body, and remainingAccounts holds the accounts for the next call.
     */
    JSONArray currentBatch = new JSONArray();
    JSONArray remainingAccounts = new JSONArray();

    private void getOnLine(JSONArray list) {
        // list may be "remainingAccounts" itself, so copy it before clearing
        List<Object> accounts = new ArrayList<>(list);
        currentBatch.clear();
        remainingAccounts.clear();
        // Splits the accounts into a batch of at most 500; with 1200 accounts the calls send 500,
        // 500 and then 200, after which remainingAccounts is empty.
        for (int i = 0; i < accounts.size(); i++) {
            if (i < 500) {
                currentBatch.add(accounts.get(i));
            } else {
                remainingAccounts.add(accounts.get(i));
            }
        }

        JSONObject json = new JSONObject();
        json.put("To_Account", currentBatch);
        String ss = json.toJSONString();//替换多余的斜杠
        // replace drops every backslash character from the serialized body before it is posted.
        String s = ss.replace("\\", "");
        OkHttp3Utils.getInstance();
        OkHttp3Utils.doPostJson(numberUrl_two, s, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONArray array = null;
                try {
                    // If the response cannot be parsed, array stays null, so this batch adds
                    // nothing while the remaining batches still run.
                    array = JsonUtil.toJSONObject(response.body().string()).getJSONArray("QueryResult");
                } catch (Exception e) {
                    Log.e("TAG", "onResponse: " + e.toString());
                }
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        if ("Online".equals(array.getJSONObject(i).getString("State"))) {
                            num += 1;
                        }
                    }
                }


                // The next batch is requested only from inside this callback, so the batches of
                // one poll go out one after another, never in parallel.
                if (remainingAccounts.size() > 0) {
                    getOnLine(remainingAccounts);
                } else {
                    // A total of zero leaves the tab text unchanged, so it keeps the last non-zero
                    // count.
                    if (num != 0) {
                        // The total is copied because num is read and reset later, on the UI
                        // thread.
                        final int finalNum = num;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvOnlineUsers.setText("互动(" + finalNum + ")");
                                num = 0;
                            }
                        });

                    }

                }


            }
        });

    }

    private Observable<Long> interval() {

        // Emits 0, 1, 2 and so on every post_time seconds, with the first tick after one full
        // period; ticks are delivered on an io thread, and postTXApi only queues asynchronous
        // requests.
        return Observable.interval(post_time, TimeUnit.SECONDS)
                .observeOn(Schedulers.io());
    }
}
