/*
 * Renders the user center page from one unit JSON document: a header with avatar, nickname, mobile
 * and a sign button, a menu strip built by inflating one view per menu entry, and a grouped button
 * list in a non-scrolling EasyRecyclerView. onConstructUnitData does all the building. It is
 * reached through constructUnitData from onActivityCreated, and through constructUnitData(LOCAL)
 * whenever the fragment becomes visible again or reload is called. Header values are read on an io
 * thread into instance fields and applied to views on the main thread. The menu and button list
 * are rebuilt directly on the calling thread. Taps either run a command through Pdu.cmd.run, open
 * the settings, info or sign activities, or call the logout API.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.adapter.GlideCircleTransform;
import cn.net.lorbezo.shuati.vip.ui.base.BaseMainFragment;
import cn.net.lorbezo.shuati.vip.units.user_center.adapter.UserCenterBtnAdapter;
import cn.net.lorbezo.shuati.vip.units.user_center.model.UserCenterBtnBean;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.EasyShapeUtils;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements OnItemClickListener so the button list adapter reports row taps to onItemClick.
 */
public class UserCenterFragment extends BaseMainFragment implements RecyclerArrayAdapter.OnItemClickListener {

    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_user_nick_name)
    TextView tvUserNickName;
    @BindView(R.id.iv_arrow_r)
    ImageView ivArrowR;
    @BindView(R.id.tv_user_mobile)
    TextView tvUserMobile;
    @BindView(R.id.ll_user_intro)
    LinearLayout llUserIntro;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.blank_line_topline)
    View blankLineTopline;
    @BindView(R.id.blank_line)
    View blankLine;
    @BindView(R.id.blank_line_underline)
    View blankLineUnderline;
    @BindView(R.id.erv_btn)
    EasyRecyclerView ervBtn;
    @BindView(R.id.ll_user_center)
    LinearLayout llUserCenter;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.tvSign)
    TextView tvSign;
    /**
     * The adapter receives a mixed list of UserCenterBtnBean rows and empty strings that separate
     * button groups.
     */
    private UserCenterBtnAdapter btnAdapter;

    /**
     * The pages_* fields keep raw JSON text taken from data.pages.*. They are only forwarded as
     * Intent extras when the info and settings pages are opened.
     */
    private String pages_userinfo_nickname;
    private String pages_userinfo_password;
    private String pages_userinfo_mobile;
    private String pages_setting;
    private String pages_userinfo;
    /**
     * The header fields down to isSigned are written inside the io-thread block of
     * onConstructUnitData and read back in its main-thread subscriber.
     */
    private String portrait_url;
    private String nickname;
    private String mobile;
    private String topbarTitle;
    private String sign;
    private String signed;
    /**
     * isSigned is true when p.user.profile.sign equals "0". In that case the button shows 签到 on
     * the theme color; otherwise it shows 已签到 on gray.
     */
    private boolean isSigned;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflater ignores the root view's layout_* attributes, so the
        // returned view gets the container's default layout params.
        View view = inflater.inflate(R.layout.fragment_user_center, null);
        // Binding must happen before initView, because initView dereferences every @BindView
        // field.
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        // INVISIBLE rather than GONE keeps the empty left and right slots taking up their space in
        // the bar.
        llTopbarLeft.setVisibility(View.INVISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);
        topbarUnderline.setVisibility(View.VISIBLE);
        llUserIntro.setBackgroundColor(Style.white1);
        llMenu.setBackgroundColor(Style.white1);

        blankLineTopline.setBackgroundColor(Style.gray4);
        blankLine.setBackgroundColor(Style.gray6);
        blankLineUnderline.setBackgroundColor(Style.gray4);

        llUserCenter.setBackgroundColor(Style.gray5);
        tvUserNickName.setTextColor(Style.black1);
        tvUserNickName.setTextSize(SkbApp.style.fontsize(50, false));
        tvUserMobile.setTextColor(Style.gray2);
        tvUserMobile.setTextSize(SkbApp.style.fontsize(24, false));

        //列表
        ervBtn.setLayoutManager(new LinearLayoutManager(getContext()) {
            // canScrollVertically returns false, so the list never scrolls itself and all rows are
            // laid out inside the page.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        btnAdapter = new UserCenterBtnAdapter(getContext());
        ervBtn.setAdapter(btnAdapter);
        // The listener routes row taps to onItemClick, where separator rows are filtered out.
        btnAdapter.setOnItemClickListener(this);
    }

    private void initData() {
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The page is rebuilt from local data only when it becomes visible; hiding it does
        // nothing.
        if (hidden == false) {
            constructUnitData(LOCAL);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first build happens here, after the host activity exists, because the header and
        // click code read activity.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String pb_unitData, boolean isServer, String serverResData) {
        // The document is parsed once and shared by the io-thread block and by the menu and button
        // code below.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);

        //头部
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                sign = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.sign");
                pages_userinfo = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.userinfo");
                pages_userinfo_nickname = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.userinfo_nickname");
                pages_userinfo_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.userinfo_mobile");
                pages_userinfo_password = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.userinfo_password");
                pages_setting = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.setting");

                String topData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.topbar");
                JSONObject topObj = JsonUtil.toJSONObject(topData);

                // The title is read from the nested topbar object, which is first taken out as
                // text and then parsed again.
                topbarTitle = JsonUtil.getJsonData(topObj, "title");
                portrait_url = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.userinfo.portrait");
                portrait_url = Pdu.dp.str(portrait_url);
                nickname = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.userinfo.nickname");
                nickname = Pdu.dp.str(nickname);
                mobile = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.userinfo.mobile");
                mobile = Pdu.dp.str(mobile);

                // The sign state comes from the Pdu.dp store, not from pb_unitData.
                String tempSign = Pdu.dp.get("p.user.profile.sign");
                isSigned = tempSign.equals("0");
                // The emitted empty string carries no data; the results travel through the
                // instance fields set above.
                subscriber.onNext("");
            }
        }).subscribeOn(Schedulers.io()).//doing on io thread
                observeOn(AndroidSchedulers.mainThread()) // 指定主线程
                .subscribe(new Action1<String>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void call(String integer) {
                        tvTopbarTitle.setText(topbarTitle);
                        RequestOptions requestOptions = new RequestOptions();
                        // The avatar is cropped by GlideCircleTransform before it is displayed.
                        requestOptions.transform(new GlideCircleTransform(ivUserHead.getContext()));

                        Glide.with(SkbApp.getmContext()).load(portrait_url).apply(requestOptions).into(ivUserHead);

                        tvUserNickName.setText(nickname);
                        tvUserMobile.setText(mobile);

                        // The label and color follow the isSigned rule given on that field, with
                        // corners rounded to 8 dp.
                        if (isSigned) {
                            tvSign.setText("签到");
                            EasyShapeUtils.setShapeCorner_Color(tvSign, Style.themeA1, DensityUtil.dp2px(activity, 8));
                        } else {
                            tvSign.setText("已签到");
                            EasyShapeUtils.setShapeCorner_Color(tvSign, Style.gray4, DensityUtil.dp2px(activity, 8));
                        }


                    }
                });

        //菜单列表
        JSONArray menuJsonArray = JsonUtil.toJSONArray(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.menu"));
        // Old menu views are cleared first, so repeated builds from onHiddenChanged or reload do
        // not stack duplicate items.
        llMenu.removeAllViews();

        // When the menu is absent, the whole else branch is skipped, including the button-list
        // rebuild. The adapter then keeps whatever rows it showed before.
        if (menuJsonArray == null) {

        } else {
            //菜单有几个
            for (int i = 0; i < menuJsonArray.size(); i++) {
                //菜单项目
                View view = View.inflate(getActivity(), R.layout.view_user_center_menu_item, null);
                LinearLayout ll_menu_item = (LinearLayout) view.findViewById(R.id.ll_menu_item);
                ImageView iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
                TextView tv_menu = (TextView) view.findViewById(R.id.tv_menu);
                tv_menu.setTextColor(Style.gray2);
                tv_menu.setTextSize(SkbApp.style.fontsize(28, false));
                // Each entry supplies icon, label and an optional cmd_click object.
                JSONObject menuJsonObj = menuJsonArray.getJSONObject(i);
                //取出icon 并且加载
                String icon_url = menuJsonObj.getString("icon");
                icon_url = SkbApp.style.iconStr(icon_url);
                Glide.with(SkbApp.getmContext()).load(icon_url).into(iv_menu);

                String label = menuJsonObj.getString("label");
                tv_menu.setText(label);

                JSONObject cmdClickJsonObj = menuJsonObj.getJSONObject("cmd_click");
                // These defaults mean an entry without cmd_click still gets a listener, which runs
                // with an empty cmdType and param.
                String cmdType = "";
                String param = "";
                if (cmdClickJsonObj == null) {

                } else {
                    cmdType = cmdClickJsonObj.getString("cmdType");
                    // The param object is passed on as JSON text, for example {"id":1} becomes the
                    // string {"id":1}. A missing param becomes "".
                    param = cmdClickJsonObj.getJSONObject("param") == null ? "" : cmdClickJsonObj.getJSONObject("param").toJSONString();
                }
                // Each listener holds its own copy of cmdType and param, fixed at build time.
                ll_menu_item.setOnClickListener(new MenuItemOnClick(cmdType, param));

                //每个菜单
                llMenu.addView(view);
                //在菜单之间添加空view
                if (i < menuJsonArray.size() - 1) {
                    //空view 分割菜单
                    View spaceView = new View(getContext());
                    // A spacer has width 0, height 1 and weight 1, and one is added only between
                    // items. Three menu entries therefore get two spacers, which share the
                    // leftover width equally.
                    LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, 1, 1);
                    spaceView.setLayoutParams(spaceParams);
                    llMenu.addView(spaceView);
                }
            }


            //按钮列表
            JSONArray btnlistJsonArray = JsonUtil.toJSONArray(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.btnlist"));
            //元素项目
            ArrayList<Object> arrAll = new ArrayList<>();
            // btnlist is an array of groups, and each group is an array of button objects. Both
            // levels are flattened into arrAll in order.
            for (int i = 0; i < btnlistJsonArray.size(); i++) {
                JSONArray btnlistChildJsonArray = btnlistJsonArray.getJSONArray(i);
                for (int j = 0; j < btnlistChildJsonArray.size(); j++) {
                    JSONObject OBJ = btnlistChildJsonArray.getJSONObject(j);
                    // Each object is mapped onto UserCenterBtnBean, whose fields match the JSON
                    // keys such as cmd_click.
                    UserCenterBtnBean userCenterBtnBean = JsonUtil.toJSONObject(OBJ, UserCenterBtnBean.class);

                    // A distribution button is dropped when p.user.distribution.is_factor is "0".
                    if (userCenterBtnBean.type.equals("distribution")) {
                        String is_factor = Pdu.dp.get("p.user.distribution.is_factor");
                        if (is_factor.equals("0")) {
                            continue;
                        }
                    }
                    // isEnd marks only the last button of the last group. For [[a,b],[c]], c is
                    // marked. If that last button is a dropped distribution entry, the continue
                    // above skips it and no row is marked.
                    if (i == btnlistJsonArray.size() - 1 && j == btnlistChildJsonArray.size() - 1) {
                        userCenterBtnBean.isEnd = true;
                    }
                    arrAll.add(userCenterBtnBean);
                }

                // An empty string is placed between groups, never after the last one. [[a,b],[c]]
                // becomes a, b, "", c.
                if (i < btnlistJsonArray.size() - 1) {
                    arrAll.add("");
                }
            }
            // The rows are replaced wholesale, so a rebuild does not append to the previous list.
            btnAdapter.clear();
            btnAdapter.addAll(arrAll);
        }

    }

    @Override
    public void reload(String options) {
        constructUnitData(LOCAL);
    }

    @Override
    public void onItemClick(int position) {
        // Only bean rows react to taps; separator strings fall through.
        Object item = btnAdapter.getItem(position);
        if (item instanceof UserCenterBtnBean) {
            UserCenterBtnBean userCenterBtnBean = (UserCenterBtnBean) item;
            // These four types share one path: when cmd_click is present, its command runs.
            // Without cmd_click, the tap does nothing.
            if ("normal".equals(userCenterBtnBean.type)
                    || "download_my".equals(userCenterBtnBean.type)
                    || "coupon_my".equals(userCenterBtnBean.type)
                    || "distribution".equals(userCenterBtnBean.type)) {
                // 1.normal普通按钮
                // 2.download_my下载课程
                // 3.“我的优惠券”
                // 4.distribution分销按钮，请修改factor的值，修改"p.user.distribution.is_factor"的值，可以控制是否显示分销按钮
                if (userCenterBtnBean.cmd_click != null) {
                    String cmdType = userCenterBtnBean.cmd_click.cmdType;
                    String param = "";
                    if (userCenterBtnBean.cmd_click.param != null) {
                        // param is an Object, so its toString() text is what reaches Pdu.cmd.run.
                        param = userCenterBtnBean.cmd_click.param.toString();
                    }
                    Pdu.cmd.run(activity, cmdType, param);
                }
            } else {
                // All other types are matched here, and an unmatched type does nothing.
                switch (userCenterBtnBean.type) {
                    case "user_setting":
                        Intent intent = new Intent(activity, UserCenterSettingActivity.class);
                        intent.putExtra("unit", activity.baseUnit);
                        intent.putExtra("pages_setting", pages_setting);
                        // Because this is started through the activity, request code 1's result
                        // goes to the activity's onActivityResult, not to this fragment's.
                        activity.startActivityForResult(intent, 1);
                        break;
                    case "logout":
                        // On a response, rt.s decides what happens. When it is true, the command
                        // in rt.d.cmd_next runs, with its param serialized as JSON text or "" when
                        // absent.
                        Api logoutApi = new Api(baseUnit.unitKey, "logout", "", new ApiCallBack() {
                            @Override
                            public void onResponse(String success_result, boolean dp_isupdated) {
                                JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
                                boolean s = rt.getBooleanValue("s");
                                if (s) {
                                    JSONObject cmd_next = rt.getJSONObject("d").getJSONObject("cmd_next");
                                    String cmdType = cmd_next.getString("cmdType");
                                    String param = cmd_next.getJSONObject("param") == null ? "" : cmd_next.getJSONObject("param").toJSONString();
                                    Pdu.cmd.run(activity, cmdType, param);
                                }

                            }

                            @Override
                            public void onError(String failed_result) {
                                // The failure text is shown to the user as is.
                                Alert.open(failed_result);
                            }
                        });
                        logoutApi.request();
                        break;
                    // A subject button uses the same cmd_click dispatch as the first group of
                    // types.
                    case "subject":
                        if (userCenterBtnBean.cmd_click != null) {
                            String cmdType = userCenterBtnBean.cmd_click.cmdType;
                            String param = "";
                            if (userCenterBtnBean.cmd_click.param != null) {
                                param = userCenterBtnBean.cmd_click.param.toString();
                            }
                            Pdu.cmd.run(activity, cmdType, param);
                        }
                        break;

                }
            }


        }
    }

    /**
     * Runs the command captured when the menu was built. getActivity() is read at click time, not
     * build time.
     */
    private class MenuItemOnClick implements View.OnClickListener {
        private String param;
        private String cmdType;

        public MenuItemOnClick(String cmdType, String param) {
            this.cmdType = cmdType;
            this.param = param;
        }

        @Override
        public void onClick(View v) {
            Pdu.cmd.run(getActivity(), cmdType, param);
        }
    }

    private void sign() {
        ApiCallBack callBack = new ApiCallBack() {
            @Override
            public void onResponse(String ss, boolean b) {
                try {
                    //{"rt":{"s":true,"e":"OK","d":{"msg":"签到获得29积分"}},"step":"request"}
                    JSONObject rt = JsonUtil.toJSONObject(ss).getJSONObject("rt");
                    String msg = rt.getJSONObject("d").getString("msg");
                    boolean s = rt.getBooleanValue("s");
                    Alert.openCenter(msg);
                    if (s) {
                        isSigned = !isSigned;
                        if (isSigned) {
                            tvSign.setText(sign);
                            EasyShapeUtils.setShapeCorner_Color(tvSign, Style.themeA1, DensityUtil.dp2px(activity, 8));
                        } else {
                            tvSign.setText(signed);
                            EasyShapeUtils.setShapeCorner_Color(tvSign, Style.gray4, DensityUtil.dp2px(activity, 8));
                        }
                    }

                } catch (Exception e) {
                    LogUtil.e("UserCenterInfoActivity error");
                }
            }

            @Override
            public void onError(String s) {

            }
        };
        Api api = new Api(baseUnit.unitKey, "signin", "", callBack, activity);
        api.request();
    }

    /**
     * ButterKnife routes both the header block and the sign button here, and the view id picks the
     * branch.
     */
    @OnClick({R.id.ll_user_intro, R.id.tvSign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSign:
                Intent intent2 = new Intent(activity, UserSignActivity.class);
                intent2.putExtra("unit", activity.baseUnit);
                intent2.putExtra("sign", sign);
                // The fragment's own startActivityForResult is used here, so request code 1's
                // result returns to this fragment. The sign JSON read from data.pages.main.sign
                // goes along as an extra.
                startActivityForResult(intent2, 1);
                break;
            case R.id.ll_user_intro:
                Intent intent = new Intent(activity, UserCenterInfoActivity.class);
                intent.putExtra("unit", activity.baseUnit);
                intent.putExtra("pages_userinfo", pages_userinfo);
                intent.putExtra("pages_userinfo_mobile", pages_userinfo_mobile);
                intent.putExtra("pages_userinfo_nickname", pages_userinfo_nickname);
                intent.putExtra("pages_userinfo_password", pages_userinfo_password);
                // The info page gets all four userinfo page configs, and its result goes to the
                // host activity.
                activity.startActivityForResult(intent, 1);
                break;
        }
    }
}
