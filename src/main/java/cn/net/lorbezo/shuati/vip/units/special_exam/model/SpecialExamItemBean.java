/*
 * Holds one special exam's fields and derives display text and timing from them. start_time and
 * submit_time are Unix seconds compared against the current clock, so isBegin, isEnd, the
 * countdowns and the status labels change over time without any field changing. Share unlocking
 * compares the exam's nums against per-exam counters read from Pdu.dp under p.user.share_exam.
 * buildDesc combines status with isEnd to choose between a question-count line and a
 * score-and-rank line.
 */
package cn.net.lorbezo.shuati.vip.units.special_exam.model;

import android.text.TextUtils;
import android.util.Log;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.utils.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SpecialExamItemBean {

    public int status;
    public String id;
    public String name;
    public String intro;
    public String qv_no;
    public String question_number;
    public String exercise_time;

    public int answer_number;
    public int answer_time;
    public String ranking;
    public String user_score;
    public String exam_id;

    public boolean bukao; //有补考

    public String score; //总分

    public long start_time;  //开始时间
    public long submit_time;  //截止时间

    /**
     * ishare of 1 turns on the share requirement, and nums is the share count needed before
     * hasShareAuth reports access.
     */
    public int ishare;
    public int nums;

    /**
     * These are the status values copied from user progress; buildDesc treats any other value like
     * STATUS_UNDO.
     */
    public static final int STATUS_UNDO = 0;
    public static final int STATUS_FINISHED = 1;
    public static final  int STATUS_DOING = 2;

    /**
     * Returns the first matching entry's val over nums, so val 2 with nums 5 gives "2/5". With no
     * array, or no entry whose seid equals id, it reports 0 over nums.
     */
    public String getSharePosition(){
        JSONArray seArray = Pdu.dp.getJsonArray("p.user.share_exam");
        if (seArray!=null){
            for (int i = 0; i < seArray.size(); i++) {
                JSONObject obj = seArray.getJSONObject(i);
                if (id.equals(obj.getString("seid"))){
                    return obj.getString("val") + "/" + nums;
                }
            }
        }
        return "0/" + nums;
    }

    /**
     * Access is granted without sharing when ishare is not 1 or nums is below 1. Otherwise it is
     * true only if some entry with seid equal to id has val at least nums, so val 3 meets nums 3.
     */
    public boolean hasShareAuth(){
        boolean authed = false;
        if (ishare!=1 || nums<1) return true;
        Log.e("ok", "share_exam = " +Pdu.dp.get("p.user.share_exam"));
        JSONArray seArray = Pdu.dp.getJsonArray("p.user.share_exam");
        if (seArray!=null){
            for (int i = 0; i < seArray.size(); i++) {
                JSONObject obj = seArray.getJSONObject(i);
                if (   id.equals(obj.getString("seid"))
                    && obj.getInteger("val")>=nums){
                    authed = true;
                }
            }
        }
        return authed;
    }

    /**
     * start_time is in seconds, so the clock is divided by 1000; a start_time of 0 always counts
     * as begun.
     */
    public boolean isBegin(){
        return (start_time-System.currentTimeMillis()/1000)<=0;
    }

    public boolean isEnd(){
        // A submit_time of 0 means there is no deadline, so the exam never ends.
        if (submit_time == 0 ) return false;
        return (submit_time-System.currentTimeMillis()/1000)<=0;
    }
    
    public long getSurplusTime(){
        // Gives milliseconds to the deadline, clamped to 0 once it has passed, which also covers a
        // submit_time of 0.
        long surplusTime = (submit_time * 1000 - System.currentTimeMillis());
        if (surplusTime<=0) return 0;;
        return surplusTime;
    }

    public int examCutdownDays(){
        long deltaTime = start_time*1000 - System.currentTimeMillis(); //ms
        // Anything under a full day, including a start already passed, gives 0. Otherwise the
        // division truncates, so 36 hours ahead gives 129,600,000 / 86,400,000 = 1 day.
        if (deltaTime<ONE_DAY_IN_MS){
            return 0;
        }
        return (int)(deltaTime / ONE_DAY_IN_MS); //day
    }

    //距开始的剩余毫秒数（倒计时）
    public long examCutdownTimes(){
        // This turns negative once the start has passed; there is no clamping here.
        return start_time*1000 - System.currentTimeMillis();
    }

    public String buildStatusTips(){
        // isEnd is tested first, so an exam past its deadline reads as ended even if start_time is
        // still ahead.
        if(isEnd()){
            return "已结束";
        }else if (!isBegin()){
            return "未开始";
        }else{
            return "已开始";
        }
    }

    private static final long ONE_SEC_IN_MS = 1000;
    private static final long ONE_MIN_IN_MS = 60 * ONE_SEC_IN_MS;
    private static final long ONE_HOUR_IN_MS = 60 * ONE_MIN_IN_MS;
    /**
     * This is 86,400,000 ms, the divisor used by examCutdownDays.
     */
    private static final long ONE_DAY_IN_MS = 24 * ONE_HOUR_IN_MS;


    public String buildDesc(){
        String desc = "";
        switch (status){
            case STATUS_UNDO:
                desc = "共"+question_number+"题  |  "+exercise_time+"分钟";
                break;
            case STATUS_DOING:
                // An unfinished attempt whose deadline has passed shows the score line, the same
                // as a finished exam.
                if (isEnd()){
                    // A ranking of "0" or an empty ranking shows the not-yet-ranked label instead
                    // of a number.
                    desc = "得分："+user_score+"    排名："+(TextUtils.equals(ranking, "0") || TextUtils.isEmpty(ranking) ? "暂未排名" : ranking);

                }else {
                    desc = "上次测验未完成";
                }
                break;
            case STATUS_FINISHED:
                desc = "得分："+user_score+"    排名："+(TextUtils.equals(ranking, "0") || TextUtils.isEmpty(ranking) ? "暂未排名" : ranking);
                break;
            default:
                desc = "共"+question_number+"题  |  "+exercise_time+"分钟";
                break;
        }
        return desc;
    }

    public String buildTimeStatus(){
        String timeStatus = "";
        // Unlike buildExamTime, an expired exam returns only the ended label and not its time
        // range.
        if(isEnd()){
            timeStatus = "已结束";
        }else{
            // Each side falls back to the unlimited label when its time is 0. So start 0 with a
            // set deadline gives that label, then " ~ ", then the formatted deadline. Seconds are
            // scaled to milliseconds for StringUtils.conversionTime.
            if (start_time==0 && submit_time==0){
                timeStatus = "不限时";
            }else{
                if (start_time==0){
                    timeStatus = timeStatus + "不限时";
                }else{
                    timeStatus = timeStatus + StringUtils.conversionTime(start_time*1000, "yyyy-MM-dd HH:mm");
                }

                if (submit_time==0){
                    timeStatus = timeStatus + " ~ " + "不限时";
                }else{
                    timeStatus = timeStatus + " ~ " + StringUtils.conversionTime(submit_time*1000, "yyyy-MM-dd HH:mm");
                }
            }
        }
        return timeStatus;
    }

        /**
         * Builds the same range text as buildTimeStatus, but does so whether or not the exam has
         * ended.
         */
        public String buildExamTime(){
        String timeStatus = "";

            if (start_time==0 && submit_time==0){
                timeStatus = "不限时";
            }else{
                if (start_time==0){
                    timeStatus = timeStatus + "不限时";
                }else{
                    timeStatus = timeStatus + StringUtils.conversionTime(start_time*1000, "yyyy-MM-dd HH:mm");
                }

                if (submit_time==0){
                    timeStatus = timeStatus + " ~ " + "不限时";
                }else{
                    timeStatus = timeStatus + " ~ " + StringUtils.conversionTime(submit_time*1000, "yyyy-MM-dd HH:mm");
                }
            }


        return timeStatus;
    }
}
