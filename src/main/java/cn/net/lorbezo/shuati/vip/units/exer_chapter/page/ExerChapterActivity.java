/*
 * Shows the current subject's knowledge points as a two-level expandable list, and offers a bottom
 * popup of actions for whichever point is tapped. initView binds the views and builds the popup.
 * doBusiness starts the unit load, and onConstructUnitData stores the unit JSON's commands, labels
 * and popup buttons in fields. It then builds the point tree on an io thread with trimData, which
 * loads the subject's points, filters them by area group and merges the user's progress counts,
 * and hands the tree to the list adapter on the main thread. A tap on a leaf group or a child
 * stores the point key and writes it into doexerParam before showing the popup. The popup then
 * either runs the exercise command or opens a confirm dialog, and the reset path goes through
 * reset_data to postRestData, which calls the API and reloads.
 */
package cn.net.lorbezo.shuati.vip.units.exer_chapter.page;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import cn.net.lorbezo.shuati.vip.model.KonwledgeModel;
import cn.net.lorbezo.shuati.vip.model.PointBean;
import cn.net.lorbezo.shuati.vip.model.PopOptionsBtnBean;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.utils.Tool;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.pdu.widget.Confirm;
import cn.net.lorbezo.shuati.vip.ui.adapter.PopOptionsAdapter;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.exer_chapter.adapter.ExerChapterExpandListAdapter;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own listener for list group clicks, list child clicks and popup button clicks, so
 * every user action on the list and the popup comes back to methods of this class.
 */
