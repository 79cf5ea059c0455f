/*
 * Shows one status tab of the user's order list, built from three arguments: a JSON config string,
 * a status index and the first page of orders as JSON. onCreate reads the click command and unit
 * key from the config. onActivityCreated fills the list from the first page, or shows the empty
 * view, and fetches further pages through get_order_list, keyed by the last order number and the
 * status index. Pull-to-refresh asks the hosting UserOrderActivity to reload, and the reply comes
 * back as a RefreshMsgEvent over EventBus. Tapping an order runs the configured command with that
 * order's number.
 */
package cn.net.lorbezo.shuati.vip.units.user_order.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseFragment;
import cn.net.lorbezo.shuati.vip.units.user_order.adapter.UserOrderListAdapter;
import cn.net.lorbezo.shuati.vip.units.user_order.model.RefreshMsgEvent;
import cn.net.lorbezo.shuati.vip.units.user_order.model.UserOrderListBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Must be attached to a UserOrderActivity, since onAttach casts the context and throws
 * ClassCastException for any other host.
 */
public class UserOrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument keys: param1 holds the config JSON, param2 the status index, param3 the first page
     * of orders as JSON.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private UserOrderActivity activity;
    private String areaListStr;
    private String listCmdType;
    private String listUnitKey;
    private String listDataStr;
    /**
     * Status tab index; it is sent as "status" when loading more and picks this fragment's array
     * out of a refresh response.
     */
    private int index;
    private View view;
    private View noitemView;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    private UserOrderListAdapter adapter;
    @BindView(R.id.rv_area_2)
    EasyRecyclerView recyclerView;
    private List<UserOrderListBean> list;
    private UserOrderListBean bean;

    /**
     * Arguments are set before the fragment is attached, and onCreate reads them back under the
     * same keys.
     */
    public static UserOrderListFragment newInstance(String param1, int param2, String param3) {
        UserOrderListFragment fragment = new UserOrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            areaListStr = getArguments().getString(ARG_PARAM1);
            index = getArguments().getInt(ARG_PARAM2);
            listDataStr = getArguments().getString(ARG_PARAM3);
            // Parsed once here so each item click reuses them.
            listCmdType = JsonUtil.getJsonData(JsonUtil.toJSONObject(areaListStr), "cmd_click.cmdType");
            listUnitKey = JsonUtil.getJsonData(JsonUtil.toJSONObject(areaListStr), "cmd_click.param.unitKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout's own layout_* attributes are not applied; the fragment
        // framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_area_list, null);
        // Binding must run before initView and onActivityCreated, which use recyclerView and
        // flContainer.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // onCreateView can run again after onDestroyView has unregistered, and EventBus throws if
        // the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        list = new ArrayList<>();
        String noitem = JsonUtil.getJsonData(JsonUtil.toJSONObject(areaListStr), "noitem");
        // Built from the config's "noitem" value and shown only when the first page is empty.
        noitemView = CommonUtil.getEmptyView(noitem);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // activity is already set here because onAttach runs before onActivityCreated.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setRefreshListener(this);
        // 10dp gray dividers; drawing the last one also leaves a gap under the final order.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray5, DensityUtil.dp2px(activity, 10), 0, 0);
        itemDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new UserOrderListAdapter(activity, areaListStr);
        recyclerView.setAdapter(adapter);
        // When the load-more footer comes into view the adapter calls back here, and "down" takes
        // the paging branch of getNewsList.
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getNewsList("down");
            }
        });
        adapter.setNoMore(R.layout.view_nomore);

        // The first page comes from the arguments, so no request is made when the tab opens.
        list = JsonUtil.toJSONArray(listDataStr, UserOrderListBean.class);
        if (list.size() > 0) {
            adapter.addAll(list);
            recyclerView.setRefreshing(false);
        } else {
            recyclerView.setEmptyView(noitemView);
            recyclerView.showEmpty();
        }

        adapter.setOnItemClickListener(new UserOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bean comes from the adapter, which holds every loaded page, not from the
                // field list, which each load replaces.
                UserOrderListBean bean = adapter.getItem(position);
                // The options end up as {"constructParam":{"no":<order number>}} under the
                // config's unit key.
                JSONObject options = genParam(bean.getNo());
                String param = CommonUtil.genClickEventJson(listUnitKey, options, "");
                Pdu.cmd.run(activity, listCmdType, param);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (UserOrderActivity) context;
    }

    @Override
    public void onRefresh() {
        getNewsList("up");
    }

    // "up" reloads everything through the activity, anything else loads the next page
    private void getNewsList(final String type) {
        // Stays empty when nothing is loaded yet, so the request then asks for the first page.
        String last_no = "";

        if (type.equals("up")) {
            activity.getRefreshList();
        } else {
            String status = String.valueOf(index);
            int count = adapter.getCount();
            if (count > 0) {
                // The last shown order is the paging cursor; with 10 orders loaded, count is 10
                // and last_no is the number of item 9.
                last_no = adapter.getItem(count - 1).getNo();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("last_no", last_no);
            map.put("status", status);
            String param = new JSONObject(map).toJSONString();

            // The request goes to the activity's unit, not to listUnitKey from the config.
            Api api = new Api(activity.unit.unitKey, "get_order_list", param, new ApiCallBack() {
                @Override
                public void onResponse(String success_result, boolean dp_isupdated) {
                    LogUtil.e(success_result);
                    setData(type, success_result);
                }

                @Override
                public void onError(String failed_result) {
                    LogUtil.e(failed_result);
                    Alert.open(failed_result);
                    if ("up".equals(type)) {
                        recyclerView.setRefreshing(false);
                    } else {
                        adapter.pauseMore();
                    }
                }
            }, activity);
            api.request();
        }

    }

    /**
     * Expects {"rt":{"s":..,"d":..}}. For "up", d holds one array per status tab and this tab
     * takes d[index]: index 1 takes the second inner array. For a next page, d is the page itself
     * and is appended. When s is false or the reply is not a JSON object, stopMore ends paging and
     * shows the no-more footer.
     */
    private void setData(String type, String success_result) {
        if ("up".equals(type)) {
            recyclerView.setRefreshing(false);
        }
        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
        if (jsonObject != null) {
            JSONObject rt = jsonObject.getJSONObject("rt");
            boolean s = rt.getBooleanValue("s");
            if (s) {
                String result;
                if ("up".equals(type)) {
                    JSONArray d = rt.getJSONArray("d");
                    JSONArray e = d.getJSONArray(index);
                    result = e.toJSONString();
                    recyclerView.setRefreshing(false);
                    // Cleared only once the new array is in hand, so a reply with s false keeps
                    // the old list.
                    adapter.clear();
                } else {
                    JSONArray d = rt.getJSONArray("d");
                    result = d.toJSONString();
                }

                list = JsonUtil.toJSONArray(result, UserOrderListBean.class);
                adapter.addAll(list);
            } else {
                adapter.stopMore();
            }
        } else {
            adapter.stopMore();
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so no event reaches a recyclerView whose view
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With the default thread mode this runs on the posting thread, so the event must be posted
     * from the main thread because it touches views.
     */
    @Subscribe
    public void onEvent(RefreshMsgEvent event) {
        recyclerView.setRefreshing(false);
        setData("up", event.getMessage());
    }

    /**
     * For order number "A1" this returns {"constructParam":{"no":"A1"}}.
     */
    private JSONObject genParam(String no){
        Map<String, Object> map = new HashMap<>();
        map.put("no",no);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam",new JSONObject(map));
        return jsonObject;
    }
}
