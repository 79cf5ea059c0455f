/*
 * Shows the end-of-group screen of an exercise: the score for one group, a grid of its question
 * numbers, and buttons that open answer explanations. The arguments are an index into the host
 * activity's uiData and a flag. initData reads labels and cur_group_index from the uiList entry at
 * that index. update, refreshWrongParseEnable and the explanation launchers all read
 * activity.questionsData at cur_group_index, so initData must run first. Depending on
 * exerStaticInfoBean.show_groupcover and the flag, the page shows the summary, a cover for the
 * next group, or neither. Opening explanations copies the group, optionally keeps only wrong
 * answers, stores it in the ExerDataUtil singleton and starts ExerParseActivity.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerGroupGridViewAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerDataUtil;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.MyGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Group 总结界面
 */
public class ExerGroupsummaryFragmentExer extends ExerBaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_answer_correct)
    TextView tvAnswerCorrect;
    @BindView(R.id.tv_correct)
    TextView tvCorrect;
    @BindView(R.id.tv_all_group)
    TextView tvAllGroup;
    @BindView(R.id.tv_answer_sum)
    TextView tvAnswerSum;
    @BindView(R.id.tv_correct_unit)
    TextView tvCorrectUnit;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.iv_selection1)
    ImageView ivSelection1;
    @BindView(R.id.iv_selection2)
    ImageView ivSelection2;
    @BindView(R.id.tv_parse1)
    TextView tvParse1;
    @BindView(R.id.tv_parse2)
    TextView tvParse2;
    @BindView(R.id.ll_parse_left)
    LinearLayout llParseLeft;
    @BindView(R.id.ll_parse_right)
    LinearLayout llParseRight;
    @BindView(R.id.tv_nexttext)
    TextView tvNexttext;
    @BindView(R.id.ll_group_summary)
    LinearLayout llGroupSummary;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.ll_group_cover)
    LinearLayout llGroupCover;
    @BindView(R.id.tv_sheet_title)
    TextView tvSheetTitle;
    @BindView(R.id.grid_question_number)
    MyGridView gridQuestionNumber;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * uiData index as text until initData replaces it with the JSON of the first uiList entry.
     */
    private String mParam1;
    /**
     * Only matters when show_groupcover is on: true hides the cover and summary blocks, false
     * shows the next group's cover.
     */
    private boolean mParam2;
    private boolean mHasLoadedOnce;
    /**
     * Created on first use and then reused, so the grid keeps a single adapter whose data is
     * swapped.
     */
    private ExerGroupGridViewAdapter exerGroupGridViewAdapter;
    private int mCurIndex = -1;
    /**
     * Index into activity.questionsData of the summarized group; 0 until initData reads
     * data.cur_group_index.
     */
    public int cur_group_index;


    public ExerGroupsummaryFragmentExer() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ExerGroupsummaryFragmentExer.
     */
    public static ExerGroupsummaryFragmentExer newInstance(String param1, boolean param2) {
        ExerGroupsummaryFragmentExer fragment = new ExerGroupsummaryFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getBoolean(ARG_PARAM2);
        }
    }

    @Override
    public void fetchData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 同fragment创建过程
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View getSuccessView() {
        View view;
        view = View.inflate(activity, R.layout.fragment_exer_groupsummary, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Applies fixed colors and the activity's precomputed text sizes, gives both explanation
     * buttons their background, loads their icon and registers grid taps.
     */
    private void initView() {
        underline.setBackgroundColor(Style.gray4);
        flContainer.setBackgroundColor(Style.white1);
        tvTopTitle.setTextColor(Style.black1);
        tvTopTitle.setTextSize(activity.sp60);
        tvAnswerCorrect.setTextColor(Style.themeA1);
        tvAnswerCorrect.setTextSize(activity.sp72);
        tvCorrect.setTextColor(Style.themeA1);
        tvCorrect.setTextSize(activity.sp72);
        tvAllGroup.setTextColor(Style.gray1);
        tvAllGroup.setTextSize(activity.sp36);
        tvAnswerSum.setTextColor(Style.gray1);
        tvAnswerSum.setTextSize(activity.sp28);
        tvCorrectUnit.setTextColor(Style.gray1);
        tvCorrectUnit.setTextSize(activity.sp28);
        tvLabel1.setTextColor(Style.gray2);
        tvLabel1.setTextSize(activity.sp32);
        tvLabel2.setTextColor(Style.gray2);
        tvLabel2.setTextSize(activity.sp32);
        tvParse1.setTextColor(Style.white1);
        tvParse1.setTextSize(activity.sp32);
        tvParse2.setTextColor(Style.white1);
        tvParse2.setTextSize(activity.sp32);
        tvNexttext.setTextColor(Style.black1);
        tvNexttext.setTextSize(activity.sp48);

        tvTitle.setTextSize(activity.sp38);
        tvTitle.setTextColor(Style.gray1);
        tvSubtitle.setTextSize(activity.sp28);
        tvSubtitle.setTextColor(Style.gray2);

        tvSheetTitle.setTextSize(activity.sp32);
        tvSheetTitle.setTextColor(Style.black1);


        // A view's height is 0 until it is laid out, so the background waits for the first layout
        // and passes half the measured height to the drawable builder; the listener removes itself
        // so this happens once.
        llParseLeft.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llParseLeft.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Drawable normal_img = DrawableUtil.generateDrawable(Style.themeA1, (llParseLeft.getHeight() / 2));
                llParseLeft.setBackground(normal_img);
            }
        });

        llParseRight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llParseRight.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Drawable normal_img = DrawableUtil.generateDrawable(Style.themeA1, (llParseRight.getHeight() / 2));
                llParseRight.setBackground(normal_img);
            }
        });
        String selctionBtnIconUrl = activity.selctionBtnIconUrl;
        // Both selection icons load the same activity URL through the application context.
        Glide.with(SkbApp.getmContext()).load(selctionBtnIconUrl).into(ivSelection1);
        Glide.with(SkbApp.getmContext()).load(selctionBtnIconUrl).into(ivSelection2);

        // Grid taps go to onItemClick, which opens all explanations at the tapped question.
        gridQuestionNumber.setOnItemClickListener(this);
    }


    @Override
    public void startBindData() {
        // Runs once, and only when the view is ready and binding was requested; initData must
        // precede any update call because it sets cur_group_index.
        if (isViewInitiated && isStartBindData && !isDataInitiated) {
            initView();
            initData();
            isDataInitiated = true;
            // The loading overlay is hidden after the first layout, so it covers the page until
            // the bound content is measured.
            flContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    flContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    flLoading.setVisibility(View.INVISIBLE);
                }
            });
        }
    }


    /**
     * Recounts from the current answer statuses rather than reading stored totals, so it reflects
     * answers given after initData; status code 1 counts as correct.
     */
    public void update() {
        int answerCorrectNum =0;
        List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;
        int answerAllNum = questionListInfo.size();
        for (int i = 0; i< questionListInfo.size() ; i++){
            ExerGroupBean.QuestionBean questionBean = questionListInfo.get(i);
            if(questionBean.answerStatusCode==1){
                answerCorrectNum = answerCorrectNum+1;
            }
        }

        tvAnswerCorrect.setText(answerCorrectNum+"");
        tvAnswerSum.setText("/"+answerAllNum+"道");
        // Adding 0.5 before the cast rounds to nearest: 7 of 9 gives 77.78 + 0.5 = 78.28, shown as
        // 78. An empty group gives 0.0 / 0.0, which is NaN and casts to 0.
        int correct = (int) ( ((double)answerCorrectNum)*100/((double)answerAllNum) +0.5);//百分比四舍五入

        tvCorrect.setText(correct+"");
        // The grid is refreshed only when show_groupcover is off, the same case in which initData
        // shows the summary block.
        if (!activity.exerStaticInfoBean.show_groupcover) {
            if (exerGroupGridViewAdapter==null){
                exerGroupGridViewAdapter=new ExerGroupGridViewAdapter(activity, R.layout.item_grid_group,questionListInfo);
                gridQuestionNumber.setAdapter(exerGroupGridViewAdapter);
                exerGroupGridViewAdapter.notifyDataSetChanged();
            }else {
                exerGroupGridViewAdapter.setGridData(questionListInfo);
                exerGroupGridViewAdapter.notifyDataSetChanged();
            }

        }
        refreshWrongParseEnable();
    }


    private void initData() {
        // Example: with mParam1 "4", uiData entry 4 is parsed and its first uiList element becomes
        // the new mParam1; the isDataInitiated guard keeps this from running again on a
        // non-numeric value.
        mParam1 = JsonUtil.toJSONObject(activity.uiData.get(Integer.parseInt(mParam1))).getJSONArray("uiList").getJSONObject(0).toJSONString();
        JSONObject mParam1JsonObj = JsonUtil.toJSONObject(mParam1);
        String topTitle = JsonUtil.getJsonData(mParam1JsonObj, "data.group.title");
        String label1 = JsonUtil.getJsonData(mParam1JsonObj, "data.groupsummary.label1");
        String label2 = JsonUtil.getJsonData(mParam1JsonObj, "data.groupsummary.label2");

        String btn_parse1_text = JsonUtil.getJsonData(mParam1JsonObj, "data.groupsummary.btn_parse1.text");
        String btn_parse2_text = JsonUtil.getJsonData(mParam1JsonObj, "data.groupsummary.btn_parse2.text");
        String nexttext = JsonUtil.getJsonData(mParam1JsonObj, "data.groupsummary.nexttext");
        // getIntValue yields 0 when the key is absent, so a missing cur_group_index points at the
        // first group.
        cur_group_index = JsonUtil.toJSONObject(mParam1).getJSONObject("data").getIntValue("cur_group_index");

        tvTopTitle.setText(topTitle + "答题完成");

        tvLabel1.setText(label1);
        tvLabel2.setText(label2);
        tvNexttext.setText(nexttext);

        //总数
        tvAllGroup.setText("共" + activity.questionsData.size() + "组");
        //正确数
        int answerCorrectNum = activity.questionsData.get(cur_group_index).answerCorrectNum;

        tvAnswerCorrect.setText(answerCorrectNum + "");

        //问题数
        int answerAllNum = activity.questionsData.get(cur_group_index).questionList.size();

        tvAnswerSum.setText("/" + answerAllNum + "道");

        //正确率
        int correct = (int) (((double) answerCorrectNum) * 100 / ((double) answerAllNum));

        tvCorrect.setText(correct + "");
        tvCorrectUnit.setText("%");

        tvParse1.setText(btn_parse1_text);
        tvParse2.setText(btn_parse2_text);


        // Three layouts result: cover off shows the summary and grid; cover on with mParam2 true
        // hides both blocks and the underline; cover on with mParam2 false shows the next group's
        // title and intro.
        if (activity.exerStaticInfoBean.show_groupcover) {
            if (mParam2) {
                underline.setVisibility(View.INVISIBLE);
                llGroupCover.setVisibility(View.INVISIBLE);
                llGroupSummary.setVisibility(View.INVISIBLE);
            } else {
                llGroupCover.setVisibility(View.VISIBLE);
                llGroupSummary.setVisibility(View.INVISIBLE);
                String title = JsonUtil.getJsonData(mParam1JsonObj, "data.next_group.title");
                String intro = JsonUtil.getJsonData(mParam1JsonObj, "data.next_group.intro");
                tvTitle.setText(title);
                tvSubtitle.setText(intro);
            }
        } else {
            llGroupCover.setVisibility(View.INVISIBLE);
            llGroupSummary.setVisibility(View.VISIBLE);
            if (exerGroupGridViewAdapter==null){
                exerGroupGridViewAdapter=new ExerGroupGridViewAdapter(activity, R.layout.item_grid_group,activity.questionsData.get(cur_group_index).questionListInfo);
                gridQuestionNumber.setAdapter(exerGroupGridViewAdapter);
                exerGroupGridViewAdapter.notifyDataSetChanged();
            }else {
                exerGroupGridViewAdapter.setGridData(activity.questionsData.get(cur_group_index).questionListInfo);
                exerGroupGridViewAdapter.notifyDataSetChanged();
            }

        }
        refreshWrongParseEnable();
    }

    /**
     * Enables the left button, which opens wrong-answer explanations, only if some question has
     * status 2, the status genParseList keeps for type 1; an empty group leaves it disabled.
     */
    private void refreshWrongParseEnable() {
        List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;
        boolean flag =false;
        for (int i = 0; i< questionListInfo.size() ; i++){
            ExerGroupBean.QuestionBean questionBean = questionListInfo.get(i);
            if(questionBean.answerStatusCode==2){
                flag =true;
                break;
            }
        }
        if(flag){
            llParseLeft.setEnabled(true);
        }else {
            llParseLeft.setEnabled(false);
        }
    }


    @OnClick({R.id.ll_parse_left, R.id.ll_parse_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_parse_left:
                // Type 1 opens only the wrong answers, starting at the first.
                openParseActivity(1,0);
                break;
            case R.id.ll_parse_right:
                // Type 0 opens every question of the group, starting at the first.
                openParseActivity(0,0);
                break;
        }
    }

    private void openParseActivity(int type,int position) {
        // Shared data goes through the ExerDataUtil singleton and is set before the activity is
        // started.
        ExerDataUtil.getInstance().setRtData(activity.rtData);
        String parseList = genParseList(cur_group_index,type);  //  type  1:错题解析 0:全部解析
        ExerDataUtil.getInstance().setParseList(parseList);
        ExerDataUtil.getInstance().setPb_unitData(activity.pb_unitData);

        Intent intent = new Intent(activity, ExerParseActivity.class);
        intent.putExtra("unit", activity.unit);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        intent.putExtra("cur_group_index", cur_group_index);
        // group_size is the full question count of the group even when the parse list holds only
        // wrong answers.
        intent.putExtra("group_size", activity.questionsData.get(cur_group_index).questionList.size());
        intent.putExtra("curSubmitDataNotePath", activity.curSubmitDataNotePath);
        // Request code 5 marks this launch in the host activity's onActivityResult.
        activity.startActivityForResult(intent, 5);
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);

    }

    /**
     * 同步修改questionListInfo
     */
    private String genParseList(int groupIndex,int type) {
        // Serializing and parsing back yields a separate ExerGroupBean, so the removals below
        // leave activity.questionsData unchanged.
        ExerGroupBean curExerGroupBean = activity.questionsData.get(groupIndex);
        String data = JSON.toJSONString(curExerGroupBean);
        ExerGroupBean exerGroupBean = JsonUtil.toJSONObject(data, ExerGroupBean.class);

        if (type == 1) {

            // Entries are removed from questionListInfo and questionList at the same index, so
            // both lists must line up by position; i-- rechecks the element that moved into slot
            // i. Example: statuses 1,2,1 remove index 0, keep the 2 now at 0, then remove the 1 at
            // index 1, leaving one question.
            for (int i = 0; i < exerGroupBean.questionListInfo.size(); i++) {
                ExerGroupBean.QuestionBean questionBean = exerGroupBean.questionListInfo.get(i);
                if (questionBean.answerStatusCode != 2) {
                    exerGroupBean.questionListInfo.remove(i);
                    exerGroupBean.questionList.remove(i);
                    i--;
                }
            }
        }
        String result = JSON.toJSONString(exerGroupBean);
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The grid position is passed with type 0, so it indexes the unfiltered question list.
        openParseActivity(0,position);

    }
}
