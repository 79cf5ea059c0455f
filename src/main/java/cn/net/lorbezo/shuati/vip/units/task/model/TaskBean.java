/*
 * Holds one clock-in task and turns its fields into display text and a per-day schedule.
 * buildSchedules must run before todaySchedule, because schedules stays empty until then, and each
 * call rebuilds the list from starttime and endtime. Each Schedule compares its own date with the
 * current clock, so isToday, isBefore, isAfter and buildClockTips can give different answers as
 * the day changes, while clock is left for other code to set.
 */
package cn.net.lorbezo.shuati.vip.units.task.model;

import android.text.TextUtils;
import android.util.Log;

import cn.net.lorbezo.shuati.vip.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskBean implements Serializable{
    public String type = "";//完成情况 waiting,doing,done
    public String id;//任务id
    public String title;//任务标题
    public String starttime;//开始时间
    public String endtime;//结束时间
    public String freq;//打卡次数
    public String summary;//任务内容
    public String retroactive;//是否允许补卡,1允许
    public List<Schedule> schedules = new ArrayList<>();

    public void buildSchedules(){
        // Clearing first makes repeated calls rebuild the list rather than append to it.
        schedules.clear();
        long start = StringUtils.conversionTime(starttime, "yyyy-MM-dd");
        long end =  StringUtils.conversionTime(endtime, "yyyy-MM-dd");
        // A zero from either conversion leaves the list empty; otherwise there is one entry per
        // day with the end day included, so an end two days after start gives three schedules.
        if(start != 0 && end != 0){
            while(start <= end){
                Schedule schedule = new Schedule(start);
                Log.d("TaskBean",schedule.year+"-"+schedule.month+"-"+schedule.day+"->isToday:"+schedule.isToday());
                schedules.add(schedule);
                // The step is 86,400,000 ms, and the product fits in an int.
                start += 24*60*60*1000;//加上一天
            }
        }
    }

    public String buildBtnText(){
        // Any type other than the three known values yields an empty string.
        switch (type){
            case "doing":
                return "去打卡";
            case "done":
                return "已完成";
            case "waiting":
                return "加入打卡";
        }
        return "";
    }

    public String buildDateRange(){
        return starttime+" 至 "+endtime;
    }

    public String buildMakeUpTips(){
        return "是否补卡："+( TextUtils.equals(retroactive,"1")?"允许补卡":"不允许补卡");
    }

    public String buildContent(){
        return "任务内容："+summary;
    }

    public String buildFrequency(){
        return "打卡次数："+ freq+ "次";
    }

    public Schedule todaySchedule(){
        // Returns the first schedule whose date equals today's, or null when none does or the list
        // was never built.
        for(Schedule schedule : schedules){
            if(schedule.isToday()){
                return  schedule;
            }
        }
        return null;
    }

    public static class Schedule{
        public int year;//年
        public int month;//月份
        public int day;//天数
        public boolean clock;//是否已打卡
        public long millisecond;//时间毫秒数

        /**
         * year, month and day come from splitting the yyyy-MM-dd text of time on hyphens, so month
         * is the number as written in that text.
         */
        public Schedule(Long time){
            this.millisecond = time;
            //数据格式yyyy-MM-dd
            String date = StringUtils.conversionTime(time,"yyyy-MM-dd");
            year = Integer.parseInt(date.split("-")[0]);
            month = Integer.parseInt(date.split("-")[1]);
            day = Integer.parseInt(date.split("-")[2]);
        }

        public boolean isToday(){
            String date = StringUtils.conversionTime(System.currentTimeMillis(),"yyyy-MM-dd");
            int _year = Integer.parseInt(date.split("-")[0]);
            int _month = Integer.parseInt(date.split("-")[1]);
            int _day = Integer.parseInt(date.split("-")[2]);
            return year == _year && month == _month && day == _day;
        }

        //是否为已过去时间
        public boolean isBefore(){
            return millisecond < System.currentTimeMillis() && !isToday();
        }

        public boolean isAfter(){
            return millisecond > System.currentTimeMillis() && !isToday();
        }

        public String buildClockTips(){
            if(clock){
                return "已打卡";
            }else {
                if(isBefore()){
                    return "未打卡";
                }
            }
            return "待打卡";
        }


    }

}
