/*
 * Wraps the exercise page's server calls. Each method builds a JSON body with fastjson and passes
 * it, along with an endpoint path and the caller's ApiResult, to the owning BaseActivity's doApi.
 * The activity is set once in the constructor, and load is empty, so nothing is sent until a
 * method is called.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.viewmodel;

import androidx.annotation.Nullable;

import cn.net.lorbezo.shuati.vip.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoExerciseViewModel extends ApiStructure {
    private BaseActivity activity;

    public DoExerciseViewModel(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void load() {

    }

    /**
     * 获取收藏索引数据
     * @param questions 问题列表
     * @param successResult 成功回调
     */
    public void getCollectInfo(List<TQuestion> questions, ApiResult successResult){
        // Collects ids in list order; an empty question list still sends an empty ids array.
        List<String> ids = new ArrayList<>();
        for(TQuestion question : questions) {
            ids.add(question.getId());
        }
        JSONObject object = new JSONObject();
        object.put("ids", ids);
        activity.doApi(false, "do_exercises/getQuestionsFavorite", JSON.toJSONString(object), successResult);
    }

    /**
     * 收藏操作
     */
    public void collect(TQuestion question){
        Map<String, String> map = new HashMap<>();
        map.put("qid", question.getId());
        // Sends "add" when the question is already marked as collected and "del" otherwise, so the
        // caller sets getCollect to the wanted state before calling.
        map.put("action", question.getCollect() ? "add" : "del");
        // The empty lambda drops the response; collect gives the caller no result back.
        activity.doApi(false, "do_exercises/actionFavorite", JSON.toJSONString(map), result -> {

        });
    }

    /**
     * 获取全部笔记索引数据
     * @param questions 问题列表
     * @param successResult 成功回调
     */
    public void getAllNotes(List<TQuestion> questions, ApiResult successResult){
        // Same ids body as getCollectInfo, sent to the notes endpoint.
        List<String> ids = new ArrayList<>();
        for(TQuestion question : questions) {
            ids.add(question.getId());
        }
        JSONObject object = new JSONObject();
        object.put("ids", ids);
        activity.doApi(false, "do_exercises/getQuestionsNotes", JSON.toJSONString(object), successResult);
    }

    /**
     * 获取某一题下笔记列表
     * @param question_id 问题id
     * @param page 获取页数
     */
    public void getNotes2Page(String question_id, int page, ApiResult successResult){
        // Same endpoint as getAllNotes, but the body holds qid and page instead of ids.
        JSONObject object = new JSONObject();
        object.put("qid", question_id);
        object.put("page", page);
        activity.doApi(false, "do_exercises/getQuestionsNotes", JSON.toJSONString(object), successResult);
    }

    /**
     * 添加笔记
     * @param question_id 问题id
     */
    public void addNote(@Nullable String note_id, String question_id, String note, ApiResult successResult){
        JSONObject object = new JSONObject();
        // note_id may be null; fastjson leaves out null values by default, so the body then
        // carries only qid and content.
        object.put("id", note_id);
        object.put("qid", question_id);
        object.put("content", note);
        // Unlike the other calls, this one uses the doApi overload without the leading false
        // argument.
        activity.doApi("do_exercises/addNote", JSON.toJSONString(object), successResult);
    }

    /**
     * 点赞笔记
     * @param note_id 笔记id
     * @param question_id 问题id
     * @param isPraise 取消点赞或者点赞
     */
    public void praiseNote(String note_id, String question_id, boolean isPraise, ApiResult successResult){
        JSONObject object = new JSONObject();
        object.put("id", note_id);
        object.put("qid", question_id);
        // "add" likes the note and "del" removes the like.
        object.put("action", isPraise ? "add" : "del");
        activity.doApi(false, "do_exercises/actionPraise", JSON.toJSONString(object), successResult);
    }

}
