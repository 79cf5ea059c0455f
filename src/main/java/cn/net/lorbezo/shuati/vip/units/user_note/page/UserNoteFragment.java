/*
 * Shows one category of the user's saved questions (noteType, for example "mynote", "updnote",
 * "favorited" or "wrong") as an expandable list of question sets and volumes, with a collapsible
 * chapter-practice header above it when chapter data exists. The host must be a UserNoteActivity:
 * onActivityCreated casts it, styles the bound views, then loads the current subject and the list
 * data on an io thread and applies them on the main thread. Each time initData runs it rebuilds
 * the chapter header and either removes or adds a shared empty view, checking header and child
 * counts so nothing is added twice. Taps on the chapter count area, a set, a volume or a chapter
 * point each open UserNoteListActivity for result with request code 1 and the same extra keys,
 * differing only in "type" and which key is filled. Tapping the top bar runs the activity's
 * subject-switch command.
 */
package cn.net.lorbezo.shuati.vip.units.user_note.page;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as the click listener for both adapters, so rows in the set/volume list and in the
 * header's chapter point list call back into the three rightIconItem methods at the end.
 */
public class UserNoteFragment extends Fragment implements UserNoteExpandListAdapter.RightIconItemOnClicklistener, UserNoteChapterAdapter.ErvRightOnItemClickListener {

    /**
     * Bundle key under which newInstance stores noteType and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Category key that selects which count the chapter header shows and is passed to the data
     * lookups and as the "class" extra; it stays null if the fragment was created without
     * arguments.
     */
    private String noteType;
    private UserNoteExpandListAdapter adapter;
    /**
     * Host activity, set in onActivityCreated; it supplies listarea, the subject-switch label and
     * command, unit and notelist.
     */
    private UserNoteActivity activity;
    /**
     * Empty-state text looked up under "<noteType>.noitem" in activity.listarea; read only when
     * the empty view is first built.
     */
    private String noitem;

    @BindView(R.id.chapter_label) TextView chapterLabel;
    @BindView(R.id.chapter_sublabel) TextView chapterSublabel;
    @BindView(R.id.ll_header_container) LinearLayout llHeaderContainer;
    @BindView(R.id.expand_list_view)
    ExpandableListView expandListView;


    @BindView(R.id.blank_line_topline) View spaceBlockTopline;
    @BindView(R.id.blank_line) View spaceBlock;
    @BindView(R.id.blank_line_underline) View spaceBlockUnderline;
    @BindView(R.id.fl_user_note_container) FrameLayout flUserNoteContainer;
    @BindView(R.id.elv_container) FrameLayout elvContainer;
    /**
     * Created lazily on the first empty result and then reused, being added to or removed from
     * elvContainer on each refresh.
     */
    private View emptyView;
    /**
     * Last chapter header added to expandListView, kept so the next refresh or an empty result can
     * remove it.
     */
    private View headerView;
    /**
     * Recreated with every header; rightIconItemERVOnClick reads the tapped point from it.
     */
    private UserNoteChapterAdapter userNoteChapterAdapter;
    /**
     * Written on the io thread just before onNext, so the main-thread consumer sees the value for
     * the same load; null means no chapter header is shown.
     */
    private NoteChapterBean noteChapterBean;

    public UserNoteFragment() {
        // Required empty public constructor
    }

