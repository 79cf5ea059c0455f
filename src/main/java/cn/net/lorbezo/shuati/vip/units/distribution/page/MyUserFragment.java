/*
 * Shows a paged list of team members for a distribution page, fetched from the "get_client_list"
 * API and drawn with UserAdapter in an EasyRecyclerView. The host passes a JSON string through
 * newInstance; onActivityCreated parses it, builds the adapter and empty view, and starts the
 * first load. Pull-to-refresh asks for type "up" and replaces the list, while scrolling to the end
 * asks for type "down" with the last item's id as a cursor. Both go through getNewsList, which
 * needs the adapter and the hosting DistributionActivity to be set first.
 */
package cn.net.lorbezo.shuati.vip.units.distribution.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseFragment;
import cn.net.lorbezo.shuati.vip.units.distribution.adapter.UserAdapter;
import cn.net.lorbezo.shuati.vip.units.distribution.model.TeamBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUserFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.recyclerView)
    EasyRecyclerView ervNews;
    Unbinder unbinder;
    UserAdapter adapter;
    /**
     * JSON options string from the arguments; its "noitem" value is the empty-view text, and the
     * whole object is handed to UserAdapter.
     */
    String team;
    DistributionActivity activity;
    private View view;
    /**
     * Paging cursor sent as "last_id": cleared for "up" loads and set to the last shown item's id
     * for "down" loads.
     */
    private String last_id = "";

    public static MyUserFragment newInstance(String team) {
        MyUserFragment fragment = new MyUserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, team);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            team = getArguments().getString(ARG_PARAM1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a recreated view reuses it and keeps its
        // bindings and adapter.
        if (view == null) {//如果view为空就去加载布局
            view = inflater.inflate(R.layout.fragment_distribution, null);
            unbinder = ButterKnife.bind(this, view);
            initData();//加载数据
            initView();
        } else {//如果已经有布局,就删掉这些布局
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                LogUtil.e("loadingPage已经不为空了" + ": parent: " + view.getParent().getClass().getSimpleName());
            }
            // An Android View can have only one parent, so the cached view is detached from its
            // old container before being returned to be attached again.
            CommonUtil.removewSelfFromParent(view);
        }
        return view;
    }

    private void initData() {

    }

    private void initView() {
        ervNews.setLayoutManager(new LinearLayoutManager(activity));
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray5, DensityUtil.dp2px(getActivity(), 10));
        itemDecoration.setDrawLastItem(false);
        ervNews.addItemDecoration(itemDecoration);
        ervNews.setRefreshListener(this);
        // Shows the refresh spinner right away; it is turned off only when an "up" request answers
        // or fails.
        ervNews.setRefreshing(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound recycler view exists here; getNewsList depends on
        // the activity and adapter set in this method.
        activity = (DistributionActivity) getActivity();
        JSONObject json = JsonUtil.toJSONObject(team);
        String noitem = JsonUtil.getJsonData(json, "noitem");
        View emptyView = CommonUtil.getEmptyView(noitem);
        ervNews.setEmptyView(emptyView);
        adapter = new UserAdapter(activity, json);
        ervNews.setAdapter(adapter);
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {//加载更多
                getNewsList("down");
            }
        });
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(this);
        // Starts the first load as an "up" request, which also clears the spinner set in initView.
        onRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onRefresh() {//下拉刷新
        getNewsList("up");
    }


    @Override
    public void onItemClick(int position) {
    }

    private void getNewsList(final String type) {
        LogUtil.e("type=" + type);
        // For "down", the cursor is the id of the last loaded item, e.g. with ids a, b, c shown it
        // becomes "c". With an empty list the previous value is kept.
        if ("down".equals(type)) {
            int count = adapter.getCount();
            if (count > 0) {
                TeamBean info = adapter.getItem(count - 1);
                last_id = info.id;
            }
        } else {
            last_id = "";
        }
        Map<String, Object> map = new HashMap<>();
        // An empty cursor is sent as null rather than "", and fastjson's default serialization
        // leaves null map values out of the JSON.
        map.put("last_id", TextUtils.isEmpty(last_id) ? null : last_id);
        map.put("type", type);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(activity.unit.unitKey, "get_client_list", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.e(success_result);
                // A refresh answer replaces the list, so old items are cleared before the new page
                // is added.
                if ("up".equals(type)) {
                    ervNews.setRefreshing(false);
                    adapter.clear();
                }
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject != null) {
                    // Expected shape is {"rt":{"s":bool,"d":{"data":[...]}}}; on success the
                    // "data" array is turned into TeamBean items and appended.
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    JSONObject d = rt.getJSONObject("d");
                    if (s) {//是否成功
                        List<TeamBean> beanList = d.getJSONArray("data").toJavaList(TeamBean.class);
                        adapter.addAll(beanList);
                    } else {
                        adapter.pauseMore();
                    }
                } else {
                    adapter.pauseMore();
                }
            }

            @Override
            public void onError(String failed_result) {
                LogUtil.e(failed_result);
                Alert.open(failed_result);
                // A failed refresh only stops the spinner; a failed load-more pauses the footer so
                // the user can try again.
                if ("up".equals(type)) {
                    ervNews.setRefreshing(false);
                } else {
                    adapter.pauseMore();
                }
            }
        }, activity);
        api.request();
    }

}
