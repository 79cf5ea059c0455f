/*
 * Runs the feedback screen: it fills the top bar, the text box hint, the description and a list of
 * buttons from the unit's JSON, and it lets the user submit what they typed. The right top-bar
 * button stays disabled while the box is empty, and the TextWatcher callbacks switch it on and
 * off. A submit posts the text through Api under the unit's key with action submit and shows a
 * spinner. It then shows the server's message and, on success, runs the left button's command. The
 * left button, the back key and a successful submit all share btn_left_cmdType and btn_left_param,
 * which are read from the unit data.
 */
package cn.net.lorbezo.shuati.vip.units.user_feedback.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import cn.net.lorbezo.shuati.vip.units.user_feedback.adapter.UserFeedbackAdapter;
import cn.net.lorbezo.shuati.vip.units.user_feedback.model.FeedbackBtnBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

public class UserFeedbackActivity extends BaseActivity implements TextWatcher {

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
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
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
    @BindView(R.id.activity_user_feedback)
    LinearLayout activityUserFeedback;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.left_line)
    View leftLine;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.right_line)
    View rightLine;
    @BindView(R.id.erv_btn)
    EasyRecyclerView ervBtn;

    /**
     * Created once in initView and kept if initView runs again; onConstructUnitData replaces its
     * rows.
     */
    private UserFeedbackAdapter userFeedbackAdapter;
    /**
     * Set in initData and used by initView to size the text box; it stays 0 if initView runs
     * first.
     */
    private int screenHeight;
    /**
     * The command and its parameter run by the left button, the back key and a successful submit;
     * both stay null until onConstructUnitData has run.
     */
    private String btn_left_cmdType;
    private String btn_left_param;

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        LogUtil.e("curUnitData       " + curUnitData);
        // Every read below uses a dotted path into this parsed object, for example
        // data.topbar.title for the title.
        final JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        tvTopbarTitle.setText(topbar_title);
        String btn_right_text = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.text");
        tvTopbarRight.setText(btn_right_text);
        String areaText1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_text.text1");
        String areaText2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_text.text2");
        etFeedback.setHint(areaText1);
        tvDescription.setText(areaText2);
        String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_list");
        LogUtil.e("area_list       " + area_list);
        List<FeedbackBtnBean> btnBeanList = JsonUtil.toJSONArray(area_list, FeedbackBtnBean.class);
        // A null list leaves the adapter's earlier rows as they were.
        if (btnBeanList != null){
            // Drops every entry of type qq_group2 before display: [a, qq_group2, qq_group2, b]
            // becomes [a, b], because the index steps back after each removal.
            for (int i = 0;i < btnBeanList.size();i++){
                if (btnBeanList.get(i).type.equals("qq_group2")){
                    btnBeanList.remove(i);
                    // stay on this index, the next entry has moved into it
                    i--;
                }
            }
            // clear followed by addAll replaces the rows instead of appending to them when unit
            // data arrives again.
            userFeedbackAdapter.clear();
            userFeedbackAdapter.addAll(btnBeanList);
        }

    }

    @Override
    public void reload(String options) {
    }

    @Override
    public void initData(Bundle bundle) {
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_feedback;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binding must come before the styling below, because every view field is null until it
        // runs.
        ButterKnife.bind(this, view);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserFeedback.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        // State colours for the right-hand text; it is disabled a few lines down, so it shows its
        // disabled colour until text is typed.
        ColorStateList colorStateList = DrawableUtil.createColorStateList(Style.themeA1, Style.gray3, Style.gray3);
        tvTopbarRight.setTextColor(colorStateList);
        tvTopbarTitle.setTextColor(Style.gray1);
        ivTopbarRight.setVisibility(View.GONE);
        tvTopbarRight.setVisibility(View.VISIBLE);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarRight.setTextSize(SkbApp.style.fontsize(32, false));
        // Submit starts disabled because the box starts empty; onTextChanged switches these two
        // views together.
        llTopbarRight.setEnabled(false);
        tvTopbarRight.setEnabled(false);
        tvDescription.setTextSize(SkbApp.style.fontsize(28, false));
        tvDescription.setTextColor(Style.gray2);
        leftLine.setBackgroundColor(Style.gray3);
        rightLine.setBackgroundColor(Style.gray3);
        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // A later initView only refreshes, keeping the existing adapter and its rows.
        if (userFeedbackAdapter == null) {
            userFeedbackAdapter = new UserFeedbackAdapter(this);
            ervBtn.setAdapter(userFeedbackAdapter);
        } else {
            userFeedbackAdapter.notifyDataSetChanged();
        }
        ViewGroup.LayoutParams layoutParams = etFeedback.getLayoutParams();
        // The text box takes a quarter of the screen height, so a 1920 px screen gives 480 px.
        layoutParams.height = screenHeight / 4;
        etFeedback.setLayoutParams(layoutParams);
        // The activity watches its own text box, and only onTextChanged does any work.
        etFeedback.addTextChangedListener(this);

    }

    @Override
    public void doBusiness() {
        // The unit data is handled in onConstructUnitData, which fills userFeedbackAdapter and so
        // depends on the adapter that initView created.
        constructUnitData();
    }

    /**
     * Both top-bar containers come here, and the view id decides the action: the left one runs the
     * configured command, the right one submits.
     */
    @OnClick({R.id.ll_topbar_Left,R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.ll_topbar_right: {
                // The text is trimmed, so whitespace-only text enables the button but is still
                // rejected here with an alert.
                String feedbackContent = etFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(feedbackContent)){
                    Alert.open("内容不能为空");
                    return;
                }
                // The request body is a JSON object with one key, for example {"content":"app is
                // slow"}.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("content", feedbackContent);
                Api api = new Api(unit.unitKey, "submit", jsonObject.toString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        JSONObject rt = jsonObject.getJSONObject("rt");
                        boolean s = rt.getBooleanValue("s");
                        JSONObject d = rt.getJSONObject("d");
                        String msg = d.getString("msg");
                        Alert.open(msg);
                        if (s) Pdu.cmd.run(UserFeedbackActivity.this, btn_left_cmdType, btn_left_param);
                    }

                    @Override
                    public void onError(String failed_result) {
                        // The spinner is stopped on failure too, and the failure string is shown
                        // as it came.
                        loading.finish();
                        Alert.open(failed_result);
                    }
                }, this);
                api.request();
                // The spinner starts right after the request is sent, and both callbacks stop it.
                loading.start();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close the screen by itself; it runs the same
        // command as the left button instead.
        Pdu.cmd.run(UserFeedbackActivity.this, btn_left_cmdType, btn_left_param);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the whole box, not just the change, so any character, even a space, enables
        // submit.
        if (etFeedback.getText().length() > 0){
            llTopbarRight.setEnabled(true);
            tvTopbarRight.setEnabled(true);
        }else {
            llTopbarRight.setEnabled(false);
            tvTopbarRight.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
