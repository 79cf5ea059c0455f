/*
 * Shows the user's course center: a top bar, an optional ad banner, a header counting owned
 * courses, and a list of courses for the current subject, each marked with its purchase or
 * ownership status. onActivityCreated binds styles and listeners in initView, then calls the
 * inherited constructUnitData; server data reaching onConstructUnitData fills the top bar and
 * starts two RxJava jobs on the IO thread, one for banner items and one for the course list. When
 * the list is non-empty, setLiveStatus requests live info, flags live courses and participant
 * counts, and hands courseBeanList to the adapter. courseBeanList and qualification are written on
 * the IO thread and read on the main thread and by checkQualification.
 */
package cn.net.lorbezo.shuati.vip.units.user_course_center.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.ADBannerBean;
import cn.net.lorbezo.shuati.vip.model.CourseBean;
import cn.net.lorbezo.shuati.vip.model.LiveCourseBean;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.adapter.RotateTransformation;
import cn.net.lorbezo.shuati.vip.ui.base.BaseMainFragment;
import cn.net.lorbezo.shuati.vip.units.user_course_center.adapter.UserCourseCenterAdapter;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 用户课程中心
 */

public class UserCourseCenterFragment extends BaseMainFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.fragment_user_course_center)
    LinearLayout fragmentUserCourseCenter;

    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    /**
     * Ad carousel whose height is scaled from the banner config's width/height ratio so images
     * keep their shape at full screen width.
     */
    @BindView(R.id.banner_guide_content)
    BGABanner homebanner;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ll_course_area)
    LinearLayout llCourseArea;
    @BindView(R.id.iv_arrow_r)
    ImageView ivArrowR;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.erv_course)
    RecyclerView ervCourse;
    /**
     * Holds the empty view, which is shown instead of the course list when no course passes the
     * filters.
     */
    @BindView(R.id.fl)
    FrameLayout fl;
    /**
     * Created with the initial courseBeanList; because that field is later replaced by a new list,
     * setLiveStatus passes the current list back in through setData.
     */
    private UserCourseCenterAdapter adapter;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    private View emptyView;
    private String[] particArr;
    /**
     * Course numbers currently live, taken from the get_in_live_info response and passed to
     * MyCourseActivity; null until that request has succeeded once.
     */
    private String[] liveArr;
    List<LiveCourseBean> list_live;
    /**
     * Command type and param run when the top bar's left button is clicked, both read from the
     * page's topbar config.
     */
    private String btnLeftCmdType;
    private int screenWidth;
    private String btnLeftParam;
    private String btnLeftIcon;
    private View view;
    private String topbarTitle;
    boolean isFirst = true;
    /**
     * Command run on a list item click; its param is rewritten on every click with the clicked
     * course's number.
     */
    private String cmdListClickCmdType;
    private String cmdListClickParam;
    /**
     * Replaced, not refilled, by each server list build on the IO thread, so readers must always
     * go through this field rather than keep an old reference.
     */
    private List<CourseBean> courseBeanList;
    private List<CourseBean> tempCourseBeanList;
    /**
     * Raw JSON of the mycourse page config, passed unchanged to MyCourseActivity.
     */
    private String mycourse;
    /**
     * When equal to 1, the list delivered to the main thread is cleared before display, so the
     * empty view is shown.
     */
    int clearOnLoad = 0;
    /**
     * Construct param "type"; the value "my" makes the next successful live-info response open
     * MyCourseActivity directly, after which it is set to "".
     */
    private String type;
    /**
     * Loaded during the list build and read by checkQualification for "product" usability; null
     * means every product check fails.
     */
    JSONObject qualification;
    public static String TAG = "xy";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout params from XML are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_user_course_center, null);
        // Views must be bound here because initView, run later in onActivityCreated, dereferences
        // them.
        ButterKnife.bind(this, view);
        // Stores the screen width that initView needs for the banner height.
        initData();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before constructUnitData so the lists, adapter and listeners exist when data
        // arrives.
        initView();

        // Read again on every creation so a "my" request in the unit's construct param is seen by
        // setLiveStatus.
        type = JsonUtil.getJsonData(JsonUtil.toJSONObject(activity.baseUnit.constructParam), "type");
        constructUnitData();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        //重新显示时刷新页面
        super.onHiddenChanged(hidden);
        // Only on becoming visible again; hiding the fragment triggers no work.
        if (!hidden) {
            type = JsonUtil.getJsonData(JsonUtil.toJSONObject(activity.baseUnit.constructParam), "type");
            constructUnitData();
        }
    }

    private void initData() {
        // Width in pixels; the banner height is computed from it.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        llCourseArea.setOnClickListener(this);
        llTopbarLeft.setOnClickListener(this);
        // Lists are created before the adapter and click listener so neither ever sees a null
        // list.
        courseBeanList = new ArrayList<>();
        tempCourseBeanList = new ArrayList<>();
        list_live = new ArrayList<>();
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTitle.setTextSize(SkbApp.style.fontsize(28, false));
        tvTitle.setTextColor(Style.gray1);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(24, false));
        tvSubtitle.setTextColor(Style.gray2);
        llCourseArea.setBackgroundColor(Style.white1);
        fragmentUserCourseCenter.setBackgroundColor(Style.gray5);
        underline.setBackgroundColor(Style.gray4);
        ervCourse.setBackgroundColor(Style.gray5);
        String back_url = SkbApp.style.icon("back");
        RequestOptions requestOptions = new RequestOptions();
        // The back icon is rotated 180 degrees so it points right, then tinted gray2 and used as
        // the course-area arrow.
        requestOptions.transform(new RotateTransformation(activity, 180));
        Glide.with(SkbApp.getmContext()).asBitmap().load(back_url).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                ivArrowR.setImageDrawable(tint_drawable);

            }
        });
        // Vertical scrolling is turned off so the list does not scroll on its own inside the outer
        // ScrollView.
        ervCourse.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        srl.setColorSchemeColors(Style.themeA1);
        srl.setOnRefreshListener(this);
        // 12dp of spacing between list items, converted to pixels for the current density.
        ervCourse.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(activity, 12f)));

        adapter = new UserCourseCenterAdapter(activity, courseBeanList);
        ervCourse.setAdapter(adapter);
        adapter.setOnItemClickListener(new UserCourseCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the courseBeanList field, which matches the adapter's rows once
                // setData has been called with it.
                CourseBean item = courseBeanList.get(position);
                // The updated string is stored back, so each click overwrites the same
                // options.constructParam.no node before running the command.
                cmdListClickParam = Pdu.dp.updateNode(cmdListClickParam, "options.constructParam.no", item.no);
                Pdu.cmd.run(activity, cmdListClickCmdType, cmdListClickParam);
            }
        });

        // Sizes the banner as soon as the views exist, before any banner data is loaded.
        JSONObject bannerJsonObj = Pdu.dp.getJsonObject("p.advertising.course_banner");
        if (bannerJsonObj != null) {
            JSONObject configJsonObj = bannerJsonObj.getJSONObject("config");
            int width = configJsonObj.getIntValue("width");
            int height = configJsonObj.getIntValue("height");
            // Banner height = screenWidth / (width / height); for a 750x300 config on a 1080 px
            // screen, ratio 2.5 gives 432 px, truncated to an int.
            float ratio = width * 1.0f / height;
            float bannerHeight = (screenWidth / ratio);
            ViewGroup.LayoutParams layoutParams = homebanner.getLayoutParams();
            layoutParams.height = (int) bannerHeight;
            homebanner.setLayoutParams(layoutParams);
        }
    }

    private void bindPublicPoolData() {
        // Builds the banner list off the main thread and delivers it on the main thread, where the
        // banner is filled or hidden.
        Observable.create(new Observable.OnSubscribe<List<ADBannerBean>>() {
            @Override
            public void call(Subscriber<? super List<ADBannerBean>> subscriber) {
                // The user's subject group; banner items are kept only for this group or for
                // "all".
                String subjectGroupKey = Pdu.dp.get("p.user.setting.subjectgroup");

                JSONObject bannerJsonObj = Pdu.dp.getJsonObject("p.advertising.course_banner");
                List<ADBannerBean> bannerDatas = new ArrayList<>();
                if (bannerJsonObj != null) {
                    JSONObject configJsonObj = bannerJsonObj.getJSONObject("config");
                    int width = configJsonObj.getIntValue("width");
                    int height = configJsonObj.getIntValue("height");
                    float ratio = width * 1.0f / height;
                    int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
                    float bannerHeight = (screenWidth / ratio);

                    // The recomputed height is applied through runOnUiThread because this block
                    // runs on an IO thread and views may only change on the UI thread.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = homebanner.getLayoutParams();
                            layoutParams.height = (int) bannerHeight;
                            homebanner.setLayoutParams(layoutParams);
                        }
                    });
                    bannerDatas = bannerJsonObj.getJSONArray("datas").toJavaList(ADBannerBean.class);
                    //遍历数据，过滤学段节点的数据
                    for (int i = 0; i < bannerDatas.size(); i++) {
                        String sg_key = bannerDatas.get(i).sg_key;

                        if (!sg_key.equals("all") && !subjectGroupKey.equals(sg_key)) {

                            bannerDatas.remove(i--);
                        }
                    }

                    // Emits the filtered list, or an empty list when there is no banner config,
                    // which hides the banner.
                    subscriber.onNext(bannerDatas);
                } else {
                    subscriber.onNext(bannerDatas);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<List<ADBannerBean>>() {
                    @Override
                    public void call(List<ADBannerBean> bannerDatas) {
                        //轮播图
                        if (bannerDatas.size() > 0) {
                            List<String> imagelist = new ArrayList();
                            for (int i = 0; i < bannerDatas.size(); i++) {
                                imagelist.add(bannerDatas.get(i).img);
                            }
                            // Shown only with at least one image; the else branch hides it
                            // entirely.
                            homebanner.setVisibility(View.VISIBLE);
                            homebanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                                @Override
                                public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                                    // Each banner page loads its URL with Picasso.
                                    Picasso.with(activity).load(model).into(itemView);
                                }
                            });
                            // Auto-play only with more than one image, so a single image stays
                            // still.
                            homebanner.setAutoPlayAble(imagelist.size() > 1);
                            homebanner.setData(imagelist, Arrays.asList("", "", ""));
                            homebanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                                @Override
                                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                                    // position maps to bannerDatas because imagelist was built
                                    // from it in the same order.
                                    ADBannerBean homeBannerBean = bannerDatas.get(position);
                                    if (homeBannerBean.click != null) {
                                        String cmdType = homeBannerBean.click.cmdType;
                                        String unitKey = homeBannerBean.click.param.unitKey;
                                        String action = homeBannerBean.click.param.action;
                                        Object options = homeBannerBean.click.param.options;
                                        // Items without a click config do nothing; otherwise the
                                        // click's unitKey, options and action are packed into a
                                        // command param.
                                        String param = CommonUtil.genClickEventJson(unitKey, options, action);

                                        Pdu.cmd.run(activity, cmdType, param);
                                    }
                                }
                            });
                        } else {
                            homebanner.setVisibility(View.GONE);
                        }
                    }
                });
    }


    @Override
    public void onConstructUnitData(final String pb_unitData, final boolean isServer, final String result) {
        // Only server data is handled; data from any other source leaves the page unchanged.
        if (isServer) {
            // The spinner stays on until the list turns out empty, or until the live-info request
            // answers.
            srl.setRefreshing(true);
            // The banner is rebuilt on every server load, so subject group changes take effect.
            bindPublicPoolData();
            final JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
            String main = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main");
            mycourse = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.mycourse");
            JSONObject mainJsonObj = JsonUtil.toJSONObject(main);
            //顶部
            final String topData = JsonUtil.getJsonData(mainJsonObj, "topbar");
            JSONObject topObj = JsonUtil.toJSONObject(topData);
            btnLeftCmdType = JsonUtil.getJsonData(topObj, "btn_left.cmd_click.cmdType");
            btnLeftParam = JsonUtil.getJsonData(topObj, "btn_left.cmd_click.param");
            // Title comes from the current subject; when none is set, the previous title stays.
            SubjectBean subjectBean = CommonUtil.getSubject();
            if (subjectBean != null) {
                topbarTitle = subjectBean.name;
                tvTopbarTitle.setText(topbarTitle);
            }
            btnLeftIcon = JsonUtil.getJsonData(topObj, "btn_left.icon");
            // The icon key from config is resolved through the style before it is loaded and
            // tinted.
            btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);
            barLayout.setVisibility(View.VISIBLE);
            CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);
            llTopbarLeft.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the right button's space in the bar.
            llTopbarRight.setVisibility(View.INVISIBLE);
            topbarUnderline.setVisibility(View.VISIBLE);
            //我的课程
            String areaMycourseLabel = JsonUtil.getJsonData(mainJsonObj, "area_mycourse.label");

            tvTitle.setText(areaMycourseLabel);
            //课程列表
            String area_list = JsonUtil.getJsonData(mainJsonObj, "area_list");
            JSONObject areaListJsonObj = JsonUtil.toJSONObject(area_list);
            String noitem = JsonUtil.getJsonData(areaListJsonObj, "noitem");
            emptyView = CommonUtil.getEmptyView(noitem);
            fl.addView(emptyView);
            cmdListClickCmdType = JsonUtil.getJsonData(areaListJsonObj, "cmd_listclick.cmdType");
            cmdListClickParam = JsonUtil.getJsonData(areaListJsonObj, "cmd_listclick.param");

            // Counts every owned course in virtual goods, not only those matching the subject
            // filter below; a missing array shows 0.
            JSONArray courseJsonArr = Pdu.dp.getJsonArray("p.user.virtual_goods.course");
            if (courseJsonArr == null) {
                tvSubtitle.setText("已获得" + 0 + "个课程");
            } else {
                tvSubtitle.setText("已获得" + courseJsonArr.size() + "个课程");
            }
            // Builds the filtered, status-labelled course list on an IO thread and delivers it on
            // the main thread.
            Observable.create(new Observable.OnSubscribe<List<CourseBean>>() {
                @Override
                public void call(Subscriber<? super List<CourseBean>> subscriber) {
                    // Labels and icons are read once and copied into every course that passes the
                    // filter.
                    String liveLabel = JsonUtil.getJsonData(areaListJsonObj, "live.label");
                    String participantsLabel = JsonUtil.getJsonData(areaListJsonObj, "participants.text");
                    String statusText1 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text1");
                    String statusText2 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text2");
                    String statusText3 = JsonUtil.getJsonData(areaListJsonObj, "status_text.text3");
                    String couponIcon = JsonUtil.getJsonData(areaListJsonObj, "tags.coupon.icon");
                    couponIcon = SkbApp.style.iconStr(couponIcon);
                    String couponLabel = JsonUtil.getJsonData(areaListJsonObj, "tags.coupon.label");
                    String expressIcon = JsonUtil.getJsonData(areaListJsonObj, "tags.express.icon");
                    expressIcon = SkbApp.style.iconStr(expressIcon);

                    String expressLabel = JsonUtil.getJsonData(areaListJsonObj, "tags.express.label");
                    // Current subject; only courses whose subject_key contains it are listed.
                    String subjectKey = Pdu.dp.get("p.user.setting.subject");

                    JSONArray courseOrderJsonArr = Pdu.dp.getJsonArray("p.course_order");
                    // Without a course order the current list is emitted as it stands.
                    if (courseOrderJsonArr == null) {
                        subscriber.onNext(courseBeanList);
                    } else {
                        if (isServer) {

                            // Builds into a fresh list so the list the adapter already shows is
                            // not changed mid-build.
                            tempCourseBeanList = new ArrayList<>();

                            JSONObject virtual_goods = Pdu.dp.getJsonObject("p.user.virtual_goods");
                            JSONObject courseObj = Pdu.dp.getJsonObject("p.course");
                            qualification = Pdu.dp.getJsonObject("p.user.qualification");

                            // Courses are listed in p.course_order order, each looked up by key in
                            // p.course.
                            for (int i = 0; i < courseOrderJsonArr.size(); i++) {
                                String courseOrderKey = courseOrderJsonArr.getString(i);
                                if (courseObj != null) {
                                    CourseBean courseBean = JsonUtil.toJSONObject(courseObj.getJSONObject(courseOrderKey), CourseBean.class);
                                    boolean flag = courseBean.subject_key.contains(subjectKey);
                                    if (flag) {
                                        courseBean.liveLabel = liveLabel;
                                        courseBean.participantsLabel = participantsLabel;
                                        courseBean.couponIcon = couponIcon;
                                        courseBean.couponLabel = couponLabel;
                                        courseBean.expressIcon = expressIcon;
                                        courseBean.expressLabel = expressLabel;

                                        // Status codes: 1 priced and not yet qualified, 2 free and
                                        // not yet added, 3 needs an identity, 4 already owned or
                                        // qualified; other usability values leave status unset but
                                        // still add the course.
                                        switch (courseBean.usability) {
                                            case "free":
                                                // A free course counts as owned when its number is
                                                // in the user's virtual goods "course" array.
                                                boolean isAdd = checkVirtualGoods(virtual_goods, "course", courseBean.no);
                                                if (isAdd) {//已有此课程
                                                    courseBean.status = 4;
                                                    courseBean.statusText = statusText2;
                                                } else {
                                                    courseBean.status = 2;
                                                    courseBean.statusText = statusText1;
                                                }
                                                break;
                                            case "product":
                                                // A product course is status 4 when
                                                // checkQualification passes; otherwise its label is
                                                // the price of the first case marked default, and
                                                // stays as parsed if none is.
                                                boolean isAdd3 = checkQualification(courseObj, "course", courseBean.no);
                                                if (isAdd3) {
                                                    courseBean.status = 4;
                                                    courseBean.statusText = statusText2;
                                                } else {
                                                    courseBean.status = 1;
                                                    for (int j = 0; j < courseBean.case_list.size(); j++) {
                                                        CourseBean.CaseListBean caseListBean = courseBean.case_list.get(j);
                                                        if (caseListBean.defaultX) {
                                                            courseBean.statusText = "￥" + caseListBean.amount;
                                                            break;
                                                        }
                                                    }
                                                }

                                                break;
                                            case "identity":
                                                // Status 4 needs both the qualification and the
                                                // course in virtual goods; either missing gives
                                                // status 3 with identity_name followed by
                                                // statusText3.
                                                boolean isAdd2 = checkQualification(courseObj, "course", courseBean.no);
                                                if (isAdd2) {//有资格
                                                    boolean isAdd4 = checkVirtualGoods(virtual_goods, "course", courseBean.no);
                                                    if (isAdd4) {//已有此课程
                                                        courseBean.status = 4;
                                                        courseBean.statusText = statusText2;
                                                    } else {//无此课程
                                                        courseBean.status = 3;
                                                        courseBean.statusText = courseBean.identity_name + statusText3;
                                                    }
                                                } else {//无资格
                                                    courseBean.status = 3;
                                                    courseBean.statusText = courseBean.identity_name + statusText3;
                                                }

                                                break;
                                            default:
                                                break;
                                        }
                                        tempCourseBeanList.add(courseBean);
                                    }
                                }
                            }
                            //将courseBeanList替换成过滤后的courseBeanList
                            courseBeanList = tempCourseBeanList;
                        }

                        subscriber.onNext(courseBeanList);
                    }
                }
            }).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CourseBean>>() {
                @Override
                public void call(List<CourseBean> courseBeanList) {
                    // The parameter is the same list object as the field, so clearing it here also
                    // empties the field.
                    if (clearOnLoad == 1) {
                        courseBeanList.clear();
                    }
                    // An empty list shows the empty view and ends the refresh; otherwise
                    // setLiveStatus ends it when its request returns.
                    if (courseBeanList.size() == 0) {
                        fl.setVisibility(View.VISIBLE);
                        ervCourse.setVisibility(View.GONE);
                        srl.setRefreshing(false);
                    } else {
                        fl.setVisibility(View.GONE);
                        ervCourse.setVisibility(View.VISIBLE);

                        setLiveStatus(true);
                    }
                }

            });

        }
    }

    @Override
    public void reload(String options) {
        // Reloading reruns the whole construction, including the banner and course list jobs.
        constructUnitData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_Left:

                // Runs the command configured for the top bar's left button.
                Pdu.cmd.run(activity, btnLeftCmdType, btnLeftParam);
                break;

            case R.id.ll_course_area:
                Intent intent = new Intent(activity, MyCourseActivity.class);
                intent.putExtra("unit", activity.baseUnit);
                intent.putExtra("mycourse", mycourse);
                // liveArr is null if live info has not loaded yet; request code 1 lets the hosting
                // activity receive the result.
                intent.putExtra("liveArr", liveArr);
                activity.startActivityForResult(intent, 1);
                break;

        }
    }

    /**
     * Only does work when isServer is true, which every caller passes.
     */
    private void setLiveStatus(boolean isServer) {
        if (isServer) {

            // Asks the unit's get_in_live_info action, with no params, for live course numbers and
            // participant counts.
            Api api = new Api(baseUnit.unitKey, "get_in_live_info", "", new ApiCallBack() {
                @Override
                public void onResponse(String success_result, boolean dp_isupdated) {
                    Log.e(TAG, "onResponse: " + success_result);
                    JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                    if (jsonObject != null) {
                        JSONObject rt = jsonObject.getJSONObject("rt");
                        // Only a true "s" flag updates live data; otherwise the current list is
                        // still pushed to the adapter and the spinner stopped.
                        boolean s = rt.getBooleanValue("s");
                        if (s) {
                            JSONArray liveJsonArr = rt.getJSONObject("d").getJSONArray("live");
                            JSONObject partic = rt.getJSONObject("d").getJSONObject("participants");
                            liveArr = liveJsonArr.toArray(new String[liveJsonArr.size()]);
                            // With type "my" the page jumps straight to MyCourseActivity; clearing
                            // type keeps later refreshes from reopening it, and the early return
                            // skips updating the list.
                            if (type != null && type.equals("my")) {
                                if (srl.isShown()) {
                                    srl.setRefreshing(false);
                                }
                                Intent intent = new Intent(activity, MyCourseActivity.class);
                                intent.putExtra("unit", activity.baseUnit);
                                intent.putExtra("mycourse", mycourse);
                                intent.putExtra("liveArr", liveArr);
                                activity.startActivityForResult(intent, 1);
                                type = "";
                                return;
                            }
                            // Flags every course whose number appears in the live array; each live
                            // key is compared with each course.
                            for (int i = 0; i < liveJsonArr.size(); i++) {
                                String courseKey = liveJsonArr.getString(i);
                                for (int j = 0; j < courseBeanList.size(); j++) {
                                    CourseBean courseBean = courseBeanList.get(j);
                                    if (courseBean.no.equals(courseKey)) {
                                        courseBean.isLive = true;
                                    }
                                }
                            }
                            for (int i = 0; i < courseBeanList.size(); i++) {
                                CourseBean courseBean = courseBeanList.get(i);
                                // Participant count is looked up by course number and is null for
                                // courses missing from the map.
                                courseBean.particNum = partic.getString(courseBean.no);
                            }

                        }
                        // Passes the current list, which may be a newer object than the adapter
                        // was built with.
                        adapter.setData(courseBeanList);
                        if (srl.isShown()) {
                            srl.setRefreshing(false);
                        }
                        activity.passivecmd();
                    }
                }

                @Override
                public void onError(String failed_result) {
                    // On failure the spinner is stopped and the error logged; the list keeps its
                    // previous state.
                    srl.setRefreshing(false);
                    LogUtil.e(failed_result);
                }
            }, activity);
            api.request();

        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only repeats the live-info request; the course list itself is not
        // rebuilt.
        setLiveStatus(true);
    }

    //判断是否有这个虚拟物品
    public static boolean checkVirtualGoods(JSONObject jsonObject, String type, String no) {
        boolean result = false;
        JSONArray jsonArray = jsonObject.getJSONArray(type);
        if (jsonArray != null) {
            result = jsonArray.contains(no);
        }
        return result;
    }

    //判断资格是否满足
    public boolean checkQualification(JSONObject jsonObject, String type, String no) {
        boolean result = false;
        String usability = JsonUtil.getJsonData(jsonObject, no + ".usability");
        String associated_no = JsonUtil.getJsonData(jsonObject, no + ".associated_no");
        switch (usability) {
            case "free":
                result = true;
                break;
            case "product":
                if (qualification != null) {
                    JSONArray jsonArray = qualification.getJSONArray(type);
                    result = jsonArray != null && jsonArray.contains(no);//资格里面有no该对象

                }
                break;
            case "identity":
            case "course":
                result = checkQualification(jsonObject, usability, associated_no);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

}