    /**
     * Passes noteType through the arguments Bundle, so it is restored with the fragment rather
     * than set on a field.
     */
    public static UserNoteFragment newInstance(String noteType) {
        UserNoteFragment fragment = new UserNoteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, noteType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            noteType = getArguments().getString(ARG_PARAM1);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_note,null);
        // Fills the @BindView fields and wires the onClick handler before any of them is used.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the host to be a UserNoteActivity, otherwise the cast throws; initView and
        // initData both depend on the bound views and this field.
        activity = (UserNoteActivity) getActivity();
        initView();
        initData();

    }

    private void initData() {

        // For noteType "wrong" the lookup path is "wrong.noitem".
        noitem = JsonUtil.getJsonData(JsonUtil.toJSONObject(activity.listarea), noteType + ".noitem");
        chapterLabel.setText(activity.subjectswitchbar_label);

        // Loads the current subject off the main thread and shows its name as the sublabel.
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
                        // A null subject leaves the sublabel text unchanged.
                        if (subjectBean != null) {
                            chapterSublabel.setText(subjectBean.name);
                        }
                    }
                });

        // Loads both the set/volume data and the chapter summary in one background call, so the
        // consumer below handles them together.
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

                        // Records whether a chapter header was added, so the empty view stays
                        // hidden while a header is present even if nwFdata is empty.
                        boolean flag = false;
                        if (noteChapterBean != null) {
                            flag = true;
                            // Removes the header from an earlier load before adding the new one,
                            // so repeated loads do not stack headers.
                            int headerViewsCount = expandListView.getHeaderViewsCount();
                            if (headerViewsCount > 0) {
                                expandListView.removeHeaderView(headerView);
                            }

                            headerView = View.inflate(activity,R.layout.view_chapter_head_note_favorite,null);

                            LinearLayout llChapterLv0 = (LinearLayout) headerView.findViewById(R.id.ll_chapter_lv0);
                            final EasyRecyclerView ervChapterLv1 = (EasyRecyclerView) headerView.findViewById(R.id.erv_chapter_lv1);
                            TextView title = (TextView) headerView.findViewById(R.id.title);
                            final ImageView ivDot = (ImageView) headerView.findViewById(R.id.iv_dot);
                            final View bottomLine = headerView.findViewById(R.id.bottom_line);
                            bottomLine.setBackgroundColor(Style.themeA1);

                            LinearLayout llContainer = (LinearLayout) headerView.findViewById(R.id.ll_container);
                            TextView tvCount = (TextView) headerView.findViewById(R.id.tv_count);
                            headerView.findViewById(R.id.top_line);
                            final ImageView ivIcon = (ImageView) headerView.findViewById(R.id.iv_icon);
                            final LinearLayout llNoteCountArea = (LinearLayout) headerView.findViewById(R.id.ll_note_count_area);
                            final View underline = headerView.findViewById(R.id.underline);
                            LinearLayout llChapterHead = (LinearLayout) headerView.findViewById(R.id.ll_chapter_head);

                            llContainer.setBackgroundColor(Style.white1);

                            ervChapterLv1.setLayoutManager(new LinearLayoutManager(activity));

                            // Header text sizes and colours come from the app style rather than
                            // the layout.
                            title.setTextSize(SkbApp.style.fontsize(30, false));
                            title.setTextColor(Style.gray1);
                            tvCount.setTextColor(Style.themeA1);
                            tvCount.setTextSize(SkbApp.style.fontsize(24, false));

                            underline.setBackgroundColor(Style.gray4);
                            String showlist_url = SkbApp.style.icon("showlist");

                            CommonUtil.bindImgWithColor(showlist_url,Style.themeA1,ivIcon);

                            llChapterHead.setVisibility(View.VISIBLE);
                            title.setText("章节练习");

                            // Opens the whole chapter list: type "chapter" with every key left
                            // empty.
                            llNoteCountArea.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, UserNoteListActivity.class);
                                    intent.putExtra("unit", activity.unit);
                                    intent.putExtra("type", "chapter");
                                    intent.putExtra("class", noteType);
                                    intent.putExtra("point_key", "");
                                    intent.putExtra("qs_key", "");
                                    intent.putExtra("qv_key", "");
                                    intent.putExtra("last_id", "");
                                    intent.putExtra("notelist", activity.notelist);
                                    activity.startActivityForResult(intent, 1);
                                }
                            });

                            // Picks the count for this category; any other noteType leaves
                            // tvCount's text unchanged. Example: "favorited" with favorited = 5
                            // shows "5". Appending "" turns the count into text, so the
                            // CharSequence overload of setText is used.
                            switch (noteType) {
                                case "mynote":
                                    tvCount.setText(noteChapterBean.noted + "");
                                    break;
                                case "updnote":
                                    tvCount.setText(noteChapterBean.updnoted + "");
                                    break;
                                case "favorited":
                                    tvCount.setText(noteChapterBean.favorited + "");
                                    break;
                                case "wrong":
                                    tvCount.setText(noteChapterBean.wrong + "");
                                    break;
                            }

                            // Toggles the point list: when it is shown it collapses and the dot
                            // becomes round_add, otherwise it expands and shows round_sub;
                            // bottomLine is visible only while expanded.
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


                            ervChapterLv1.setLayoutManager(new LinearLayoutManager(activity));
                            // A fresh adapter for each header, with this fragment as its row
                            // listener.
                            userNoteChapterAdapter = new UserNoteChapterAdapter(activity, noteType);
                            userNoteChapterAdapter.setErvRightOnItemClickListener(UserNoteFragment.this);
                            ervChapterLv1.setAdapter(userNoteChapterAdapter);
                            userNoteChapterAdapter.clear();
                            userNoteChapterAdapter.addAll(noteChapterBean.point);

                            // With no points the row cannot expand: it is made unclickable, the
                            // dot becomes a plain round drawable with a 3dp radius, and only the
                            // underline shows.
                            if (noteChapterBean.point == null || noteChapterBean.point.size() == 0) {
                                llChapterLv0.setClickable(false);
                                Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0F));
                                ivDot.setImageDrawable(drawable);
                                bottomLine.setVisibility(View.INVISIBLE);
                                underline.setVisibility(View.VISIBLE);
                            } else {

                                llChapterLv0.setClickable(true);
                                // Sets the icon and lines to match the list's current visibility,
                                // using the same pairing as the click handler.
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

                            }
                            // Added only after its content and listeners are set.
                            expandListView.addHeaderView(headerView);
                        }


                        // Content exists when there is a header or at least one set. Example:
                        // noteChapterBean null and nwFdata empty leads to the else branch, which
                        // removes any old header and shows the empty view.
                        if (flag || nwFdata.size() != 0) {
                            elvContainer.removeView(emptyView);
                        } else {
                            int headerViewsCount = expandListView.getHeaderViewsCount();
                            if (headerViewsCount > 0) {
                                expandListView.removeHeaderView(headerView);
                            }
                            // Built once and reused, so its text comes from the noitem read on the
                            // first empty load.
                            if (emptyView == null) {
                                emptyView = CommonUtil.getEmptyView(noitem);
                            }

         /*  * 这个是判断framelayout中是否有子View的  * 显然没有就传入0  * 有的话,1,2,3...的传入  * 我们只有一个所以传入1*/
                            if (elvContainer.getChildCount() == 1) {
                                // A second empty load finds two children and skips this, so the
                                // empty view is never added twice.
                                elvContainer.addView(emptyView);
                            }
                        }

                        // The adapter is created once; later loads replace its data and notify it,
                        // and re-attach it first if the list holds a different adapter.
                        if (adapter == null) {
                            adapter = new UserNoteExpandListAdapter(activity, nwFdata, noteType);
                            adapter.setRightIconItemOnClicklistener(UserNoteFragment.this);
                            expandListView.setAdapter(adapter);
                        } else {
                            if (expandListView.getExpandableListAdapter() != adapter) expandListView.setAdapter(adapter);
                            adapter.setNwFdata(nwFdata);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Applies theme colours and font sizes to the bound views; it must run after binding.
     */
    private void initView() {
        flUserNoteContainer.setBackgroundColor(Style.white1);
        llHeaderContainer.setBackgroundColor(Style.white1);
        chapterLabel.setTextSize(SkbApp.style.fontsize(30, false));
        chapterLabel.setTextColor(Style.gray2);
        chapterSublabel.setTextSize(SkbApp.style.fontsize(28, false));
        chapterSublabel.setTextColor(Style.gray1);

        spaceBlockTopline.setBackgroundColor(Style.gray4);
        spaceBlock.setBackgroundColor(Style.gray5);
        spaceBlockUnderline.setBackgroundColor(Style.gray4);
        
    }

    /**
     * Wired by the binding class; runs the subject-switch command with the activity's type and
     * parameter.
     */
    @OnClick({R.id.ll_header_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_header_container:
                Pdu.cmd.run(activity, activity.subjectswitchbar_cmdType, activity.subjectswitchbar_param);
                break;
        }
    }

    /**
     * Opens the notes of one question set: type "qs" with qs_key set to the group's number.
     */
    @Override
    public void rightIconItemGroupOnClick(View v, int groupPosition) {
        QuestionSetBean questionSetBean = adapter.getGroup(groupPosition);
        Intent intent = new Intent(activity, UserNoteListActivity.class);
        intent.putExtra("unit", activity.unit);
        intent.putExtra("type", "qs");
        intent.putExtra("class", noteType);
        intent.putExtra("point_key", "");
        intent.putExtra("qs_key", questionSetBean.no);
        intent.putExtra("qv_key", "");
        intent.putExtra("last_id", "");
        intent.putExtra("notelist", activity.notelist);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void rightIconItemChildOnClick(View v, int groupPosition, int childPosition) {
        // Still type "qs", but filtered by the volume's number in qv_key while qs_key stays empty.
        QuestionVolumeBean questionVolumeBean = adapter.getChild(groupPosition, childPosition);

        Intent intent = new Intent(activity, UserNoteListActivity.class);
        intent.putExtra("unit", activity.unit);
        intent.putExtra("type", "qs");
        intent.putExtra("class", noteType);
        intent.putExtra("point_key", "");
        intent.putExtra("qs_key", "");
        intent.putExtra("qv_key", questionVolumeBean.no);
        intent.putExtra("last_id", "");
        intent.putExtra("notelist", activity.notelist);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Opens the notes of one chapter point: type "chapter" with point_key set to the tapped
     * point's key.
     */
    @Override
    public void rightIconItemERVOnClick(View v, int position) {
        PointBean pointBean = userNoteChapterAdapter.getItem(position);

        Intent intent = new Intent(activity, UserNoteListActivity.class);
        intent.putExtra("unit", activity.unit);
        intent.putExtra("type", "chapter");
        intent.putExtra("class", noteType);
        intent.putExtra("point_key", pointBean.key);
        intent.putExtra("qs_key", "");
        intent.putExtra("qv_key", "");
        intent.putExtra("last_id", "");
        intent.putExtra("notelist", activity.notelist);
        activity.startActivityForResult(intent, 1);
    }
}
