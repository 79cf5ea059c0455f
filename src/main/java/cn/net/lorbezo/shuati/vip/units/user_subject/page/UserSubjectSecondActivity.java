/*
 * Shows a two-pane exam picker. The left list shows subject groups, and the right list is built
 * from the same group list. initView parses the group data stored under p.subjectgroup and closes
 * the screen if parsing fails. It then marks the first group as selected and wires both adapters.
 * Tapping a left group makes it the only selected one and moves the right list to the same
 * position. A pick reported by the right adapter returns its key as the activity result and closes
 * the screen. submitSubject reads the saved extension keys, posts the choice through Api and
 * finishes with RESULT_OK when the response flag rt.s is true.
 */
package cn.net.lorbezo.shuati.vip.units.user_subject.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_subject.adapter.SubjectLeftAdapter;
import cn.net.lorbezo.shuati.vip.units.user_subject.adapter.SubjectRightAdapter;
import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectGroupModel;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSubjectSecondActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.lvLeft)
    ListView lvLeft;
    @BindView(R.id.lvRight)
    ListView lvRight;
    //顶栏左侧返回按钮icon
    String backUrl = "{icon.back}";

    private SubjectGroupModel subjectGroupModel;
    /**
     * This array holds at most five extension keys. Any slot not filled from the settings stays
     * null and is sent as null.
     */
    private String[] subExKeys = new String[5];
    SubjectLeftAdapter leftAdapter;

    SubjectRightAdapter rightAdapter;
    //由Intent传入的nextaction
    String nextaction;
    @Override
    public void reload(String options) {

    }

    /**
     * nextaction is null when the starting Intent carries no extra with that name.
     */
    @Override
    public void initData(Bundle bundle) {
        //获取到nextaction

        nextaction = getIntent().getStringExtra("nextaction");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_subject_second;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must run first, because every view field used below is null until it does.
        ButterKnife.bind(this, contentView);
        tvTopbarTitle.setText("选择考试");

        // The backUrl token is resolved through the app style, and the resulting icon is drawn
        // tinted with Style.gray2.
        backUrl = SkbApp.style.iconStr(backUrl);
        CommonUtil.bindImgWithColor(backUrl, Style.gray2, ivTopbarLeft);

        String dpsubjectgroup = Pdu.dp.get("p.subjectgroup");
        subjectGroupModel = JsonUtil.toJSONObject(dpsubjectgroup,SubjectGroupModel.class);
        // Without parsed group data there is nothing to list, so the screen closes. The return
        // stops the setup below from touching a null model.
        if (subjectGroupModel == null) {
            finish();
            return;
        }
        // The first group is preselected so the left list opens with one highlighted entry. A null
        // or empty group list skips this step.
        if (subjectGroupModel != null && subjectGroupModel.getSubjectgroup() != null && subjectGroupModel.getSubjectgroup().size() > 0){
            if (subjectGroupModel.getSubjectgroup().size() > 0){
                subjectGroupModel.getSubjectgroup().get(0).isSelected = true;
            }
        }
        leftAdapter = new SubjectLeftAdapter(UserSubjectSecondActivity.this, subjectGroupModel.getSubjectgroup());
        lvLeft.setAdapter(leftAdapter);
        // Both adapters are given subjectGroupModel.getSubjectgroup(). The left click handler
        // relies on position i meaning the same group in each list.
        rightAdapter = new SubjectRightAdapter(UserSubjectSecondActivity.this, subjectGroupModel.getSubjectgroup());
        lvRight.setAdapter(rightAdapter);
        // The footer is inflated with a null parent, so layout params from its XML root are not
        // applied.
        View view=LayoutInflater.from(UserSubjectSecondActivity.this).inflate(R.layout.list_empty_footer,null);
        lvRight.addFooterView(view);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SubjectGroupModel.SubjectgroupBean> list = leftAdapter.getList();
                // Exactly one flag stays true. For example, tapping position 2 of four groups
                // leaves the flags false, false, true, false.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position){
                        list.get(i).isSelected = true;
                    }else {
                        list.get(i).isSelected = false;
                    }
                }
                // The list is edited in place and then passed back to the adapter.
                leftAdapter.setList(list);
                // The right list jumps to the row at the same position as the tapped group, which
                // works only because both lists index the same groups.
                lvRight.setSelection(position);
            }
        });
        rightAdapter.setMyClick(new SubjectRightAdapter.MyClick() {
            @Override
            public void setData(String key) {
                // The chosen key goes back to the caller as the extra named key with RESULT_OK,
                // and the screen then closes.
                Intent intent = new Intent();
                intent.putExtra("key",key);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        ivTopbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }
    /**
     * Copies up to subExKeys.length entries (five) of the subject_extend array stored under
     * p.user.setting. If the setting or the array is missing, or the array is shorter, the
     * remaining slots keep their earlier values.
     */
    private void initSubExKeys() {
        String setting_data = Pdu.dp.get("p.user.setting");
        JSONObject setting_jsonobject = JsonUtil.toJSONObject(setting_data);
        if (setting_jsonobject != null) {
            JSONArray jsonArray = setting_jsonobject.getJSONArray("subject_extend");
            for (int i = 0; jsonArray != null && i < jsonArray.size() && i < subExKeys.length; i++) {
                String key = jsonArray.getString(i);
                subExKeys[i] = key;
            }
        }
    }

    /**
     * 提交用户选择的科目数据
     *
     * @param subjectgroupKey //科目组标识
     * @param subjectKey      //科目标识
     * @param pos             //点击位置
     */
    private void submitSubject(String subjectgroupKey, String subjectKey, int pos) {
        // The keys are refreshed right before each submit so the payload reflects the current
        // settings.
        initSubExKeys();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("subjectgroup", subjectgroupKey);
        dataMap.put("subejct", subjectKey);
        dataMap.put("subejct_extend", subExKeys);
        dataMap.put("nextaction", nextaction);

        final JSONObject dataOjb = new JSONObject(dataMap);
        // The loading indicator starts before the request, and both callbacks finish it.
        loading.start();
        // Sends dataOjb as JSON text to the submit action of this unit's key.
        Api api = new Api(unit.unitKey, "submit", dataOjb.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // finish is wrapped in a try so that a failure there is only logged and does not
                // stop the result check below.
                try {
                    if (loading.isShow()) {
                        loading.finish();
                    }
                } catch (Exception e) {
                    LogUtil.e("user Subject loading.finish error");
                }

                // Success means the value at path rt.s in the response is the string true. Any
                // other value is only logged, and the screen stays open.
                String s = JsonUtil.getJsonData(JsonUtil.toJSONObject(success_result),"rt.s");
               if ("true".equals(s)){
                    LogUtil.e("选择科目成功,success_result=" + success_result);
                    setResult(RESULT_OK);
                    finish();
                }else {
                    LogUtil.e("选择科目失败,success_result=" + success_result);
                }
            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                LogUtil.e("选择科目失败,failed_result=" + failed_result);
            }
        }, this);
        api.request();
    }
}
