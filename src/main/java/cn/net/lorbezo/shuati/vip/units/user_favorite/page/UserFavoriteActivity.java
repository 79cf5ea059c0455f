/*
 * Shows the user's favorited question sets, grouped by set and volume, with an optional
 * chapter-practice header above the list. initData computes font sizes and initView binds and
 * styles the views; doBusiness and reload both call constructUnitData. onConstructUnitData reads
 * command types, params and labels from the unit data JSON. It then loads the current subject and
 * the favorited data on an IO thread and renders them on the main thread. The command fields it
 * stores are read later by the click handlers, so those handlers depend on unit data having
 * arrived first. Item clicks copy favoritelist_param, add the clicked item's id and run the result
 * through Pdu.cmd.run.
 */
package cn.net.lorbezo.shuati.vip.units.user_favorite.page;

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
import cn.net.lorbezo.shuati.vip.ui.adapter.UserNoteChapterAdapter;
import cn.net.lorbezo.shuati.vip.ui.adapter.UserNoteExpandListAdapter;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserFavoriteActivity extends BaseActivity implements
        UserNoteExpandListAdapter.RightIconItemOnClicklistener, UserNoteChapterAdapter.ErvRightOnItemClickListener {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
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
    @BindView(R.id.expand_list_view)
    ExpandableListView expandListView;
    @BindView(R.id.chapter_label)
    TextView chapterLabel;
    @BindView(R.id.chapter_sublabel)
    TextView chapterSublabel;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.activity_user_favorite)
    LinearLayout activityUserFavorite;
    @BindView(R.id.elv_container)
    FrameLayout elvContainer;
    @BindView(R.id.blank_line_topline)
    View spaceBlockTopline;
    @BindView(R.id.blank_line)
    View spaceBlock;
    @BindView(R.id.blank_line_underline)
    View spaceBlockUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;


    /**
     * These cmdType/param pairs are filled from unit data in onConstructUnitData. The top-bar,
     * subject-bar, back-key and list-item handlers consume them.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    private String subjectswitchbar_cmdType;
    private String subjectswitchbar_param;
    private String favoritelist_cmdType;
    private String favoritelist_param;
    /**
     * Created once, on the first load with nothing to show, and then reused across reloads.
     */
    private View emptyView;
    /**
     * Pixel text sizes from SkbApp.style.fontsize for design sizes 28, 30 and 36. initView reads
     * them, so they must be set before it runs.
     */
    private int sp28;
    private int sp30;
    private int sp36;


    /**
     * Message handed to CommonUtil.getEmptyView, taken from the "data.noitem" path of the unit
     * data.
     */
    private String noitem;

    /**
     * Passed to the CommonUtil loaders and both adapters, and it selects the count shown in the
     * header. Nothing here reassigns it, so the header switch always takes the "favorited" case.
     */
    private String noteType = "favorited";
    /**
     * The current list header is kept so the next load can remove it before adding a new one.
     */
    private View headerView;
    /**
     * Written on the IO thread by the loader and read by the main-thread subscriber. A null value
     * means no chapter header is shown.
     */
    private NoteChapterBean noteChapterBean;
    /**
     * Built on the first load only; later loads swap in new data and call notifyDataSetChanged.
     */
    private UserNoteExpandListAdapter adapter;
    private UserNoteChapterAdapter userNoteChapterAdapter;

    @Override
    public void initData(Bundle bundle) {

        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp36 = SkbApp.style.fontsize(36, false);


    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_favorite;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binding has to happen before any @BindView field is touched; the styling below uses them
        // straight away.
        ButterKnife.bind(this, view);

        activityUserFavorite.setBackgroundColor(Style.white1);

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);

        llHeaderContainer.setBackgroundColor(Style.white1);

        // The sp28/sp30/sp36 values from initData are used here, so initData must have run first.
        chapterLabel.setTextSize(sp30);
        chapterLabel.setTextColor(Style.gray2);
        chapterSublabel.setTextSize(sp28);
        chapterSublabel.setTextColor(Style.gray1);
        tvTopbarTitle.setTextSize(sp36);

        spaceBlockTopline.setBackgroundColor(Style.gray4);
        spaceBlock.setBackgroundColor(Style.gray5);
        spaceBlockUnderline.setBackgroundColor(Style.gray4);


    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean fromServer, String
            serverResData) {
        // Each getJsonData call reads one dotted path from the parsed unit data. For example,
        // "data.topbar.title" supplies the title text.
        JSONObject pbunitData = JsonUtil.toJSONObject(curUnitData);

        btn_left_cmdType = JsonUtil.getJsonData(pbunitData, ("data.topbar.btn_left.cmd_click.cmdType"));
        btn_left_param = JsonUtil.getJsonData(pbunitData, ("data.topbar.btn_left.cmd_click.param"));
        subjectswitchbar_cmdType = JsonUtil.getJsonData(pbunitData, ("data.subjectswitchbar.cmd_click.cmdType"));
        subjectswitchbar_param = JsonUtil.getJsonData(pbunitData, ("data.subjectswitchbar.cmd_click.param"));
        favoritelist_cmdType = JsonUtil.getJsonData(pbunitData, ("data.favoritelist.cmd_listclick.cmdType"));
        favoritelist_param = JsonUtil.getJsonData(pbunitData, ("data.favoritelist.cmd_listclick.param"));


        String topbar_title = JsonUtil.getJsonData(pbunitData, ("data.topbar.title"));


        String btn_left_icon = JsonUtil.getJsonData(pbunitData, ("data.topbar.btn_left.icon"));

        // The raw icon value is passed through style.iconStr before being bound to the left button
        // with the gray2 tint.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        tvTopbarTitle.setText(topbar_title);


        String label = JsonUtil.getJsonData(pbunitData, ("data.subjectswitchbar.label"));
        chapterLabel.setText(label);


        // The subject lookup runs on an IO thread and the label is set on the main thread. A null
        // subject leaves the sublabel as it was.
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
                        if (subjectBean != null) {
                            chapterSublabel.setText(subjectBean.name);
                        }

                    }
                });


        noitem = JsonUtil.getJsonData(pbunitData, ("data.noitem"));

        // The loader returns the favorited question sets and also sets noteChapterBean as a side
        // effect. It assigns that field before onNext, so the main-thread subscriber already sees
        // it.
        Observable.create(new Observable.OnSubscribe<List<QuestionSetBean>>() {
            @Override
            public void call(Subscriber<? super List<QuestionSetBean>> subscriber) {
                List<QuestionSetBean> nwFdata = CommonUtil.get_NWFdata(noteType);
                noteChapterBean = CommonUtil.getNoteChapterBean(noteType);
                subscriber.onNext(nwFdata);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<QuestionSetBean>>() {
                    @Override
                    public void call(List<QuestionSetBean> nwFdata) {
                        // Records whether a chapter header was added; the empty-view check below
                        // uses it.
                        boolean flag = false;
                        if (noteChapterBean != null) {
                            flag = true;
                            // Removing the old header first keeps repeated loads (reload) from
                            // stacking several headers.
                            int headerViewsCount = expandListView.getHeaderViewsCount();
                            if (headerViewsCount > 0) {
                                expandListView.removeHeaderView(headerView);
                            }
                            // Each load inflates a fresh header with no parent; it is attached to
                            // the list by addHeaderView further down.
                            headerView = View.inflate(UserFavoriteActivity.this, R.layout.view_chapter_head_note_favorite, null);
                            LinearLayout llChapterLv0 = headerView.findViewById(R.id.ll_chapter_lv0);
                            EasyRecyclerView ervChapterLv1 = headerView.findViewById(R.id.erv_chapter_lv1);


                            TextView title = headerView.findViewById(R.id.title);
                            ImageView ivDot = headerView.findViewById(R.id.iv_dot);
                            View bottomLine = headerView.findViewById(R.id.bottom_line);
                            bottomLine.setBackgroundColor(Style.themeA1);

                            LinearLayout llContainer = headerView.findViewById(R.id.ll_container);
                            TextView tvCount = headerView.findViewById(R.id.tv_count);
                            View topLine = headerView.findViewById(R.id.top_line);
                            ImageView ivIcon = headerView.findViewById(R.id.iv_icon);
                            LinearLayout llNoteCountArea = headerView.findViewById(R.id.ll_note_count_area);
                            View underline = headerView.findViewById(R.id.underline);

                            LinearLayout llChapterHead = headerView.findViewById(R.id.ll_chapter_head);

                            llContainer.setBackgroundColor(Style.white1);

                            ervChapterLv1.setLayoutManager(new LinearLayoutManager(UserFavoriteActivity.this));

                            title.setTextSize(SkbApp.style.fontsize(30, false));
                            title.setTextColor(Style.gray1);

                            tvCount.setTextColor(Style.themeA1);
                            tvCount.setTextSize(SkbApp.style.fontsize(24, false));
                            underline.setBackgroundColor(Style.gray4);

                            // The exercise icon, taken from the style's "doexercise" entry, is
                            // tinted with themeA1.
                            String showlist_url = SkbApp.style.icon("doexercise");
                            CommonUtil.bindImgWithColor(showlist_url,Style.themeA1,ivIcon);
                            llChapterHead.setVisibility(View.VISIBLE);

                            // The header title is fixed text here rather than read from the unit
                            // data.
                            title.setText("章节练习");

                            // Tapping the count area runs the favorite-list command with its param
                            // unchanged. The item handlers below, by contrast, add an id first.
                            llNoteCountArea.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Pdu.cmd.run(UserFavoriteActivity.this, favoritelist_cmdType, favoritelist_param);
                                }
                            });

                            // Chooses which counter of the chapter summary fills the count label,
                            // depending on noteType.
                            switch (noteType) {
                                case "mynote":
                                    tvCount.setText("" + noteChapterBean.noted);
                                    break;
                                case "updnote":
                                    tvCount.setText("" + noteChapterBean.updnoted);
                                    break;
                                case "favorited":
                                    tvCount.setText("" + noteChapterBean.favorited);
                                    break;
                                case "wrong":
                                    tvCount.setText("" + noteChapterBean.wrong);
                                    break;
                                default:
                                    break;
                            }
                            // Toggles the chapter-point list. When it is showing, a tap collapses
                            // it, sets the round_add icon and hides bottomLine; otherwise it
                            // expands the list with round_sub and shows bottomLine.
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

                            ervChapterLv1.setLayoutManager(new LinearLayoutManager(UserFavoriteActivity.this));
                            userNoteChapterAdapter = new UserNoteChapterAdapter(UserFavoriteActivity.this, noteType);
                            userNoteChapterAdapter.setErvRightOnItemClickListener(UserFavoriteActivity.this);
                            ervChapterLv1.setAdapter(userNoteChapterAdapter);

                            // Clearing before addAll makes each load replace the chapter points
                            // rather than append to them.
                            userNoteChapterAdapter.clear();
                            userNoteChapterAdapter.addAll(noteChapterBean.point);

                            // When points exist, the row becomes tappable and the icon and lines
                            // match the list's current visibility. The underline is hidden only
                            // while the points are expanded.
                            if (noteChapterBean.point != null && noteChapterBean.point.size() != 0) {
                                llChapterLv0.setClickable(true);

                                if (ervChapterLv1.isShown()) {
                                    Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                                    ivDot.setImageDrawable(tint_drawable);
                                    bottomLine.setVisibility(View.VISIBLE);
                                    underline.setVisibility(View.GONE);

                                } else {

                                    Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                                    ivDot.setImageDrawable(tint_drawable);
                                    bottomLine.setVisibility(View.INVISIBLE);

                                    underline.setVisibility(View.VISIBLE);

                                }

                            } else {
                                // no chapter points: show a plain dot instead of the expand toggle
                                llChapterLv0.setClickable(false);
                                // With no points there is nothing to expand, so a plain round dot
                                // is drawn instead. Its size is 3dp converted to pixels.
                                Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
                                ivDot.setImageDrawable(drawable);
                                bottomLine.setVisibility(View.INVISIBLE);
                                underline.setVisibility(View.VISIBLE);

                            }

                            // The header is attached only after all of its views are configured.
                            expandListView.addHeaderView(headerView);
                        } else {
                            // When there is no chapter summary, any header left from an earlier
                            // load is dropped.
                            if (headerView != null) {
                                expandListView.removeHeaderView(headerView);
                            }
                        }


                        // The empty view appears only when there is no header and no question
                        // sets. For example, a null chapter summary with 0 sets shows it, while a
                        // summary with 0 sets shows just the header.
                        if (!flag && nwFdata.size() == 0) {
                            int headerViewsCount = expandListView.getHeaderViewsCount();
                            if (headerViewsCount > 0) {
                                expandListView.removeHeaderView(headerView);
                            }
                            if (emptyView == null) {
                                emptyView = CommonUtil.getEmptyView(noitem);
                            }
                            // The empty view is added only while the container holds a single
                            // child, so repeated empty loads never add it twice.
                            if (elvContainer.getChildCount() == 1) {
                                elvContainer.addView(emptyView);
                            }
                        } else {
                            elvContainer.removeView(emptyView);
                        }
                        // The first load builds the adapter and registers this activity for
                        // right-icon clicks. Later loads reuse it with the new list.
                        if (adapter == null) {
                            adapter = new UserNoteExpandListAdapter(UserFavoriteActivity.this, nwFdata, noteType);
                            adapter.setRightIconItemOnClicklistener(UserFavoriteActivity.this);
                            expandListView.setAdapter(adapter);
                        } else {

                            adapter.setNwFdata(nwFdata);
                            adapter.notifyDataSetChanged();
                        }

                    }
                });

    }

    @Override
    public void reload(String options) {
        constructUnitData();
    }

    /**
     * The left top-bar area and the subject header each run their own command pair read from the
     * unit data.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.ll_header_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.ll_header_container:
                Pdu.cmd.run(this, subjectswitchbar_cmdType, subjectswitchbar_param);
                break;
        }
    }

    @Override
    public void rightIconItemGroupOnClick(View v, int groupPosition) {
        // favoritelist_param is parsed fresh on each click, so an injected id never carries over
        // to the next click. The param must contain an options.constructParam object. For example,
        // {"options":{"constructParam":{}}} with a group whose no is 12 becomes
        // {"options":{"constructParam":{"qsid":12}}}.
        QuestionSetBean questionSetBean = adapter.getGroup(groupPosition);
        JSONObject jsonObject = JsonUtil.toJSONObject(favoritelist_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("qsid", questionSetBean.no);
        Pdu.cmd.run(this, favoritelist_cmdType, jsonObject.toJSONString());
    }

    @Override
    public void rightIconItemChildOnClick(View v, int groupPosition, int childPosition) {
        // Works like the group click, but puts the clicked volume's no under "qvid" instead of
        // "qsid".
        QuestionVolumeBean questionVolumeBean = adapter.getChild(groupPosition, childPosition);

        JSONObject jsonObject = JsonUtil.toJSONObject(favoritelist_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("qvid", questionVolumeBean.no);
        Pdu.cmd.run(this, favoritelist_cmdType, jsonObject.toJSONString());
    }

    @Override
    public void rightIconItemERVOnClick(View v, int position) {
        // For a chapter point in the header list, its key goes under "point" in the copied param
        // before the favorite-list command runs.
        PointBean item = userNoteChapterAdapter.getItem(position);
        JSONObject jsonObject = JsonUtil.toJSONObject(favoritelist_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("point", item.key);
        Pdu.cmd.run(this, favoritelist_cmdType, jsonObject.toJSONString());
    }

    /**
     * The back key runs the same command as the left top-bar button instead of the default back
     * behavior.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
