/*
 * Shows the user's purchased courses in a list and turns taps into commands run through Pdu.cmd.
 * initData stores the page JSON and the live course keys from the bundle. initView binds and
 * styles the views and attaches the adapter. doBusiness then calls setPageData, which reads the
 * top bar and list settings from the page JSON, builds one CourseBean per key stored under
 * "p.user.virtual_goods.course", marks the live ones, and replaces the adapter contents. The
 * list's click command and the top-left command are kept in fields for the click handlers.
 */
package cn.net.lorbezo.shuati.vip.units.user_course_center.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.CourseBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.adapter.UserCourseCenterAdapter;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyCourseActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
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
    @BindView(R.id.erv_my_course)
    EasyRecyclerView ervMyCourse;
    @BindView(R.id.activity_my_course)
    LinearLayout activityMyCourse;

    private String btn_left_cmdType;
    private String btn_left_param;
    private UserCourseCenterAdapter adapter;
    private String cmdListClickCmdType;
    private String cmdListClickParam;
    private String mycourse;
    private String[] liveArr;

    /**
     * bundle must be non-null. liveArr may be absent, and setPageData allows for that.
     */
    @Override
    public void initData(Bundle bundle) {
        mycourse = bundle.getString("mycourse");
        liveArr = bundle.getStringArray("liveArr");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_course;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        llTopbarLeft.setVisibility(View.VISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);

        activityMyCourse.setBackgroundColor(Style.gray5);
        ervMyCourse.setBackgroundColor(Style.gray5);

        ervMyCourse.setLayoutManager(new LinearLayoutManager(this));
        ervMyCourse.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(this, 12.0F)));

        adapter = new UserCourseCenterAdapter(this);
        ervMyCourse.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }

    @Override
    public void doBusiness() {
        setPageData(mycourse);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {}

    @Override
    public void reload(String options) {}

    /**
     * Must run after initView, because it writes to the bound views and the adapter. It also sets
     * the command fields that the click handlers later use.
     */
    public void setPageData(String pageData) {
        JSONObject pageDataJsonObj = JsonUtil.toJSONObject(pageData);
        btn_left_cmdType = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.param");

        //标题
        String title = JsonUtil.getJsonData(pageDataJsonObj, "topbar.title");
        tvTopbarTitle.setText(title);

        String btn_left_icon = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        String area_list = JsonUtil.getJsonData(pageDataJsonObj, "area_list");
        JSONObject areaListJsonObj = JsonUtil.toJSONObject(area_list);

        String noitem = JsonUtil.getJsonData(areaListJsonObj, "noitem");
        View emptyView = CommonUtil.getEmptyView(noitem);
        ervMyCourse.setEmptyView(emptyView);

        cmdListClickCmdType = JsonUtil.getJsonData(areaListJsonObj, "cmd_listclick.cmdType");
        cmdListClickParam = JsonUtil.getJsonData(areaListJsonObj, "cmd_listclick.param");

        String liveLabel = JsonUtil.getJsonData(areaListJsonObj, "live.label");
        String statusText1 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text1");
        String statusText2 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text2");
        String statusText3 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text3");

        String couponIcon = JsonUtil.getJsonData(areaListJsonObj, "tags.coupon.icon");
        couponIcon = SkbApp.style.iconStr(couponIcon);
        String couponLabel = JsonUtil.getJsonData(areaListJsonObj, "tags.coupon.label");
        String expressIcon = JsonUtil.getJsonData(areaListJsonObj, "tags.express.icon");
        expressIcon = SkbApp.style.iconStr(expressIcon);
        String expressLabel = JsonUtil.getJsonData(areaListJsonObj, "tags.express.label");

        // Course keys are read from the data store, and each is looked up under the "p.course."
        // prefix. For example, key k1 is read from "p.course.k1".
        String virtualGoodsCourse = Pdu.dp.get("p.user.virtual_goods.course");
        JSONArray courseJsonArr = JsonUtil.toJSONArray(virtualGoodsCourse);

        List<CourseBean> courseBeanList = new ArrayList<>();
        for (int i = 0; i < courseJsonArr.size(); i++) {
            String courseOrderKey = courseJsonArr.getString(i);
            String courseOrderValue = Pdu.dp.get("p.course." + courseOrderKey);
            // Keys whose stored value is the empty string produce no bean, so the list can be
            // shorter than the key array.
            if (!courseOrderValue.equals("")) {
                CourseBean courseBean = JsonUtil.toJSONObject(courseOrderValue, CourseBean.class);
                courseBean.liveLabel = liveLabel;
                courseBean.couponIcon = couponIcon;
                courseBean.couponLabel = couponLabel;
                courseBean.expressIcon = expressIcon;
                courseBean.expressLabel = expressLabel;
                // Every course gets the same status 4 and status_text.text2, whatever its own data
                // holds.
                courseBean.status = 4;
                courseBean.statusText = statusText2;
                courseBeanList.add(courseBean);
            }
        }

        // Any bean whose no equals an entry in liveArr is marked live. Because beans are freshly
        // built on each call, a course that leaves liveArr is not carried over as live.
        if (liveArr != null) for (int i = 0; i < liveArr.length; i++) {
            String courseKey = liveArr[i];
            for (int j = 0; j < courseBeanList.size(); j++) {
                CourseBean courseBean = courseBeanList.get(j);
                if (courseBean.no.equals(courseKey)) {
                    courseBean.isLive = true;
                }
            }
        }

        // Clearing before addAll makes repeated calls replace the list instead of appending to it.
        adapter.clear();
        adapter.addAll(courseBeanList);
    }

    /**
     * Also wired by the binding class's debounced listener on the same view.
     */
    @OnClick({R.id.ll_topbar_Left})
    public void onClick() {
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    @Override
    public void onItemClick(int position) {
        CourseBean item = adapter.getItem(position);
        // The returned string replaces the field. Each click therefore starts from the previous
        // click's result and overwrites options.constructParam.no with the tapped course's no.
        cmdListClickParam = Pdu.dp.updateNode(cmdListClickParam, "options.constructParam.no", item.no);
        Pdu.cmd.run(this, cmdListClickCmdType, cmdListClickParam);
    }

    /**
     * The hardware back key runs the same command as the top-left button and does not call super,
     * so default finishing happens only if that command causes it.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
