/*
 * Static helpers that read JSON strings from the Pdu.dp store and turn them into beans for the
 * question-set, exam, note and knowledge-point screens, plus view, storage, device-id and sharing
 * utilities. The data methods follow one pattern: parse a structure value such as p.question_set,
 * p.question_volume or p.point, parse a per-user progress value such as
 * p.user.process.exercise.set.volume, then copy or add counters (done, wrong, consolidate,
 * favorited, noted, updnoted, questiontotal) onto each bean matched by its no or key. get_NWFdata
 * and getNoteChapterBean take an NWF_name mode string ("mynote", "updnote", "favorited", "wrong",
 * and "done" for points) that picks which counter is read and which entries are then dropped for
 * having none. getNoteChapterBean depends on the private setKonwledgeData and setKonwledgeInitData
 * to fill and total the point tree before filtering it. The class keeps no state of its own, so
 * the data methods re-read Pdu.dp on each call.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.KonwledgeModel;
import cn.net.lorbezo.shuati.vip.model.NoteChapterBean;
import cn.net.lorbezo.shuati.vip.model.PointBean;
import cn.net.lorbezo.shuati.vip.model.QVArrangeBean;
import cn.net.lorbezo.shuati.vip.model.QVArrangeExamBean;
import cn.net.lorbezo.shuati.vip.model.QuestionSetBean;
import cn.net.lorbezo.shuati.vip.model.QuestionVolumeBean;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Tool;
import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectModel;
import cn.net.lorbezo.shuati.vip.utils.glide.MySimpleTarget;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一些简单的，不常用的公用方法写这里
 */

public class CommonUtil {

    /**
     * Handler.post always enqueues, so r runs later on the thread of SkbApp.mainHandler's looper
     * and never runs inline, even when called from that same thread.
     */
    public static void runOnUIThread(Runnable r){
        SkbApp.mainHandler.post(r);
    }



