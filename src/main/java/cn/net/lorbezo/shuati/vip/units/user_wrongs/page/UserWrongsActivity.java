/*
 * Builds the wrong-question screen from a unit JSON: onConstructUnitData reads command types,
 * params and labels into fields, then two RxJava pipelines load the current subject name and the
 * "wrong" question-set data on an io thread and render them on the main thread. When a
 * NoteChapterBean is present, a chapter header with consolidated/pending counts, a progress bar
 * and an expandable list of points is inflated above the ExpandableListView. Otherwise, if the
 * question-set list is also empty, an empty view is added to the container instead. Every click
 * handler sends a stored command type to Pdu.cmd.run, so clicks rely on onConstructUnitData having
 * filled those fields. Item clicks first add a qsid, qvid or point key to the param JSON.
 */
package cn.net.lorbezo.shuati.vip.units.user_wrongs.page;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ExpandableListView;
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
import cn.net.lorbezo.shuati.vip.model.NoteChapterBean;
import cn.net.lorbezo.shuati.vip.model.PointBean;
import cn.net.lorbezo.shuati.vip.model.QuestionSetBean;
import cn.net.lorbezo.shuati.vip.model.QuestionVolumeBean;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_wrongs.adapter.UserWrongsChapterAdapter;
import cn.net.lorbezo.shuati.vip.units.user_wrongs.adapter.UserWrongsExpandListAdapter;
import cn.net.lorbezo.shuati.vip.units.user_wrongs.viewholder.UserWrongsChapterViewHolder;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.NumberProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserWrongsActivity extends BaseActivity implements UserWrongsExpandListAdapter.UserWrongsItemOnClicklistener ,
        UserWrongsChapterViewHolder.ErvOnItemClickListener{

    @BindView(R.id.expand_list_view)
    ExpandableListView expandListView;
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
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.chapter_label)
    TextView chapterLabel;
    @BindView(R.id.chapter_sublabel)
    TextView chapterSublabel;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.blank_line_topline)
    View spaceBlockTopline;
    @BindView(R.id.blank_line)
    View spaceBlock;
    @BindView(R.id.blank_line_underline)
    View spaceBlockUnderline;
    @BindView(R.id.activity_user_wrongs)
    LinearLayout activityUserWrongs;
    @BindView(R.id.elv_container)
    FrameLayout elvContainer;


    /**
     * Command type/param pairs are read from the unit JSON in onConstructUnitData and stay null
     * until it has run; onClick and onBackPressed pass them unchanged to Pdu.cmd.run.
     */
    private String btn_left_cmdType;
    private String btn_left_param;

    private String subjectswitchbar_cmdType;
    private String subjectswitchbar_param;

    /**
     * The consolidated (left) and pengding (right) params also act as templates: each item click
     * parses the stored string, adds an id under options.constructParam and sends the result,
     * while the stored string itself is never rewritten.
     */
    private String btn_consolidated_cmdType;
    private String btn_consolidated_param;
    private String btn_pengding_cmdType;
    private String btn_pengding_param;
    /**
     * Created on the first data delivery and reused afterwards; group and child clicks read their
     * beans back from it by position.
     */
    private UserWrongsExpandListAdapter adapter;
    /**
     * Replaced each time the chapter header is rebuilt; the ERV click handlers read PointBeans
     * from the current instance.
     */
    private UserWrongsChapterAdapter userWrongsChapterAdapter;
    private String noitem;
    /**
     * Built once from noitem and then reused, so later rebuilds only add or remove the same view.
     */
    private View emptyView;
    /**
     * Assigned on the io thread just before onNext and read in the main-thread subscriber; null
     * there means no chapter header is shown.
     */
    private NoteChapterBean noteChapterBean;
    /**
     * Kept so the next rebuild can remove the previously added header before inflating a new one.
     */
    private View headerView;

    /**
     * Category key passed to both CommonUtil loaders and to the chapter adapter.
     */
    private String wrongType = "wrong";
    /**
     * Scaled text sizes computed once in initData and applied to the header text on every rebuild.
     */
    private int sp40;
    private int sp30;
    private int sp20;
    private int screenWidth;


    @Override
    public void initData(Bundle savedInstanceState) {
        // Sizes come from the app style's fontsize with false as the second argument, the same
        // call that initView uses for the fixed labels.
        sp20 = SkbApp.style.fontsize(20, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp40 = SkbApp.style.fontsize(40, false);
        screenWidth =getWindowManager().getDefaultDisplay().getWidth();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_wrongs;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Binding has to come first: every @BindView field below is null until this call.
        ButterKnife.bind(this,v);

        activityUserWrongs.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        llHeaderContainer.setBackgroundColor(Style.white1);
        chapterLabel.setTextSize(SkbApp.style.fontsize(30, false));
        chapterLabel.setTextColor(Style.gray2);
        chapterSublabel.setTextSize(SkbApp.style.fontsize(28, false));
        chapterSublabel.setTextColor(Style.gray1);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        spaceBlockTopline.setBackgroundColor(Style.gray4);
        spaceBlock.setBackgroundColor(Style.gray5);
        spaceBlockUnderline.setBackgroundColor(Style.gray4);
    }

    @Override
    public void doBusiness() {
        // Starts unit construction; the unit JSON later arrives in onConstructUnitData.
        constructUnitData();
    }

    /**
     * point to do unit data business
     *
     * @param curUnitData 要处理的数据
     * @param isServer    是否是从服务器来的数据
     * @param serverResData      服务器来的原始数据
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Each value below is looked up by a dotted path into this object, such as
        // data.topbar.title.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.topbar.btn_left.cmd_click.param");

        subjectswitchbar_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.subjectswitchbar.cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.subjectswitchbar.cmd_click.param");


        btn_consolidated_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.wrongslist.btn_consolidated.cmd_listclick.cmdType");
        btn_consolidated_param = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.wrongslist.btn_consolidated.cmd_listclick.param");

        btn_pengding_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.wrongslist.btn_pengding.cmd_listclick.cmdType");
        btn_pengding_param = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.wrongslist.btn_pengding.cmd_listclick.param");

        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.topbar.title");

        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.topbar.btn_left.icon");
        // The icon name is resolved through the style before it is bound with a gray2 tint.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);

        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2,
                ivTopbarLeft);


        tvTopbarTitle.setText(topbar_title);

        String label = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.subjectswitchbar.label");
        chapterLabel.setText(label);

        // Loads the current subject off the main thread and shows its name as the chapter
        // sublabel.
        Observable.create(new Observable.OnSubscribe<SubjectBean>() {
            @Override
            public void call(Subscriber<? super SubjectBean> subscriber) {
                SubjectBean currentSubject = CommonUtil.getSubject();
                subscriber.onNext(currentSubject);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SubjectBean>() {
                    @Override
                    public void call(SubjectBean subjectBean) {
                        // If no subject is returned, the sublabel keeps whatever text it already
                        // had.
                        if (subjectBean != null) {
                            chapterSublabel.setText(subjectBean.name);
                        }
                    }
                });


        noitem = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.noitem");

        // Loads the question-set list and the chapter summary together on an io thread; the
        // subscriber then rebuilds the header, the empty view and the list on the main thread.
        Observable.create(new Observable.OnSubscribe<List<QuestionSetBean>>() {
            @Override
            public void call(Subscriber<? super List<QuestionSetBean>> subscriber) {

                List<QuestionSetBean> nwFdata = CommonUtil.get_NWFdata(wrongType);
                // Set before onNext so the subscriber, which reads the field, already sees this
                // load's value.
                noteChapterBean = CommonUtil.getNoteChapterBean(wrongType);
                subscriber.onNext(nwFdata);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<QuestionSetBean>>() {
                    @Override
                    public void call(final List<QuestionSetBean> nwFdata) {
                        expandListView.removeAllViewsInLayout();
                        // Records whether a chapter header was added this time; with an empty list
                        // it decides whether the empty view is shown.
                        boolean isAddHeader = false;


                        if (noteChapterBean != null) {
                            isAddHeader = true;
                            // A reload can reach this point again, so the previous header is
                            // removed first and headers never stack up.
                            int headerViewsCount = expandListView.getHeaderViewsCount();
                            if (headerViewsCount > 0) {
                                expandListView.removeHeaderView(headerView);
                            }
                            headerView = View.inflate(UserWrongsActivity.this, R.layout.view_chapter_head_wrong, null);
                            LinearLayout llChapterLv0 = (LinearLayout) headerView.findViewById(R.id.ll_chapter_lv0);
                            final EasyRecyclerView ervChapterLv1 = (EasyRecyclerView) headerView.findViewById(R.id.erv_chapter_lv1);
                            final TextView title = (TextView) headerView.findViewById(R.id.title);
                            final ImageView ivDot = (ImageView) headerView.findViewById(R.id.iv_dot);
                            final View bottomLine = headerView.findViewById(R.id.bottom_line);
                            bottomLine.setBackgroundColor(Style.themeA1);

                            LinearLayout llContainer = (LinearLayout) headerView.findViewById(R.id.ll_container);
                            TextView tvLeftConsolidate = (TextView) headerView.findViewById(R.id.tv_left_consolidate);
                            TextView tvLeftConsolidateUnit = (TextView) headerView.findViewById(R.id.tv_left_consolidate_unit);
                            TextView tvLeftConsolidateCount = (TextView) headerView.findViewById(R.id.tv_left_consolidate_count);
                            TextView tvRightConsolidate = (TextView) headerView.findViewById(R.id.tv_right_consolidate);
                            TextView tvRightConsolidateUnit = (TextView) headerView.findViewById(R.id.tv_right_consolidate_unit);
                            TextView tvRightConsolidateCount = (TextView) headerView.findViewById(R.id.tv_right_consolidate_count);

                            final LinearLayout llWrongLeftConsolidate = (LinearLayout) headerView.findViewById(R.id.ll_wrong_left_consolidate);
                            final LinearLayout llWrongRightConsolidate = (LinearLayout) headerView.findViewById(R.id.ll_wrong_right_consolidate);


                            NumberProgressBar npbConsolidate = (NumberProgressBar) headerView.findViewById(R.id.npb_consolidate);

                            llContainer.setBackgroundColor(Style.white1);

                            title.setTextColor(Style.gray1);
                            title.setTextSize(sp30);

                            tvLeftConsolidate.setTextColor(Style.gray2);
                            tvLeftConsolidate.setTextSize(sp20);

                            tvLeftConsolidateUnit.setTextColor(Style.gray2);
                            tvLeftConsolidateUnit.setTextSize(sp20);

                            tvLeftConsolidateCount.setTextColor(Style.green1);
                            tvLeftConsolidateCount.setTextSize(sp40);

                            tvRightConsolidate.setTextColor(Style.gray2);
                            tvRightConsolidate.setTextSize(sp20);

                            tvRightConsolidateUnit.setTextColor(Style.gray2);
                            tvRightConsolidateUnit.setTextSize(sp20);

                            tvRightConsolidateCount.setTextColor(Style.red1);
                            tvRightConsolidateCount.setTextSize(sp40);


                            // Left count is the consolidated number and right count the rest, e.g.
                            // wrong 8 and consolidate 3 show 3 and 5.
                            tvLeftConsolidateCount.setText(noteChapterBean.consolidate + "");
                            int count = noteChapterBean.wrong - noteChapterBean.consolidate;
                            tvRightConsolidateCount.setText(count + "");
                            npbConsolidate.setUnreachedBarColor(Style.red1);
                            npbConsolidate.setReachedBarColor(Style.green1);
                            title.setText("章节练习");

                            // Tapping the left block runs the consolidated command with its stored
                            // param unchanged, without any point or set id.
                            llWrongLeftConsolidate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Pdu.cmd.run(UserWrongsActivity.this, btn_consolidated_cmdType, btn_consolidated_param);

                                }
                            });

                            llWrongRightConsolidate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Pdu.cmd.run(UserWrongsActivity.this, btn_pengding_cmdType, btn_pengding_param);

                                }
                            });

                            // Integer percent of consolidated questions, truncated: consolidate 3
                            // of wrong 8 gives 37.5 and shows 37, while 1 of 300 gives 0.33 and
                            // shows 0.
                            int progress = (int) (noteChapterBean.consolidate * 100f / noteChapterBean.wrong);
                            npbConsolidate.setProgress(progress);

                            // At 0 only the pending block is shown and at 100 only the
                            // consolidated block; every value in between shows both.
                            if (progress == 0) {
                                llWrongLeftConsolidate.setVisibility(View.GONE);
                                llWrongRightConsolidate.setVisibility(View.VISIBLE);
                            } else if (progress == 100) {
                                llWrongLeftConsolidate.setVisibility(View.VISIBLE);
                                llWrongRightConsolidate.setVisibility(View.GONE);
                            } else {
                                llWrongLeftConsolidate.setVisibility(View.VISIBLE);
                                llWrongRightConsolidate.setVisibility(View.VISIBLE);
                            }

                            // Toggles the point list and swaps the icon: round_sub with a visible
                            // underline when open, round_add with a hidden underline when closed.
                            llChapterLv0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ervChapterLv1.isShown()) {
                                        Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                                        ivDot.setImageDrawable(tint_drawable);
                                        bottomLine.setVisibility(View.INVISIBLE);
                                        ervChapterLv1.setVisibility(View.GONE);
                                    } else {
                                        Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                                        ivDot.setImageDrawable(tint_drawable);
                                        bottomLine.setVisibility(View.VISIBLE);
                                        ervChapterLv1.setVisibility(View.VISIBLE);
                                    }

                                }
                            });
                            ervChapterLv1.setLayoutManager(new LinearLayoutManager(UserWrongsActivity.this));
                            userWrongsChapterAdapter = new UserWrongsChapterAdapter(UserWrongsActivity.this,wrongType);
                            userWrongsChapterAdapter.setErvOnItemClickListener(UserWrongsActivity.this);
                            ervChapterLv1.setAdapter(userWrongsChapterAdapter);

                            // Clearing first means the adapter holds only this load's points, even
                            // if it is later reused.
                            userWrongsChapterAdapter.clear();
                            userWrongsChapterAdapter.addAll(noteChapterBean.point);

                            // With no points the row cannot expand, so it is made unclickable and
                            // the icon becomes a plain 3dp round dot in themeA1.
                            if (noteChapterBean.point == null || noteChapterBean.point.size() == 0) {
                                llChapterLv0.setClickable(false);
                                Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
                                ivDot.setImageDrawable(drawable);
                                bottomLine.setVisibility(View.INVISIBLE);
                            } else {
                                llChapterLv0.setClickable(true);
                                // isShown() is only true when the view and all its ancestors are
                                // attached and visible, so on this freshly inflated header it is
                                // false and the round_add branch runs.
                                if (ervChapterLv1.isShown()) {
                                    Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                                    ivDot.setImageDrawable(tint_drawable);
                                    bottomLine.setVisibility(View.VISIBLE);
                                } else {
                                    Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                                    ivDot.setImageDrawable(tint_drawable);
                                    bottomLine.setVisibility(View.INVISIBLE);
                                }
                            }

                            // Added only after the header is fully populated; it scrolls as the
                            // first row of the list.
                            expandListView.addHeaderView(headerView);
                        }

                        // The empty view appears only when there is neither a chapter header nor
                        // any question set; having either one removes it.
                        if (!isAddHeader && nwFdata.size() == 0) {
                            int headerViewsCount = expandListView.getHeaderViewsCount();
                            if (headerViewsCount > 0) {
                                expandListView.removeHeaderView(headerView);
                            }
                            if (emptyView == null) {
                                emptyView = CommonUtil.getEmptyView(noitem);
                            }
                            // only the list is in the container, so the empty view is not added yet
                            int childCount = elvContainer.getChildCount();
                            // A single child means only the list is present, so the empty view is
                            // added once and not duplicated by repeated loads.
                            if (childCount == 1) {
                                elvContainer.addView(emptyView);

                            }
                        } else {
                            elvContainer.removeView(emptyView);
                        }



                        // The first delivery creates the adapter and registers this activity for
                        // its item clicks; later ones reuse it with the new list.
                        if (adapter == null) {
                            adapter = new UserWrongsExpandListAdapter(UserWrongsActivity.this, nwFdata);
                            adapter.setUserWrongsItemOnClicklistener(UserWrongsActivity.this);
                            expandListView.setAdapter(adapter);
                        } else {
                            // The existing adapter is set on the list again, given the new list
                            // and told to refresh its rows.
                            expandListView.setAdapter(adapter);
                            adapter.setNwFdata(nwFdata);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * 重新加载方法
     *
     * @param options options额外参数
     */
    @Override
    public void reload(String options) {
        // Ignores options and re-runs construction with LOCAL, which rebuilds the header and list
        // through the same path.
        constructUnitData(LOCAL);
    }

    /**
     * Header container tap runs the subject switch bar command; top bar left tap runs the left
     * button command.
     */
    @OnClick({R.id.ll_header_container, R.id.ll_topbar_Left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_header_container:
                Pdu.cmd.run(this, subjectswitchbar_cmdType,
                        subjectswitchbar_param);
                break;

            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType,
                        btn_left_param);
                break;




            default:
                break;
        }
    }

    /**
     * Sends the consolidated command for one question set: a copy of the param JSON gets
     * options.constructParam.qsid set to that group's no. The param must contain
     * options.constructParam as an object, or getJSONObject returns null and put throws.
     */
    @Override
    public void leftItemGroupOnClick(View v, int groupPosition) {
        QuestionSetBean questionSetBean = adapter.getGroup(groupPosition);
        JSONObject jsonObject = JsonUtil.toJSONObject(btn_consolidated_param);

        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");


        constructParamJsonObj.put("qsid", questionSetBean.no);

        Pdu.cmd.run(UserWrongsActivity.this, btn_consolidated_cmdType, jsonObject.toJSONString());
    }

    /**
     * Same flow as leftItemGroupOnClick, but it builds on the pengding param and sends the
     * pengding command type.
     */
    @Override
    public void rightItemGroupOnClick(View v, int groupPosition) {
        QuestionSetBean questionSetBean = adapter.getGroup(groupPosition);

        JSONObject jsonObject = JsonUtil.toJSONObject(btn_pengding_param);

        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");


        constructParamJsonObj.put("qsid", questionSetBean.no);

        Pdu.cmd.run(UserWrongsActivity.this, btn_pengding_cmdType, jsonObject.toJSONString());
    }

    /**
     * For a child row, the volume's no goes into constructParam as qvid instead of qsid, and the
     * consolidated command is sent.
     */
    @Override
    public void leftItemChildOnClick(View v, int groupPosition, int childPosition) {
        QuestionVolumeBean questionVolumeBean = adapter.getChild(groupPosition, childPosition);
        JSONObject jsonObject = JsonUtil.toJSONObject(btn_consolidated_param);

        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");


        constructParamJsonObj.put("qvid", questionVolumeBean.no);

        Pdu.cmd.run(UserWrongsActivity.this, btn_consolidated_cmdType, jsonObject.toJSONString());
    }

    /**
     * Pending counterpart of leftItemChildOnClick: it puts qvid into the pengding param and sends
     * the pengding command.
     */
    @Override
    public void rightItemChildOnClick(View v, int groupPosition, int childPosition) {
        QuestionVolumeBean questionVolumeBean = adapter.getChild(groupPosition, childPosition);

        JSONObject jsonObject = JsonUtil.toJSONObject(btn_pengding_param);

        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");


        constructParamJsonObj.put("qvid", questionVolumeBean.no);

        Pdu.cmd.run(UserWrongsActivity.this, btn_pengding_cmdType, jsonObject.toJSONString());
    }

    /**
     * For a point row in the chapter header, the point's key goes into constructParam as point,
     * using the adapter that the latest rebuild created.
     */
    @Override
    public void leftItemERVOnClick(View v, int position) {
        PointBean item = userWrongsChapterAdapter.getItem(position);
        JSONObject jsonObject = JsonUtil.toJSONObject(btn_consolidated_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("point", item.key);
        Pdu.cmd.run(UserWrongsActivity.this, btn_consolidated_cmdType, jsonObject.toJSONString());
    }

    /**
     * Pending counterpart of leftItemERVOnClick: it puts the point key into the pengding param.
     */
    @Override
    public void rightItemERVOnClick(View v, int position) {
        PointBean item = userWrongsChapterAdapter.getItem(position);
        JSONObject jsonObject = JsonUtil.toJSONObject(btn_pengding_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("point", item.key);
        Pdu.cmd.run(UserWrongsActivity.this, btn_pengding_cmdType, jsonObject.toJSONString());
    }


    /**
     * Back acts exactly like the top bar left button; super is not called, so the default back
     * handling does not run.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
