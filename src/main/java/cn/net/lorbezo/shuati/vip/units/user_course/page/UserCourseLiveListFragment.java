/*
 * Lists a course's live sessions and replays in a pull-to-refresh list hosted by
 * UserCourseDetailActivity, and opens the live room or the replay depending on each item's status.
 * The factory's three strings reach the fragment through its arguments: the first is passed to the
 * Api, the second is sent as the "no" field and the third is a JSON config with the click commands
 * and the adapter style. The view is built once and loads at once; a successful refresh replaces
 * the whole list and may reveal the activity's llCache view.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.units.download_my.util.CacheVideoUtil;
import cn.net.lorbezo.shuati.vip.units.user_course.adapter.UserCourseLiveAdapter;
import cn.net.lorbezo.shuati.vip.units.user_course.model.UserCourseLiveBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户课程页 -> 视频列表
 *
 */
public class UserCourseLiveListFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener {
    /**
     * Keys for the arguments Bundle, written by newInstance and read by onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    @BindView(R.id.erv_live)
    EasyRecyclerView ervLive;

    /**
     * Kept across onCreateView calls so binding and the first load happen once per instance.
     */
    private View view;
    private String mParam1;
    private String mParam2;
    private String mParam3;

    String is_cache;
    /**
     * Assigned in onAttach; its llCache view is shown when a load reports is_cache "1".
     */
    private UserCourseDetailActivity activity;
    private UserCourseLiveAdapter adapter;

    //点击之后后续调用api的参数(视频)
    private String liveCmdType, liveParam;
    /**
     * Each live click resets the id node and each replay click resets id and open, so a previous
     * tap leaves nothing behind in these params.
     */
    private String vodCmdType, vodParam;

    public UserCourseLiveListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment UserCourseLiveListFragment.
     */
    public static UserCourseLiveListFragment newInstance(String param1, String param2,
                                                         String param3) {
        // Arguments survive fragment re-creation, unlike values set through a constructor.
        UserCourseLiveListFragment fragment = new UserCourseLiveListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first pass inflates, binds and starts loading; later passes reuse the view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_course_live, null);
            ButterKnife.bind(this, view);
            initData();
            initView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                LogUtil.e("loadingPage已经不为空了: parent: " + view.getParent().getClass().getSimpleName());
            }
            // Detached first because a view may have only one parent; the log above only reports
            // when that was needed.
            CommonUtil.removewSelfFromParent(view);
        }
        return view;
    }

    private void initData() {

    }

    private void initView() {
        ervLive.setLayoutManager(new LinearLayoutManager(activity));

        // Command types, their parameters and the style are read once from the mParam3 config.
        JSONObject mParam3JsonObj = JsonUtil.toJSONObject(mParam3);
        liveCmdType = JsonUtil.getJsonData(mParam3JsonObj, "live_cmd_click.cmdType");
        liveParam = JsonUtil.getJsonData(mParam3JsonObj, "live_cmd_click.param");
        vodCmdType = JsonUtil.getJsonData(mParam3JsonObj, "vod_cmd_click.cmdType");
        vodParam = JsonUtil.getJsonData(mParam3JsonObj, "vod_cmd_click.param");

        String styleArr = JsonUtil.getJsonData(mParam3JsonObj, "style");

        adapter = new UserCourseLiveAdapter(activity,styleArr);
        ervLive.setAdapter(adapter);
        // Pull-to-refresh calls onRefresh itself; refreshList adds the spinner for loads started
        // from code.
        ervLive.setRefreshListener(this);
        adapter.setOnItemClickListener(this);
        refreshList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when hosted by any other activity.
        activity = (UserCourseDetailActivity) context;
    }


    @Override
    public void onRefresh() {
        // The request body is a single "no" field; mParam2 "7" yields {"no":"7"}.
        Map<String, Object> map = new HashMap<>();
        map.put("no", mParam2);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(mParam1, "get_live_list",
                param,
                new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result,boolean dp_isupdated) {
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        // An unparsable response leaves the list unchanged.
                        if (jsonObject != null) {
                            JSONObject rt = jsonObject.getJSONObject("rt");
                            // is_cache is taken before s is checked.
                            is_cache = rt.getJSONObject("d").getString("is_cache");
                            boolean s = rt.getBooleanValue("s");
                            if (s) {
                                JSONArray listsJsonArr = rt.getJSONObject("d").getJSONArray("live_data");

                                List<UserCourseLiveBean> userCourseLiveBeanList = listsJsonArr.toJavaList(UserCourseLiveBean.class);
                                // clear then addAll swaps in the new list instead of appending.
                                adapter.clear();
                                adapter.addAll(userCourseLiveBeanList);
                                if (is_cache != null && is_cache.equals("1")) {
                                    // The cache view is only ever made visible here; a later "0"
                                    // does not hide it.
                                    activity.llCache.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        // ervLive is null once the binding is unbound, so a late error skips the
                        // spinner.
                        if (ervLive != null) {
                            ervLive.setRefreshing(false);
                        }
                    }
                },
                activity
        );
        api.request();
    }

    public void refreshList() {
        if (ervLive != null) {
            ervLive.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void onItemClick(int position) {
        // Negative positions fall back to the first item; -1 becomes 0.
        if (position < 0) {
            position = 0;
        }
        UserCourseLiveBean item = adapter.getItem(position);
        /*
         * 点击直播列表 item 进入直播间总控台，判断当前直播状态，en:
         * 0未直播->提示“直播未开始”
         * 1直播中->进入直播间
         * 2直播结束->提示“直播已结束”
         * 3回放->进入回放页
         * */
        switch (item.live_status) {
            // Values outside 0 to 3 match no case and the tap does nothing.
            case 0:
                Alert.open("直播未开始");
                break;
            // Status 1 writes the tapped id into liveParam before running the live command.
            case 1:
                //采集当前点击的直播节点
                liveParam = Pdu.dp.updateNode(liveParam, "options.constructParam.id", item.id);
                Pdu.cmd.run(activity, liveCmdType, liveParam);
                break;
            case 2:
                Alert.open("直播已结束");
                break;
            case 3:
                // Unlike the shopping-guide list, replays open here regardless of a free flag and
                // without a trial marker; for a cached id "84", vodParam gets id 84 and open
                // "local".
                vodParam = Pdu.dp.updateNode(vodParam, "options.constructParam.id", item.id);
                if (CacheVideoUtil.getInstance().getVideoById(item.id) != null) {
                    //看是否有本地缓存
                    vodParam = Pdu.dp.updateNode(vodParam, "options.constructParam.open", "local");
                } else {
                    // Resetting open to empty clears a "local" left by an earlier cached item.
                    vodParam = Pdu.dp.updateNode(vodParam, "options.constructParam.open", "");
                }
                // Runs the configured vod command from the host activity.
                Pdu.cmd.run(activity, vodCmdType, vodParam);
                break;
        }

    }
}