    /**
     * Builds the parameter string handed to Pdu.cmd.run. fastjson's toJSONString leaves out null
     * values by default, so a null options (as in bindingMobileWithKey) yields an object with only
     * unitKey and action.
     */
    public static String genClickEventJson(String unitKey, Object options, String action) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("unitKey", unitKey);
        jsonObject.put("options", options);
        jsonObject.put("action", action);
        return jsonObject.toJSONString();
    }

    /**
     * Detaches view so it can be added to another parent; it does nothing when view is null, has
     * no parent, or its parent is not a ViewGroup.
     */
    public static void removewSelfFromParent(View view) {//deatach parent
        if (view == null)
            return;
        ViewParent vp = view.getParent();
        if (vp != null && vp instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
    }

    /**
     * 解析p.question_set的数据和p.user.process.exercise.set.volume  p.question_volume整理的分组信息
     *
     * @param qs_no Key编号 只传qs_ 123之类
     * @return 返回某个分组下的具体卷所需信息
     */
    public static List<QVArrangeBean> getQVArrangeList(String qs_no) {
        //解析p.question_set的数据和p.user.process.exercise.set.volume整理分类整理的数据

        String processVolume = Pdu.dp.get("p.user.process.exercise.set.volume");
        // qs_no is appended to the set key, so qs_no "qs_123" reads p.question_set.qs_123.
        String curQuestionSet = Pdu.dp.get("p.question_set."+qs_no);
        String questionVolume = Pdu.dp.get("p.question_volume");
        // The progress and volume values may be absent; each parsed object is null-checked below,
        // so missing data just leaves the bean counters as parsed.
        JSONObject processVolumeJsonObj = JsonUtil.toJSONObject(processVolume);
        JSONObject curQuestionSetJsonObj = JsonUtil.toJSONObject(curQuestionSet);
        JSONObject questionVolumeJsonObj = JsonUtil.toJSONObject(questionVolume);
        List<QVArrangeBean> qvArrangeBeanList = null;
        if (curQuestionSetJsonObj != null){
            // Only the set's qv_arrange array is used; its entries are either type 1, carrying
            // their own volume no, or type 2, a group whose child entries carry the volume nos.
            JSONArray qvArrange = curQuestionSetJsonObj.getJSONArray("qv_arrange");
            qvArrangeBeanList = qvArrange.toJavaList(QVArrangeBean.class);
        }
        if (qvArrangeBeanList != null){

            for (int i = 0;i < qvArrangeBeanList.size();i++){
                QVArrangeBean qvArrangeBean = qvArrangeBeanList.get(i);
                // Entries of any type other than 1 or 2 are returned unchanged.
                switch (qvArrangeBean.type){
                    case 1:
                        if (processVolumeJsonObj != null){
                            // Progress and volume objects are keyed by volume no; getIntValue
                            // gives 0 for an absent field, so a partly filled progress entry still
                            // sets every counter.
                            JSONObject processJsonObj = processVolumeJsonObj.getJSONObject(qvArrangeBean.no);
                            if (processJsonObj != null){
                                qvArrangeBean.consolidate =  processJsonObj.getIntValue("consolidate");
                                qvArrangeBean.done =  processJsonObj.getIntValue("done");
                                qvArrangeBean.favorited =  processJsonObj.getIntValue("favorited");
                                qvArrangeBean.noted =  processJsonObj.getIntValue("noted");
                                qvArrangeBean.updnoted =  processJsonObj.getIntValue("updnoted");
                                qvArrangeBean.wrong =  processJsonObj.getIntValue("wrong");
                            }
                        }

                        if (questionVolumeJsonObj != null){
                            JSONObject qvJsonObj = questionVolumeJsonObj.getJSONObject(qvArrangeBean.no);
                            if (qvJsonObj != null){
                                qvArrangeBean.questiontotal = qvJsonObj.getIntValue("questiontotal");
                            }
                        }
                        break;
                    // A group's counters become totals of its children: each child is filled like
                    // a type-1 entry and then added to the group, on top of whatever the group
                    // held after parsing. Example: children with done 3 and 5 and questiontotal 20
                    // and 30 add done 8 and questiontotal 50 to the group.
                    case 2:
                        List<QVArrangeBean.ChildBean> child = qvArrangeBean.child;
                        // A group without a child list keeps its parsed values and stays in the
                        // result.
                        if (child == null)
                            break;
                        for (int j = 0;j < child.size();j ++) {
                            QVArrangeBean.ChildBean childBean = child.get(j);
                            if (processVolumeJsonObj != null){
                                JSONObject subProcessJsonObj = processVolumeJsonObj.getJSONObject(childBean.no);
                                if (subProcessJsonObj != null){
                                    childBean.consolidate =  subProcessJsonObj.getIntValue("consolidate");
                                    childBean.done =  subProcessJsonObj.getIntValue("done");
                                    childBean.favorited =  subProcessJsonObj.getIntValue("favorited");
                                    childBean.noted =  subProcessJsonObj.getIntValue("noted");
                                    childBean.updnoted =  subProcessJsonObj.getIntValue("updnoted");
                                    childBean.wrong =  subProcessJsonObj.getIntValue("wrong");
                                }
                            }

                            if (questionVolumeJsonObj != null){
                                JSONObject subQvJsonObj = questionVolumeJsonObj.getJSONObject(childBean.no);
                                if (subQvJsonObj != null){
                                    childBean.questiontotal = subQvJsonObj.getIntValue("questiontotal");
                                }
                            }

                            qvArrangeBean.consolidate += childBean.consolidate;
                            qvArrangeBean.done += childBean.done;
                            qvArrangeBean.favorited += childBean.favorited;
                            qvArrangeBean.noted += childBean.noted;
                            qvArrangeBean.updnoted += childBean.updnoted;
                            qvArrangeBean.wrong += childBean.wrong;
                            qvArrangeBean.questiontotal += childBean.questiontotal;
                        }
                        break;
                }
            }

        }
        // null when the set value is missing, otherwise the beans parsed from qv_arrange, in that
        // order, with counters filled.
        return qvArrangeBeanList;
    }

    /**
     * Builds the exam list from a qv_arrange array given by the caller, filling pattern from
     * p.question_volume and status and score from p.user.process.exam.volume. Unlike
     * getQVArrangeList it returns a new list that leaves out volumes whose pattern is 0 and groups
     * left with no kept child.
     */
    public static List<QVArrangeExamBean> getQVArrangeExamList(JSONArray qv_arrange) {
        //解析p.question_volume的数据和p.user.process.exam.volume整理分类整理的数据

        String questionVolume = Pdu.dp.get("p.question_volume");
        String processVolume = Pdu.dp.get("p.user.process.exam.volume");
        JSONObject questionVolumeJsonObj = JsonUtil.toJSONObject(questionVolume);
        JSONObject processVolumeJsonObj = JsonUtil.toJSONObject(processVolume);
        List<QVArrangeExamBean> qvArrangeBeanList = qv_arrange.toJavaList(QVArrangeExamBean.class);
        // Only entries copied into this list are returned; the parsed list is used just as a
        // source.
        List<QVArrangeExamBean> list = new ArrayList<>();
        if (qvArrangeBeanList != null){

            for (int i = 0;i < qvArrangeBeanList.size();i++){
                QVArrangeExamBean qvArrangeBean = qvArrangeBeanList.get(i);
                // Entries of any other type are left out of the result.
                switch (qvArrangeBean.type){
                    case 1:
                        // A type-1 entry is added only when p.question_volume parsed. A volume
                        // present there with pattern 0 is skipped by the continue before its
                        // progress is read; a volume absent from that object keeps its parsed
                        // pattern and is still added.
                        if (questionVolumeJsonObj != null){
                            JSONObject qvJsonObj = questionVolumeJsonObj.getJSONObject(qvArrangeBean.no);
                            if (qvJsonObj != null){
                                qvArrangeBean.pattern = qvJsonObj.getIntValue("pattern");
                                if (qvArrangeBean.pattern == 0) continue;
                            }

                            if (processVolumeJsonObj != null){
                                JSONObject processJsonObj = processVolumeJsonObj.getJSONObject(qvArrangeBean.no);
                                if (processJsonObj != null){
                                    // getFloatValue gives 0 when score is absent, while status
                                    // stays null if the field is missing.
                                    qvArrangeBean.status = processJsonObj.getString("status");
                                    qvArrangeBean.score = processJsonObj.getFloatValue("score");
                                }
                            }

                            list.add(qvArrangeBean);
                        }
                        break;
                    case 2:
                        // isAdd records whether any child survived the pattern filter; a null
                        // child list drops the whole group through the break.
                        boolean isAdd = false;
                        List<QVArrangeExamBean.ChildBean> child = qvArrangeBean.child;
                        List<QVArrangeExamBean.ChildBean> list_child = new ArrayList<>();
                        if (child == null)
                            break;
                        // status and score are filled for every child first, including ones later
                        // dropped; a child is kept only when its volume entry exists and has a
                        // nonzero pattern.
                        for (int j = 0;j < child.size();j ++) {
                            QVArrangeExamBean.ChildBean childBean = child.get(j);
                            if (processVolumeJsonObj != null){
                                JSONObject subProcessJsonObj = processVolumeJsonObj.getJSONObject(childBean.no);
                                if (subProcessJsonObj != null){
                                    childBean.status = subProcessJsonObj.getString("status");
                                    childBean.score = subProcessJsonObj.getFloatValue("score");
                                }
                            }

                            if (questionVolumeJsonObj != null){
                                JSONObject subQvJsonObj = questionVolumeJsonObj.getJSONObject(childBean.no);
                                if (subQvJsonObj != null){
                                    childBean.pattern = subQvJsonObj.getIntValue("pattern");
                                    if (childBean.pattern != 0){
                                        isAdd = true;
                                        list_child.add(childBean);
                                    }
                                }
                            }
                        }
                        // The group is added with its child list replaced by the kept children, so
                        // callers never see pattern-0 children.
                        if (isAdd){
                            qvArrangeBean.child = list_child;
                            list.add(qvArrangeBean);
                        }
                        break;
                }
            }

        }
        // Never null: an empty list when nothing qualifies.
        return list;
    }




    /**
     * 获取所有章节下收藏的总题数（用于收藏题目页面头部）
     */
    public static int get_SCdata() {
        // Reads only the favorited counter of the current subject (p.user.setting.subject) from
        // the chapter-by-subject progress object; allnums receives a single addition, so the
        // result equals that counter, or 0 when either object is missing.
        int subnum = 0, allnums = 0;
        String subjectKey = Pdu.dp.get("p.user.setting.subject");

        //获取所有章节按科目分，各科目下收藏的总题数
        JSONObject subject = Pdu.dp.getJsonObject("p.user.process.exercise.chapter.subject");
        if (subject != null) {
            JSONObject getsub = subject.getJSONObject(subjectKey);

            if (getsub != null) {
                subnum = getsub.getIntValue("favorited");
                allnums += subnum;
            }
        }
        return allnums;
    }

    /**
     * 获取所有章节下收藏的题目列表
     */
    public static List<QuestionSetBean> get_NWFdata(String NWF_name) {
        // Collects the question sets the user holds that belong to the current subject, then for
        // each set gathers the volumes whose counter selected by NWF_name is positive, summing
        // that counter onto the set.
        List<QuestionSetBean> list = new ArrayList<>();
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        String virtualGoods = Pdu.dp.get("p.user.virtual_goods.question_set");
        JSONArray virtualGoodsJsonArr = JsonUtil.toJSONArray(virtualGoods);
        String process_volume = Pdu.dp.get("p.user.process.exercise.set.volume");
        String question_set = Pdu.dp.get("p.question_set");
        String question_volume = Pdu.dp.get("p.question_volume");
        JSONObject questionVolumeJsonObj = JsonUtil.toJSONObject(question_volume);
        JSONObject qsJsonObj = JsonUtil.toJSONObject(question_set);
        if (qsJsonObj != null) {
            Set<Map.Entry<String, Object>> qsEntries = qsJsonObj.entrySet();
            Iterator<Map.Entry<String, Object>> qsIterator = qsEntries.iterator();
            while (qsIterator.hasNext()) {
                Map.Entry<String, Object> next = qsIterator.next();
                String key = next.getKey();
                boolean flag = false;
                // A set counts as held only when its key is listed in
                // p.user.virtual_goods.question_set; when that array is missing no set is
                // collected.
                if (virtualGoodsJsonArr != null) {
                    flag = virtualGoodsJsonArr.contains(key);
                }
                if (flag) {
                    Object value = next.getValue();
                    JSONObject jsonObject = (JSONObject) value;
                    QuestionSetBean questionSetBean = jsonObject.toJavaObject(QuestionSetBean.class);
                    // The set is kept when its subject_key contains the current subject key.
                    boolean contains = questionSetBean.subject_key.contains(subjectKey);
                    if (contains) list.add(questionSetBean);
                }
            }
        }
        // Without parsed volume progress the collected sets are cleared, so the result is an empty
        // list rather than sets with no counts.
        JSONObject processVolumeListJsonObj = JsonUtil.toJSONObject(process_volume);
        if (processVolumeListJsonObj != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionSetBean questionSetBean = list.get(i);
                List<QuestionVolumeBean> questionVolumeBeanList = new ArrayList<QuestionVolumeBean>();
                // Walks the set's qv keys in order; a key with no data in p.question_volume ends
                // the walk for this set, so the volumes after it are not examined.
                for (int j = 0; j < questionSetBean.qv.size(); j++) {
                    String qvKey = questionSetBean.qv.get(j);
                    String jsonData = JsonUtil.getJsonData(questionVolumeJsonObj, qvKey);
                    if (TextUtils.isEmpty(jsonData)) {
                        break;
                    }
                    QuestionVolumeBean questionVolumeBean = JsonUtil.toJSONObject(jsonData, QuestionVolumeBean.class);
                    JSONObject processVolumeJsonObj = processVolumeListJsonObj.getJSONObject(qvKey);
                    if (processVolumeJsonObj != null) {
                        // Only the counter named by NWF_name is read. A volume is listed under its
                        // set only when that counter is positive, and the set's matching field
                        // accumulates it. In "wrong" mode consolidate is copied and summed too,
                        // but only for volumes that have wrong answers. Example in "favorited"
                        // mode: volumes with favorited 2, 0 and 5 add 7 to the set and list two
                        // volumes.
                        switch (NWF_name) {
                            case "mynote":
                                int noted = processVolumeJsonObj.getIntValue("noted");
                                if (noted > 0) {
                                    questionSetBean.noted += noted;
                                    questionVolumeBean.noted = noted;
                                    questionVolumeBeanList.add(questionVolumeBean);
                                }
                                break;
                            case "updnote":
                                int updnoted = processVolumeJsonObj.getIntValue("updnoted");
                                if (updnoted > 0) {
                                    questionSetBean.updnoted += updnoted;
                                    questionVolumeBean.updnoted = updnoted;
                                    questionVolumeBeanList.add(questionVolumeBean);
                                }
                                break;
                            case "favorited":
                                int favorited = processVolumeJsonObj.getIntValue("favorited");
                                if (favorited > 0) {
                                    questionSetBean.favorited += favorited;
                                    questionVolumeBean.favorited = favorited;
                                    questionVolumeBeanList.add(questionVolumeBean);
                                }
                                break;
                            case "wrong":
                                int wrong = processVolumeJsonObj.getIntValue("wrong");
                                if (wrong > 0) {
                                    questionSetBean.wrong += wrong;
                                    questionVolumeBean.wrong = wrong;
                                    int consolidate = processVolumeJsonObj.getIntValue("consolidate");
                                    questionSetBean.consolidate += consolidate;
                                    questionVolumeBean.consolidate = consolidate;
                                    questionVolumeBeanList.add(questionVolumeBean);
                                }
                                break;
                        }
                    }
                }
                questionSetBean.questionVolumeBeanList = questionVolumeBeanList;
                // Sets whose summed counter is not positive are removed; i-- keeps the loop on the
                // element that shifted into index i. Any other NWF_name removes nothing, and each
                // set then carries an empty volume list.
                switch (NWF_name) {
                    case "mynote":
                        if (questionSetBean.noted <= 0) {
                            list.remove(i);
                            i--;
                        }
                        break;
                    case "updnote":
                        if (questionSetBean.updnoted <= 0) {
                            list.remove(i);
                            i--;
                        }
                        break;
                    case "favorited":
                        if (questionSetBean.favorited <= 0) {
                            list.remove(i);
                            i--;
                        }
                        break;
                    case "wrong":
                        if (questionSetBean.wrong <= 0) {
                            list.remove(i);
                            i--;
                        }
                        break;
                }
            }
        } else list.clear();
        return list;
    }


    //知识点获取章节的笔记题目数
    public static int get_SCnote() {
        // Same lookup as get_SCdata but returns the current subject's noted counter, or 0 when
        // either object is missing.
        int subnum = 0, allnums = 0;
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        //获取所有章节按科目分，各科目下笔记的总题数
        JSONObject subject = Pdu.dp.getJsonObject("p.user.process.exercise.chapter.subject");
        if (subject != null) {
            JSONObject getsub = subject.getJSONObject(subjectKey);
            if (getsub != null) {
                subnum = getsub.getIntValue("noted");
                allnums += subnum;
            }
        }
        return allnums;
    }


    /**
     * 点击获取章节的知识点页面所需信息
     */
    public static NoteChapterBean getNoteChapterBean(String NWF_name) {
        // Returns null when there is no subject-level progress or no entry for the current
        // subject. For "mynote", "updnote", "favorited" and "wrong" the subject's counter must
        // also be positive, or null is returned at once; "done" and other names skip this check
        // and keep the bean's counters unset.
        NoteChapterBean noteChapterBean = new NoteChapterBean();
        String process_subject = Pdu.dp.get("p.user.process.exercise.chapter.subject");
        if (TextUtils.isEmpty(process_subject)) {
            noteChapterBean = null;
        } else {
            String subjectKey = Pdu.dp.get("p.user.setting.subject");
            Map<String, Object> process_subject_map = JsonUtil.toJSONObject(process_subject, Map.class);
            JSONObject process_subject_jsonobj = (JSONObject) process_subject_map.get(subjectKey);
            if (process_subject_jsonobj == null) {
                noteChapterBean = null;
            } else {
                switch (NWF_name) {
                    case "mynote":
                        int noted = process_subject_jsonobj.getIntValue("noted");
                        if (noted > 0) {
                            noteChapterBean.noted = noted;
                        } else return null;
                        break;
                    case "updnote":
                        int updnoted = process_subject_jsonobj.getIntValue("updnoted");
                        if (updnoted > 0) {
                            noteChapterBean.updnoted = updnoted;
                        } else return null;
                        break;
                    case "favorited":
                        int favorited = process_subject_jsonobj.getIntValue("favorited");
                        if (favorited > 0) {
                            noteChapterBean.favorited = favorited;
                        } else return null;
                        break;
                    case "wrong":
                        int wrong = process_subject_jsonobj.getIntValue("wrong");
                        if (wrong > 0) {
                            noteChapterBean.wrong = wrong;
                            int consolidate = process_subject_jsonobj.getIntValue("consolidate");
                            noteChapterBean.consolidate = consolidate;
                        } else return null;
                        break;
                }

                // The current subject's point tree is rewrapped as an object under "point" and
                // reparsed, so KonwledgeModel can map it into PointBean objects.
                String point = Pdu.dp.get("p.point");
                Map<String, Object> subject_map = JsonUtil.toJSONObject(point, Map.class);
                Map<String, Object> map = new HashMap<>();
                map.put("point", subject_map.get(subjectKey));
                JSONObject jsonObject = new JSONObject(map);
                String s = jsonObject.toJSONString();
                KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(s, KonwledgeModel.class);
                // When Tool.getCurAreaGroup returns groups, only top-level points whose area
                // equals some group key are kept, in original order; points without an area are
                // dropped. Child points are not filtered here, and an empty group list keeps every
                // point.
                List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
                if (currentAreaGroup.size() > 0 && konwledgeModel.point != null && konwledgeModel.point.size() > 0) {
                    List<PointBean> newList = new ArrayList<>();
                    for (int i = 0; i < konwledgeModel.point.size(); i++) {
                        for (Tool.AreaGroup areaKey : currentAreaGroup) {
                            PointBean pointBean = konwledgeModel.point.get(i);
                            if (pointBean.area != null && !TextUtils.isEmpty(pointBean.area) && areaKey.getKey().equals(pointBean.area)) {
                                newList.add(pointBean);
                                break;
                            }
                        }
                    }
                    konwledgeModel.point.clear();
                    konwledgeModel.point.addAll(newList);
                }
                String process_point = Pdu.dp.get("p.user.process.exercise.chapter.point");
                // An empty tree after area filtering yields null.
                if (konwledgeModel.point == null || konwledgeModel.point.size() == 0)
                    noteChapterBean = null;
                else {
                    // With point progress, setKonwledgeData fills and totals the counters and
                    // prunes leaves that have no progress entry; without it each point only gets a
                    // new Comprehensive and no counters are copied.
                    if (!TextUtils.isEmpty(process_point)) {
                        JSONObject processPointJsonObj = JsonUtil.toJSONObject(process_point);
                        konwledgeModel.point = setKonwledgeData(konwledgeModel.point, processPointJsonObj, NWF_name);
                    } else {
                        setKonwledgeInitData(konwledgeModel.point);
                    }
                    // Drops top-level points whose subtree total for the mode is 0, using i--
                    // after each remove. An unknown NWF_name drops nothing.
                    for (int i = 0; i < konwledgeModel.point.size(); i++) {
                        PointBean pointBean = konwledgeModel.point.get(i);
                        switch (NWF_name) {
                            case "mynote":
                                if (pointBean.comprehensive.allNoted == 0) {
                                    konwledgeModel.point.remove(i);
                                    i--;
                                }
                                break;
                            case "updnote":
                                if (pointBean.comprehensive.allUpdnoted == 0) {
                                    konwledgeModel.point.remove(i);
                                    i--;
                                }
                                break;
                            case "favorited":
                                if (pointBean.comprehensive.allFavorited == 0) {
                                    konwledgeModel.point.remove(i);
                                    i--;
                                }
                                break;
                            case "wrong":
                                if (pointBean.comprehensive.allWrong == 0) {
                                    konwledgeModel.point.remove(i);
                                    i--;
                                }
                                break;
                            case "done":
                                if (pointBean.comprehensive.allDone == 0) {
                                    konwledgeModel.point.remove(i);
                                    i--;
                                }
                                break;
                        }
                    }
                    noteChapterBean.point = konwledgeModel.point;
                    // The last remaining point is flagged isEnd; if the filter removed every point
                    // the bean is still returned, with an empty point list.
                    int endIndex = noteChapterBean.point.size() - 1;
                    if (endIndex >= 0) {
                        noteChapterBean.point.get(endIndex).isEnd = true;
                    }
                }
            }
        }
        return noteChapterBean;
    }

    /**
     * Recursively sets the counter named by NWF_name on each point from processPointJsonObj, keyed
     * by point key, and builds its comprehensive totals as its own counters plus its children's
     * totals. The list is changed in place and the same list is returned.
     */
    private static List<PointBean> setKonwledgeData(List<PointBean> child, JSONObject processPointJsonObj, String NWF_name) {
        for (int i = 0; i < child.size(); i++) {
            PointBean pointBean = child.get(i);
            // Progress is looked up by the point's own key, at every depth of the tree.
            JSONObject entityData = processPointJsonObj.getJSONObject(pointBean.key);
            if (entityData != null) {
                switch (NWF_name) {
                    case "mynote":
                        int noted = entityData.getIntValue("noted");
                        pointBean.noted = noted;
                        break;
                    case "updnote":
                        int updnoted = entityData.getIntValue("updnoted");
                        pointBean.updnoted = updnoted;
                        break;
                    case "favorited":
                        int favorited = entityData.getIntValue("favorited");
                        pointBean.favorited = favorited;
                        break;
                    case "wrong":
                        int wrong = entityData.getIntValue("wrong");
                        pointBean.wrong = wrong;
                        int consolidate = entityData.getIntValue("consolidate");
                        pointBean.consolidate = consolidate;
                        break;
                    case "done":
                        int done = entityData.getIntValue("done");
                        pointBean.done = done;
                        break;
                }
            } else {
                // A leaf with no progress entry is removed from the list in place; a point with
                // children but no entry is kept and totalled from its children.
                if (pointBean.child == null) {
                    child.remove(i);
                    i--;
                    continue;
                }
            }
            // Totals are computed only while comprehensive is null, so a point that already
            // carries one keeps it and its children are not visited. Example in "wrong" mode: a
            // parent with wrong 1 whose children have allWrong 2 and 3 gets allWrong 6.
            if (pointBean.comprehensive == null) {
                if (pointBean.child != null) {
                    PointBean.Comprehensive comprehensive = new PointBean.Comprehensive();
                    // The recursive call may remove children; it returns the same list object as
                    // pointBean.child, so the totals come from the pruned children.
                    List<PointBean> lastPointBeanList = setKonwledgeData(pointBean.child, processPointJsonObj, NWF_name);
                    for (PointBean lastPointBean : lastPointBeanList) {
                        comprehensive.allConsolidate += lastPointBean.comprehensive.allConsolidate;
                        comprehensive.allDone += lastPointBean.comprehensive.allDone;
                        comprehensive.allWrong += lastPointBean.comprehensive.allWrong;
                        comprehensive.allNoted += lastPointBean.comprehensive.allNoted;
                        comprehensive.allUpdnoted += lastPointBean.comprehensive.allUpdnoted;
                        comprehensive.allFavorited += lastPointBean.comprehensive.allFavorited;
                    }
                    pointBean.comprehensive = new PointBean.Comprehensive();
                    pointBean.comprehensive.allConsolidate = comprehensive.allConsolidate + pointBean.consolidate;
                    pointBean.comprehensive.allDone = comprehensive.allDone + pointBean.done;
                    pointBean.comprehensive.allWrong = comprehensive.allWrong + pointBean.wrong;
                    pointBean.comprehensive.allNoted = comprehensive.allNoted + pointBean.noted;
                    pointBean.comprehensive.allUpdnoted = comprehensive.allUpdnoted + pointBean.updnoted;
                    pointBean.comprehensive.allFavorited = comprehensive.allFavorited + pointBean.favorited;
                } else {
                    pointBean.comprehensive = new PointBean.Comprehensive();
                    pointBean.comprehensive.allConsolidate = pointBean.consolidate;
                    pointBean.comprehensive.allDone = pointBean.done;
                    pointBean.comprehensive.allWrong = pointBean.wrong;
                    pointBean.comprehensive.allNoted = pointBean.noted;
                    pointBean.comprehensive.allUpdnoted = pointBean.updnoted;
                    pointBean.comprehensive.allFavorited = pointBean.favorited;
                }
            }
        }
        return child;
    }

    /**
     * Gives each point lacking a Comprehensive a new one and recurses into its children; a point
     * that already has one is skipped together with its subtree.
     */
    private static void setKonwledgeInitData(List<PointBean> child) {
        for (PointBean pointBean : child) {
            if (pointBean.comprehensive == null) {
                pointBean.comprehensive = new PointBean.Comprehensive();
                if (pointBean.child != null) setKonwledgeInitData(pointBean.child);
            }
        }
    }

    /**
     * Finds the bean for the current subject key inside the current subject group of p.subject,
     * checking each top-level subject and then its direct children; deeper levels are not
     * searched. Returns null when nothing matches or the group is missing.
     */
    public static SubjectBean getSubject(){
        String subject = Pdu.dp.get("p.subject");
        String subjectgroupKey = Pdu.dp.get("p.user.setting.subjectgroup");
        String subjectKey = Pdu.dp.get("p.user.setting.subject");
        Map<String, Object> subject_map = JsonUtil.toJSONObject(subject, Map.class);
        Map<String, Object> map = new HashMap<>();
        map.put("subject", subject_map.get(subjectgroupKey));
        JSONObject jsonObject = new JSONObject(map);
        String s = jsonObject.toJSONString();
        SubjectModel subjectModel = JsonUtil.toJSONObject(s, SubjectModel.class);
        SubjectBean currentSubjectBean = null;
        if (subjectModel != null && subjectModel.subject != null) {
            for (int i = 0; i < subjectModel.subject.size(); i++) {
                SubjectBean subjectBean = subjectModel.subject.get(i);
                // A top-level match ends the search. A child match only leaves the inner loop, so
                // the outer loop goes on and a later match with the same key replaces the earlier
                // one.
                if (subjectKey.equals(subjectBean.key)) {
                    currentSubjectBean = subjectBean;
                    break;
                }
                if (subjectBean.child == null) continue;
                for (int j = 0; j < subjectBean.child.size(); j++) {
                    SubjectBean childSubjectBean = subjectBean.child.get(j);
                    if (subjectKey.equals(childSubjectBean.key)) {
                        currentSubjectBean = childSubjectBean;
                        break;
                    }
                }
            }
        }
        return currentSubjectBean;
    }




    /**
     * Returns a directory path ending in a slash, creating the directory if it does not exist:
     * under the external storage root when it is mounted, a hidden folder named by a dot, the
     * package name and a fixed suffix; otherwise a subfolder of the app cache directory.
     */
    public static String setImageDownPath() {
        String ImageDownLoadPath = null;
        //如果当前存在sdcard
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取系统根目录
            ImageDownLoadPath = CommonUtil.getSDPath()+"/."+ SkbApp.getmContext().getPackageName() + "1008/";
            File filePath = new File(ImageDownLoadPath);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
        } else {
            //如果没有sdcard就将图片存到data分区，这个过程不用申请权限
            ImageDownLoadPath = SkbApp.getmContext().getCacheDir().getAbsolutePath().toString() + "/1008/";
            File filePath = new File(ImageDownLoadPath);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
        }
        return ImageDownLoadPath;
    }


    //获取SD卡根目录路径
    public static String getSDPath() {
        // Environment.MEDIA_MOUNTED is the string "mounted", so this is the same test as in
        // setImageDownPath; the root directory is read only when it passes.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals("mounted");  //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();    //获取根目录
        }
        return sdDir.toString();
    }


    /**
     * Inflates the empty-state layout with the application context and no parent, then fills the
     * icon and text from the noitem JSON.
     */
    public static View getEmptyView(String noitem) {
        View view_note_empty = View.inflate(SkbApp.getmContext(), R.layout.view_note_empty, null);
        ImageView iv_icon = (ImageView) view_note_empty.findViewById(R.id.iv_icon);
        TextView tv_empty = (TextView) view_note_empty.findViewById(R.id.tv_empty);
        JSONObject noitemJsonObj = JsonUtil.toJSONObject(noitem);
        String icon = JsonUtil.getJsonData(noitemJsonObj, "icon");
        // The icon value is passed through SkbApp.style.iconStr before loading; Glide loads it
        // asynchronously, so the image can appear after the view is returned.
        icon = SkbApp.style.iconStr(icon);
        Glide.with(SkbApp.getmContext()).load(icon).into(iv_icon);
        String text = JsonUtil.getJsonData(noitemJsonObj, "text");
        tv_empty.setText(text);
        return view_note_empty;
    }

    /**
     * Decides access to item no of the given type from p.<type>.<no>.usability: "free" grants,
     * "product" requires no in the user's p.user.qualification.<type> array, "identity" and
     * "course" defer to the item named by associated_no, and any other value denies. Example:
     * usability "course" with associated_no "3" returns checkQualification("course", "3"), which
     * can defer again.
     */
    public static boolean checkQualification(String type, String no){
        boolean result = false;
        String usability = Pdu.dp.get("p." + type + "." + no + ".usability");
        String associated_no = Pdu.dp.get("p." + type + "." + no + ".associated_no");
        switch (usability) {
            case "free" :
                result = true;
                break;
            case "product" :
                String jsonData = Pdu.dp.get("p.user.qualification." + type);
                // With no qualification data for the type the result stays false.
                if (!TextUtils.isEmpty(jsonData)) {
                    JSONArray jsonArray = JsonUtil.toJSONArray(jsonData);
                    result = jsonArray.contains(no);
                }
                break;
            case "identity" :
            case "course":
                result = checkQualification(usability, associated_no);
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * True only when no is listed in p.user.virtual_goods.<type>; false when that value does not
     * parse to an array.
     */
    public static boolean checkVirtualGoods(String type, String no) {
        boolean result = false;
        String jsonData = Pdu.dp.get("p.user.virtual_goods." + type);
        JSONArray jsonArray = JsonUtil.toJSONArray(jsonData);
        if (jsonArray != null) {
            result = jsonArray.contains(no);
        }
        return result;
    }

    /**
     * Returns every held set for subjectKey, with no filtering on counters: done, wrong,
     * consolidate, favorited, noted and updnoted are each summed over the progress entries of all
     * its volumes, added to the values the bean was parsed with.
     */
    public static List<QuestionSetBean> getEnableQuestionSetList(String subjectKey) {
        List<QuestionSetBean> list = new ArrayList<>();
        String questionSet = Pdu.dp.get("p.question_set");
        JSONArray questionArr = JsonUtil.toJSONArray(Pdu.dp.get("p.user.virtual_goods.question_set"));
        JSONObject volumeObj = JsonUtil.toJSONObject(Pdu.dp.get("p.user.process.exercise.set.volume"));

        Map<String, Object> questionSetMap = JsonUtil.toJSONObject(questionSet, Map.class);
        if (questionSetMap != null) {
            Set<Map.Entry<String, Object>> entries = questionSetMap.entrySet();
            for (Iterator<Map.Entry<String, Object>> it = entries.iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> next = it.next();
                String key = next.getKey();
                Object value = next.getValue();

                boolean isExsit = questionArr.contains(key);
                if (isExsit) {
                    // The map value is turned back into text with toString and parsed again into
                    // the bean.
                    QuestionSetBean questionSetBean = JsonUtil.toJSONObject(value.toString(), QuestionSetBean.class);
                    if (questionSetBean != null) {
                        boolean contains = questionSetBean.subject_key.contains(subjectKey);
                        if (contains) {
                            for (int i = 0; i < questionSetBean.qv.size(); i++) {
                                String qvKey = questionSetBean.qv.get(i);

                                if (volumeObj != null) {
                                    JSONObject qvProJsonObj = volumeObj.getJSONObject(qvKey);
                                    if (qvProJsonObj != null) {
                                        questionSetBean.consolidate += qvProJsonObj.getIntValue("consolidate");
                                        questionSetBean.done += qvProJsonObj.getIntValue("done");
                                        questionSetBean.favorited += qvProJsonObj.getIntValue("favorited");
                                        questionSetBean.noted += qvProJsonObj.getIntValue("noted");
                                        questionSetBean.updnoted += qvProJsonObj.getIntValue("updnoted");
                                        questionSetBean.wrong += qvProJsonObj.getIntValue("wrong");
                                    }
                                }
                            }
                            list.add(questionSetBean);
                        }
                    }
                }
            }
        }
        return list;
    }


    /**
     * Loads url as a bitmap through the first view's application context, so the request follows
     * the application's lifecycle rather than an Activity's, and hands color and all the views to
     * MySimpleTarget. At least one ImageView must be passed, as the array is indexed at 0.
     */
    public static void bindImgWithColor(String url, @ColorInt int color, ImageView... imageView) {
        Glide.with(imageView[0].getContext().getApplicationContext())
                .asBitmap()
                .load(url)
                .into(new MySimpleTarget(color,imageView));
    }




    /**
     * itemView must carry RecyclerView.LayoutParams or the cast fails. Hiding sets the params to 0
     * by 0 besides GONE; showing restores MATCH_PARENT width and WRAP_CONTENT height.
     * setLayoutParams is called so the changed size is applied.
     */
    public static void setRvVisibility(boolean isVisible,LinearLayout itemView) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if(isVisible){
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else{
            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }
        itemView.setLayoutParams(param);

    }




    /**
     * Returns a device identifier cached in the "commoninfo" preferences; on first use it reads
     * the telephony device id, falling back to Settings.Secure.ANDROID_ID when that is null, and
     * caches it. A null context gives an empty string.
     */
    public static String getclientcode(Context context) {
        String clientcode = "";
        if (context == null)
            return  clientcode;
        SharedPreferences sharedPreferences = context.getSharedPreferences("commoninfo", 0);
        clientcode = sharedPreferences.getString("clientcode", "");
        // Only an empty cached value counts as missing; once a value is stored, later calls skip
        // telephony.
        if (clientcode.equals("")) {
            String szImei;
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyMgr.getDeviceId() != null)
                szImei = TelephonyMgr.getDeviceId();
            else
                szImei = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            //缓存设备标识
            sharedPreferences.edit().putString("clientcode", szImei).apply();
            clientcode = szImei;
        }
        // An all-digit id equal to zero, such as "000000", is returned with Build.MODEL in front
        // of it. The prefix is added on each call and is not stored in the preferences.
        if (isNumeric(clientcode)) {
            long clientcode_l = Long.valueOf(clientcode);
            if (clientcode_l == 0)
                clientcode = getmobile_model() + clientcode;
        }

        return clientcode;
    }

    /**
     * The pattern accepts zero or more digits over the whole string, so "" and "0123" count as
     * numeric and "12a" does not.
     */
    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    private static String getmobile_model() {
        return android.os.Build.MODEL;
    }

    /**
     * Strips trailing zeros after a decimal point and then a trailing dot: "3.500" gives "3.5",
     * "10.0" gives "10", "3.000" gives "3". "100" is unchanged because it has no dot, and a string
     * starting with "." is unchanged because indexOf must be above 0.
     */
    public static String subZeroAndDot(String s){
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    public static void reflex(final TabLayout tabLayout) {
        // The work is posted to the TabLayout's own queue, so it runs on the UI thread after the
        // current call returns.
        tabLayout.post(new Runnable(){
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    int dp10 = DensityUtil.dp2px(tabLayout.getContext(), 10);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so the tab's width equals the text width set below.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text view has not been laid out yet; measure(0,
                        // 0) passes UNSPECIFIED specs, so the measured width is the text's natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距为10dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends a fixed query string to shareUrl, with the client code from getclientcode and no as
     * wb_no. shareUrl is expected to have no query of its own, as "?" is appended directly, and
     * both values are inserted as they are, without URL encoding.
     */
    public static String spellShareUrl(Context context,String shareUrl,String no){
        StringBuilder sb = new StringBuilder(shareUrl);
        sb.append("?appkey=shuati.vip&clientcode="+
                    getclientcode(context) +"&ver=a_1.0.0.8&wb_no=" + no);
        return  sb.toString();
    }

    /**
     * 判断wifi是否连接状态
     */
    public static boolean isWifi(Context mContext) {
        // True only when there is an active network and its type is TYPE_WIFI; no active network
        // gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }


    public static boolean isWeChatAppInstalled(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // If the IWXAPI check fails, installed packages are scanned for a fixed package name,
        // ignoring case, so an installed app that fails the API support check still counts as
        // installed.
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            return true;
        } else {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        }
    }


    /**
     * Sets margins on view, converting l, r, t, b from dp with DensityUtil when dp is true. The
     * arguments come as left, right, top, bottom while setMargins takes left, top, right, bottom.
     * Params without margin support are wrapped in new MarginLayoutParams, which copies width and
     * height. Returns the params applied, or null for a null view.
     */
    public static ViewGroup.LayoutParams setViewMargin(final View view, boolean dp, int l, int r, int t, int b) {
        if (view == null)
            return null;
        int left = l;
        int right = r;
        int top = t;
        int bottom = b;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams = null;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            layoutParams = (ViewGroup.MarginLayoutParams) lp;
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(lp);
        }
        if (dp) {
            left = DensityUtil.dp2px(view.getContext(), l);
            right = DensityUtil.dp2px(view.getContext(), r);
            top = DensityUtil.dp2px(view.getContext(), t);
            bottom = DensityUtil.dp2px(view.getContext(), b);
        }
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
        return layoutParams;
    }

    //游客未绑定账号时打开绑定页面
    public static boolean bindingMobileWithKey(String key,Activity context) {
        // c.other.tourist.<key> equal to "true", in any case, exempts this feature; a missing or
        // other value does not.
        String tourist = Pdu.dp.get("c.other.tourist." + key);
        boolean t = Boolean.parseBoolean(tourist);
        boolean hasBinding = false;
        // Opens the tourist_binding unit when the user is a tourist (p.user.profile.tourist is
        // "1") and the feature is not exempt; the return value is true only when the unit was
        // opened.
        if (!t && Pdu.dp.get("p.user.profile.tourist").equals("1")) {
            String cmdType = "openUnit";
            String cmdParam = genClickEventJson("tourist_binding", null, "");
            Pdu.cmd.run(context, cmdType, cmdParam);
            hasBinding = true;
        }
        return hasBinding;
    }

    /**
     * Same as the keyed overload but without any per-key exemption: every tourist is sent to the
     * binding unit.
     */
    public static boolean bindingMobileWithKey(Activity context) {
        boolean hasBinding = false;
        if (Pdu.dp.get("p.user.profile.tourist").equals("1")) {
            String cmdType = "openUnit";
            String cmdParam = genClickEventJson("tourist_binding", null, "");
            Pdu.cmd.run(context, cmdType, cmdParam);
            hasBinding = true;
        }
        return hasBinding;
    }
}
