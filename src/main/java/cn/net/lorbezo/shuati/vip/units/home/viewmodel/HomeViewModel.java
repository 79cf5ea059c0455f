/*
 * Builds the home screen's top bar model from values held in Pdu.dp. load() fills a title button
 * and an exam countdown text, both found by matching the user's subject group against the grouped
 * list under "p.subjectgroup". It also adds optional progress and search buttons, which exist only
 * when their config objects are present.
 */
package cn.net.lorbezo.shuati.vip.units.home.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HomeViewModel extends ApiStructure {
    public static class TopBar {
        public ApiStructure.Button title;
        public ApiStructure.Button progress;
        public ApiStructure.Button search;
        /**
         * Countdown text. It is set to an empty string when the matched group has no future exam
         * time, and it stays null when no group matches.
         */
        public String examDaysRemain;
    }

    public TopBar topBar;

    @Override
    public void load() {
        topBar = new TopBar();

        ApiStructure.Button title_label = new ApiStructure.Button();
        title_label.text = Pdu.dp.get("u.home.topbar.label.text");
        title_label.cmd = Pdu.dp.get("u.home.topbar.label.cmd");

        String subjectgroup = Pdu.dp.get("p.user.profile.subjectgroup");
        JSONArray cats = Pdu.dp.getJsonArray("p.subjectgroup");
        // Walks every group and every child. If several children share the user's key, the first
        // one supplies the fallback title, because later ones see a non-empty text. The countdown
        // is overwritten at each match, so the last one wins.
        for(int i=0;i<cats.size();i++){
            JSONArray child = cats.getJSONObject(i).getJSONArray("child");
            for(int j=0;j<child.size();j++){
                if(TextUtils.equals(subjectgroup,child.getJSONObject(j).getString("key"))){

                    //如果无标题，则用当前分组名作为topbar的标签标题
                    if(TextUtils.isEmpty(title_label.text))
                        title_label.text = child.getJSONObject(j).getString("name");

                    String exam_time = child.getJSONObject(j).getString("examtime");
                    Long now = System.currentTimeMillis();
                    // examtime is in seconds, so it is scaled by 1000 before it is compared with
                    // the millisecond clock. Both "0" and an empty value mean there is no exam
                    // date.
                    if(!TextUtils.isEmpty(exam_time)&&!TextUtils.equals(exam_time,"0")&&Long.parseLong(exam_time)*1000>now) {
                        // Integer division truncates to whole days: an exam 36 hours away gives
                        // 129600000 / 86400000 = 1, and anything under 24 hours gives 0.
                        Long days =  (Long.parseLong(exam_time)*1000-now) / (1000 * 60 * 60 * 24);
                        // Zero whole days means the exam falls within the next 24 hours, so the
                        // exam-day message replaces the count.
                        if(days!=0)
                            topBar.examDaysRemain = "距离考试还剩"+days+"天";
                        else
                            topBar.examDaysRemain = "今天是考试日哟，加油！";
                    }else
                        topBar.examDaysRemain = "";
                }
            }
        }
        //默认topbar标题
        topBar.title = title_label;

        // The progress and search buttons stay null unless their config objects exist. Their text
        // is blank, and only cmd is read from each object.
        JSONObject right_progress = Pdu.dp.getJsonObject("u.home.topbar.right.progress");
        if(right_progress!=null){
            ApiStructure.Button progress = new ApiStructure.Button();
            progress.text = "";
            progress.cmd = Pdu.dp.getJsonData(right_progress,"cmd");
            topBar.progress = progress;
        }
        JSONObject right_search = Pdu.dp.getJsonObject("u.home.topbar.right.search");
        if(right_search!=null){
            ApiStructure.Button search = new ApiStructure.Button();
            search.text = "";
            search.cmd = Pdu.dp.getJsonData(right_search,"cmd");
            topBar.search = search;
        }


    }

}
