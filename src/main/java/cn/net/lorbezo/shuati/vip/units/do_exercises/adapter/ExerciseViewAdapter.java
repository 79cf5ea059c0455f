/*
 * Feeds a scrolling exercise list in which each question group contributes one cover row followed
 * by its question rows, all kept as plain objects in the adapter's list. The bind methods set the
 * list and the shared state that every row reads when it binds: title, action mode, section
 * visibility config, collected flags and notes parsed from a JSON string. Question rows render a
 * question through section widgets and turn the operate button's current label into calls on an
 * OnOperateListener. They also queue all questions for submission on each button press or
 * single-choice pick, and page in further notes on load-more.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.do_exercises.SubmitHelper;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TNotes;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestionGroup;
import cn.net.lorbezo.shuati.vip.units.do_exercises.viewmodel.DoExerciseViewModel;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QAnalyzeView;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QBaseInfoView;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QMaterialView;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QNotesView;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QOptionsView;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QStatisticsView;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QTopicView;
import cn.net.lorbezo.shuati.vip.utils.HUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ExerciseViewAdapter extends RecyclerArrayAdapter<Object> {
    private String title;
    private String action;
    /**
     * Section switches read by every question row at bind time; the info, statistics, analyze and
     * note flags decide which sections are visible.
     */
    private TPConfig.Body body;
    private OnOperateListener onOperateListener;
    /**
     * Kept only by bindQuestionGroup; getQuestionCount, getQuestions and each row's base info read
     * it, so they need that call first.
     */
    private List<TQuestionGroup> groups;

    /**
     * The body field has no initializer, so this always installs a config that shows all four
     * sections until bindBodyConfig replaces it.
     */
    public ExerciseViewAdapter(Context context) {
        super(context);
        if (body == null) {
            body = new TPConfig.Body();
            body.analyze = true;
            body.info = true;
            body.note = true;
            body.statistics = true;
        }
    }

    public void bindTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    public void bindAction(String action) {
        this.action = action;
        notifyDataSetChanged();
    }

    public void bindBodyConfig(TPConfig.Body body) {
        this.body = body;
        notifyDataSetChanged();
    }

    /**
     * Flattens the groups in order, each cover followed by that group's questions; groups A with
     * two questions and B with one give [coverA, q1, q2, coverB, q3].
     */
    public void bindQuestionGroup(List<TQuestionGroup> groups) {
        clear();
        this.groups = groups;
        for (TQuestionGroup group : groups) {
            add(group.getCover());
            addAll(group.getQuestions());
        }
    }

    /**
     * Only sets the collected flag and never clears it, comparing every adapter item against every
     * id; covers are skipped by the instanceof check. The list is not refreshed here.
     */
    public void bindCollect(List<String> ids) {
        if (ids != null && ids.size() > 0)
            for (int index = 0; index < getCount(); index++) {
                for (String id : ids) {
                    if (getItem(index) instanceof TQuestion && TextUtils.equals(((TQuestion) getItem(index)).getId(), id))
                        ((TQuestion) getItem(index)).setCollect(true);
                }
            }
    }

    /**
     * An empty string returns before anything is touched, so existing notes stay; otherwise every
     * question's notes are rebuilt from the JSON.
     */
    public void bindNotes(String forms) {
        if (TextUtils.isEmpty(forms))
            return;
        for (int index = 0; index < getCount(); index++) {
            if (getItem(index) instanceof TQuestion) {
                TQuestion question = (TQuestion) getItem(index);
                // Clearing first means a question missing from the JSON ends up with no notes
                // rather than stale ones.
                question.getNotes().clear();
                // The question's own note is read from the key "self." plus its id and is added
                // first, so it heads the list, marked as self and given the current user's
                // portrait.
                TNotes notes = JsonUtil.toJSONObject(JsonUtil.getJsonData(forms, "self." + question.getId()), TNotes.class);
                if (notes != null) {
                    notes.setSelf(true);
                    notes.setNickname("我发表于");
                    notes.setPortrait(Pdu.dp.get("p.user.profile.icon"));
                    question.getNotes().add(notes);
                }
                // Other users' notes under "other." plus the id follow the question's own note.
                List<TNotes> listOther = JsonUtil.toJSONArray(JsonUtil.getJsonData(forms, "other." + question.getId()), TNotes.class);
                if (listOther != null)
                    question.getNotes().addAll(listOther);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sums sizes from the stored groups, not from adapter items, so covers never count; with
     * groups of 2 and 1 questions this returns 3.
     */
    public int getQuestionCount() {
        int cn = 0;
        for (TQuestionGroup group : groups) {
            cn += group.getQuestions().size();
        }
        return cn;
    }

    /**
     * Builds a new list on each call, in group order, without covers; button and option handlers
     * pass it to the submit queue.
     */
    public List<TQuestion> getQuestions() {
        List<TQuestion> questions = new ArrayList<>();
        for (TQuestionGroup group : groups) {
            questions.addAll(group.getQuestions());
        }

        return questions;
    }

    public void enableState(boolean enable) {
        for (int index = 0; index < getCount(); index++) {
            if (getItem(index) instanceof TQuestion) {
                ((TQuestion) getItem(index)).setEnable(enable);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Both counters walk the adapter items and test isCheckOptions, so covers are excluded and the
     * two results always add up to the number of question rows.
     */
    public int getFinishedCount() {
        int cn = 0;
        for (int index = 0; index < getCount(); index++) {
            if (getItem(index) instanceof TQuestion && ((TQuestion) getItem(index)).isCheckOptions())
                cn = cn + 1;
        }
        return cn;
    }

    public int getUndoCount() {
        int cn = 0;
        for (int index = 0; index < getCount(); index++) {
            if (getItem(index) instanceof TQuestion && !((TQuestion) getItem(index)).isCheckOptions())
                cn = cn + 1;
        }
        return cn;
    }

    /**
     * The index includes cover rows, so in [coverA, q1, q2, coverB, q3] q3 is at 4, not 2.
     */
    public int getIndex(TQuestion question) {
        return getAllData().indexOf(question);
    }

    @Override
    public int getViewType(int position) {
        // Type 1 marks a cover and 0 a question; OnCreateViewHolder relies on the same numbers.
        return getItem(position) instanceof TQuestionGroup.Cover ? 1 : 0;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new CoverViewHolder(parent) : new ViewHolder(parent);
    }

    class CoverViewHolder extends BaseViewHolder<Object> {
        private TQuestionGroup.Cover cover;

        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        public CoverViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_cover);
            ButterKnife.bind(this, itemView);
            viewLine.setBackgroundColor(Theme.instance().color(R.color.primary));
        }

        @Override
        public void setData(Object data) {
            // Colors are applied again on every bind, so a recycled holder takes the exercise
            // theme that is current now rather than the one in place when it was created.
            viewLine.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary());
            tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
            tvDesc.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon999());

            cover = (TQuestionGroup.Cover) data;
            tvTitle.setText(cover.getTitle());
            tvDesc.setText(cover.getIntro());
        }
    }

    class ViewHolder extends BaseViewHolder<Object> {
        @BindView(R.id.refresh_layout)
        SmartRefreshLayout refreshLayout;

        @BindView(R.id.base_info)
        QBaseInfoView baseInfo;
        @BindView(R.id.topic)
        QTopicView topic;
        @BindView(R.id.options)
        QOptionsView options;
        @BindView(R.id.material)
        QMaterialView material;
        @BindView(R.id.btn_operate)
        SuperButton btnOperate;
        @BindView(R.id.statistics)
        QStatisticsView statistics;
        @BindView(R.id.analyze)
        QAnalyzeView analyze;
        @BindView(R.id.notes)
        QNotesView notes;

        private TQuestion question;

        @SuppressLint("ClickableViewAccessibility")
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_do_exercise);
            ButterKnife.bind(this, itemView);
            btnOperate.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9f))
                    .setUseShape();

        }

        @Override
        public void setData(Object data) {
            // All section widgets reload their theme before data is bound, for the same reason as
            // the cover row.
            btnOperate.setShapeSelectorNormalColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary())
                    .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9f))
                    .setUseShape();
            btnOperate.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
            baseInfo.loadTheme();
            topic.loadTheme();
            options.loadTheme();
            material.loadTheme();
            statistics.loadTheme();
            analyze.loadTheme();
            notes.loadTheme();

            question = (TQuestion) data;

            //题目材料处理
            if (question.getMaterial() != null && question.getMaterial().size() > 0) {
                material.bindData(question);
                material.setVisibility(View.VISIBLE);
            } else
                material.setVisibility(View.GONE);

            //题目基本信息
            baseInfo.setVisibility(body.info ? View.VISIBLE : View.GONE);
            // Base info receives the adapter title and all groups, not just this question.
            baseInfo.bindData(title, question, groups);
            //题目内容
            topic.bindData(question);
            //题目选项
            options.bindData(question);

            //题目统计数据
            statistics.setVisibility(!question.getChange() && body.statistics ? View.VISIBLE : View.GONE);
            // Statistics, analysis and notes are hidden while the question's change flag is set or
            // the body config turns them off, but each is still bound while hidden.
            statistics.bindData(question.getStatistics());
            //题目解析
            analyze.setVisibility(!question.getChange() && body.analyze ? View.VISIBLE : View.GONE);
            analyze.bindData(question);
            //题目笔记
            notes.setVisibility(!question.getChange() && body.note ? View.VISIBLE : View.GONE);
            notes.bindData(question);
            //底部按钮控制
            if (TextUtils.equals(action, TPConfig.ACTION_ANALYZE)) {
                // In analyze mode a question with its change flag set offers to reveal its
                // analysis first. Otherwise the last adapter item offers the answer sheet and any
                // other item offers the next question.
                if (question.getChange())
                    btnOperate.setText("查看解析");
                else if (getDataPosition() == getCount() - 1) {
                    btnOperate.setText("查看答题卡");
                } else {
                    btnOperate.setText("下一题");
                }
            } else {
                if (getDataPosition() == getCount() - 1) {
                    btnOperate.setText("查看答题卡");
                } else {
                    btnOperate.setText("下一题");
                }
            }
            // The listener is replaced on every bind, so it always acts on the question currently
            // held by this row.
            btnOperate.setOnClickListener(v -> {
                SubmitHelper.Companion.instance().addSubmitQueue(getQuestions());
                // Dispatches on the value read from the button, matched against the labels
                // assigned above or by the options listener.
                switch (HUtil.ValueOf(btnOperate)) {
                    case "查看解析":
                        question.setChange(false);
                        notifyDataSetChanged();
                        break;
                    case "查看答题卡":
                        if (onOperateListener != null)
                            onOperateListener.onOpenSheet();
                        break;
                    case "下一题":
                        if (onOperateListener != null)
                            onOperateListener.onNext(getDataPosition(), question);
                        break;
                    // This label only comes from the options listener for non-single questions. A
                    // right answer moves on, and clearing the change flag then reveals the hidden
                    // sections after the refresh.
                    case "选择完成":
                        if (question.isRight() && onOperateListener != null)
                            onOperateListener.onNext(getDataPosition(), question);
                        question.setChange(false);
                        notifyDataSetChanged();
                        break;
                }
            });
            // The lambda parameter shadows the row's question field, so this block works on the
            // question passed in by the options view.
            options.setOnOperateListener(question -> {
                SubmitHelper.Companion.instance().addSubmitQueue(getQuestions());
                // A single-choice pick acts at once on the current label; for example, under the
                // reveal-analysis label a right answer also advances before the analysis is shown.
                if (TextUtils.equals(question.getType(), TQuestion.QuestionType.Companion.getSingle())) {
                    switch (HUtil.ValueOf(btnOperate)) {
                        case "查看解析":
                            if (question.isRight() && onOperateListener != null)
                                onOperateListener.onNext(getDataPosition(), question);
                            question.setChange(false);
                            notifyDataSetChanged();
                            break;
                        case "查看答题卡":
                            if (onOperateListener != null)
                                onOperateListener.onOpenSheet();
                            break;
                        case "下一题":
                            if (onOperateListener != null)
                                onOperateListener.onNext(getDataPosition(), question);
                            break;
                    }
                } else {
                    // Multi-step picks switch the label to the confirm text, so the press is
                    // handled by the click listener; "下一题" is left unchanged.
                    if (!"下一题".equals(HUtil.ValueOf(btnOperate)))
                        btnOperate.setText("选择完成");
                }
            });

            // Load-more is offered only once the notes are visible and at least one note exists.
            refreshLayout.setEnableAutoLoadMore(!question.getChange() && question.getNotes().size() > 0);
            refreshLayout.setEnableLoadMore(!question.getChange() && question.getNotes().size() > 0);
            refreshLayout.setOnLoadMoreListener(refreshLayout -> {
                // Requests the page held in the question, then appends the results, advances the
                // page by one and rebinds the notes widget.
                new DoExerciseViewModel(SubmitHelper.Companion.findActivity(getContext())).getNotes2Page(question.getId(), question.getPage(), forms -> {
                    List<TNotes> list = JsonUtil.toJSONArray(JsonUtil.getJsonData(forms, "rt.d.data"), TNotes.class);
                    if (list != null) {
                        this.question.getNotes().addAll(list);
                        this.question.setPage(this.question.getPage() + 1);
                        notes.bindData(this.question);
                    }
                    // The load always finishes; a null or empty page marks that no more data
                    // remains, which stops further load-more requests.
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(list == null || list.size() == 0);
                });
            });
        }
    }

    /**
     * The position passed to onNext is the adapter position, which counts cover rows.
     */
    public interface OnOperateListener {
        void onNext(int position, TQuestion q);

        void onOpenSheet();
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }
}
