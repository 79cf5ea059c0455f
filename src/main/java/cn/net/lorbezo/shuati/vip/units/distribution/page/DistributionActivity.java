/*
 * Builds the distribution page from the unit data: the topbar, three summary counters, the user's
 * name, avatar and area, and a tab pager of users, revenue and records. onConstructUnitData parses
 * the JSON string and fills everything, storing the back command and the promotion url in fields
 * that the click handler reads later. Summary numbers and the area come from Pdu.dp keys, while
 * captions and templates come from the JSON.
 */
package cn.net.lorbezo.shuati.vip.units.distribution.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.distribution.adapter.DisPagerAdapter;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.CircleImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributionActivity extends BaseActivity {
        @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_url)
    TextView tvUrl;
    @BindView(R.id.tv_to_url)
    TextView tvToUrl;
    @BindView(R.id.tv_label1_num)
    TextView tvLabel1Num;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.tv_label2_num)
    TextView tvLabel2Num;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.tv_label3_num)
    TextView tvLabel3Num;
    @BindView(R.id.tv_label3)
    TextView tvLabel3;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    /**
     * Set from the topbar btn_left section in onConstructUnitData; backCmd and backParam are what
     * the back click runs.
     */
    private String backIcon;
    private String backCmd;
    private String backParam;
    DisPagerAdapter adapter;
    /**
     * Promotion link from area_info.url, opened when tv_to_url is clicked.
     */
    String url;
    @Override
    public int bindLayout() {
        return R.layout.activity_distribution;
    }
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Fills every @BindView field and wires both @OnClick targets; the views stay null before
        // this.
        ButterKnife.bind(this,view);
    }
    @Override
    public void initData(Bundle savedInstanceState) {

    }
    @Override
    public void doBusiness() {
        // constructUnitData is inherited; the override below parses curUnitData and fills the
        // views.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // 0. 数据构化初始化数据
        JSONObject unitObject = JsonUtil.toJSONObject(curUnitData);
        //头部
        String xkey              = "data.pages.main.topbar.";
        // Keys are dotted paths: the prefix plus "title" gives data.pages.main.topbar.title.
        String title             = JsonUtil.getJsonData(unitObject,xkey+"title");
        backIcon                 = JsonUtil.getJsonData(unitObject,xkey+"btn_left.icon");
        // The configured icon name goes through SkbApp.style.iconStr before it is bound and tinted
        // gray2.
        backIcon                 = SkbApp.style.iconStr(backIcon);
        backCmd                  = JsonUtil.getJsonData(unitObject,xkey+"btn_left.cmd_click.cmdType");
        backParam                = JsonUtil.getJsonData(unitObject,xkey+"btn_left.cmd_click.param");
        tvTopbarTitle.setText(title);
        CommonUtil.bindImgWithColor(backIcon, Style.gray2, ivTopbarLeft);
        //头部统计
        String xkey1              = "data.pages.main.area_overview.";
        String mMonth_Revenue        = JsonUtil.getJsonData(unitObject,xkey1+"month_revenue");
        String mTeam               = JsonUtil.getJsonData(unitObject,xkey1+"team");
        String mTotal_Revenue       = JsonUtil.getJsonData(unitObject,xkey1+"total_revenue");

        // Captions come from area_overview; they pair with the numbers by slot: 1 team, 2 month
        // revenue, 3 total revenue.
        tvLabel1            .setText(mTeam);
        tvLabel2            .setText(mMonth_Revenue);
        tvLabel3            .setText(mTotal_Revenue);

        // The numbers come from Pdu.dp, not from the JSON.
        String team               = Pdu.dp.get("p.user.distribution.team");
        String revenue            = Pdu.dp.get("p.user.distribution.revenue");
        String month_revenue      = Pdu.dp.get("p.user.distribution.month_revenue");
        tvLabel1Num         .setText(team);
        tvLabel2Num         .setText(month_revenue);
        tvLabel3Num         .setText(revenue);
        //头像  推广
        String xkey2              = "data.pages.main.area_info.";
        JsonUtil.getJsonData(unitObject,xkey2+"text1");
        JsonUtil.getJsonData(unitObject,xkey2+"text2");
        String nickname               = JsonUtil.getJsonData(unitObject,xkey2+"nickname");
        url               = JsonUtil.getJsonData(unitObject,xkey2+"url");
        String portrait               = JsonUtil.getJsonData(unitObject,xkey2+"portrait");

        String area = Pdu.dp.get("p.user.distribution.area");
        // The area value is wrapped in the fixed label and full-width brackets.
        tvUrl.setText("推广员（"+area+"）");
        // The JSON nickname and portrait are not used directly; each is passed through Pdu.dp.str
        // and the results feed the name view and Glide.
        nickname = Pdu.dp.str(nickname);
        portrait = Pdu.dp.str(portrait);
        tvName      .setText(nickname);
        Glide.with(this).load(portrait).into(ivHead);
        //tab
        String xkey3              = "data.pages.main.area_list.";
        // catalog is a JSON array string; each element's "label" becomes a tab title in array
        // order, e.g. [{"label":"A"},{"label":"B"},{"label":"C"}] gives tabs A, B, C showing
        // users, revenue and records.
        String catalog               = JsonUtil.getJsonData(unitObject,xkey3+"catalog");
        JSONArray array = JsonUtil.toJSONArray(catalog);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            array.getJSONObject(i).getString("k");
            String label = array.getJSONObject(i).getString("label");
            labels.add(label);
        }
        // The adapter reads its three sections from the same unitObject; more than three labels
        // would exceed its fragment list.
        adapter = new DisPagerAdapter(getSupportFragmentManager(), labels,unitObject);
        vpContent.setAdapter(adapter);
        // Called after setAdapter so the tab strip is built from the adapter's titles.
        stlLabel.setViewPager(vpContent);
    }

    @Override
    public void reload(String extra) {

    }

    /**
     * Both clicks arrive here through DistributionActivity_ViewBinding, with its debounce.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.tv_to_url})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // Runs the back command and parameter stored from the topbar config.
                Pdu.cmd.run(this, backCmd, backParam);
                break;
            case R.id.tv_to_url:{
                // Builds {"constructParam":{"wv":{"url":url,"model":"url"}}} and hands it to
                // genClickEventJson for the user_webview unit, then runs openUnit with the result.
                Map<String,Object> map = new HashMap<>();
                map.put("url",url);
                map.put("model","url");
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("wv",new JSONObject(map));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("constructParam",jsonObject2);
                String event = CommonUtil.genClickEventJson("user_webview", jsonObject, "");
                Pdu.cmd.run(this, "openUnit", event);
            }
            break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
