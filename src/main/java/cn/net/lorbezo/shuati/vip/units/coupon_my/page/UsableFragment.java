/*
 * Lists the coupons the user can still use, and lets the user open a coupon's details, go to the
 * redeem screen, or send a submit_experience request from a row. The fragment must be hosted by
 * MyCouponActivity: onAttach stores it, and the first view build reads the activity's unitObject
 * for labels and icons and its noitem text for the empty placeholder. Coupon rows come from
 * MyCouponModel.getData and feed a MyCouponAdapter; getData repeats that read to refresh the list
 * and the placeholder. A successful submit_experience reloads this list and asks the activity to
 * refresh the disabled tab too.
 */
package cn.net.lorbezo.shuati.vip.units.coupon_my.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.units.coupon_my.adapter.MyCouponAdapter;
import cn.net.lorbezo.shuati.vip.units.coupon_my.model.MyCouponModel;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.utils.RecyclerViewNoBugLinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UsableFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UsableFragment extends Fragment {
    /**
     * Bundle keys for newInstance; onCreate copies the values into mParam1..3 when arguments
     * exist.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private String mParam1;
    private String mParam2;
    private String mParam3;
    private MyCouponActivity activity;
    MyCouponAdapter adapter;
    MyCouponModel model;
    JSONObject jsonObject;
    Unbinder unbinder;

    public UsableFragment() {
        // Required empty public constructor
    }

    public static UsableFragment newInstance(String param1, String param2, String param3) {
        UsableFragment fragment = new UsableFragment();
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

    /**
     * Root view kept across view destruction so onCreateView can hand back the same, already
     * populated view instead of inflating again.
     */
    private View view;
    @BindView(R.id.tv_convert_conpon)
    TextView tvConvertConpon;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.fl_no_item)
    FrameLayout flNoItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 复用已创建的根 view，重新返回前先从旧父容器中移除
        if (view == null) {
            // Inflated with a null parent so the container attaches it later; the first build runs
            // initData before initView because initView reads jsonObject.
            view = inflater.inflate(R.layout.fragment_my_coupon_usable, null);
            unbinder = ButterKnife.bind(this, view);
            initData();
            initView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // Only logs that the cached view still has a parent; the removal below happens
                // either way.
                LogUtil.e("loadingPage已经不为空了: parent: " + view.getParent().getClass().getSimpleName());
            }
            CommonUtil.removewSelfFromParent(view);
            // Rebinding is needed because onDestroyView unbinds, which clears the bound view
            // fields.
            unbinder = ButterKnife.bind(this, view);
        }

        return view;
    }

    private void initData() {
        // Relies on onAttach having run, which the fragment lifecycle does before onCreateView,
        // and on the activity having already parsed its unit data.
        jsonObject = activity.unitObject;
    }

    private void initView() {

        // Each label and icon is read from a fixed path in the unit JSON, e.g.
        // area_list.usable.text fills the list header.
        String redeemText = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_redeem.text");
        tvConvertConpon.setText(redeemText);

        String text = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_list.usable.text");
        tvName.setText(text);

        String icon1 = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_list.usable.icon1");
        String icon2 = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_list.usable.icon2");

        // Icon names are mapped through the app style before loading; the left icon is tinted with
        // the theme color and the right one gray.
        icon1 = SkbApp.style.iconStr(icon1);
        icon2 = SkbApp.style.iconStr(icon2);

        CommonUtil.bindImgWithColor(icon1, Style.themeA1, ivLeft);
        CommonUtil.bindImgWithColor(icon2, Style.gray2, ivRight);


        View emptyview = CommonUtil.getEmptyView(activity.noitem);
        // The placeholder is added only on the first build; later refreshes just toggle flNoItem's
        // visibility.
        flNoItem.addView(emptyview);

        final RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        rv.setLayoutManager(layoutManager);


        // model may survive from an earlier build or getData call, so it is created only when
        // missing.
        if (model == null) {
            model = new MyCouponModel();
        }


        JSONArray array = model.getData();
        adapter = new MyCouponAdapter(activity, array);
        rv.setAdapter(adapter);


        adapter.setOnItemClickListener(new MyCouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Opens the coupon_details unit with the tapped row serialized to a string;
                // genParam shows how it is wrapped.
                JSONObject item = array.getJSONObject(position);
                String content = item.toJSONString();
                JSONObject param = genParam(content);
                String args = CommonUtil.genClickEventJson("coupon_details",param,"");
                Pdu.cmd.run(activity, "openUnit", args);
            }
        });

        adapter.setOnItemDiscListener(new MyCouponAdapter.OnItemDiscListener() {
            @Override
            public void onItemDisc(String curid) {
                submit_experience(curid);
            }
        });


       // Shows the placeholder straight away if the first read returns no coupons.
       setNoitem(array);
    }

    private void setNoitem(JSONArray array) {
        // An empty array (size 0) shows the placeholder and a non-empty one hides it.
        if(array.size() > 0){
            flNoItem.setVisibility(View.GONE);
        }else{
            flNoItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the activity and after a successful submit; it uses adapter and flNoItem, so it
     * expects initView to have run.
     */
    public void getData(){


        if (model == null) {
            model = new MyCouponModel();
        }


        JSONArray array = model.getData();
        adapter.setData(array);
        setNoitem(array);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with a ClassCastException under any other host, since the fragment reads
        // several MyCouponActivity fields.
        activity = (MyCouponActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.tv_convert_conpon)
    public void onViewClicked() {
        Intent intent = new Intent(activity,ConvertCouponActivity.class);
        intent.putExtra("unit",activity.unit);
        // Started from the activity with request code 1, so the result lands in
        // MyCouponActivity.onActivityResult, which refreshes this tab.
        activity.startActivityForResult(intent,1);
    }

    /**
     * Sends {"curid": curid} to the unit's submit_experience API and shows a loading indicator
     * until either callback ends it.
     */
    private void submit_experience(String curid) {
        Map<String,Object> map = new HashMap<>();
        map.put("curid",curid);
        String requestParam = new JSONObject(map).toJSONString();
        Api api = new Api(activity.unit.unitKey, "submit_experience", requestParam, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                activity.loading.finish();
                LogUtil.e("提交答案结果：" + success_result);

                JSONObject json = JsonUtil.toJSONObject(success_result);
                if (json == null) {
                    Alert.open("服务器忙");

                } else {
                    // A parsed reply is expected to look like {"rt":{"s":true,"d":{"msg":"..."}}};
                    // msg is shown in every case and s decides whether to refresh.
                    JSONObject rt = json.getJSONObject("rt");
                    JSONObject d = rt.getJSONObject("d");
                    String msg = d.getString("msg");
                    Alert.open(msg);

                   boolean s =  rt.getBooleanValue("s");

                   // Success changes which coupons are usable, so both this list and the disabled
                   // tab are reloaded.
                   if(s){
                       getData();
                       activity.refreshUseFragment();
                   }

                }

            }

            @Override
            public void onError(String failed_result) {
                activity.loading.finish();
                // failed_result is shown directly as the alert text.
                Alert.open(failed_result);
            }
        }, activity);
        api.request();
        // The indicator is started after request() returns; both callbacks call finish on it.
        activity.loading.start();
    }

    /**
     * Wraps the row as {"constructParam":{"content":"<row JSON as a string>"}}, the param passed
     * with openUnit for coupon_details.
     */
    private JSONObject genParam(String content) {
        Map<String,Object> map = new HashMap<>();
        map.put("content",content);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam",new JSONObject(map));
        return  jsonObject;
    }

}
