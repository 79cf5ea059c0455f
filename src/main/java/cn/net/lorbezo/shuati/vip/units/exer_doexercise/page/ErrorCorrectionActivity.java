/*
 * Lets the user report a problem with one question by checking correction categories and typing
 * feedback, then posts the report to the submit_correction endpoint. initData takes the question
 * id and a correction JSON from the bundle. initView uses that JSON to fill the top bar title, the
 * left icon, the submit label, the category list and the input hint. Checkbox toggles and text
 * edits turn the submit button on and off; it starts disabled. A submit joins the checked types
 * with commas and sends qid, type and content. onResponse shows the server message and closes the
 * page only when the result flag is true.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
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
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.CorrectionAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.CorrectionBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder.CorrectionViewHolder;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ErrorCorrectionActivity extends BaseActivity implements ApiCallBack, CorrectionViewHolder.CheckedChangedListener, TextWatcher {
    //topbar
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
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
    //content
    @BindView(R.id.activity_error_correction)
    LinearLayout activityErrorCorrection;
    @BindView(R.id.erv_checkbox)
    EasyRecyclerView ervCheckbox;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    /**
     * Question id from the bundle, sent as qid on submit.
     */
    private String qId;
    /**
     * Raw correction JSON from the bundle; initView requires topbar and area_text inside it, while
     * area_list may be absent.
     */
    private String correctionData;
    private CorrectionAdapter correctionAdapter;


    /**
     * A missing key leaves its field null; when the correction JSON parses to null, initView skips
     * all JSON-driven setup.
     */
    @Override
    public void initData(Bundle bundle) {
        qId = bundle.getString("qId");
        correctionData = bundle.getString("correction");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_error_correction;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityErrorCorrection.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        // The submit label gets a color state list, so its color can follow the enabled changes
        // made below.
        ColorStateList colorStateList = DrawableUtil.createColorStateList(Style.themeA1, Style.gray3, Style.gray3);
        tvTopbarRight.setTextColor(colorStateList);
        tvTopbarTitle.setTextColor(Style.gray1);

        // A 1 dp gray divider between checkbox rows, converted to pixels for this screen.
        DividerDecoration dividerDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(ErrorCorrectionActivity.this, 1));
        ervCheckbox.addItemDecoration(dividerDecoration);

        // The right slot shows the text button, not an icon.
        ivTopbarRight.setVisibility(View.GONE);
        tvTopbarRight.setVisibility(View.VISIBLE);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarRight.setTextSize(SkbApp.style.fontsize(32, false));

        // Submit stays disabled until a category is checked or feedback text is typed.
        llTopbarRight.setEnabled(false);
        tvTopbarRight.setEnabled(false);

        ervCheckbox.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created on the first pass and only refreshed if it already exists; the
        // area list below then replaces its contents.
        if (correctionAdapter == null) {
            correctionAdapter = new CorrectionAdapter(this);
            ervCheckbox.setAdapter(correctionAdapter);
        } else {
            correctionAdapter.notifyDataSetChanged();
        }
        // The activity is told of each checkbox toggle so onCheckedChanged can recompute the
        // submit state.
        correctionAdapter.setCheckedChangedListener(this);
        JSONObject correction = JsonUtil.toJSONObject(correctionData);
        // Without parsed JSON the title, icon, label, list and hint keep their layout defaults.
        if (correction != null) {
            JSONObject topbar = correction.getJSONObject("topbar");
            String title = topbar.getString("title");
            tvTopbarTitle.setText(title);

            // The icon name is mapped through the style's icon lookup, then bound tinted gray.
            String icon = topbar.getJSONObject("btn_left").getString("icon");
            icon = SkbApp.style.iconStr(icon);
            CommonUtil.bindImgWithColor(icon, Style.gray2, ivTopbarLeft);

            String text = topbar.getJSONObject("btn_right").getString("text");
            tvTopbarRight.setText(text);

            JSONArray areaList = correction.getJSONArray("area_list");
            // When present, area_list replaces all adapter items, and each element becomes a
            // CorrectionBean by field name.
            if (areaList != null) {
                List<CorrectionBean> correctionBeans = areaList.toJavaList(CorrectionBean.class);
                correctionAdapter.clear();
                correctionAdapter.addAll(correctionBeans);
            }

            // area_text is read without a null check, so it must be present whenever the
            // correction JSON parsed.
            String hint = correction.getJSONObject("area_text").getString("text");
            etFeedback.setHint(hint);
        }
        int paddingDp = 5;
        int paddingPx = DensityUtil.dp2px(this, paddingDp);

        // Every edit reaches onTextChanged, which toggles the submit state.
        etFeedback.addTextChangedListener(this);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }

    /**
     * Handles the two top bar containers; the binding class attaches debouncing listeners that
     * forward to this method.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                finish();
                break;
            case R.id.ll_topbar_right:
                // Collects the checked category types in list order.
                List<CorrectionBean> allData = correctionAdapter.getAllData();
                StringBuilder typeSb = new StringBuilder();
                List<Integer> selectTypeList = new ArrayList<>();

                for (int i = 0; i < allData.size(); i++) {
                    CorrectionBean correction = allData.get(i);
                    if (correction.isChecked) {
                        selectTypeList.add(correction.type);
                    }
                }

                // For example, checked types 1 and 3 build "1,3," here.
                for (int i = 0; i < selectTypeList.size(); i++) {
                    Integer type = selectTypeList.get(i);
                    typeSb.append(type).append(",");
                }
                // drop the trailing comma
                if (selectTypeList.size() > 0) {
                    typeSb.setLength(typeSb.length() - 1);
                }
                // With nothing checked the type is an empty string, which happens when typed text
                // alone enabled submit.
                String s = typeSb.toString();

                // The payload looks like {"qid": id, "type": "1,3", "content": feedback text}.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qid", qId);
                jsonObject.put("type", s);
                jsonObject.put("content", etFeedback.getText().toString());

                String post_data = jsonObject.toJSONString();
                // unit comes from BaseActivity. The activity is passed in both trailing slots and
                // implements ApiCallBack, so the outcome arrives in onResponse or onError.
                Api api = new Api(unit.unitKey, "submit_correction", post_data, this, this);
                // The indicator starts before the request, and each callback finishes it.
                loading.start();
                api.request();
                break;
        }
    }

    @Override
    public void onResponse(String success_result, boolean dp_isupdated) {
        // Loading is stopped first so the indicator ends even if parsing below fails.
        loading.finish();
        JSONObject jobj = JsonUtil.toJSONObject(success_result);
        // Expects rt.s as the success flag and rt.d.msg as the text to show; the message is shown
        // whether s is true or false.
        JSONObject rt = jobj.getJSONObject("rt");
        boolean s = rt.getBooleanValue("s");
        JSONObject d = rt.getJSONObject("d");
        String msg = d.getString("msg");
        Alert.open(msg);
        // Only a successful submit closes the page; on failure the user's input stays for another
        // try.
        if (s) {
            this.finish();
        }
    }

    @Override
    public void onError(String failed_result) {
        loading.finish();
        // The raw failure text is shown and the page stays open.
        Alert.open(failed_result);
    }

    /**
     * Back closes the page directly, the same as the left top bar button.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Submit is enabled when any category is checked or the feedback has text; e.g. no checks
        // but "abc" typed still enables it.
        List<CorrectionBean> allData = correctionAdapter.getAllData();
        boolean isEnable = false;
        for (int i = 0; i < allData.size(); i++) {
            CorrectionBean correction = allData.get(i);
            if (correction.isChecked) {
                isEnable = true;
                break;
            }
        }
        if (isEnable || etFeedback.getText().length() > 0) {
            llTopbarRight.setEnabled(true);
            tvTopbarRight.setEnabled(true);
        } else {
            llTopbarRight.setEnabled(false);
            tvTopbarRight.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s; during this callback both hold the same new text.
        if (etFeedback.getText().length() > 0) {
            llTopbarRight.setEnabled(true);
            tvTopbarRight.setEnabled(true);
        } else {
            llTopbarRight.setEnabled(false);
            tvTopbarRight.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
