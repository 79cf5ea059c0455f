/*
 * Fills a RecyclerView list of exams, one row per ExamBean, and shows each exam as not started, in
 * progress or finished. The state comes from comparing a clock value in seconds against the exam's
 * start and submit times. Labels, icons and click commands come from a JSON string parsed once in
 * the constructor. The teacher, course and question-count tables arrive later through
 * setJsonObject and are read during binding. Taps on a row's button or recommendation run a Pdu
 * command whose parameter JSON has this exam's numbers written into it.
 */
package cn.net.lorbezo.shuati.vip.units.exam_item.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.exam_item.model.ExamBean;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper;
import cn.net.lorbezo.shuati.vip.utils.TimeUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.List;

public class ExamItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ListViewHolder holder;

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<ExamBean> list;
    private String icon1, icon2;
    /**
     * Every row is compared against this one value, which is fixed when the adapter is built.
     */
    private Long time = 0L;

    private String recommendText1, recommendText2;//推荐老师进去第一行的内容
    private String rmCmdType, rmCmdParam;//推荐老师进入按钮的事件

    private String finishText1, finishText2, finishText3;//已完成的提示文字
    private String finishBtn;//已完成的按钮文字

    private String doexamText1, doexamText2;//去答题的文字
    private String doexamBtn;//去答题的按钮文字

    private String continueText1;//继续答题的文字
    private String continueBtn;//继续答题的按钮文字

    private String nostartText1, nostartText2;//未开始的文字

    private String notBtn;//未参加按钮的文字

    private String nostartBtn;//未开始答题按钮的文字
    private String btnCmdType, btnCmdParam;//按钮动作的参数

    /**
     * A single instance of each is shared by the start buttons of all rows instead of being built
     * per bind.
     */
    GradientDrawable gdTheme, gdGray;

    private SharedPreferencesHelper sp;
    /**
     * Looked up by teacher id, course number and question-set number respectively. All three stay
     * null until setJsonObject runs.
     */
    private JSONObject teacherObj, coursObj, coverQuestionObj;

    private final String MDTimeFormat = "MM-dd HH:mm";


    public ExamItemAdapter(Context mContext, List<ExamBean> list, String jsonData) {
        this.list = list;
        this.context = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);

        bindJsonData(jsonData);
        sp = new SharedPreferencesHelper(mContext, "common");
        // Takes the stored serverTime, falling back to the device clock, in seconds, then adds the
        // seconds from SystemClock.elapsedRealtime.
        time = (Long) (sp.getSharedPreference("serverTime", System.currentTimeMillis())) / 1000;
        time += SystemClock.elapsedRealtime() / 1000;

        gdTheme = new GradientDrawable();//创建drawable
        gdTheme.setColor(Style.white1);
        gdTheme.setCornerRadius(60);
        gdTheme.setStroke(2, Style.themeA1);

        gdGray = new GradientDrawable();//创建drawable
        gdGray.setColor(Style.white1);
        gdGray.setCornerRadius(60);
        gdGray.setStroke(2, Style.gray2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_exam_item, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        holder = (ListViewHolder) vh;
        final ExamBean bean = list.get(position);
        holder.tvExamName.setText(bean.getName());

        // For example, with time 1000, a start of 1200 is not started, start 900 with submit 1500
        // is in progress, and submit 800 is finished. A submit time of 0 fails the second test,
        // because time is never below 0, so it lands in the else of the third branch and stays in
        // progress.
        if (time < bean.getStart_time()) {
            //未开始
            Glide.with(SkbApp.getmContext()).load(icon1).into(holder.vDot);
            setNoStart(holder, bean);
        } else if (time >= bean.getStart_time() && time < bean.getSubmit_time() ) {
            //考试中包含已经考完试但id已经插到表中
            Glide.with(SkbApp.getmContext()).load(icon2).into(holder.vDot);
            setExaming(holder, bean);
        } else if (time >= bean.getSubmit_time()) {
            if (bean.getSubmit_time() != 0) {
                //由考试中转为已结束
                Glide.with(SkbApp.getmContext()).load(icon1).into(holder.vDot);
                setEnd(holder, bean);
            } else {
                //考试中
                Glide.with(SkbApp.getmContext()).load(icon2).into(holder.vDot);
                setExaming(holder, bean);
            }
        }

        //改变名家大咖的布局
        if(bean.getT_id().equals("0")){
            holder.llRecommend.setVisibility(View.GONE);
        }else {
            //该老师推荐的课程已被删除,则不再显示推荐老师的布局
            JSONObject myCoursObj = coursObj.getJSONObject(bean.getC_no());
            if(myCoursObj != null){
                String cName = myCoursObj.getString("name");
                holder.tvRecommend.setText(recommendText1 + cName);
                String parseman_icon = teacherObj.getJSONObject(bean.getT_id()).getString("portrait");
                Glide.with(SkbApp.getmContext()).load(parseman_icon).into(holder.ivHead);
                holder.tvRecommendBtn.setText(recommendText2);
                holder.llRecommend.setVisibility(View.VISIBLE);
            }else {
                holder.llRecommend.setVisibility(View.GONE);
            }
        }

        // v1 is hidden only on the first row; INVISIBLE rather than GONE keeps its space in the
        // layout.
        if (position == 0) {
            holder.v1.setVisibility(View.INVISIBLE);
        } else {
            holder.v1.setVisibility(View.VISIBLE);
        }

        // Both listeners are replaced on every bind and capture this row's bean, so a recycled
        // view sends the numbers of the exam it now shows.
        holder.tvRecommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context, rmCmdType, genParamCno(rmCmdParam, bean.getC_no()));
            }
        });

        holder.tvStartExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context, btnCmdType, genParamQvNo(btnCmdParam, bean.getQv_no(), bean.getSeid()));
            }
        });
    }


    /**
     * Shows the full start-to-end range and the not-started label, with the same question-count
     * and duration line as a fresh in-progress exam. coverQuestionObj must hold an entry for this
     * exam's question-set number.
     */
    private void setNoStart(ListViewHolder holder, ExamBean bean) {
        String startTime = TimeUtils.getStrTimeFormat(String.valueOf(bean.getStart_time()), MDTimeFormat);
        String endTime = TimeUtils.getStrTimeFormat(String.valueOf(bean.getSubmit_time()), MDTimeFormat);
        holder.tvExamTime.setText(startTime + " ~ " + endTime);

        holder.tvStartExam.setTextColor(Style.themeA1);
        holder.tvStartExam.setBackground(gdTheme);
        holder.tvStartExam.setText(nostartBtn);
        holder.tvExamStatus.setTextColor(Style.gray2);
        String total = JsonUtil.getJSONObject(coverQuestionObj, bean.getQv_no()).getString("questiontotal");
        // Each "-" in doexamText1 becomes the total; for example, "共-题" with total "20" becomes
        // "共20题".
        total = doexamText1.replace("-", total);
        holder.tvExamStatus.setText(total + " | " + bean.getExercise_time() / 60 + doexamText2);
    }

    /**
     * A null status shows the do-exam label with the question line, "0" shows the continue texts,
     * and "1" switches to setEnd even before the submit time. Any other value sets neither text.
     */
    private void setExaming(ListViewHolder holder, ExamBean bean) {
        setTime(holder, bean);
        holder.tvStartExam.setTextColor(Style.themeA1);
        holder.tvStartExam.setBackground(gdTheme);
        if (bean.getStatus() == null) {
            holder.tvStartExam.setText(doexamBtn);
            holder.tvExamStatus.setTextColor(Style.gray2);
            String total = JsonUtil.getJSONObject(coverQuestionObj, bean.getQv_no()).getString("questiontotal");
            total = doexamText1.replace("-", total);
            holder.tvExamStatus.setText(total + " | " + bean.getExercise_time() / 60 + doexamText2);
        } else if (bean.getStatus().equals("0")) {//继续答题
            holder.tvStartExam.setText(continueBtn);
            holder.tvExamStatus.setTextColor(Style.themeA1);
            holder.tvExamStatus.setText(continueText1);
        } else if (bean.getStatus().equals("1")) {//提交答题,由考试中转为已结束
            setEnd(holder, bean);
        }
    }

    private void setEnd(ListViewHolder holder, ExamBean bean) {
        // This point is reached before the submit time only through status "1", and in that case
        // the time range is shown instead of finishText1.
        if(time >= bean.getSubmit_time()){
            holder.tvExamTime.setText(finishText1);
        }else {
            setTime(holder, bean);
        }
        // A missing score and a missing ranking together count as not taking part, which gives the
        // gray button and notBtn. Otherwise a null or "0" ranking prints "暂无排名"; for example,
        // score "85" with ranking "0" shows finishText2 + "：85" followed by finishText3 + "：暂无排名".
        if (bean.getScore() == null && bean.getRanking() == null) {//未参与
            holder.tvStartExam.setTextColor(Style.gray2);
            holder.tvStartExam.setBackground(gdGray);
            holder.tvStartExam.setText(finishText1);
            holder.tvExamStatus.setTextColor(Style.gray2);
            holder.tvExamStatus.setText(notBtn);
        } else {//已完成
            holder.tvStartExam.setTextColor(Style.themeA1);
            holder.tvStartExam.setBackground(gdTheme);
            holder.tvStartExam.setText(finishBtn);
            holder.tvExamStatus.setTextColor(Style.themeA1);
            if (bean.getRanking() == null || bean.getRanking().equals("0")) {
                holder.tvExamStatus.setText(finishText2 + "：" + bean.getScore() + "\t\t" + finishText3 + "：暂无排名");
            } else holder.tvExamStatus.setText(finishText2 + "：" + bean.getScore() + "\t\t" + finishText3 + "：" + bean.getRanking());
        }
    }

    /**
     * A time of 0 counts as unset. A zero start gives an empty label whatever the submit time, a
     * start with a zero submit shows only the start, and only two non-zero times show "start ~
     * end".
     */
    private void setTime(ListViewHolder holder, ExamBean bean) {
        String startTime = TimeUtils.getStrTimeFormat(String.valueOf(bean.getStart_time()), MDTimeFormat);
        String endTime = TimeUtils.getStrTimeFormat(String.valueOf(bean.getSubmit_time()), MDTimeFormat);
        if (bean.getStart_time() == 0 && bean.getSubmit_time() != 0) {
            holder.tvExamTime.setText("");
        } else if (bean.getStart_time() != 0 && bean.getSubmit_time() == 0) {
            holder.tvExamTime.setText(startTime);
        } else if (bean.getStart_time() == 0 && bean.getSubmit_time() == 0) {
            holder.tvExamTime.setText("");
        } else {
            holder.tvExamTime.setText(startTime + " ~ " + endTime);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.v1)
        View v1;
        @BindView(R.id.v_dot)
        ImageView vDot;
        @BindView(R.id.v2)
        View v2;
        @BindView(R.id.tv_exam_time)
        TextView tvExamTime;
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_recommend)
        TextView tvRecommend;
        @BindView(R.id.tv_recommend_btn)
        TextView tvRecommendBtn;
        @BindView(R.id.ll_recommend)
        LinearLayout llRecommend;
        @BindView(R.id.tv_exam_name)
        TextView tvExamName;
        @BindView(R.id.tv_exam_status)
        TextView tvExamStatus;
        @BindView(R.id.tv_start_exam)
        TextView tvStartExam;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 解析附加数据，在此做一些初始化工作
     *
     * @param jsonData 附加数据
     */
    private void bindJsonData(String jsonData) {
        // Each value is read by a dotted path; for example, "finished.btn.label" reads label
        // inside btn inside finished.
        JSONObject jsonObject = JsonUtil.toJSONObject(jsonData);
        //推荐接口
		recommendText1 =JsonUtil.getJsonData(jsonObject,"recommend.text1");//推荐老师进去第一行的内容
		recommendText2 =JsonUtil.getJsonData(jsonObject,"recommend.text2");

		//已完成接口
		finishText1 =JsonUtil.getJsonData(jsonObject,"finished.text1");//已完成的提示文字
		finishText2 =JsonUtil.getJsonData(jsonObject,"finished.text2");
		finishText3 =JsonUtil.getJsonData(jsonObject,"finished.text3");
		finishBtn =JsonUtil.getJsonData(jsonObject,"finished.btn.label");//已完成的按钮文字

		//去答题接口
		doexamText1 =JsonUtil.getJsonData(jsonObject,"doexam.text1");//去答题的文字
		doexamText2 =JsonUtil.getJsonData(jsonObject,"doexam.text2");
		doexamBtn =JsonUtil.getJsonData(jsonObject,"doexam.btn.label");//去答题的按钮文字

		//继续答题接口
		continueText1 =JsonUtil.getJsonData(jsonObject,"continue.text1");//继续答题的文字
		continueBtn =JsonUtil.getJsonData(jsonObject,"continue.btn.label");//继续答题的按钮文字

        //未开始接口
		nostartText1 =JsonUtil.getJsonData(jsonObject,"not_started.text1");//未开始的文字
		nostartText2 =JsonUtil.getJsonData(jsonObject,"not_started.text2");
		nostartBtn =JsonUtil.getJsonData(jsonObject,"not_started.btn.label");//未开始答题按钮的文字

        //未参与接口
		notBtn =JsonUtil.getJsonData(jsonObject,"not_participation.btn.label");//未参加按钮的文字

        //监听事件
		rmCmdType =JsonUtil.getJsonData(jsonObject,"recommend.cmd_click.cmdType");
		rmCmdParam =JsonUtil.getJsonData(jsonObject,"recommend.cmd_click.param");
		btnCmdType =JsonUtil.getJsonData(jsonObject,"btn_click.cmd_click.cmdType");
		btnCmdParam =JsonUtil.getJsonData(jsonObject,"btn_click.cmd_click.param");

        icon1 = JsonUtil.getJsonData(jsonObject, "not_started.icon");
        icon1 = SkbApp.style.iconStr(icon1);
        icon2 = JsonUtil.getJsonData(jsonObject, "continue.icon");
        icon2 = SkbApp.style.iconStr(icon2);
    }


    private String genParamCno(String param, String no) {
        String newParam = Pdu.dp.updateNode(param, "options.constructParam.no", no);
        return newParam;
    }

    /**
     * The second update is applied to the result of the first, so the parameter keeps both qv_no
     * and se_id.
     */
    private String genParamQvNo(String param, String no, String seid) {
        String newParam = Pdu.dp.updateNode(param, "options.constructParam.qv_no", no);
        newParam = Pdu.dp.updateNode(newParam, "options.constructParam.se_id", seid);
        return newParam;
    }

    /**
     * Must be called before the first bind, because recommendation rows read coursObj and
     * teacherObj, and the not-started and in-progress states read coverQuestionObj.
     */
    public void setJsonObject(JSONObject teacherObj, JSONObject coursObj, JSONObject coverQuestionObj) {
        this.teacherObj = teacherObj;
        this.coursObj = coursObj;
        this.coverQuestionObj = coverQuestionObj;
    }

}
