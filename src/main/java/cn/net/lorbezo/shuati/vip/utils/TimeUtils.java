/*
 * Converts time values held as decimal strings into display text, and parses formatted text back
 * into epoch milliseconds. Some methods read a millisecond count as a duration and split it into
 * days, hours, minutes and seconds. Others read it as a point in time and format it as a date in
 * the device's default time zone. Two methods write their result straight into a TextView, and
 * getWeek builds on getStrTimeFormat. The class keeps no state.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Formats cc_time as a duration with every field padded to two digits, so the day field can be
     * wider than two digits for long spans; a string that is not a number makes Long.valueOf
     * throw.
     */
    public static String getStrTime(String cc_time,String format) {
        String re_StrTime = null;
        // 传入的 format 不使用，固定为以下格式
        format="dd天 HH小时mm分ss秒";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long lcc_time = Long.valueOf(cc_time);
        // Worked example: 684661219 ms gives 7 days, 190 total hours mod 24 = 22, 11411 minutes
        // mod 60 = 11 and 684661 seconds mod 60 = 1, so the result is "07天 22小时11分01秒".
        re_StrTime = String.format("%02d天 %02d小时%02d分%02d秒", lcc_time/(1000*60*60*24),
                lcc_time/(1000*60*60)%24, lcc_time/(1000*60)%60, lcc_time/1000%60);

        return re_StrTime;
    }

    /**
     * cc_time must already be in milliseconds; it is formatted in the default time zone.
     */
    public static String getStrTimeYMD(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time));

        return re_StrTime;
    }

    public static String getStrTimeFormat(String cc_time,String format) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // A 10-digit value is taken as seconds and scaled to milliseconds, a 13-digit value is
        // used as is, and any other length returns null.
        if(cc_time.length()==10) {
            // 例如：cc_time=1291778220
            long lcc_time = Long.valueOf(cc_time)*1000;
            re_StrTime = sdf.format(new Date(lcc_time));
        }else if(cc_time.length()==13){
            // 例如：cc_time=1406554120757
            long lcc_time = Long.valueOf(cc_time);
            re_StrTime = sdf.format(new Date(lcc_time));
        }

        return re_StrTime;
    }

    /**
     * Returns 0 when timeStr does not match the pattern; the failure is only printed, so callers
     * cannot tell it apart from the epoch itself.
     */
    public static long getTimeStamp(String timeStr,String format){
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        Date date;
        long time = 0;
        try {
            date=format1.parse(timeStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getStrDiffNoTv(String cc_time) {
        // 输入的时间 cc_time=684661219 (毫秒)
        String strDiff="";
        long lcc_time = Long.valueOf(cc_time);
        long days=lcc_time/(1000*60*60*24);

        // Java division truncates toward zero, so a negative span shorter than one day still gives
        // days == 0 and "0天".
        if(days>=0){
            strDiff=days+"天";
        }else{
            strDiff="0天";
        }
        return strDiff;
    }

    public static void getStrDiff(String cc_time,TextView tv) {
        // 输入的时间 cc_time=684661219 (毫秒)
        String strDiff="";
        long lcc_time = Long.valueOf(cc_time);

        // 1天=1000*60*60*24 (毫秒*秒*分*小时)=24小时=1440分钟=86400秒
        long days=lcc_time/(1000*60*60*24);

        // A negative day count leaves the TextView's current text unchanged.
        if(days>=0){
            strDiff=days+"天";
            tv.setText(strDiff);
        }
    }

    public static String getStrDiff(String cc_time) {
        // 输入的时间 cc_time=684661219 (毫秒)
        String strDiff="";
        long lcc_time = Long.valueOf(cc_time);

        // 1天=1000*60*60*24 (毫秒*秒*分*小时)=24小时=1440分钟=86400秒
        // 1小时=1000*60*60 (毫秒*秒*分)=60分钟=3600秒
        // 1分=1000*60(毫秒*秒)=60秒
        long days=lcc_time/(1000*60*60*24);
        // Days are only subtracted out and never shown, so 684661219 ms yields "22小时11分1秒"; each
        // leading unit is dropped when it is zero.
        long hours=lcc_time/(1000*60*60)-days*24;
        long mins=lcc_time/(1000*60)-days*24*60-hours*60;
        long s=lcc_time/1000-days*24*60*60-hours*60*60-mins*60;

        if(hours>0){
            strDiff=hours+"小时"+mins+"分"+s+"秒";

        }else if(mins>0){
            strDiff=mins+"分"+s+"秒";

        }else{
            strDiff=s+"秒";
        }

        return strDiff;
    }


    /**
     * Shows the duration as HH:MM:SS, or MM:SS when under an hour, with whole days dropped. When
     * every field is zero, nothing is written to the TextView.
     */
    public static void start_time(String cc_time,TextView tv) {
        // 输入的时间 cc_time=684661219 (毫秒)
        String strDiff="";
        long lcc_time = Long.valueOf(cc_time);

        // 1天=1000*60*60*24 (毫秒*秒*分*小时)=24小时=1440分钟=86400秒
        // 1小时=1000*60*60 (毫秒*秒*分)=60分钟=3600秒
        // 1分=1000*60(毫秒*秒)=60秒
        long days=lcc_time/(1000*60*60*24);
        long hours=lcc_time/(1000*60*60)-days*24;
        long mins=lcc_time/(1000*60)-days*24*60-hours*60;
        long s=lcc_time/1000-days*24*60*60-hours*60*60-mins*60;

        if(hours>0){
            if (mins<10){
                tv.setText((hours<10? "0"+hours : hours)+":"+"0"+mins+":"+(s<10? "0"+s : s));
            }else {
                tv.setText((hours<10? "0"+hours : hours)+":"+mins+":"+(s<10? 0+""+s : s));
            }


        }else if(mins>0){
            if (mins<10){
                tv.setText("0"+mins+":"+(s<10? "0"+s : s));
            }else {
                tv.setText(mins+":"+(s<10? 0+""+s : s));
            }
        }else if (s>0){
            if (s<10){
                tv.setText("00:0"+s);
            }else {
                tv.setText("00:"+s);
            }

        }
    }

    /**
     * Relies on getStrTimeFormat to make a fixed "yyyy-MM-dd" string, then reads year, month and
     * day from fixed character offsets.
     */
    public static String getWeek(String pTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = getStrTimeFormat(pTime,"yyyy-MM-dd");

        int year=Integer.parseInt(strDate.substring(0, 4));
        int month=Integer.parseInt(strDate.substring(5, 7));
        int day=Integer.parseInt(strDate.substring(8, 10));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        String[] weekDaysName = {"星期日","星期一" ,"星期二" ,"星期三" ,"星期四" ,"星期五","星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array, which starts at 星期日.
        int weekIndex = c.get(Calendar.DAY_OF_WEEK)-1;
        return  weekDaysName[weekIndex] ;
    }
}
