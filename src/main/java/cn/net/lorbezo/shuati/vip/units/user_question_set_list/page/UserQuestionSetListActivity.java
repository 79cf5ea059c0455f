/*
 * Lists the question sets whose subject_key contains the subject key stored under
 * p.user.setting.subject, optionally narrowed to one tag. initData reads font sizes and the tag,
 * and initView styles the views and attaches the adapter. doBusiness starts constructUnitData, and
 * the unit data JSON is then handled in onConstructUnitData. That callback fills the topbar and
 * subject header, builds the list on an IO thread from Pdu.dp records, and hands it to the adapter
 * on the main thread. Taps on the left button, the subject header and the list rows, and the back
 * key, all become Pdu.cmd.run calls that use command types and params kept from the unit data.
 */
package cn.net.lorbezo.shuati.vip.units.user_question_set_list.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.QuestionSetBean;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_question_set_list.adapter.UserQSListAdapter;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Also acts as the row click listener for its own adapter, which registers it in initView.
 */
public class UserQuestionSetListActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * These fields are filled by ButterKnife.bind in initView and set back to null on unbind, so
     * they are null until that bind has run.
     */
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.chapter_label)
    TextView chapterLabel;
    @BindView(R.id.chapter_sublabel)
    TextView chapterSublabel;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.erv_qs)
    EasyRecyclerView ervQs;
    @BindView(R.id.activity_user_question_set_list)
    LinearLayout activityUserQuestionSetList;
    @BindView(R.id.underline)
    View underline;
    /**
     * Command type and param for the topbar left button; they are set in onConstructUnitData and
     * also reused by onBackPressed.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Command type and param that run when the subject header container is tapped.
     */
    private String subjectswitchbar_cmdType;
    private String subjectswitchbar_param;
    /**
     * Row-click command; the param is a JSON string that onItemClick rewrites with the tapped
     * set's no before each run.
     */
    private String cmdListclickCmdType;
    private String cmdListclickParam;
    /**
     * Tag read from constructParam; it stays null when constructParam does not parse to an object
     * or has no tag key. A non-empty tag replaces the title, and any non-null tag filters the
     * list.
     */
    private String tag;
    /**
     * Created once in initView; any later initView call reuses it and only refreshes it.
     */
    private UserQSListAdapter adapter;
    /**
     * Scaled text sizes from SkbApp.style; initData fills them and initView applies them, so they
     * stay 0 if initView runs first.
     */
    private int sp28;
    private int sp30;
    private int sp36;

    @Override
    public void initData(Bundle savedInstanceState) {
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp36 = SkbApp.style.fontsize(36, false);
        // If constructParam does not parse, tag stays null, which turns off tag filtering below.
        JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
        if(constructParamJsonObj != null) {
            tag = constructParamJsonObj.getString("tag");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_question_set_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come before every view access below, because the fields are null until
        // then.
        ButterKnife.bind(this, contentView);

        activityUserQuestionSetList.setBackgroundColor(Style.gray5);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        llHeaderContainer.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);

        chapterLabel.setTextSize(sp30);
        chapterLabel.setTextColor(Style.gray2);
        chapterSublabel.setTextSize(sp28);
        chapterSublabel.setTextColor(Style.gray1);

        tvTopbarTitle.setTextSize(sp36);

        // Rows are separated by 12dp, converted to pixels.
        ervQs.setLayoutManager(new LinearLayoutManager(this));
        ervQs.addItemDecoration(new SpaceDecoration((int) DensityUtil.dp2px(this, 12)));
        // Only the first call creates and attaches the adapter; later calls redraw the existing
        // items in place.
        if(adapter == null) {
            adapter = new UserQSListAdapter(this);
            ervQs.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
        // The listener is registered on every call, so it is present whether or not the adapter
        // was just created.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // The four command fields stored here are read later by the click handlers and stay unset
        // until this callback has run.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        subjectswitchbar_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_subject.cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_subject.cmd_click.param");

        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        // The raw icon value is mapped through the style before it is drawn, tinted with gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        // A non-empty tag takes the place of the configured title; for example, tag "A" gives the
        // page the title "A".
        if(TextUtils.isEmpty(tag)) {
            tvTopbarTitle.setText(topbar_title);
        }else {
            tvTopbarTitle.setText(tag);
        }
        String label = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_subject.label");
        chapterLabel.setText(label);
        // The subject lookup runs on an IO thread and the name is set on the main thread; a null
        // subject leaves the sublabel unchanged.
        Observable.create(new Observable.OnSubscribe<SubjectBean>() {
            @Override
            public void call(Subscriber<? super SubjectBean> subscriber) {
                SubjectBean currentSubject = CommonUtil.getSubject();
                subscriber.onNext(currentSubject);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SubjectBean>() {
                    @Override
                    public void call(SubjectBean subjectBean) {
                        if(subjectBean != null) {
                            chapterSublabel.setText(subjectBean.name);
                        }
                    }
                });

        // Without an area_list object, no empty view, row command or list load is set up, so the
        // list keeps whatever it already shows.
        String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_list");
        JSONObject areaListJsonObj = JsonUtil.toJSONObject(area_list);
        if(areaListJsonObj != null) {
            String noitem = areaListJsonObj.getJSONObject("noitem").toJSONString();
            View emptyView = CommonUtil.getEmptyView(noitem);
            ervQs.setEmptyView(emptyView);

            // The row-click param is kept as a JSON string so that onItemClick can rewrite one
            // node in it; a missing param leaves the field untouched.
            JSONObject cmd_listclick = areaListJsonObj.getJSONObject("cmd_listclick");
            cmdListclickCmdType = cmd_listclick.getString("cmdType");
            JSONObject param = cmd_listclick.getJSONObject("param");
            if(param != null) cmdListclickParam = param.toJSONString();

            // Builds the list off the main thread, reading areaListJsonObj and tag from the
            // enclosing scope.
            Observable.create(new Observable.OnSubscribe<List<QuestionSetBean>>() {
                @Override
                public void call(Subscriber<? super List<QuestionSetBean>> subscriber) {
                    JSONObject status_text = areaListJsonObj.getJSONObject("status_text");
                    // A missing status_text falls back to an empty object, so text1, text2 and
                    // text3 become null instead of failing.
                    if(status_text == null) status_text = new JSONObject();
                    String text1 = status_text.getString("text1");
                    String text2 = status_text.getString("text2");
                    String text3 = status_text.getString("text3");

                    JSONObject tags = areaListJsonObj.getJSONObject("tags");
                    // A missing tags object is replaced by one with empty coupon and express
                    // entries, so the lookups below give null icons and labels.
                    if(tags == null) {
                        tags = new JSONObject();
                        tags.put("coupon", new JSONObject());
                        tags.put("express", new JSONObject());
                    }
                    String couponIcon = tags.getJSONObject("coupon").getString("icon");
                    couponIcon = SkbApp.style.iconStr(couponIcon);
                    String couponLabel = tags.getJSONObject("coupon").getString("label");
                    String expressIcon = tags.getJSONObject("express").getString("icon");
                    expressIcon = SkbApp.style.iconStr(expressIcon);
                    String expressLabel = tags.getJSONObject("express").getString("label");

                    //类目key
                    String subjectKey = Pdu.dp.get("p.user.setting.subject");
                    //题库
                    String question_set_order = Pdu.dp.get("p.question_set_order");
                    // p.question_set_order holds a JSON array of keys in display order, and each
                    // key k is read as "p.question_set." + k, so key 7 reads p.question_set.7. A
                    // null array leaves the list empty.
                    JSONArray questionSetOrderJsonArr = JsonUtil.toJSONArray(question_set_order);
                    List<QuestionSetBean> list = new ArrayList<>();
                    for(int i = 0; questionSetOrderJsonArr != null && i < questionSetOrderJsonArr.size(); i++) {
                        String questionSetOrderKey = questionSetOrderJsonArr.getString(i);
                        //题库key
                        String questionSetOrderValue = Pdu.dp.get("p.question_set." + questionSetOrderKey);

                        QuestionSetBean questionSetBean = JsonUtil.toJSONObject(questionSetOrderValue, QuestionSetBean.class);
                        // With a non-null tag, sets whose tag differs are skipped before the
                        // subject test.
                        if(tag != null && !tag.equals(questionSetBean.tag)) {
                            continue;
                        }
                        //如果满足相应类目
                        boolean flag = questionSetBean.subject_key.contains(subjectKey);
                        // Sets whose subject_key does not contain the subject key are dropped;
                        // sets that match receive the shared coupon and express tag data.
                        if(flag) {
                            questionSetBean.couponIcon = couponIcon;
                            questionSetBean.couponLabel = couponLabel;
                            questionSetBean.expressIcon = expressIcon;
                            questionSetBean.expressLabel = expressLabel;

                            // Usability sets status and statusText: free checks virtual goods,
                            // product checks qualification, and identity needs both checks for
                            // status 4. A usability value that matches no case keeps its parsed
                            // status and is still added.
                            switch (questionSetBean.usability) {
                                case "free":
                                    // Either outcome is assigned: 4 with text2 when
                                    // checkVirtualGoods is true, otherwise 2 with text1.
                                    boolean isAdd = CommonUtil.checkVirtualGoods("question_set", questionSetBean.no);
                                    if(isAdd) {
                                        questionSetBean.status = 4;
                                        questionSetBean.statusText = text2;
                                    }else {
                                        questionSetBean.status = 2;
                                        questionSetBean.statusText = text1;
                                    }
                                    break;
                                case "product":
                                    boolean isAdd3 = CommonUtil.checkQualification("question_set", questionSetBean.no);
                                    if(isAdd3) {
                                        questionSetBean.status = 4;
                                        questionSetBean.statusText = text2;
                                    }else {
                                        questionSetBean.status = 1;
                                        // The price text comes from the first case with defaultX
                                        // set; for example, amount 30 gives "￥30". If no case is
                                        // marked default, statusText keeps its parsed value.
                                        for(int j = 0; j < questionSetBean.case_list.size(); j++) {
                                            QuestionSetBean.CaseListBean caseListBean = questionSetBean.case_list.get(j);
                                            if(caseListBean.defaultX) {
                                                questionSetBean.statusText = "￥" + caseListBean.amount;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                // This continue applies to the enclosing for loop rather than the
                                // switch, so list.add below is never reached for this set.
                                case "course":
                                    // course sets are not listed here
                                    continue;
                                case "identity":
                                    // Status 4 needs both a qualification and virtual goods; every
                                    // other path shows identity_name followed by text3, with
                                    // status 3.
                                    boolean isAdd2 = CommonUtil.checkQualification("question_set", questionSetBean.no);
                                    if(isAdd2) {
                                        boolean isAdd1 = CommonUtil.checkVirtualGoods("question_set", questionSetBean.no);
                                        if(isAdd1) {
                                            questionSetBean.status = 4;
                                            questionSetBean.statusText = text2;
                                        }else {
                                            questionSetBean.status = 3;
                                            questionSetBean.statusText = questionSetBean.identity_name + text3;
                                        }
                                    }else {
                                        questionSetBean.status = 3;
                                        questionSetBean.statusText = questionSetBean.identity_name + text3;
                                    }
                                    break;
                            }
                            list.add(questionSetBean);
                        }
                    }
                    subscriber.onNext(list);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<QuestionSetBean>>() {
                        @Override
                        public void call(List<QuestionSetBean> questionSetBeanList) {
                            // Replacing the items instead of appending them keeps repeated
                            // constructs from duplicating rows.
                            adapter.clear();
                            adapter.addAll(questionSetBeanList);
                        }
                    });
        }
    }

    @Override
    public void reload(String options) {
        // options is ignored; the page is rebuilt from LOCAL unit data.
        constructUnitData(LOCAL);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_header_container})
    public void onClick(View view) {
        // Both targets run a command taken from the unit data; these values stay null until
        // onConstructUnitData has stored them.
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.ll_header_container:
                Pdu.cmd.run(this, subjectswitchbar_cmdType, subjectswitchbar_param);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // position is the adapter index of the tapped row.
        QuestionSetBean item = adapter.getItem(position);
        // The param string is rewritten with the set's no at options.constructParam.no and stored
        // back in the field, so each click carries the number of the set just tapped.
        cmdListclickParam = Pdu.dp.updateNode(cmdListclickParam, "options.constructParam.no", item.no);
        Pdu.cmd.run(this, cmdListclickCmdType, cmdListclickParam);
    }

    @Override
    public void onBackPressed() {
        // Back runs the same command as the topbar left button, and super is not called, so the
        // default back handling does not happen.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
