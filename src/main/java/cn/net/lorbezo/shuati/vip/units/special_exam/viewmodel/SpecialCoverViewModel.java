/*
 * Builds cover data for one special exam: the title, a ranking URL, and a bean parsed from
 * p.special_exam.<id>, then adds the user's progress and a make-up flag. Call load(String) to set
 * id, because load() uses it for every key.
 */
package cn.net.lorbezo.shuati.vip.units.special_exam.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.units.special_exam.model.SpecialExamItemBean;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

public class SpecialCoverViewModel extends ApiStructure {

    public String title;
    public String id;
    public String rankUrl;
    public SpecialExamItemBean exam;

    public void load(String id){
        this.id = id;
        load();
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.special_exam.exam.topbar.title");
        // Appends the id and the user's uniquecode as the id and code query parameters.
        rankUrl = Pdu.dp .get("u.special_exam.exam.ranking") + "?id=" + id + "&code=" + Pdu.dp.get("p.user.profile.uniquecode");
        exam = JsonUtil.toJSONObject(Pdu.dp.get("p.special_exam." + id), SpecialExamItemBean.class);

        // If the exam is missing, title and rankUrl stay set while exam is null.
        if (exam==null){
            return;
        }

        exam.id = id;
        JSONObject progressObj = Pdu.dp.getJsonObject("p.user.progress.special." + id);

        if(progressObj!=null){
            exam.status = progressObj.getInteger("status");
            exam.ranking = progressObj.getString("ranking");
            exam.user_score = progressObj.getString("score");
            exam.exam_id = progressObj.getString("id");
            exam.answer_number = progressObj.getInteger("answer_number");//已经做的题量
            exam.answer_time = progressObj.getInteger("answer_time"); //做题用时
        }

        //是否有补考
        String questionGroupExamStatus = Pdu.dp.get("p.user.progress.exam." + id+"_"+exam.qv_no);
        if (!TextUtils.isEmpty(questionGroupExamStatus) && !TextUtils.equals("{}",questionGroupExamStatus) ){
            String st = JsonUtil.getJsonData(questionGroupExamStatus, "status");
            //待考 则表示有补考
            if (TextUtils.equals(st, "0")){
                exam.bukao = true;
            }
        }
    }

}
