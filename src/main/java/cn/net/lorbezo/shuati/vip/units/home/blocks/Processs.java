/*
 * Fills the home screen's progress block from stored user data and a block configuration object.
 * setUI reads the selected subject key from the data store and loads its enabled question sets
 * once. It passes that same list to setProcess for the ring percentage and to setGridView for the
 * four-cell counter grid, then calls setSuggest for the suggestion card. Each clickable area calls
 * Pdu.cmd.run with a command type and parameter read from configuration, so the configuration
 * decides what a click does. The suggestion card uses stored data when present; otherwise it
 * requests it and fills the card only when the response reports the stored data changed.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.NoteChapterBean;
import cn.net.lorbezo.shuati.vip.model.QuestionSetBean;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.home.adapter.HomeProcessAdapter;
import cn.net.lorbezo.shuati.vip.units.home.model.HomeProcessBean;
import cn.net.lorbezo.shuati.vip.units.home.viewholder.HomeHolder;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static; all state lives in the holder's views and the Pdu data store.
 */
public class Processs {
    /**
     * Always returns true, so this block is always reported as in use, unlike Store and Wrong,
     * which return false when they have nothing to show; key is forwarded to setSuggest as the
     * command stack for the suggestion request.
     */
    public static boolean setUI(final HomeHolder.ProcessViewHolder holder, final Activity context, final String key, JSONObject blocksObj) {
        String subject_key = Pdu.dp.get("p.user.setting.subject");
        List<QuestionSetBean> data = CommonUtil.getEnableQuestionSetList(subject_key);
        setProcess(holder, context, data,subject_key);
        // Only the area_overview sub-object is handed on, so the paths setGridView reads (such as
        // wrongs.text) are relative to it.
        setGridView(holder, context, data, blocksObj.getJSONObject("area_overview"));
        setSuggest(holder, context,key);
        SubjectBean subjectBean = CommonUtil.getSubject();
        // Course name, change-subject icon and its click handler are set only when a subject is
        // found; otherwise tvCourse and llReplace keep whatever state they already had.
        if(subjectBean!=null){
            holder.tvCourse.setText(subjectBean.name);
            String picon= JsonUtil.getJsonData(blocksObj, "area_process.btn.icon");
            // The raw configured icon value is resolved through the app style before it is bound,
            // tinted gray2.
            picon = SkbApp.style.iconStr(picon);
            CommonUtil.bindImgWithColor(picon,Style.gray2,holder.ivReplace);
            // Read once at bind time and captured by the listener, so a later configuration change
            // only takes effect after setUI runs again.
            final String cmdtype = JsonUtil.getJsonData(blocksObj,"area_process.btn.cmd_click.cmdType");
            final String param = JsonUtil.getJsonData(blocksObj,"area_process.btn.cmd_click.param");
            holder.llReplace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Pdu.cmd.run(context,cmdtype,param);
                }
            });
        }
        // The ring's own click is wired whether or not a subject was found, using the area_left
        // command.
        final String dashCmdtype = JsonUtil.getJsonData(blocksObj,"area_process.area_left.cmd_click.cmdType");
        final String dashParam = JsonUtil.getJsonData(blocksObj,"area_process.area_left.cmd_click.param");
        holder.dashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context,dashCmdtype,dashParam);
            }
        });
        return true;
    }

    /**
     * 初始化进度圈
     */
    private static void setProcess(HomeHolder.ProcessViewHolder holder, Context context, List<QuestionSetBean> data, String subject_key) {
        // Ring styling is reapplied on every bind before the percentage is computed.
        holder.dashView.setFirstProgressColor(Style.themeA1);
        holder.dashView.setFirstProgressWidth(1);
        holder.dashView.setMaxProgressColor( Style.gray4);
        holder.dashView.setMaxProgressWidth(1);
        holder.dashView.setDotColor(Style.themeA1);
        holder.dashView.setDotDiameter(4);

        //更新课程总进度
        int proTotal=0;
        int prodone=0;

        String subjectgroup_key = Pdu.dp.get("p.user.setting.subjectgroup");
        JSONObject pjsonObelse = JsonUtil.toJSONObject(Pdu.dp.get("p.subject"));

        // Sums question totals and done counts over the enabled question sets; an empty list
        // leaves both at zero.
        for (int j = 0; j < data.size(); j++) {
            QuestionSetBean questionSetBean = data.get(j);
            proTotal+=questionSetBean.questiontotal;
            prodone+=questionSetBean.done;

        }

        // Adds the subject's own question total from the tree stored under p.subject. It searches
        // the current subject group's array at top level, then one level down in each entry's
        // child array. The first match adds its questiontotal and ends both loops; no match adds
        // nothing.
        if (pjsonObelse != null) {
            JSONArray jsonArray = pjsonObelse.getJSONArray(subjectgroup_key);

            for (int i=0; i<jsonArray.size();i++){
                JSONObject a2jsonObj= jsonArray.getJSONObject(i);
                String a2_key = a2jsonObj.getString("key");
                if(TextUtils.equals(subject_key,a2_key)){
                    proTotal+=a2jsonObj.getIntValue("questiontotal");
                    break;
                }
                JSONArray childarr=a2jsonObj.getJSONArray("child");

                // Carries an inner match out to the outer loop, since the inner break only leaves
                // the child loop.
                boolean breakFlag=false;
                for (int k = 0; k < childarr.size(); k++) {
                    JSONObject a3jsonObj = childarr.getJSONObject(k);

                    String a3_key = a3jsonObj.getString("key");
                    if(TextUtils.equals(subject_key,a3_key)){
                        breakFlag=true;
                        proTotal+=a3jsonObj.getIntValue("questiontotal");
                        break;
                    }
                }

                if(breakFlag){
                    break;
                }
            }
        }

        // Stored chapter exercise progress for this subject; its done count is added to the
        // question-set done count.
        String processobj_subject = Pdu.dp.get ("p.user.process.exercise.chapter.subject." + subject_key);
        JSONObject proSubjectJsonObj = JsonUtil.toJSONObject(processobj_subject);
        int percent = 0;
        // Rounds half up by adding 0.5 before the int cast: (30 + 15) done of 120 gives 37.5 + 0.5
        // = 38. Without a stored progress object the ring stays at 0, even if the question sets
        // have done counts.
        if(proSubjectJsonObj!=null) {
            percent = (int) ((prodone+proSubjectJsonObj.getIntValue("done")) * 100f /proTotal + 0.5f);
        }
        // Clamped so the ring never shows more than 100 when the summed done counts exceed the
        // total.
        if(percent>100){
            percent = 100;
        }
        holder.dashView.setFirstProgress(percent);
    }

    /**
     * 初始化网格视图
     */
    private static void setGridView(HomeHolder.ProcessViewHolder holder, final Context context, List<QuestionSetBean> data, JSONObject blocksObj) {
        // Note and favourite totals combine per-question-set counts from get_NWFdata with the
        // extra counts from get_SCnote and get_SCdata.
        int note_count = 0;
        List<QuestionSetBean> notedate = CommonUtil.get_NWFdata("mynote");
        for (int i = 0; i < notedate.size(); i++) {
            note_count += notedate.get(i).noted;
        }
        List<QuestionSetBean> favoritedata = CommonUtil.get_NWFdata("favorited");

        int favorite_count = 0;
        for (int i = 0; i < favoritedata.size(); i++) {
            favorite_count += favoritedata.get(i).favorited;
        }

        favorite_count = favorite_count + CommonUtil.get_SCdata();
        note_count = note_count+CommonUtil.get_SCnote();

        // The question-set cell shows how many enabled sets there are, not how many questions.
        int set_count = data.size();
        int wrong_count = 0;
        List<QuestionSetBean> nwFdata = CommonUtil.get_NWFdata("wrong");
        // Wrong total is the per-set wrong counts plus the wrong count of the chapter bean, when
        // one exists.
        NoteChapterBean wrongNoteChapterBean = CommonUtil.getNoteChapterBean("wrong");
        for (int i = 0; i < nwFdata.size(); i++) {
            wrong_count += nwFdata.get(i).wrong;
        }
        if(wrongNoteChapterBean!=null){
            wrong_count+=wrongNoteChapterBean.wrong;
        }

        // Each cell uses four configured strings: a suffix appended to the number, a label, and
        // the click command type and parameter.
        String wDao = JsonUtil.getJsonData(blocksObj ,"wrongs.text");
        String wTitle = JsonUtil.getJsonData(blocksObj ,"wrongs.btn.label");
        String wCmdType = JsonUtil.getJsonData(blocksObj ,"wrongs.btn.cmd_click.cmdType");
        String wCmdParam = JsonUtil.getJsonData(blocksObj ,"wrongs.btn.cmd_click.param");

        String fDao = JsonUtil.getJsonData(blocksObj ,"favorite.text");
        String fTitle = JsonUtil.getJsonData(blocksObj ,"favorite.btn.label");
        String fCmdType = JsonUtil.getJsonData(blocksObj ,"favorite.btn.cmd_click.cmdType");
        String fCmdParam = JsonUtil.getJsonData(blocksObj ,"favorite.btn.cmd_click.param");

        String nDao = JsonUtil.getJsonData(blocksObj ,"note.text");
        String nTitle = JsonUtil.getJsonData(blocksObj ,"note.btn.label");
        String nCmdType = JsonUtil.getJsonData(blocksObj ,"note.btn.cmd_click.cmdType");
        String nCmdParam = JsonUtil.getJsonData(blocksObj ,"note.btn.cmd_click.param");

        String sDao = JsonUtil.getJsonData(blocksObj ,"question_set.text");
        String sTitle = JsonUtil.getJsonData(blocksObj ,"question_set.btn.label");
        String sCmdType = JsonUtil.getJsonData(blocksObj ,"question_set.btn.cmd_click.cmdType");
        String sCmdParam = JsonUtil.getJsonData(blocksObj ,"question_set.btn.cmd_click.param");

        final List<HomeProcessBean> list = new ArrayList<>();
        // Fixed cell order: 0 wrongs, 1 favourites, 2 notes, 3 question sets. The click handler
        // indexes list by grid position, so reordering the cases changes which command each cell
        // runs.
        for (int i = 0; i < 4; i++) {
            HomeProcessBean bean = new HomeProcessBean();
            switch (i) {
                case 0:
                    bean.title = wTitle;
                    // The count is concatenated with its suffix: a count of 12 with suffix "
                    // items" gives "12 items".
                    bean.num = wrong_count + wDao;
                    bean.cmdtype=wCmdType;
                    bean.cmdparam=wCmdParam;
                    break;
                case 1:
                    bean.title = fTitle;
                    bean.num = favorite_count + fDao;
                    bean.cmdtype=fCmdType;
                    bean.cmdparam=fCmdParam;
                    break;
                case 2:
                    bean.title = nTitle;
                    bean.num = note_count + nDao;
                    bean.cmdtype=nCmdType;
                    bean.cmdparam=nCmdParam;
                    break;
                case 3:
                    bean.title = sTitle;
                    bean.num = set_count + sDao;
                    bean.cmdtype=sCmdType;
                    bean.cmdparam=sCmdParam;
                    break;
                default:
                    break;
            }
            list.add(bean);
        }

        HomeProcessAdapter adapter = new HomeProcessAdapter(context, list);
        holder.gridView.setAdapter(adapter);
        // list is captured, so a click always uses the beans built in this bind.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pdu.cmd.run(context,list.get(position).cmdtype,list.get(position).cmdparam);
            }
        });
    }

    private static void setSuggest(final HomeHolder.ProcessViewHolder holder, final Activity context, final String root_cmdstack){
        // The button is styled before any suggestion text is known, so it looks the same while a
        // request is pending.
        holder.btnStart.setTextSize(SkbApp.style.fontsize(32, false));
        holder.btnStart.setStateBackgroundColor(Style.gray5, Style.gray5, Style.gray5);
        holder.btnStart.setStateTextColor(Style.gray4, Style.gray4, Style.gray4);
        holder.btnStart.setTextColor(Style.themeA1);

        String dp_suggest = Pdu.dp.get("p.user.suggest");
        // The request runs only when nothing is stored. The card stays unfilled until the
        // callback, and is filled only if dp_isupdated, after re-reading p.user.suggest. Errors
        // leave the card as it was.
        if(TextUtils.isEmpty(dp_suggest)){
            Api api = new Api(root_cmdstack, "get_suggest", "", new ApiCallBack() {
                @Override
                public void onResponse(String success_result, boolean dp_isupdated ) {
                    if ( dp_isupdated ) {
                        String dp_suggest = Pdu.dp.get("p.user.suggest");
                        initSuggest(dp_suggest,holder,context);
                    }
                }
                @Override
                public void onError(String failed_result) {

                }
            }, context);
            api.request();
        }else{
            initSuggest(dp_suggest,holder,context);
        }
    }

    /**
     * Parses the stored suggestion JSON into title, description and button text; a button click
     * runs the command under btn.cmd_click.
     */
    private static void initSuggest(String dp_suggest,final HomeHolder.ProcessViewHolder holder,final Context context){
        JSONObject suggestjsonobj = JsonUtil.toJSONObject(dp_suggest);
        final String suggest_cmdclick_cmdtype = JsonUtil.getJsonData(suggestjsonobj ,"btn.cmd_click.cmdType");
        final String suggest_cmdclick_param = JsonUtil.getJsonData(suggestjsonobj ,"btn.cmd_click.param");
        String suggest_description = JsonUtil.getJsonData(suggestjsonobj ,"description");
        String suggest_title = JsonUtil.getJsonData(suggestjsonobj ,"title");
        String suggest_btn_text = JsonUtil.getJsonData(suggestjsonobj ,"btn.text");
        holder.tvTitle.setText(suggest_title);
        holder.tvDescription.setText(suggest_description);
        holder.btnStart.setText(suggest_btn_text);
        holder.btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context,suggest_cmdclick_cmdtype,suggest_cmdclick_param);
            }
        });
    }
}
