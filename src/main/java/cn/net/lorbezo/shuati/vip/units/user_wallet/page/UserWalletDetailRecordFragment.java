/*
 * Shows one paged list of wallet records in a recycler view, for a record type passed in as the
 * fragment argument. Once the host activity exists, it sets up the list and requests the first
 * page with the record type and a paging cursor. The adapter's load-more callback requests later
 * pages through the same method. Each successful response stores the server's next cursor, appends
 * the parsed records, shows the empty view if the first page is empty, and calls the host's
 * passivecmd. The host must be a UserWalletDetailActivity, which supplies the unit key and the
 * empty-view content.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_wallet.adapter.UserWalletDetailRecordAdapter;
import cn.net.lorbezo.shuati.vip.units.user_wallet.model.UserWalletDetailRecordBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UserWalletDetailRecordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserWalletDetailRecordFragment extends Fragment implements ApiCallBack {
    /**
     * Bundle key under which the record type is stored.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Set in onActivityCreated; the cast throws if the fragment is hosted by any other activity.
     */
    private UserWalletDetailActivity activity;


    /**
     * Record type sent as "type" with every page request; stays null when no arguments were set.
     */
    private String mParam1;

    @BindView(R.id.erv_record)
    EasyRecyclerView ervRecord;

    private UserWalletDetailRecordAdapter adapter;
    /**
     * Paging cursor: empty before the first page, then the "lastid" value from the most recent
     * successful response.
     */
    private String lastid = "";
    /**
     * True until the first successful response arrives; only that response can show the empty
     * view.
     */
    private boolean isFirst = true;

    public UserWalletDetailRecordFragment() {

        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment UserWalletDetailRecordFragment.
     */
    public static UserWalletDetailRecordFragment newInstance(String param1) {
        // The argument travels in the Bundle so a fragment rebuilt through the empty constructor
        // still gets it back.
        UserWalletDetailRecordFragment fragment = new UserWalletDetailRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_user_wallet_detail_record, null);
        // Binding here fills ervRecord before onActivityCreated configures it.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before initView and initData because both read fields of the host.
        activity = (UserWalletDetailActivity) getActivity();
        // initView runs first so the adapter exists before any response can call addAll on it.
        initView();
        initData();
    }

    private void initData() {
        loadListData();
    }

    private void loadListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", mParam1);
        // An empty cursor is sent as null for the first page; later calls send the cursor saved
        // from the previous response.
        map.put("lastid", TextUtils.isEmpty(lastid) ? null : lastid);
        String param = new JSONObject(map).toJSONString();
        // The request reports back to this fragment through onResponse or onError.
        Api api = new Api(activity.unit.unitKey, "get_recordlist", param, this, activity);
        api.request();
    }

    private void initView() {
        int px12 = DensityUtil.dp2px(getContext(), 12);
        // Dividers are 0.5dp high in gray, inset 12dp on the left and right.
        final DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(getContext(), 0.5f), px12, px12);
        ervRecord.addItemDecoration(itemDecoration);
        ervRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        // The empty view is built from the host's noitem content.
        View emptyView = CommonUtil.getEmptyView(activity.noitem);
        ervRecord.setEmptyView(emptyView);
        adapter = new UserWalletDetailRecordAdapter(getContext());
        ervRecord.setAdapter(adapter);
        // Reaching the end of the list calls loadListData again, which sends the current lastid
        // and so asks for the next page.
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadListData();
            }
        });
        // Sets the footer layout used once the adapter has no more pages to load.
        adapter.setNoMore(R.layout.view_nomore);
    }


    @Override
    public void onResponse(String success_result, boolean dp_isupdated) {

        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
        // An unparseable response is dropped with no state change and no pause of load-more.
        if (jsonObject == null) {
            return;
        }
        JSONObject rt = jsonObject.getJSONObject("rt");
        boolean s = rt.getBooleanValue("s");
        // When "s" is false, nothing is updated and lastid keeps its previous value.
        if (s) {
            JSONObject d = rt.getJSONObject("d");
            // The cursor is saved before the records are appended, so the next load-more request
            // uses this page's cursor.
            lastid = d.getString("lastid");
            JSONArray list_data = d.getJSONArray("list_data");
            List<UserWalletDetailRecordBean> list = new ArrayList<UserWalletDetailRecordBean>();
            for (int i = 0; i < list_data.size(); i++) {
                String strData = list_data.getJSONObject(i).toJSONString();
                // Each array element is re-serialised and then parsed into a record bean.
                UserWalletDetailRecordBean bean = JsonUtil.toJSONObject(strData, UserWalletDetailRecordBean.class);
                list.add(bean);
            }

            // Appends to the records already shown, so pages build up one after another.
            adapter.addAll(list);
            //判断是否需要加空白页
            if (this.isFirst) {
                this.isFirst = false;
                if (list.size() == 0) {
                    ervRecord.showEmpty();
                }
            }

            // Called after every successful page, not only the first.
            activity.passivecmd();
        }

    }

    @Override
    public void onError(String failed_result) {
        // Stops load-more after a failed request; lastid is unchanged, so the next loadListData
        // call asks for the same page again.
        adapter.pauseMore();
    }
}
