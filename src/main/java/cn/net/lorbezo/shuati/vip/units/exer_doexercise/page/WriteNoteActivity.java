/*
 * Lets the user edit a note for one question and submit it to the server. initData takes the
 * question id and any existing note text from the incoming bundle, and initView binds and styles
 * the views and preloads that text. Tapping save sends both through Api as a "submit_note"
 * request. The activity is its own ApiCallBack: onResponse hands the returned note back to the
 * launching screen as a result and closes, while onError shows the failure text and stays open.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WriteNoteActivity extends BaseActivity implements ApiCallBack {


    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.activity_write_note)
    LinearLayout activityWriteNote;

    /**
     * qId and noteContent arrive through initData; back_url is the icon drawn in the top-bar back
     * arrow.
     */
    private String back_url, noteContent, qId;

    @Override
    public int bindLayout() {
        return R.layout.activity_write_note;
    }

    @Override
    public void reload(String opt) {

    }

    @Override
    public void initData(Bundle bundle) {
        // qId is passed through unchanged as q_id when the note is saved.
        qId = bundle.getString("qId");
        noteContent = bundle.getString("noteContent");
        back_url = SkbApp.style.icon("back");
    }

    @Override
    public void initView(Bundle bundle, View rootView) {
        // Must come first, because every field styled below is filled by this call through
        // WriteNoteActivity_ViewBinding.
        ButterKnife.bind(this, rootView);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityWriteNote.setBackgroundColor(Style.gray5);
        barLayout.setBackgroundColor(Style.white1);
        etNote.setBackgroundColor(Style.white1);
        etNote.setTextColor(Style.gray1);
        etNote.setHintTextColor(Style.gray2);

        // The right slot shows its text label instead of its icon, so it acts as the save button.
        ivTopbarRight.setVisibility(View.GONE);
        tvTopbarRight.setVisibility(View.VISIBLE);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarRight.setTextSize(SkbApp.style.fontsize(32, false));
        ColorStateList csl = DrawableUtil.createColorStateList(Style.themeA1, Style.gray3, Style.gray3);
        tvTopbarRight.setTextColor(csl);
        tvTopbarTitle.setTextColor(Style.gray1);
        etNote.requestFocus();
        // A null noteContent shows as empty text, which leaves the hint visible.
        etNote.setText(noteContent);
        etNote.setHint("请添加您的笔记");
        CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
        tvTopbarTitle.setText("编写笔记");
        tvTopbarRight.setText("保存");
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onConstructUnitData(String retData, boolean isAllSuccess, String errorMsg) {

    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                finish();
                break;
            case R.id.ll_topbar_right:
                // 提交笔记内容
                String etNoteText = etNote.getText().toString().trim();
                Map<String, Object> map = new HashMap<>();
                map.put("q_id", qId);
                map.put("content", etNoteText);
                JSONObject param = new JSONObject(map);
                // The activity is passed as both context and callback, so the outcome returns to
                // onResponse or onError.
                Api api = new Api(unit.unitKey, "submit_note", param.toJSONString(), this, this);
                // Started before the request so the indicator shows while it runs; each of the two
                // callbacks finishes it.
                loading.start();
                api.request();
                break;
        }
    }

    // 响应中的 rt.d.self 作为结果返回给调用方
    @Override
    public void onResponse(String success_result, boolean dp_isupdated) {
        // Expects a body shaped like {"rt":{"s":true,"d":{"self":{...}}}}; when s is false, only
        // an alert is shown and the page stays open.
        if (loading != null) {
            loading.finish();
        }
        LogUtil.i("提交笔记success_result=" + success_result);
        JSONObject sucessedJson = JsonUtil.toJSONObject(success_result);
        JSONObject rtJson = sucessedJson.getJSONObject("rt");
        boolean s = rtJson.getBooleanValue("s");
        if (s) {
            // The launching intent is reused as the result data, so whatever extras it already
            // carries travel back with "self"; the caller has to check for result code 8.
            Intent intent = getIntent();
            JSONObject selfJson = rtJson.getJSONObject("d").getJSONObject("self");
            intent.putExtra("self", selfJson.toJSONString());
            setResult(8, intent);
            finish();
        } else {
            Alert.open("提交失败");
        }
    }

    @Override
    public void onError(String failed_result) {
        loading.finish();
        LogUtil.i("提交笔记failed_result=" + failed_result);
        Alert.open(failed_result);
    }

    /**
     * Closes without setting a result, so the caller sees neither code 8 nor a self extra.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
