/*
 * Shows the details of one coupon and acts on its use button. initData parses the coupon JSON out
 * of the unit's constructParam and loads the coupon-type style table. onConstructUnitData fills
 * the top bar, the rule and notes labels and the coupon card, styled with the colors of the
 * coupon's type. It also stores the back command in fields that both back paths share. A click on
 * the use button submits an experience coupon through Api, or opens another unit chosen from the
 * coupon's range.
 */
package cn.net.lorbezo.shuati.vip.units.coupon_details.page;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.EasyShapeUtils;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.utils.TimeUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class CouponDetailActivity extends BaseActivity {

    /**
     * Titles and notes text read from the unit data in onConstructUnitData.
     */
    String label1;
    String label2;
    String label2Content;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_dashed)
    ImageView ivDashed;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.tv_valueunit)
    TextView tvValueunit;
    @BindView(R.id.tv_preq)
    TextView tvPreq;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.ll_view_theme)
    LinearLayout llViewTheme;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.tv_label2_desc)
    TextView tvLabel2Desc;
    @BindView(R.id.ll_view_white)
    LinearLayout llViewWhite;
    @BindView(R.id.tv_label_desc)
    TextView tvLabelDesc;
    /**
     * Date pattern for the coupon's validity start and end.
     */
    private String format = "yyyy/MM/dd";
    /**
     * Coupon JSON parsed in initData and read later by onConstructUnitData and the click handlers.
     */
    JSONObject dataObject;
    /**
     * Style table keyed by coupon type. Each entry supplies name, bgcolor1, valueunit and
     * btn_text.
     */
    JSONObject cStyle;
    /**
     * Back command and parameter from the top bar config. The top-bar button and onBackPressed
     * both run them. backParam is replaced after a successful experience submit.
     */
    String backCmdType;
    String backParam;
    String backIcon;
    String dashIcon;

    @Override
    public void initData(Bundle bundle) {
        // constructParam is expected to be JSON whose "content" value holds the coupon JSON. That
        // value comes back as a string and is parsed a second time.
        JSONObject jsonObject = JsonUtil.toJSONObject(unit.constructParam);
        String data = JsonUtil.getJsonData(jsonObject, "content");
        dataObject=JsonUtil.toJSONObject(data);
        // Looks up the coupon type table under the key c.coupontype.
        cStyle=Pdu.dp.getJsonObject("c.coupontype");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);

        // setCornerRadii takes four (x, y) pairs in the order top-left, top-right, bottom-right,
        // bottom-left. The four zeros keep the top square, and the rest round the bottom corners
        // by 10dp.
        float[] rids = new float[]{0, 0, 0, 0,
                DensityUtil.dp2px(this,10),
                DensityUtil.dp2px(this,10),
                DensityUtil.dp2px(this,10),
                DensityUtil.dp2px(this,10)};
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Style.white1);
        gd.setCornerRadii(rids);
        llViewWhite.setBackground(gd);

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String uniData, boolean isRefresh, String direct) {
        // Paths passed to JsonUtil.getJsonData here are dotted, for example data.topbar.title.
        JSONObject unitObject = JsonUtil.toJSONObject(uniData);
        String topbar="data.topbar.";
        String tp=JsonUtil.getJsonData(unitObject,topbar+"title");
        backCmdType=JsonUtil.getJsonData(unitObject,topbar+"btn_left.cmd_click.cmdType");
        backParam=JsonUtil.getJsonData(unitObject,topbar+"btn_left.cmd_click.param");
        backIcon=JsonUtil.getJsonData(unitObject,topbar+"btn_left.icon");
        // Icon names are passed through SkbApp.style.iconStr before Glide or bindImgWithColor
        // loads them.
        backIcon= SkbApp.style.iconStr(backIcon);
        dashIcon=JsonUtil.getJsonData(unitObject,"data.area_info.icon");
        dashIcon= SkbApp.style.iconStr(dashIcon);

        label1= JsonUtil.getJsonData(unitObject,"data.area_rule.title");
        label2=JsonUtil.getJsonData(unitObject,"data.area_notes.title");
        label2Content=JsonUtil.getJsonData(unitObject,"data.area_notes.content");
        Glide.with(this).load(dashIcon).into(ivDashed) ;
        tvTopbarTitle.setText(tp);
        CommonUtil.bindImgWithColor(backIcon,Style.gray2, ivTopbarLeft);
        tvLabel.setText(label1);
        tvLabel2.setText(label2);
        // Joins the notes array with newlines, with none after the last entry. For example
        // ["a","b","c"] becomes "a\nb\nc", and an empty array leaves the text empty.
        JSONArray jsonArray = JsonUtil.toJSONArray(label2Content);
        StringBuilder sb=new StringBuilder();
        for (int i=0;i<jsonArray.size();i++){
            if (i==(jsonArray.size()-1)){
                sb.append(jsonArray.get(i));
            }else {
                sb.append(jsonArray.get(i) + "\n");
            }
        }
        tvLabel2Desc.setText(sb.toString());

        String name=JsonUtil.getJsonData(dataObject, "name");
        String intro=JsonUtil.getJsonData(dataObject, "intro");
        String pd_from=JsonUtil.getJsonData(dataObject, "pd_from");
        String pd_to=JsonUtil.getJsonData(dataObject, "pd_to");
        String type=JsonUtil.getJsonData(dataObject, "type");
        String preq=JsonUtil.getJsonData(dataObject, "preq");
        String value=JsonUtil.getJsonData(dataObject, "value");
        String desc = JsonUtil.getJsonData(dataObject, "desc");


        // The style entry is picked by the coupon's own type key. bgcolor1 must be a string that
        // Color.parseColor accepts, such as "#FF5500", or parseColor throws
        // IllegalArgumentException.
        JSONObject type_object = cStyle.getJSONObject(type);
        String coupontypeName = type_object.getString("name");
        String bgcolor1 = type_object.getString("bgcolor1");
        String valueunit = type_object.getString("valueunit");
        String btnText = type_object.getString("btn_text");

        // The theme block uses bgcolor1 for both fill and stroke, with a 3dp corner radius and a
        // 1dp stroke.
        EasyShapeUtils.setShapeCorner_Color_Stroke(llViewTheme,Color.parseColor(bgcolor1) ,DensityUtil.dp2px(this,3),Color.parseColor(bgcolor1), DensityUtil.dp2px(this,1));
        tvLabelDesc.setText(desc);
        tvName.setText(name);
        tvDesc.setText(intro);
        // Both ends use the yyyy/MM/dd format and are joined with a dash.
        String startTime = TimeUtils.getStrTimeFormat(pd_from, format);
        String endTime = TimeUtils.getStrTimeFormat(pd_to, format);
        tvTime.setText(startTime+"-"+endTime);
        tvValue.setText(value);
        tvValueunit.setText(valueunit);
        tvType.setText(coupontypeName);
        // The type badge is filled with bgcolor1, has 9dp corners and a 2px white stroke.
        EasyShapeUtils.setShapeCorner_Color_Stroke(tvType, Color.parseColor(bgcolor1), DensityUtil.dp2px(this, 9),Style.white1, 2);
        // A preq of "0" hides the minimum-spend line. Any other value is shown inside the fixed
        // prefix and suffix text.
        if(preq.equals("0")){
            tvPreq.setVisibility(View.GONE);
        }else{
            tvPreq.setText("满"+preq+"可用");
            tvPreq.setVisibility(View.VISIBLE);
        }
        // The range holds three arrays: item, type and tag. The use button appears only when item
        // or type is non-empty. With item=[], type=[] and tag=["x"] it is hidden; with
        // type=["course"] it is shown.
        JSONArray item = dataObject.getJSONObject("range").getJSONArray("item");
        JSONArray typeArray = dataObject.getJSONObject("range").getJSONArray("type");
        JSONArray tagArray = dataObject.getJSONObject("range").getJSONArray("tag");
        if(item.size()==0&&typeArray.size()==0&&tagArray.size()==0) {
            tvUse.setVisibility(View.GONE);
        }else if(item.size()==0&&typeArray.size()==0&&tagArray.size()!=0){
            tvUse.setVisibility(View.GONE);
        } else{

            // Bottom corners are 8dp, with a 2px bgcolor1 stroke on a white fill. The text is
            // drawn in bgcolor1 and reads btn_text.
            float[] rids=new float[]{0,0,0,0
                    ,DensityUtil.dp2px(this,8),
                    DensityUtil.dp2px(this,8),
                    DensityUtil.dp2px(this,8),
                    DensityUtil.dp2px(this,8),};
            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(2,Color.parseColor(bgcolor1));
            gd.setColor(Style.white1);
            gd.setCornerRadii(rids);
            tvUse.setBackground(gd);
            tvUse.setTextColor(Color.parseColor(bgcolor1));
            tvUse.setText(btnText);
            tvUse.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void reload(String unitData) {

    }



    /**
     * Click handling for the top-bar back area and the use button.
     * CouponDetailActivity_ViewBinding attaches the listeners.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.tv_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this,backCmdType,backParam);
                break;
            case R.id.tv_use:
                // The coupon type decides the action. "exp" submits an experience request by
                // coupon id, and any type other than "gift" or "exp" opens a unit from the range.
                String type = dataObject.getString("type");
                if(type.equals("gift")){
//                    赠品

                }else if(type.equals("exp")){
//                    体验
                    String curid = JsonUtil.getJsonData(dataObject, "id");
                    submit_experience(curid);

                }else {
//                    其他的
                    getRange(dataObject);
                }
                break;
        }
    }
    /**
     * Sends {"curid": id} as the submit_experience call under this unit's key and shows loading
     * until a callback ends it. A response that does not parse as JSON shows a busy alert.
     * Otherwise it shows rt.d.msg, and when rt.s is true it sets options.refresh to success in
     * backParam and runs the back command.
     */
    private void submit_experience(String curid){
        Map<String,Object> params=new HashMap<>();
        params.put("curid",curid);
        String requestParam=new JSONObject(params).toJSONString();
        Api api=new Api(unit.unitKey, "submit_experience", requestParam, new ApiCallBack() {

            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();
                LogUtil.e("提交答案结果："+success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if(jsonObject==null){
                    Alert.open("服务器忙");
                }else{
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    JSONObject jsonObject1 = rt.getJSONObject("d");
                    String msg = jsonObject1.getString("msg");
                    Alert.open(msg);
                    boolean s = rt.getBooleanValue("s");
                    if(s){
                        // updateNode writes the refresh flag into backParam before the back
                        // command runs, so the command receives it.
                        backParam= Pdu.dp.updateNode(backParam,"options","{\"refresh\":\"success\"}");
                        Pdu.cmd.run(CouponDetailActivity.this,backCmdType,backParam);
                    }

                }
            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                Alert.open(failed_result);
            }
        },this);
        api.request();
        loading.start();
    }

    /**
     * Chooses which unit to open for a coupon. With a non-empty range.item, the first item id
     * decides: a leading digit gives user_identity, and a non-digit second character gives
     * user_question_set. Otherwise a leading c gives user_course and a leading p gives
     * shop_product. For example "c12" opens user_course and "ab3" opens user_question_set. The id
     * needs at least two characters for substring(1, 2).
     */
    public void getRange(JSONObject dataObject){
        String cacheCmdParam="";
        JSONArray item = dataObject.getJSONObject("range").getJSONArray("item");
        if(item.size()>0){
            String item1 = item.getString(0);
            JSONObject jsonObject = genParam(item1);
            String substring = item1.substring(0, 1);
            String substring2 = item1.substring(1, 2);

            if(isNumeric(substring)){
                cacheCmdParam=CommonUtil.genClickEventJson("user_identity", jsonObject, "");
            }else {
                if (!isNumeric(substring2)){
                    cacheCmdParam=CommonUtil.genClickEventJson("user_question_set", jsonObject, "");
                }else{
                    switch (substring){
                        case "c":
                            cacheCmdParam=CommonUtil.genClickEventJson("user_course", jsonObject, "");
                            break;
                        case "p":
                            cacheCmdParam=CommonUtil.genClickEventJson("shop_product", jsonObject, "");
                            break;
                    }

                }

            }


            Pdu.cmd.run(this,"openUnit",cacheCmdParam);
        }else{
            // With no items, only the first entry of range.type is used. A value outside the four
            // cases, or an empty array, opens nothing.
            JSONArray type = dataObject.getJSONObject("range").getJSONArray("type");
            dataObject.getJSONObject("range").getJSONArray("tag");
            if(type.size()>0){
                String s = type.getString(0);
                String param="";
                switch (s){
                    case "products":
                        param = CommonUtil.genClickEventJson("shop_productlist", null, "");
                        Pdu.cmd.run(this,"openUnit",param);
                        break;
                    case "identity":
                        JSONObject json = Pdu.dp.getJsonObject("p.identity");
                        // The loop breaks after one key, so it uses whichever identity entry the
                        // key set yields first and builds the param from its "no".
                        Set<String> keySet = json.keySet();
                        Iterator<String> wstatusIterator = keySet.iterator();
                        while (wstatusIterator.hasNext()) {
                            String key = wstatusIterator.next();
                            JSONObject jsonObject1 = json.getJSONObject(key);
                            String no = JsonUtil.getJsonData(jsonObject1, "no");
                            JSONObject jsonObject = genParam(no);
                            param = CommonUtil.genClickEventJson("user_identity", jsonObject, "");
                            break;
                        }
                        Pdu.cmd.run(this,"openUnit",param);
                        break;
                    case "question_set":
                        param = CommonUtil.genClickEventJson("user_question_set_list", null, "");
                        Pdu.cmd.run(this,"openUnit",param);
                        break;
                    case "course":
                        param = CommonUtil.genClickEventJson("user_course_center", null, "");
                        Pdu.cmd.run(this,"openUnit",param);
                        break;
                }

            }

        }
    }
    /**
     * Wraps an id as {"constructParam":{"no": no}}, the shape passed to genClickEventJson.
     */
    private JSONObject genParam(String no){
        Map<String,Object> params=new HashMap<>();
        params.put("no",no);
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("constructParam",new JSONObject(params));
        return jsonObject;
    }
    /**
     * The pattern is [0-9]* with matches(), so an empty string also counts as numeric. A single
     * character is numeric only if it is a digit; for example "5" gives true and "c" gives false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Replaces the default back handling without calling super, so system back runs the same
     * command as the top-bar button.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this,backCmdType,backParam);
    }
}
