/*
 * Shows a news screen with a top bar, an optional advertising banner and a tab strip over a pager
 * of news lists. Creating the view binds the widgets, styles them and sizes and fills the banner
 * from the "p.advertising.news_banner" data, using the host activity stored in onAttach. When unit
 * data arrives in onConstructUnitData, the fragment stores it, fills the top bar and requests the
 * news tags. Each successful tag response feeds the pager adapter, which receives the stored unit
 * JSON and the activity's unit key, and the tab strip is then bound to the pager.
 */
package cn.net.lorbezo.shuati.vip.units.user_news.page;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.model.ADBannerBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseMainFragment;
import cn.net.lorbezo.shuati.vip.units.user_news.adapter.UserNewsPageAdapter;
import cn.net.lorbezo.shuati.vip.units.user_news.model.NewsTabBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserNewsFragment extends BaseMainFragment {
    
    /**
     * Host page, cast in onAttach; used for screen width, the unit key, image loading, running
     * commands and as the API context.
     */
    MainPage activity;
    /**
     * Created on the first successful tag response; later responses only call notifyDataSetChanged
     * on it.
     */
    UserNewsPageAdapter pagerAdapter;
    @BindView(R.id.stl_label)
    TabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.news_banner_view_pager)
    BGABanner newsbanner;
    @BindView(R.id.news_banner_view_linear)
    LinearLayout newslinear;
    
    /**
     * Raw unit JSON kept from onConstructUnitData so it can be handed to the pager adapter when
     * the tags arrive.
     */
    private String pb_unitData;
    private String btnLeftIcon;
    private String btnRightCmdType;
    private String btnRightParam;
    private String topbarTitle;
    
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_news_list, null);
        // Binding must come before initView, which reads every bound view.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }
    
    private void initView() {
        barLayout.setBackgroundColor(Style.white1);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        // Scrollable mode lets many tags scroll sideways instead of being squeezed to fit.
        stlLabel.setTabMode(TabLayout.MODE_SCROLLABLE);
        stlLabel.setSelectedTabIndicatorColor(Style.themeA1);
        stlLabel.setTabTextColors(colorStateListSelected);
        // banner resize
        String courseBannerData = Pdu.dp.get("p.advertising.news_banner");
        JSONObject bannerJsonObj = JsonUtil.toJSONObject(courseBannerData);
        if (bannerJsonObj != null) {
            JSONObject configJsonObj = bannerJsonObj.getJSONObject("config");
            int width = configJsonObj.getIntValue("width");
            int height = configJsonObj.getIntValue("height");
            // For example width 750 and height 300 give ratio 2.5, so a 1080-pixel-wide screen
            // gets a banner 432 pixels high; a configured height of 0 makes the ratio infinite and
            // the banner height 0.
            float ratio = width * 1.0f / height;
            // Needs the activity, which onAttach sets before the view is created.
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            float bannerHeight = (float) screenWidth / ratio;
            ViewGroup.LayoutParams layoutParams = newsbanner.getLayoutParams();
            layoutParams.height = (int) bannerHeight;
            newsbanner.setLayoutParams(layoutParams);
        } else {
            // Without banner data the whole banner container is hidden.
            newslinear.setVisibility(View.GONE);
        }
        
        // Filling the banner reads the same data key again, this time as a parsed object.
        initBanner();
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        constructUnitData();
    }
    
    @Override
    public void onConstructUnitData(String pb_unitData, boolean isServer, String result) {
        this.pb_unitData = pb_unitData;
        // The top bar settings sit under "data.topbar" in the unit JSON.
        String topData = JsonUtil.getJsonData(JsonUtil.toJSONObject(pb_unitData), "data.topbar");
        JSONObject topObj = JsonUtil.toJSONObject(topData);
        //topbar.btn_left.icon
        btnLeftIcon = JsonUtil.getJsonData(topObj, "btn_left.icon");
        // The icon name from the JSON is mapped through the app style before it is bound.
        btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);
        //topbar.title
        topbarTitle = JsonUtil.getJsonData(topObj, "title");
        
        // A failure to bind or tint the icon is only logged, so the title and the tag request
        // still go ahead.
        try {
            CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);
        } catch (Exception e) {
            LogUtil.e("usernews color显示失败");
        }
        tvTopbarTitle.setText(topbarTitle);
        
        // Tags are fetched only after pb_unitData is stored, because the pager adapter receives
        // it.
        getNewsList();
    }
    
    @Override
    public void reload(String options) {
    
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainPage; any other activity makes this cast throw.
        activity = (MainPage) context;
    }
    
    private void initBanner() {
        JSONObject bannerJsonObj = Pdu.dp.getJsonObject("p.advertising.news_banner");
        List<ADBannerBean> bannerDatas = new ArrayList<>();
        if (bannerJsonObj != null) {
            JSONArray datas = bannerJsonObj.getJSONArray("datas");
            
            if (datas != null) {
                if (datas != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        // Entries are converted in order, so bannerDatas keeps the order of the
                        // JSON array.
                        ADBannerBean ad = JsonUtil.toJSONObject(datas.getJSONObject(i), ADBannerBean.class);
                        bannerDatas.add(ad);
                    }
                }
                
                if (bannerDatas.size() > 0) {
                    // The image list is built in the same order as bannerDatas, so one banner
                    // position indexes both lists.
                    List<String> imagelist = new ArrayList<>();
                    for (int i = 0; i < bannerDatas.size(); i++) {
                        imagelist.add(bannerDatas.get(i).img);
                    }
                    
                    newsbanner.setVisibility(View.VISIBLE);
                    
                    newsbanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                            
                            Picasso.with(activity)
                                    .load(model)
                                    .into(itemView);
                            
                        }
                    });
                    // Auto-play is on only with two or more images.
                    newsbanner.setAutoPlayAble(imagelist.size() > 1);
                    
                    newsbanner.setData(imagelist, Arrays.asList("", "", ""));
                    final List<ADBannerBean> finalBannerDatas = bannerDatas;
                    newsbanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                            
                            // The position is valid for finalBannerDatas because it holds one
                            // entry per image, in the same order.
                            ADBannerBean homeBannerBean = finalBannerDatas.get(position);
                            // Banners without a click definition do nothing when tapped.
                            if (homeBannerBean.click != null) {
                                
                                String cmdType = homeBannerBean.click.cmdType;
                                
                                String unitKey = homeBannerBean.click.param.unitKey;
                                
                                String action = homeBannerBean.click.param.action;
                                
                                Object options = homeBannerBean.click.param.options;
                                // The unit key, options and action are combined into the JSON
                                // parameter that the command receives.
                                String param = CommonUtil.genClickEventJson(unitKey, options, action);
                                Pdu.cmd.run(activity, cmdType, param);
                            }
                        }
                    });
                } else {
                    // Data present but with an empty list also hides the banner container.
                    newslinear.setVisibility(View.GONE);
                }
                
            }
        } else {
            newslinear.setVisibility(View.GONE);
        }
        
        
    }
    
    private void getNewsList(){
        // Asks the activity's base unit for "get_news_tags" with an empty parameter; the callback
        // runs with the activity as context.
        Api api = new Api(activity.baseUnit.unitKey,"get_news_tags","", new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // The reply wraps a success flag at rt.s and a payload at rt.d; on success
                // rt.d.data is the tag array, otherwise rt.d.msg is shown as an alert.
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject!=null){
                    JSONObject rt=jsonObject.getJSONObject("rt");
                    boolean s=rt.getBooleanValue("s");
                    JSONObject d=rt.getJSONObject("d");
                    if (s){
                        List<NewsTabBean> beanList=d.getJSONArray("data").toJavaList(NewsTabBean.class);
                        if (beanList!=null){
                            if (pagerAdapter ==null){
                                // Each tag becomes a page, built with the unit key and the stored
                                // unit JSON.
                                pagerAdapter=new UserNewsPageAdapter(getChildFragmentManager(), beanList, activity.baseUnit.unitKey, pb_unitData);
                                vpContent.setAdapter(pagerAdapter);
                            }else pagerAdapter.notifyDataSetChanged();
                            // The tab strip is bound after the adapter is set so the tabs reflect
                            // its pages.
                            stlLabel.setupWithViewPager(vpContent);
                            // Keeps every tag's page alive, for example 5 tags give a limit of 5,
                            // so switching tabs does not recreate a list and reload it.
                            vpContent.setOffscreenPageLimit(beanList.size());
                            // With zero or one tag the strip is hidden, since there is nothing to
                            // switch between.
                            if (beanList.size()<=1){
                                stlLabel.setVisibility(View.GONE);
                            }else stlLabel.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String msg=d.getString("msg");
                        Alert.open(msg);
                    }
                    
                }
            }
            
            @Override
            public void onError(String failed_result) {
                LogUtil.e(failed_result);
                // The raw failure text is both logged and shown to the user.
                Alert.open(failed_result);
            }
        },activity);
        api.request();
    }
}
