/*
 * Shows the result of a finished exercise. It reads the grouped questions from ExerDataUtil and
 * the page configuration from the pb_unitData JSON, fills the header with question counts, and
 * lists the groups in ervGroup through ExerSummaryAdapter. initData and initView must run before
 * doBusiness, because bindData reads the stored strings, questionsData and the bound views.
 * bindData also submits the answers through Api, and the first nextbtns command from a successful
 * reply is what the back key and the two back buttons run. Tapping a grid item or a group's
 * wrong-answer entry copies that group into ExerDataUtil and opens ExerParseActivity.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerSummaryAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerDataUtil;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder.ExerSummaryViewHolder;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

/**
 * 答题结果界面
 */
public class ExerSummaryActivity extends BaseActivity
        implements ExerSummaryViewHolder.GridItemOnClickListener, ExerSummaryViewHolder.WrongParseOnClickListener {
    /**
     * These fields are filled by ButterKnife.bind in initView and stay null before that call.
     */
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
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
    @BindView(R.id.tv_special_practice)
    TextView tvSpecialPractice;
    @BindView(R.id.tv_question_sum)
    TextView tvQuestionSum;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.tv_correct_num)
    TextView tvCorrectNum;
    @BindView(R.id.erv_group)
    EasyRecyclerView ervGroup;
    @BindView(R.id.tv_sheet_title)
    TextView tvSheetTitle;
    @BindView(R.id.erv_btn)
    EasyRecyclerView ervBtn;
    @BindView(R.id.underline1)
    View underline1;
    @BindView(R.id.underline2)
    View underline2;
    @BindView(R.id.fl_sheet_container)
    FrameLayout flSheetContainer;
    @BindView(R.id.space_block1)
    View spaceBlock1;
    @BindView(R.id.tv_nexttext)
    TextView tvNexttext;
    @BindView(R.id.underline3)
    View underline3;
    @BindView(R.id.underline4)
    View underline4;
    @BindView(R.id.underline5)
    View underline5;
    @BindView(R.id.underline6)
    View underline6;
    @BindView(R.id.underline7)
    View underline7;
    @BindView(R.id.fl_nexttext_container)
    FrameLayout flNexttextContainer;
    @BindView(R.id.space_block2)
    View spaceBlock2;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.ll_back_container)
    LinearLayout llBackContainer;
    @BindView(R.id.activity_exer_summary)
    LinearLayout activityExerSummary;
    /**
     * Copied from the Bundle in initData; requestParam feeds both the answer submission and the
     * data passed on to the parse page.
     */
    private String unitKey;
    private String action;
    private String requestParam;
    private String pb_unitData;
    private String curSubmitDataNotePath;
    /**
     * Each group's questionListInfo holds the per-question answer status, and questionList is
     * indexed in step with it.
     */
    private List<ExerGroupBean> questionsData;
    private ExerSummaryAdapter exerSummaryAdapter;

    /**
     * Both stay null until a successful submission reply arrives, so a back action before then
     * passes nulls to Pdu.cmd.run.
     */
    private String nextbtns1cmdType;// 返回时执行的命令
    private String nextbtns1param;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Any missing key leaves the matching field null.
        unitKey = savedInstanceState.getString("unitKey");
        action = savedInstanceState.getString("action");
        requestParam = savedInstanceState.getString("requestParam");
        pb_unitData = savedInstanceState.getString("pb_unitData");
        curSubmitDataNotePath = savedInstanceState.getString("curSubmitDataNotePath");

        String questionsDataStr = ExerDataUtil.getInstance().getQuestionData();
        questionsData = JSON.parseArray(questionsDataStr, ExerGroupBean.class);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_summary;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        // Vertical scrolling is turned off, so the group list does not scroll on its own.
        ervGroup.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Adds a white 10dp divider between groups; setDrawLastItem also draws it after the final
        // group.
        DividerDecoration itemDecoration = new DividerDecoration(Color.WHITE, DensityUtil.dp2px(this, 10), 0, 0);// 分割线
        itemDecoration.setDrawLastItem(true);
        ervGroup.addItemDecoration(itemDecoration);

        // background
        barLayout.setBackgroundColor(Style.white1);
        flSheetContainer.setBackgroundColor(Style.white1);
        flNexttextContainer.setBackgroundColor(Style.white1);
        llBackContainer.setBackgroundColor(Style.white1);

        // text
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setTextColor(Style.gray1);
        llHeaderContainer.setBackgroundColor(Style.green2);
        tvSpecialPractice.setTextSize(SkbApp.style.fontsize(28, false));
        tvSpecialPractice.setTextColor(Style.gray1);
        tvQuestionSum.setTextSize(SkbApp.style.fontsize(28, false));
        tvQuestionSum.setTextColor(Style.gray1);
        tvCorrectNum.setTextSize(SkbApp.style.fontsize(150, false));
        tvCorrectNum.setTextColor(Style.themeA1);
        tvSheetTitle.setTextSize(SkbApp.style.fontsize(32, false));
        tvSheetTitle.setTextColor(Style.black1);
        tvNexttext.setTextSize(SkbApp.style.fontsize(32, false));
        tvNexttext.setTextColor(Style.black1);
        tvBack.setTextSize(SkbApp.style.fontsize(28, false));
        tvBack.setTextColor(Style.gray1);

        topbarUnderline.setBackgroundColor(Style.gray4);
        underline1.setBackgroundColor(Style.gray4);
        underline2.setBackgroundColor(Style.gray4);
        underline3.setBackgroundColor(Style.gray4);
        underline4.setBackgroundColor(Style.gray4);
        underline5.setBackgroundColor(Style.gray4);
        underline6.setBackgroundColor(Style.gray4);
        underline7.setBackgroundColor(Style.gray4);
        spaceBlock1.setBackgroundColor(Style.gray5);
        spaceBlock2.setBackgroundColor(Style.gray5);
    }


    private String white1;

    @Override
    public void doBusiness() {
        bindData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isCurUnitData, String serverResData) {
    }

    @Override
    public void reload(String reason) {
    }

    private void bindData() {

        // Walks data.pages.summary of the unit JSON; if any level is absent, getJSONObject returns
        // null and the next call throws.
        JSONObject summaryJsonObj = JsonUtil.toJSONObject(pb_unitData).getJSONObject("data").getJSONObject("pages").getJSONObject("summary");

        // topbar
        JSONObject topbarJsonObj = summaryJsonObj.getJSONObject("topbar");
        String btn_left1 = topbarJsonObj.getJSONObject("btn_left").getString("icon");
        // The icon name is mapped through SkbApp.style.iconStr before it is drawn tinted gray.
        btn_left1 = SkbApp.style.iconStr(btn_left1);
        CommonUtil.bindImgWithColor(btn_left1, Style.gray2, ivTopbarLeft);
        String topbar_title = topbarJsonObj.getString("title");
        tvTopbarTitle.setText(topbar_title);

        // 统计答对数和总题数
        int correctNum = 0;
        int questionSum = 0;
        for (int i = 0; i < questionsData.size(); i++) {
            ExerGroupBean exerGroupBean = questionsData.get(i);
            correctNum = correctNum + exerGroupBean.answerCorrectNum;
            questionSum = questionSum + exerGroupBean.questionListInfo.size();
        }

        // The suffix shown after the large correct count, for example "道/8道".
        tvQuestionSum.setText("道/" + questionSum + "道");

        String areatitle1 = summaryJsonObj.getString("areatitle1");
        tvSheetTitle.setText(areatitle1);

        // The adapter and its two click listeners are created once; on later calls the existing
        // adapter is reused and its contents are replaced by the clear and addAll below.
        if (exerSummaryAdapter == null) {
            exerSummaryAdapter = new ExerSummaryAdapter(this);
            ervGroup.setAdapter(exerSummaryAdapter);

            exerSummaryAdapter.setGridItemOnClickListener(this);
            exerSummaryAdapter.setWrongParseOnClickListener(this);
        } else {
            exerSummaryAdapter.notifyDataSetChanged();
        }
        exerSummaryAdapter.clear();
        exerSummaryAdapter.addAll(questionsData);

        // The large number counts questions whose answerStatusCode is 1 across all groups; for
        // example, statuses [1,2,1] and [1] give 3.
        int correctStatusCount = 0;
        for (int i = 0; i < questionsData.size(); i++) {
            for (int j = 0; j < questionsData.get(i).questionListInfo.size(); j++) {
                if (questionsData.get(i).questionListInfo.get(j).answerStatusCode == 1) {
                    correctStatusCount++;
                }
            }
        }
        tvCorrectNum.setText(correctStatusCount + "");

        String areatitle2 = summaryJsonObj.getString("areatitle2");
        tvNexttext.setText(areatitle2);

        // 提交答案
        Api api = new Api(unitKey, action, requestParam, new ApiCallBack() {
            @Override
            public void onResponse(String done_result, boolean isUpdated) {
                // A failure to stop the loader is only logged, so the reply is still processed.
                try {
                    loading.finish();
                } catch (Exception e) {
                    LogUtil.e("loading finish 失败");
                }
                LogUtil.e("提交答案结果：" + done_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(done_result);
                // A reply that does not parse as JSON shows a busy alert and leaves the stored
                // commands unchanged.
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                    return;
                }
                // getBooleanValue gives false when rt.s is absent, so a missing flag takes the
                // branch that shows rt.d.msg.
                boolean status = jsonObject.getJSONObject("rt").getBooleanValue("s");
                if (status) {
                    // 取第一个 nextbtns 的命令和参数
                    JSONObject nextbtns1JsonObj = jsonObject.getJSONObject("rt").getJSONObject("d").getJSONArray("nextbtns").getJSONObject(0);
                    nextbtns1cmdType = nextbtns1JsonObj.getString("cmdType");
                    // The param object is kept as a JSON string, the form Pdu.cmd.run takes.
                    nextbtns1param = nextbtns1JsonObj.getJSONObject("param").toJSONString();
                } else {
                    String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                    Alert.open(msg);
                }
            }

            @Override
            public void onError(String done_result) {
                loading.finish();
            }
        }, this);
        // Started before the request, so either callback has a running loader to finish.
        loading.start();
        api.request();
    }

    /**
     * Both buttons, like the back key below, run the command saved from the submission reply
     * instead of simply closing the page.
     */
    @OnClick({R.id.ll_back_container, R.id.ll_topbar_Left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, nextbtns1cmdType, nextbtns1param);
                break;
            case R.id.ll_back_container:
                Pdu.cmd.run(this, nextbtns1cmdType, nextbtns1param);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the page depends entirely on the stored
        // command.
        Pdu.cmd.run(this, nextbtns1cmdType, nextbtns1param);
    }


    @Override
    public void gridItemOnClick(AdapterView<?> parent, View view, int position, long id, int index) {
        // Type 0 opens the whole group, starting at the tapped question position; index selects
        // the group.
        openParseActivity(0, position, index);
    }

    /**
     * Returns the group at groupItem as JSON; type 1 keeps only questions whose answerStatusCode
     * is 2. The group is round-tripped through JSON first, so the removals act on a copy and
     * questionsData keeps every question.
     */
    private String genParseList(int groupItem, int type) {

        ExerGroupBean curExerGroupBean = questionsData.get(groupItem);

        String data = JSON.toJSONString(curExerGroupBean);
        ExerGroupBean exerGroupBean = JsonUtil.toJSONObject(data, ExerGroupBean.class);

        if (type == 1) {// 只保留答题状态为 2 的题
            // After a removal, i steps back so the element that shifted into slot i is still
            // checked; for example, statuses [1,2,1] leave only the middle question. questionList
            // is trimmed at the same index to keep the two lists aligned.
            for (int i = 0; i < exerGroupBean.questionListInfo.size(); i++) {
                ExerGroupBean.QuestionBean questionBean = exerGroupBean.questionListInfo.get(i);
                if (questionBean.answerStatusCode != 2) {
                    exerGroupBean.questionListInfo.remove(i);
                    exerGroupBean.questionList.remove(i);
                    i--;
                }
            }
        }

        String result = "";
        result = JSON.toJSONString(exerGroupBean);

        return result;
    }

    @Override
    public void wrongParseOnClick(int index) {
        // Type 1 starts at position 0 of the filtered list, which holds only the status-2
        // questions of group index.
        openParseActivity(1, 0, index);
    }

    private void openParseActivity(int type, int position, int index) {

        // The list reaches the parse page through ExerDataUtil, together with the unit JSON,
        // rather than through the Intent.
        String parseList = genParseList(index, type);
        ExerDataUtil.getInstance().setParseList(parseList);

        ExerDataUtil.getInstance().setPb_unitData(pb_unitData);

        Intent intent = new Intent(ExerSummaryActivity.this, ExerParseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        intent.putExtra("cur_group_index", index);
        // group_size is taken from the unfiltered questionList, so for type 1 it can exceed the
        // number of questions in the list passed on.
        intent.putExtra("group_size", questionsData.get(index).questionList.size());

        intent.putExtra("curSubmitDataNotePath", curSubmitDataNotePath);
        // Passes only the data field of the parsed requestParam.
        intent.putExtra("curSubmitDataNoteValue", JsonUtil.getJsonData(JsonUtil.toJSONObject(requestParam), "data"));

        intent.putExtra("unit", unit);
        startActivity(intent);
        // Slides the parse page in from the bottom, with no exit animation for this page.
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }
}
