/*
 * Shows one tag's news as a refreshable list that pages further on demand. The tag id, the unit
 * key used for API calls and the unit JSON come from the arguments built by newInstance and are
 * read in onCreate. onCreateView binds the views and reads the list's empty text and click command
 * from the unit JSON, then onActivityCreated sets up the list and adapter and starts the first
 * load. Pull-to-refresh fetches with type "up" and replaces the list, while load-more fetches with
 * type "down" using the last shown item's id as cursor. A tapped item runs the configured command
 * with that item's wv value inserted.
 */
package cn.net.lorbezo.shuati.vip.units.user_news.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseFragment;
import cn.net.lorbezo.shuati.vip.units.user_news.adapter.UserNewsAdapter;
import cn.net.lorbezo.shuati.vip.units.user_news.model.UserNewsBean;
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

public class UserNewsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener {
    
    /**
     * Argument keys: param1 holds the tag id, param2 the unit key, param3 the unit JSON, as read
     * back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    UserNewsListFragment fragment;
    View emptyView;
    
    String tagsId;
    String keys;
    String pb_unitData;
    private String listCmdType;
    private String listParam;
    @BindView(R.id.erv_news)
    EasyRecyclerView ervNews;
    @BindView(R.id.erv_newslinear)
    LinearLayout ervlinear;
    private Activity activity;
    /**
     * Paging cursor: the id of the last loaded item for "down" requests, empty for "up" requests.
     */
    private String last_id = "";
    private UserNewsAdapter userNewsAdapter;
    
    public UserNewsListFragment() {
    }
    
    public static UserNewsListFragment newInstance(String param1, String param2, String param3) {
        UserNewsListFragment fragment = new UserNewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        // Values go into the argument Bundle so they are available again in onCreate when the
        // fragment is recreated.
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three stay null, and onRefresh then sends no request because keys
        // is empty.
        if (getArguments() != null) {
            tagsId = getArguments().getString(ARG_PARAM1);
            keys = getArguments().getString(ARG_PARAM2);
            pb_unitData = getArguments().getString(ARG_PARAM3);
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_news, null);
        ButterKnife.bind(this, view);
        // Only reads configuration; it depends on pb_unitData, which onCreate has already set.
        initRecyclerView();
        return view;
    }
    
    private void initData() {
        ervlinear.setBackgroundColor(Style.gray5);
        ervNews.setLayoutManager(new LinearLayoutManager(activity));
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray5, DensityUtil.dp2px(activity, 10));
        itemDecoration.setDrawLastItem(false);
        ervNews.addItemDecoration(itemDecoration);
        ervNews.setRefreshListener(this);
        // Shows the spinner for the first load; an "up" response or error turns it off.
        ervNews.setRefreshing(true);
        
        userNewsAdapter = new UserNewsAdapter(activity);
        ervNews.setAdapter(userNewsAdapter);
        // Reaching the footer loads the next page with type "down".
        userNewsAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getNewsList("down");
            }
        });
        
        userNewsAdapter.setNoMore(R.layout.view_nomore);
        
        
        userNewsAdapter.setOnItemClickListener(this);
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before the first load, because the request and its callback use
        // it.
        initData();
        onRefresh();
    }
    
    private void initRecyclerView() {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
        // Reads the empty-list text and the command type and parameter run when an item is tapped.
        String noitem = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.list.noitem");
        listCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.list.cmd_listclick.cmdType");
        listParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.list.cmd_listclick.param");
        emptyView = CommonUtil.getEmptyView(noitem);
    }
    
    @Override
    public void onRefresh() {
        // No request is made without a unit key, since the API needs it as its target.
        if (!TextUtils.isEmpty(keys)) {
            getNewsList("up");
        }
    }
    
    private void getNewsList(final String type) {
        // For example, with 20 items a "down" request uses the id of item 19 as last_id; an "up"
        // request resets it so loading starts from the top.
        if ("down".equals(type)){
            int count=userNewsAdapter.getCount();
            if (count>0){
                last_id=((UserNewsBean)userNewsAdapter.getItem(count-1)).id;
            }
        }else last_id="";
        Map<String, Object> map = new HashMap<>();
        // An empty cursor is sent as null rather than as an empty string.
        map.put("last_id", TextUtils.isEmpty(last_id) ? null : last_id);
        map.put("type", type);
        map.put("tag_id", tagsId);
        final String param = new JSONObject(map).toJSONString();

        Api api = new Api(keys,"get_news_list",param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // For "up" the spinner stops and old items are cleared before parsing, so the list
                // is emptied even if the reply cannot be read.
                if ("up".equals(type)) {
                    ervNews.setRefreshing(false);
                    userNewsAdapter.clear();
                }
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject!=null){
                    JSONObject rt=jsonObject.getJSONObject("rt");
                    boolean s=rt.getBooleanValue("s");
                    JSONObject d=rt.getJSONObject("d");
                    if (s){
                        List<UserNewsBean> beanList=d.getJSONArray("data").toJavaList(UserNewsBean.class);
                        // New items are appended, so a "down" page follows the ones already shown.
                        userNewsAdapter.addAll(beanList);
                        // The empty view is shown only when the whole list is empty and the unit
                        // JSON gave an empty-state text.
                        if (userNewsAdapter.getAllData().size() == 0 && emptyView != null) {
                            ervNews.setEmptyView(emptyView);
                            ervNews.showEmpty();
                        }
                    }else {
                        // Pausing load-more stops automatic retries; the footer lets the user try
                        // again.
                        userNewsAdapter.pauseMore();
                        String msg=d.getString("msg");
                        Alert.open(msg);
                    }
                } else userNewsAdapter.pauseMore();
            }
            
            @Override
            public void onError(String failed_result) {
                LogUtil.e(failed_result);
                Alert.open(failed_result);
                // An "up" failure only stops the spinner, while a "down" failure pauses load-more.
                if ("up".equals(type))ervNews.setRefreshing(false);
                else userNewsAdapter.pauseMore();
            }
        },activity);
        api.request();
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any activity works here, because only the Activity type is needed.
        activity = (Activity) context;
    }
    
    @Override
    public void onItemClick(int position) {
        String cmdType = listCmdType;
        String param = listParam;
        UserNewsBean item = userNewsAdapter.getItem(position);
        // The command receives the parameter JSON returned here, with the tapped item's wv
        // serialized at options.constructParam.wv.
        String update1 = Pdu.dp.updateNode(param, "options.constructParam.wv", JSONObject.toJSONString(item.wv));
        LogUtil.e(" update " + update1);
        Pdu.cmd.run(activity, cmdType, update1);
    }
}
