/*
 * Shows the user's downloaded videos as tabbed pages, with a bar counting videos still being
 * cached. initData counts the records whose cache field is 1 using CacheVideoUtil. doBusiness then
 * triggers onConstructUnitData, which reads titles, icons and click commands from the unit's JSON
 * configuration, shows the bar only when that count is positive, and wires up the pager and tab
 * strip. A later DownSuccessEvent from EventBus, or a matching activity result, makes every page
 * fragment reload its data. Back navigation, from the button or the system key, runs the
 * configured back command.
 */
package cn.net.lorbezo.shuati.vip.units.download_my.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.download_downloading.model.DownSuccessEvent;
import cn.net.lorbezo.shuati.vip.units.download_my.adapter.MyDownPagerAdapter;
import cn.net.lorbezo.shuati.vip.units.download_my.util.CacheVideoUtil;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyDownLoadActivity extends BaseActivity{

    @BindView(R.id.stl_label)
    TabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_cache)
    LinearLayout llCache;
    @BindView(R.id.tv_cacheing)
    TextView tvCacheing;
    @BindView(R.id.tv_cache_num)
    TextView tvCacheNum;
    /**
     * Checked in onActivityResult: the pages are refreshed only when a result has this request
     * code and DownLoadActivity.RESULT_CODE.
     */
    public static int REQUEST_CODE = 1;

    /**
     * Back command type and parameter, read from the configuration in onConstructUnitData and run
     * by Pdu.cmd; they stay null until that method has run.
     */
    private String BackCmdType;
    private String BackParam;
    public String courseCmdType;
    public String courseParam;
    /**
     * Command for the caching bar; onViewClicked rewrites cacheParam on each click, so later
     * clicks pass the already updated parameter.
     */
    private String cacheCmdType;
    private String cacheParam;

    private String cacheingLabel;
    /**
     * Set once in initData; onConstructUnitData uses it to decide whether to show the caching bar,
     * while events change only the shown number, never this field.
     */
    private int cacheingNum = 0;
    private JSONArray cacheingArray;//缓存中数据

    MyDownPagerAdapter adapter;
    public String noItem;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs before the view is built, so the count is ready when onConstructUnitData decides on
        // the caching bar.
        cacheingArray = CacheVideoUtil.getInstance().getVideoStatus(1);
        cacheingNum = cacheingArray.size();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_down_load;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        ButterKnife.bind(this,v);
        // The check stops a second registration if initView runs again; onDestroy removes the
        // registration.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);//订阅事件,注册
        }
        stlLabel.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Normal and selected text share one color, so only the indicator marks the chosen tab.
        stlLabel.setTabTextColors(Style.gray1, Style.gray1);
        stlLabel.setSelectedTabIndicatorColor(Style.themeA1);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // The course command and the empty-list text come from the downloaded page node; the
        // title, back button and caching bar come from the main page node.
        JSONObject jsonObject = JsonUtil.toJSONObject(curUnitData);
        String mainpage ="data.pages.downloaded.";
        courseCmdType = JsonUtil.getJsonData(jsonObject,mainpage+"topbar.btn_right.cmd_click.cmdType");
        courseParam = JsonUtil.getJsonData(jsonObject,mainpage+"topbar.btn_right.cmd_click.param");
        noItem = JsonUtil.getJsonData(jsonObject,"data.pages.main.area_lists.nolist");

        String main_top = "data.pages.main.topbar.";
        String title = JsonUtil.getJsonData(jsonObject,main_top+"title");
        tvLabel.setText(title);
        String leftIcon = JsonUtil.getJsonData(jsonObject,main_top+"btn_left.icon");
        leftIcon = SkbApp.style.iconStr(leftIcon);
        CommonUtil.bindImgWithColor(leftIcon, Style.gray2,ivBack);
        BackCmdType = JsonUtil.getJsonData(jsonObject,main_top+"btn_left.cmd_click.cmdType");
        BackParam = JsonUtil.getJsonData(jsonObject,main_top+"btn_left.cmd_click.param");

        cacheingLabel = JsonUtil.getJsonData(jsonObject,main_top+"btn_right.text");
        cacheCmdType = JsonUtil.getJsonData(jsonObject,main_top+"btn_right.cmd_click.cmdType");
        cacheParam = JsonUtil.getJsonData(jsonObject,main_top+"btn_right.cmd_click.param");

        // This code only ever makes the bar visible; with no records at cache 1 it keeps the
        // visibility set in the layout.
        if(cacheingNum > 0 ){
            tvCacheing.setText(cacheingLabel);
            tvCacheing.setTextColor(Style.themeA1);
            tvCacheNum.setText(String.valueOf(cacheingNum));
            llCache.setVisibility(View.VISIBLE);
        }
        String download_type = Pdu.dp.get("c.other.download_type");
        adapter = new MyDownPagerAdapter(getSupportFragmentManager(),download_type);
        vpContent.setAdapter(adapter);
        // The tabs take their titles from the adapter once the adapter is set on the pager.
        stlLabel.setupWithViewPager(vpContent);
        // Posted so reflex runs after the tab strip has been laid out and its tab views exist.
        stlLabel.post(new Runnable() {
            @Override
            public void run() {
                reflex(stlLabel);//此方法随便写在哪个地方，可以把滚动条颜色的宽改成自己想要的
            }
        });
    }

    @Subscribe
    public void onEvent(DownSuccessEvent event) {
        // The message carries the remaining count as text and must not be null; "0" hides the bar,
        // and any other value is shown as it is.
        String num = event.getMessage();
        if(!num.equals("0")){
            tvCacheNum.setText(num);
        }else{
            llCache.setVisibility(View.GONE);
        }
        cacheingArray = CacheVideoUtil.getInstance().getVideoStatus(1);

        for(int i = 0; i < adapter.getCount(); i++) {
            // instantiateItem gives the pager's fragment for each position so getData can reload
            // it; the cast requires every page to be a MyDownFragment.
            MyDownFragment fragment = (MyDownFragment) adapter.instantiateItem(vpContent, i);
            fragment.getData();
        }
    }

    @Override
    public void reload(String backup) {

    }

    @OnClick({R.id.fl_back, R.id.ll_cache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                Pdu.cmd.run(MyDownLoadActivity.this,BackCmdType,BackParam);
                break;
            case R.id.ll_cache:
                // Sets options.constructParam.type to gm in the stored parameter before the
                // caching command runs.
                cacheParam = Pdu.dp.updateNode(cacheParam, "options.constructParam.type", "gm");
                Pdu.cmd.run(MyDownLoadActivity.this,cacheCmdType,cacheParam);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves the pages as they are.
        if(requestCode == REQUEST_CODE && resultCode == DownLoadActivity.RESULT_CODE){
            for(int i = 0; i < adapter.getCount(); i++) {
                MyDownFragment fragment = (MyDownFragment) adapter.instantiateItem(vpContent, i);
                fragment.getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(MyDownLoadActivity.this)) {
            EventBus.getDefault().unregister(MyDownLoadActivity.this);//解除订阅
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key behaves like the back button and runs the
        // configured command.
        Pdu.cmd.run(MyDownLoadActivity.this,BackCmdType,BackParam);
    }

    /**
     *  TabLayout滚动条宽度更改，
     * @param tabLayout
     */
    public void reflex(final TabLayout tabLayout){
        // Posted again so the widths read below reflect the tabs after the pending layout pass.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip =(LinearLayout) tabLayout.getChildAt(0);

                    // The right margin is twice this value; if dp2px returns 30, each tab gets a
                    // 60px gap.
                    int dp10 = DensityUtil.dp2px(tabLayout.getContext(), 10);

                    // Assumes the tab strip is the TabLayout's first child and each tab view
                    // declares a field named mTextView; a failed lookup throws out of the loop, so
                    // the remaining tabs keep their default layout.
                    for(int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A zero width means the text has not been laid out yet; measure(0, 0)
                        // passes unspecified specs, so the text reports its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab右间距为20dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The tab width equals the text width, so an indicator sized from the tab
                        // view is exactly as wide as its label.
                        params.width = width;
                        params.leftMargin = 0;
                        params.rightMargin = dp10*2;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
