/*
 * Holds the settings for one exercise page as a fastjson bean: body display flags, a cover,
 * toolbar menus, a submit record, question groups and a commit flag. toJson turns the whole object
 * back into JSON. Each Menu keeps its settings in an untyped params value, and the timer getters
 * parse it again as JSON on every call. getFlodMenus and getUnflodMenus split the menus by their
 * unflod flag. Menu's do* methods open XPopup dialogs, and the font scale is kept in
 * SharedPreferences under one key.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.net.lorbezo.shuati.vip.units.do_exercises.dialog.DraftDialog;
import cn.net.lorbezo.shuati.vip.units.do_exercises.dialog.MoreDialog;
import cn.net.lorbezo.shuati.vip.units.do_exercises.dialog.RestDialog;
import cn.net.lorbezo.shuati.vip.units.do_exercises.dialog.SheetDialog;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper;
import cn.net.lorbezo.shuati.vip.widget.TimeRunTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class TPConfig {
    public static final String TYPE_EXAM = "exam";
    public static final String TYPE_WRONG = "wrong";
    public static final String TYPE_POINT = "point";
    public static final String TYPE_NOTE = "note";
    public static final String TYPE_FAVORITE = "favorite";
    public static final String TYPE_ANALYSIS = "analysis";
    public static final String TYPE_SPECIAL = "special";
    public static final String TYPE_QV = "qv";

    public static final String ACTION_ANALYZE = "analyze";
    public static final String ACTION_NEXT = "next";

    public static final int COMMIT_DO = 1;//提交试卷
    public static final int COMMIT_UNDO = 0;//不提交

    public Body body;

    public Cover cover;

    public List<Menu> menus;

    public String action;

    public Submit submit;

    public List<TQuestionGroup> questionGroups;

    /**
     * Holds COMMIT_DO (1) or COMMIT_UNDO (0); a config that never sets it serialises with commit
     * 1.
     */
    public int commit = COMMIT_DO;//默认提交试卷

    /**
     * 转JSON字符串
     */
    public String toJson() {
        // IgnoreNonFieldGetter makes fastjson skip getters with no backing field, so getFlodMenus,
        // getTimerMenu and Menu's getTimerType, getTimerDate and the like are not called and add
        // no keys; Menu.timer is left out by its own JSONField annotation.
        return JSON.toJSONString(this, SerializerFeature.IgnoreNonFieldGetter);
    }

    /**
     * Builds a new list of the menus whose unflod is false, keeping their order; a null or empty
     * menus list gives an empty list, never null. getUnflodMenus takes the opposite flag, so each
     * menu lands in exactly one of the two.
     */
    public List<Menu> getFlodMenus(){
        List<Menu> menus = new ArrayList<>();
        if (this.menus != null && this.menus.size() > 0) {
            for (Menu menu : this.menus) {
                if (!menu.unflod) {
                    menus.add(menu);
                }
            }
        }
        return menus;
    }

    public List<Menu> getUnflodMenus(){
        List<Menu> menus = new ArrayList<>();
        if (this.menus != null && this.menus.size() > 0) {
            for (Menu menu : this.menus) {
                if (menu.unflod) {
                    menus.add(menu);
                }
            }
        }
        return menus;
    }

    /**
     * Returns the first menu whose type is TIMER, or null when none matches or menus is null or
     * empty.
     */
    public Menu getTimerMenu(){
        if(menus != null && menus.size() > 0) {
            for(Menu menu : menus) {
                if(menu.type.equals(Menu.TIMER)) {
                    return menu;
                }
            }
        }
        return null;
    }

    /**
     * All four display flags start false, so a JSON body that leaves out a flag reads as off.
     */
    public static class Body {
        public String title;
        public boolean info = false;
        public boolean analyze = false;
        public boolean statistics = false;
        public boolean note = false;

        public TQuestion locationQuestion;
    }

    public static class Cover {
        public String title;
        public String mem;
        public String des;
    }

    public static class Menu{
        public String type;
        /**
         * True sends the menu to getUnflodMenus, false to getFlodMenus.
         */
        public boolean unflod;
        /**
         * Kept as an untyped Object; the getters below call toString() and read keys such as type,
         * time, submit_time, surplus_time and pause from that text, so it must render as a JSON
         * object.
         */
        public Object params;

        /**
         * Left out of JSON; set at runtime to the countdown view so doTimer can pause and restart
         * it.
         */
        @JSONField(serialize = false)
        public TimeRunTextView timer;

        public final static String TIMER = "timer";
        public final static String COLLECT = "collect";
        public final static String SHEET = "sheet";
        public final static String FONT = "font";
        public final static String THEME = "theme";
        public final static String SHARE = "share";
        public final static String DEAFT = "deaft";
        public final static String MORE = "more";

        /**
         * Three font steps; FONT_SCALE_1 is also the value getFontScale returns when nothing has
         * been saved.
         */
        public final static float FONT_SCALE_1 = 1.0f;
        public final static float FONT_SCALE_2 = 1.2f;
        public final static float FONT_SCALE_3 = 1.4f;

        public final static String TIMER_DOWN = "down";
        public final static String TIMER_UP = "up";

        /**
         * Empty params text gives "" without parsing anything.
         */
        public String getTimerType(){
            if(TextUtils.isEmpty(params.toString())) {
                return "";
            }
            return JsonUtil.getJsonData(params.toString(), "type");
        }

        /**
         * Reads the time key as a long; empty params gives 0.
         */
        public long getTimerDate(){
            if(TextUtils.isEmpty(params.toString())) {
                return 0;
            }
            return Long.parseLong(JsonUtil.getJsonData(params.toString(), "time"));
        }

        public long getSubmitTimerDate(){
            if(TextUtils.isEmpty(params.toString())) {
                return 0;
            }
            return Long.parseLong(JsonUtil.getJsonData(params.toString(), "submit_time"));
        }

        public long getSurplusDate(){
            if(TextUtils.isEmpty(params.toString())) {
                return 0;
            }
            return Long.parseLong(JsonUtil.getJsonData(params.toString(), "surplus_time"));
        }

        /**
         * 自增一秒提交时间
         */
        public void addSubmitTimerDate(){
            long submit_time = Long.parseLong(JsonUtil.getJsonData(params.toString(), "submit_time"));
            submit_time = submit_time + 1000;
            params = JsonUtil.replaceValue(params.toString(), "submit_time", submit_time);
        }

        /**
         * 获取计时器是否可暂停
         * @return 是否可暂停
         */
        public boolean getTimerCanPause(){
            if(TextUtils.isEmpty(params.toString())) {
                return false;
            }
            return JSON.parseObject(params.toString()).getBooleanValue("pause");
        }

        /**
         * 获取练习字体倍率配置
         */
        public static float getFontScale(Context context){
            // Reads the key that setFontScale writes and casts it to float; it falls back to
            // FONT_SCALE_1 when unset.
            return (float)new SharedPreferencesHelper(context).getSharedPreference("exercise_font_scale", FONT_SCALE_1);
        }

        public static void setFontScale(Context context, float font_scale){
            new SharedPreferencesHelper(context).put("exercise_font_scale", font_scale);
        }

        public void doDraft(final Context context, DraftDialog draftDialog){
            new XPopup.Builder(context).hasShadowBg(false).asCustom(draftDialog).show();
        }

        /**
         * Builds a new SheetDialog for the exam on every call, bound to the given question groups
         * and listener.
         */
        public void doSheet(Context context, String exam_id, List<TQuestionGroup> questionGroups, SheetDialog.OnOperateListener onOperateListener){
            new XPopup.Builder(context).hasShadowBg(false).asCustom(
                    new SheetDialog(context, exam_id).bindData(questionGroups).setOnOperateListener(onOperateListener)
            ).show();
        }

        /**
         * Does something only when a timer view is attached and params allows pausing. It pauses
         * the timer, shows a RestDialog with the time text and starts the timer again when that
         * dialog is dismissed, so each pause is paired with a restart.
         */
        public void doTimer(final Context context, String time){
            if(timer != null && getTimerCanPause()) {
                timer.pause();
                new RestDialog(context).setDesc(time).setDismissListener(dialog -> timer.start()).show();
            }
        }

        public void doMore(Context context, Object question, View view, TPConfig config, MoreDialog.OnItemClickListener onItemClickListener){
            // Anchors the MoreDialog to the tapped view, moved 10dp sideways through
            // DisplayUtil.dip2px. It passes the whole config so the dialog can bind the menus.
            new XPopup.Builder(context).atView(view).offsetX(DisplayUtil.dip2px(context, 10f)).hasShadowBg(false).asCustom(
                    new MoreDialog(context).bindMenus(config).bindQuestion(question).setOnItemClickListener(onItemClickListener)
            ).show();
        }
    }

    /**
     * Answer submission record; answer and favorite stay as raw fastjson JSONArray and JSONObject
     * rather than typed beans.
     */
    public static class Submit{
        public final static int SUBMIT = 1;

        public String id;
        public int status;
        public String no;
        public String type;
        public String item_no;
        public JSONArray answer;
        public String score;
        public String mode;
        public String consolidate;
        public String answer_time;
        public JSONObject favorite;
    }
}
