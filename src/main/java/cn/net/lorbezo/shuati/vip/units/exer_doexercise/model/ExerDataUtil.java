/*
 * Reads and writes exercise working data kept in the Pdu.dp store under the l.exer path: rtData,
 * parseList, pb_unitData and questionsData. One lazily created instance serves all callers. Every
 * getter and setter first calls check, which seeds l.exer when its exer entry reads as empty.
 * Getters then reread the l object and walk through exer to the requested key.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.model;

import android.util.Log;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ExerDataUtil{
    /**
     * Shared instance; the second null check inside the class lock keeps two racing first calls
     * from both creating one.
     */
    private static ExerDataUtil exer = null;
    public static String TAG = "ExerDataUtil";
    /**
     * Scratch copy of the latest read of l; check and each getter overwrite it before use.
     */
    private JSONObject  lJsonObj;
    /**
     * Dotted key prefix for every write, e.g. setRtData writes to l.exer.rtData.
     */
    private String exerEue ="l.exer";
    public static ExerDataUtil getInstance(){
        if (exer == null){
            synchronized (ExerDataUtil.class){
                if (exer == null){
                    exer = new ExerDataUtil();
                }
            }
        }
        return exer;
    }

    private ExerDataUtil() {
        check();
    }
    private JSONObject getLocalObj(){
        lJsonObj = Pdu.dp.getJsonObject("l");

        return lJsonObj;
    }
    public JSONObject getRtData(){
        check();
        lJsonObj = getLocalObj();
        JSONObject comExercise = lJsonObj.getJSONObject("exer");
        JSONObject jsonObj = comExercise.getJSONObject("rtData");
        return jsonObj;
    }
    public JSONObject getParseList(){
        check();
        lJsonObj = getLocalObj();
        JSONObject comExercise = lJsonObj.getJSONObject("exer");
        JSONObject parseList = comExercise.getJSONObject("parseList");
        return parseList;
    }
    public JSONObject getPb_unitData(){
        check();
        lJsonObj = getLocalObj();
        JSONObject comExercise = lJsonObj.getJSONObject("exer");
        JSONObject pb_unitData = comExercise.getJSONObject("pb_unitData");
        return pb_unitData;
    }
    public String getQuestionData(){
        check();
        lJsonObj = getLocalObj();
        JSONObject comExercise = lJsonObj.getJSONObject("exer");
        // Serializes the questionsData array back to JSON text, so callers get a string rather
        // than the array.
        String questionData = comExercise.getJSONArray("questionsData").toJSONString();
        return questionData;
    }

    public void setRtData(String rt){
        check();
        Pdu.dp.set(exerEue+".rtData",rt);
    }
    public void setParseList(String list){
        check();
        Pdu.dp.set(exerEue+".parseList",list);
        String test =  Pdu.dp.get(exerEue + ".parseList");
        Log.e(TAG, "setParseList: " + test );
    }
    public void setPb_unitData(String unitData){
        check();
        Pdu.dp.set(exerEue+".pb_unitData",unitData);
    }
    public void setQuestionData(String data){
        check();
        Pdu.dp.set(exerEue+".questionsData",data);
    }
    /**
     * Resets only rtData to an empty string; the other entries keep their values.
     */
    public void clear(){
        Pdu.dp.set(exerEue+".rtData","");
    }
    public void check(){
        lJsonObj = Pdu.dp.getJsonObject("l");
        if ( JsonUtil.getJsonData(lJsonObj,"exer").equals("")) {
            // Only rtData and questionsData are seeded; parseList and pb_unitData are left to
            // their setters.
            Map<String,Object> map = new HashMap<>();
            map.put("rtData","");
            map.put("questionsData","");
            Pdu.dp.set(exerEue,new JSONObject(map));
        }
    }

}