public class ExerChapterActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, RecyclerArrayAdapter.OnItemClickListener {


    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.chapter_label)
    TextView chapterLabel;
    @BindView(R.id.chapter_sublabel)
    TextView chapterSublabel;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.exer_chapter_container)
    LinearLayout exerChapterContainer;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.blank_line)
    View spaceBlock;
    @BindView(R.id.blank_line_topline)
    View spaceBlockTopline;
    @BindView(R.id.blank_line_underline)
    View spaceBlockUnderline;
    @BindView(R.id.expand_list_view)
    ExpandableListView expandListView;

    /**
     * The top-left button command and its parameter; onBackPressed runs the same pair, so the
     * system back key and the top-left button always behave the same.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Command run when the subject header container is tapped.
     */
    private String subjectswitchbar_cmdType;
    private String subjectswitchbar_param;
    private PopOptionsAdapter popOptionsAdapter;
    private PopupWindow popupWindow;
    /**
     * initView sizes the popup's button list from this value, so it must already hold the screen
     * height by the time initView runs.
     */
    private int screenHeight = 0;
    /**
     * Command and parameter of the do-exercise button. The parameter is a JSON string that each
     * point tap rewrites with that point's key under options.constructParam.point.
     */
    private String doexerCmdType;
    private String doexerParam;
    /**
     * Title and button array, kept as a JSON string, for the confirm dialog opened by the
     * reset_data popup button.
     */
    private String confirmTitle;
    private String confirmBtns;
    /**
     * Created lazily when the first point tree arrives; later loads only swap in new data.
     */
    private ExerChapterExpandListAdapter mExpandAdapter;
    /**
     * Header text of the popup, set to the name of the tapped point.
     */
    private TextView tvPopTitle;
    /**
     * Key of the last tapped point; postRestData sends it as the point to reset and leaves it null
     * if nothing was tapped yet.
     */
    private String pointKey;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Cached here because initView needs it to size the popup list.
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_chapter;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Has to run before any bound view field is touched below.
        ButterKnife.bind(this, view);
        exerChapterContainer.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        llHeaderContainer.setBackgroundColor(Style.white1);
        //科目字体和颜色
        chapterLabel.setTextSize(SkbApp.style.fontsize(30, false));
        chapterLabel.setTextColor(Style.gray2);
        chapterSublabel.setTextSize(SkbApp.style.fontsize(28, false));
        chapterSublabel.setTextColor(Style.gray1);
        //标题字体和颜色
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        //列表占位条颜色
        spaceBlockTopline.setBackgroundColor(Style.gray4);
        spaceBlock.setBackgroundColor(Style.gray5);
        spaceBlockUnderline.setBackgroundColor(Style.gray4);
        //分组和子项点击监听
        expandListView.setOnGroupClickListener(this);
        expandListView.setOnChildClickListener(this);
        //填充popWindow
        final View viewPopExerOptions = View.inflate(this, R.layout.view_pop_exer_options, null);
        LinearLayout llTitleContainer = (LinearLayout) viewPopExerOptions.findViewById(R.id.ll_title_container);
        tvPopTitle = (TextView) viewPopExerOptions.findViewById(R.id.tv_pop_title);
        EasyRecyclerView ervBtn = (EasyRecyclerView) viewPopExerOptions.findViewById(R.id.erv_btn);
        //popwindow头布局颜色大小
        llTitleContainer.setBackgroundColor(Style.white1);
        tvPopTitle.setTextColor(Style.gray2);
        tvPopTitle.setTextSize(SkbApp.style.fontsize(28, false));
        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // The button list height is fixed at 15% of the screen height, truncated to int; a 1920 px
        // screen gives (int)(1920 * 0.15f) = 288 px.
        ervBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(screenHeight*0.15f)));
        // The divider uses the gray4 color, is 1 px high and has a 44 dp left inset converted to
        // pixels.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4,1, DensityUtil.dp2px(this,44),0);//分割线颜色、高度、边距
        ervBtn.addItemDecoration(itemDecoration);

        // The adapter is only attached to ervBtn when it is created here; if one already exists it
        // is just refreshed.
        if (popOptionsAdapter == null) {
            popOptionsAdapter = new PopOptionsAdapter(this);
            ervBtn.setAdapter(popOptionsAdapter);
        } else {
            popOptionsAdapter.notifyDataSetChanged();
        }
        // Button taps in the popup arrive in onItemClick.
        popOptionsAdapter.setOnItemClickListener(this);

        // Full screen width, with height wrapping the title plus the fixed-height button list.
        popupWindow = new PopupWindow(viewPopExerOptions, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(cd);
        // Focusable plus outside-touchable, together with the background drawable above, lets a
        // tap outside close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        // Resets the window alpha to 1, undoing the dimming that showPopWin applies, however the
        // popup was closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void doBusiness() {
        // Starts the unit-data load whose JSON is handled in onConstructUnitData.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // A null parse skips the confirm block, and the getJsonData reads below are then given a
        // null object.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        if (pbUnitDataJsonObj != null) {
            // data.confirm supplies the reset dialog's title and its btns array, and the array is
            // stored as a JSON string for Confirm.open.
            JSONObject confirmJsonObj = pbUnitDataJsonObj.getJSONObject("data")
                    .getJSONObject("confirm");
            confirmTitle = confirmJsonObj.getString("title");
            confirmBtns = confirmJsonObj.getJSONArray("btns").toJSONString();
        }
        // getJsonData takes dotted paths into the unit JSON; each of these fills a command field
        // used by the click handlers.
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        subjectswitchbar_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.cmd_click.param");
        // btn_doexercise is kept as a raw JSON string because it is also passed unchanged to the
        // list adapter when the adapter is first created.
        String btn_doexercise = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pointlist.btn_doexercise");
        JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);
        if (btnDoexerciseJsonObj != null) {
            JSONObject cmd_click = btnDoexerciseJsonObj.getJSONObject("cmd_click");
            doexerCmdType = cmd_click.getString("cmdType");
            JSONObject param = cmd_click.getJSONObject("param");
            // If cmd_click has no param, doexerParam keeps its previous value, which is null on
            // the first load.
            if (param != null) {
                doexerParam = param.toJSONString();
            }
        }
        String btn_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pointlist.btn_list");
        List<PopOptionsBtnBean> btnBeanList = JsonUtil.toJSONArray(btn_list, PopOptionsBtnBean.class);
        // Clearing before addAll replaces the popup buttons, so a reload does not duplicate them.
        popOptionsAdapter.clear();
        popOptionsAdapter.addAll(btnBeanList);
        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        // The icon name is mapped through the style before it is drawn tinted with gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        tvTopbarTitle.setText(title);
        String label = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.label");
        chapterLabel.setText(label);
        //订阅科目切换的科目值
        Observable
                .create(new Observable.OnSubscribe<SubjectBean>() {
                    @Override
                    public void call(Subscriber<? super SubjectBean> subscriber) {
                        SubjectBean currentSubject = CommonUtil.getSubject();
                        subscriber.onNext(currentSubject);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SubjectBean>() {
                    @Override
                    public void call(SubjectBean subjectBean) {
                        if(subjectBean!=null){
                            chapterSublabel.setText(subjectBean.name);
                        }
                    }
                });
        //在后台整理当前科目的知识点数据，再刷新列表
        Observable
                .create(new Observable.OnSubscribe<KonwledgeModel>() {
                    @Override
                    public void call(Subscriber<? super KonwledgeModel> subscriber) {
                        KonwledgeModel konwledgeModel = trimData();
                        subscriber.onNext(konwledgeModel);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<KonwledgeModel>() {
                    @Override
                    public void call(KonwledgeModel konwledgeModel) {
                        if(konwledgeModel!=null){
                            // Only the first result creates the adapter, with this call's
                            // btn_doexercise; later results reuse that adapter and only replace
                            // its model.
                            if(mExpandAdapter==null){
                                mExpandAdapter = new ExerChapterExpandListAdapter(ExerChapterActivity.this, konwledgeModel, btn_doexercise);
                                expandListView.setAdapter(mExpandAdapter);
                            }else{
                                mExpandAdapter.setNewData(konwledgeModel);
                                mExpandAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
    }

    /**
     * 获取当前科目知识点数据，并处理数据
     */
    private KonwledgeModel trimData() {
        // Chains load, filter and count: getKonwledges, then screenKonwledges, then
        // statisticalKonwledges; returns null when no current subject is set.
        KonwledgeModel model = null;
        SubjectBean currentSubject = CommonUtil.getSubject();//当前科目
        if (currentSubject != null) {
            KonwledgeModel konwledges = getKonwledges(currentSubject.key);
            screenKonwledges(konwledges);
            // User progress is a JSON string whose entries are looked up by point key in
            // setKonwledgeData; an empty value makes statisticalKonwledges zero every count
            // instead.
            String process_point = Pdu.dp.get("p.user.process.exercise.chapter.point");
            model = statisticalKonwledges(konwledges, process_point);
        }
        return model;
    }

    /**
     * 获取p.point本地数据
     */
    private KonwledgeModel getKonwledges(String subjectKey) {
        // p.point is a JSON object keyed by subject key. The subject's subtree is rewrapped as
        // {"point": ...} so it deserializes straight into the point field of KonwledgeModel.
        String point = Pdu.dp.get("p.point");
        Map<String, Object> subject_map = JsonUtil.toJSONObject(point, Map.class);
        Map<String, Object> map = new HashMap<>();
        map.put("point", subject_map.get(subjectKey));
        JSONObject jsonObject1 = new JSONObject(map);
        String s1 = jsonObject1.toJSONString();
        // If the subject key is absent, map.put stores null and the resulting model's point list
        // is expected to be null, which the later steps check.
        KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(s1, KonwledgeModel.class);//全部点
        return konwledgeModel;
    }

    /**
     * 过滤知识点，按areaGroup
     * params::konwledgeModel:知识点数据
     */
    private void screenKonwledges(KonwledgeModel konwledgeModel) {
        // Keeps only top-level points whose area equals the key of any current area group; for
        // example groups A and B with points whose areas are A, C and empty keep just the A point.
        // Child points are not examined.
        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();//当前areagroup
        // With no current area group, or an empty point list, the list is left untouched.
        if (currentAreaGroup.size() > 0 && konwledgeModel.point != null && konwledgeModel.point.size() > 0) {
            List<PointBean> newList = new ArrayList<>();
            for (int i = 0; i < konwledgeModel.point.size(); i++) {
                PointBean pointBean = konwledgeModel.point.get(i);
                for (Tool.AreaGroup areaKey : currentAreaGroup) {
                    if(!TextUtils.isEmpty(pointBean.area)){
                        if (areaKey.getKey().equals(pointBean.area)) {//节点是当前分区
                            newList.add(pointBean);
                            break;
                        }
                    }
                }
            }
            // The list is refilled in place rather than replaced, so any other holder of the same
            // list sees the filtered result.
            konwledgeModel.point.clear();
            konwledgeModel.point.addAll(newList);
        }
    }

    /**
     * 将本地用户数据填充到知识点
     * params::konwledgeModel:知识点数据
     * params::processPointData:用户知识点数据json
     */
    private KonwledgeModel statisticalKonwledges(KonwledgeModel konwledgeModel, String processPointData) {
        // A null or empty point list is returned as is, with no counts set.
        if (konwledgeModel.point != null && konwledgeModel.point.size() != 0) {
            if (!TextUtils.isEmpty(processPointData)) {
                // Each value of this map is later cast to JSONObject, so every progress entry has
                // to be a JSON object.
                Map<String, Object> process_map = JsonUtil.toJSONObject(processPointData, Map.class);
                konwledgeModel.point = setKonwledgeData(konwledgeModel.point, process_map);
            } else {//用户知识点数据不存在，为科目数据进行初始化，即赋值0
                setKonwledgeInitData(konwledgeModel.point);
            }
        }
        return konwledgeModel;
    }

    /**
     * 设置各节点的统计数据，递归处理
     * params::list::知识点数据集合list
     * params::process_map::用户知识点数据map
     */
    private List<PointBean> setKonwledgeData(List<PointBean> list, Map<String, Object> process_map) {
        // A point whose key has no progress entry keeps whatever counts it was deserialized with.
        for (PointBean pointBean : list) {
            Object tempObj = process_map.get(pointBean.key);
            if (tempObj != null) {
                JSONObject entityData = (JSONObject) tempObj;
                pointBean.consolidate = entityData.getIntValue("consolidate");
                pointBean.done = entityData.getIntValue("done");
                pointBean.wrong = entityData.getIntValue("wrong");
            }
            // Totals are built only for nodes without a comprehensive object; a node that already
            // has one is skipped together with its whole subtree.
            if (pointBean.comprehensive == null) {//递归加载所有集合的计算数据
                // The parent's totals are the children's totals plus its own counts. For example,
                // a parent with done 2 and two leaf children with done 3 and 4 gets allDone 2 + 3
                // + 4 = 9.
                if (pointBean.child != null) {//存在子数据，则为子集统计全部信息
                    PointBean.Comprehensive comprehensive = new PointBean.Comprehensive();
                    List<PointBean> child = setKonwledgeData(pointBean.child, process_map);
                    // Relies on the recursive call having given every child a comprehensive
                    // object, or on the child already having one.
                    for (PointBean bean : child) {
                        comprehensive.allConsolidate += bean.comprehensive.allConsolidate;
                        comprehensive.allDone += bean.comprehensive.allDone;
                        comprehensive.allWrong += bean.comprehensive.allWrong;
                    }
                    pointBean.comprehensive = new PointBean.Comprehensive();
                    pointBean.comprehensive.allConsolidate = comprehensive.allConsolidate + pointBean.consolidate;
                    pointBean.comprehensive.allDone = comprehensive.allDone + pointBean.done;
                    pointBean.comprehensive.allWrong = comprehensive.allWrong + pointBean.wrong;
                } else {//不存在子数据，则为自己统计全部信息
                    pointBean.comprehensive = new PointBean.Comprehensive();
                    pointBean.comprehensive.allConsolidate = pointBean.consolidate;
                    pointBean.comprehensive.allDone = pointBean.done;
                    pointBean.comprehensive.allWrong = pointBean.wrong;
                }
            }
        }
        return list;
    }

    /**
     * 用户知识点数据不存在时，为科目数据进行初始化，即赋值0，递归处理
     */
    private void setKonwledgeInitData(List<PointBean> list) {
        // Zeroes each point's own counts. A fresh comprehensive object is attached, and children
        // are visited, only for points that had none, mirroring the skip rule in setKonwledgeData.
        for (PointBean pointBean : list) {
            pointBean.consolidate = 0;
            pointBean.done = 0;
            pointBean.wrong = 0;
            if (pointBean.comprehensive == null) {
                pointBean.comprehensive = new PointBean.Comprehensive();
                if (pointBean.child != null) {
                    setKonwledgeInitData(pointBean.child);
                }
            }
        }
    }

    @Override
    public void reload(String options) {
        constructUnitData(LOCAL);
        passivecmd();
    }

    /**
     * The subject header runs the subject-switch command, and the top-left area runs the
     * left-button command read in onConstructUnitData.
     */
    @OnClick({R.id.ll_header_container, R.id.ll_topbar_Left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_header_container:
                Pdu.cmd.run(this, subjectswitchbar_cmdType, subjectswitchbar_param);
                break;
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced entirely by the left-button command, so the
        // activity only closes if that command does so.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group with children returns false so the list expands or collapses it as usual. A
        // childless group is treated like a child tap, and returning true stops the list from
        // trying to expand it.
        int childrenCount = mExpandAdapter.getChildrenCount(groupPosition);
        if (childrenCount > 0) {//有子项，交给默认的展开处理
            return false;
        } else {//无子项，弹出选项
            PointBean group = mExpandAdapter.getGroup(groupPosition);
            if (group != null) {
                pointKey = group.key;
                tvPopTitle.setText(group.name);
                showPopWin();
                // Showing the popup before this update is fine because doexerParam is only read
                // when a popup button is tapped.
                doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.point", group.key);
            }
        }
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Records the tapped child, titles the popup with its name and writes its key into the
        // exercise parameter. Returning true marks the click as handled.
        PointBean child = mExpandAdapter.getChild(groupPosition, childPosition);
        if (child != null) {
            pointKey = child.key;
            tvPopTitle.setText(child.name);
            showPopWin();
            doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.point", child.key);
        }
        return true;
    }

    /**
     * 切换选项弹框，显示后将背景变暗
     */
    private void showPopWin() {
        // Toggles the popup: a second call while it is showing closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(exerChapterContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The background dims after a 300 ms delay and only if the popup is still showing, so
            // a quick close is not followed by a dark window that nothing restores.
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (popupWindow.isShowing()) {
                                WindowManager.LayoutParams params = getWindow().getAttributes();
                                params.alpha = 0.5f;
                                getWindow().setAttributes(params);
                            }
                        }
                    });
        }
    }

    @Override
    public void onItemClick(int position) {
        // Dispatches on the button's type string; types other than these two do nothing.
        PopOptionsBtnBean item = popOptionsAdapter.getItem(position);
        switch (item.type) {
            case "reset_data":
                // Only opens the confirm dialog here; the reset itself runs in postRestData.
                Confirm.open(this, confirmTitle, "", confirmBtns);
                break;
            case "doexercise":
                // Runs the exercise command with the parameter that already carries the last
                // tapped point, then closes the popup.
                Pdu.cmd.run(this, doexerCmdType, doexerParam);
                popupWindow.dismiss();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still showing, so it is not left attached to the window of a
        // destroyed activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Casts the given activity to this class and resets through that instance, not through the one
     * this method is called on.
     */
    public void reset_data(Activity activity) {
        ExerChapterActivity exerChapterActivity = (ExerChapterActivity) activity;
        exerChapterActivity.postRestData();
    }

    /**
     * Sends {"point": pointKey} to this unit's reset_data API while the loading indicator shows.
     * The indicator is stopped on both the response path and the error path.
     */
    private void postRestData() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("point", pointKey);
        loading.start();
        Api api = new Api(unit.unitKey, "reset_data", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();
                // The response carries rt.s as the success flag and rt.d.msg as the text to show.
                // Every parsed response alerts that message, but only a true flag triggers the
                // local rebuild and passive command. An unparsable body shows a fixed busy message
                // instead.
                JSONObject resultJsonObj = JsonUtil.toJSONObject(success_result);
                if (resultJsonObj != null) {
                    JSONObject rt = resultJsonObj.getJSONObject("rt");
                    String msg = rt.getJSONObject("d").getString("msg");
                    boolean s = rt.getBooleanValue("s");
                    Alert.open(msg);
                    if (s) {
                        constructUnitData(LOCAL);
                        passivecmd();
                    }
                } else {
                    Alert.open("服务器忙");
                }
            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                // On failure the failure text from the callback is shown as is, and no reload
                // happens.
                Alert.open(failed_result);
            }
        }, this);
        api.request();
    }
}
