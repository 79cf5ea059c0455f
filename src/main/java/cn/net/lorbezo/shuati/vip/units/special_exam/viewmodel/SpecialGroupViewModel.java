/*
 * Loads a group from p.exam_item.<id> and builds items from each child id in child order. Each
 * exam is parsed, then status, ranking and score are copied from the user's progress.
 */
package cn.net.lorbezo.shuati.vip.units.special_exam.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.units.special_exam.model.SpecialExamItemBean;
import cn.net.lorbezo.shuati.vip.units.special_exam.model.SpecialGroupBean;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class SpecialGroupViewModel extends ApiStructure {

    public SpecialGroupBean specialGroup;
    public String id;

    public void load(String id){
        this.id = id;
        load();
    }

    @Override
    public void load() {
        specialGroup = JsonUtil.toJSONObject(Pdu.dp.get("p.exam_item." + id), SpecialGroupBean.class);

        // With no group or no child list, items is not rebuilt and keeps whatever the parse
        // produced.
        if (specialGroup==null || specialGroup.child==null){
            return;
        }
        specialGroup.items = new ArrayList<>();
        for (String child:specialGroup.child) {
            SpecialExamItemBean exam = JsonUtil.toJSONObject(Pdu.dp.get("p.special_exam." + child), SpecialExamItemBean.class);
            // Children whose exam record does not parse are skipped, so items can be shorter than
            // child.
            if (exam==null){ continue; }
            exam.id = child;
            JSONObject progress = Pdu.dp.getJsonObject("p.user.progress.special."+ child);
            if(progress!=null){
                exam.status = progress.getInteger("status");
                exam.ranking = progress.getString("ranking");
                exam.user_score = progress.getString("score");
            }
            specialGroup.items.add(exam);
        }
    }


}
