/*
 * Shows a subject picker with a title naming the current subject group, an expandable list of
 * extension-subject option groups, a two-level subject list, and a bottom strip showing the
 * current area path. When server data arrives, onConstructUnitData reads texts and commands from
 * the unit JSON, reads the saved selection from Pdu.dp, and builds all three adapters.
 * refreshSubExAndSub and refreshSub derive subjectExtendModel and subjectModel from
 * subjectgroupKey and subExKeys, and the two generate methods turn those models into adapter
 * items. A group change (from the popup list or from UserSubjectSecondActivity) resets the
 * extension keys and reruns that chain. Choosing an extension option filters the subjects again,
 * and choosing a leaf subject posts the whole selection through submitSubject.
 */
package cn.net.lorbezo.shuati.vip.units.user_subject.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.utils.Tool;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_subject.adapter.SubjectAdapter;
import cn.net.lorbezo.shuati.vip.units.user_subject.adapter.SubjectExtendAdapter;
import cn.net.lorbezo.shuati.vip.units.user_subject.adapter.SubjectGroupAdapter;
import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectExtendLevel0Item;
import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectExtendLevel1Item;
import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectExtendModel;
import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectGroupModel;
import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectLevel0Item;
import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectLevel1Item;
import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectModel;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data reaches this screen only through onConstructUnitData. The click listeners for the extension
 * and subject lists are attached there, so those lists have no adapters until it has run with
 * isServer true.
 */
public class UserSubjectActivity extends BaseActivity {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;

    /**
     * Lists the extension groups, each expandable into its options; subjectExtendAdapter is
     * attached in onConstructUnitData.
     */
    @BindView(R.id.rv_subject_extand)
    RecyclerView rvSubjectExtand;

    /**
     * Two-level list of subjects and child subjects, filtered by area and by the chosen extension
     * options.
     */
    @BindView(R.id.rv_subject)
    RecyclerView rvSubject;
    /**
     * refreshSub makes this visible when its filtering leaves no top-level subjects.
     */
    @BindView(R.id.tv_data_null)
    TextView tvDataNull;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.iv_place)
    ImageView ivPlace;
    @BindView(R.id.ll_bottom_area)
    LinearLayout llBottomArea;
    @BindView(R.id.ll_subject_bottom)
    LinearLayout llSubjectBottom;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.activity_user_subject)
    LinearLayout activityUserSubject;

    /**
     * Command type and param that the bottom area strip passes to Pdu.cmd.run when clicked.
     */
    private String area_box_cmdType;
    private String area_box_param;
    /**
     * Command pair run by both the top-left button and the system back key.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Read from the unit data and sent back unchanged as "nextaction" in the submit payload.
     */
    private String nextaction;
    /**
     * Default subtitle for an extension group with no option chosen; setSubExSubtitle only
     * overwrites it when a key matches.
     */
    private String lable_no_extend;
    /**
     * Raw settings JSON; initSubExKeys reads its "subject_extend" array to restore saved extension
     * keys.
     */
    private String setting;
    /**
     * JSON object keyed by subject group key; refreshSubExAndSub takes the entry for
     * subjectgroupKey.
     */
    private String subject_extend;
    /**
     * Key of the chosen subject. generateSubjectData compares every subject and child against it
     * to set isSelected, and it is sent as the subject in submitSubject.
     */
    private String subjectKey;
    /**
     * Currently chosen group key. Every model refresh reads it, so it must be set before
     * refreshSubExAndSub runs.
     */
    private String subjectgroupKey;
    /**
     * Group key saved in settings when data was loaded; returning to this group restores the saved
     * extension keys instead of clearing them.
     */
    private String subjectgroupKey_orgin;
    /**
     * JSON object keyed by group key holding each group's subject list; genSubjectModel parses it
     * anew on every refresh.
     */
    private String subject;
    /**
     * Maps a subject key to a JSON object whose "done" count drives the progress percentage; stays
     * null when nothing is stored.
     */
    private Map<String, Object> subject_process_map;

    private SubjectGroupModel subjectGroupModel;
    private SubjectExtendModel subjectExtendModel;
    private SubjectModel subjectModel;

    /**
     * One chosen option key per extension slot, with the empty string meaning none. Setters and
     * the display index it by the group's position in subject_extend, while refreshSub indexes it
     * by the group's fieldorder. Only five slots exist.
     */
    private String[] subExKeys = {"", "", "", "", ""};
    /**
     * Same length as subExKeys. Its entries stay null until onConstructUnitData or a group change
     * fills them with lable_no_extend.
     */
    private String[] subExSubtitle = new String[subExKeys.length];

    private SubjectAdapter subjectAdapter;
    private SubjectExtendAdapter subjectExtendAdapter;
    private SubjectGroupAdapter subjectGroupAdapter;
    /**
     * Index in subjectGroupAdapter of the flagged group; updated only when a group is picked in
     * the popup list or returned by UserSubjectSecondActivity.
     */
    private int sujectGroupPosition = 0;
    /**
     * Every generateSubjectData call resets and recomputes it, so read it only after generating.
     */
    private int subGroupExpandPos = 0;//需要展开的一级科目位置，-1表示不展开
    /**
     * Inflated from popupwindow_subject; this class only gives it a layout manager and the group
     * adapter.
     */
    private EasyRecyclerView rvSubjectGroup;
    /**
     * Becomes true at the end of onConstructUnitData; onWindowFocusChanged waits for it before
     * opening the group picker automatically.
     */
    private boolean dataIsBinded = false;
    /**
     * Area setting as it stood when the activity was set up; the top-left click compares against
     * it to detect an area change made elsewhere.
     */
    private String tempAreaKey;

    @Override
    public void initData(Bundle savedInstanceState) {
        tempAreaKey = Pdu.dp.get("p.user.setting.area");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_subject;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Views must be bound before any of them are styled below.
        ButterKnife.bind(this, contentView);

        // Cleared so a focus change during setup cannot open the group picker before data is
        // bound.
        dataIsBinded = false;
        tvTopbarRight.setText("切换考试");
        tvTopbarRight.setVisibility(View.VISIBLE);
        tvTopbarRight.setTextColor(Style.themeA1);

        barLayout.setBackgroundColor(Style.white1);
        activityUserSubject.setBackgroundColor(Style.gray5);
        llSubjectBottom.setBackgroundColor(Style.gray6);
        topbarUnderline.setBackgroundColor(Style.gray4);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        View prompt_subjectgroup_layout = View.inflate(this, R.layout.popupwindow_subject, null);
        rvSubjectGroup = (EasyRecyclerView) prompt_subjectgroup_layout.findViewById(R.id.rv_subject_group);
        rvSubjectGroup.setLayoutManager(new LinearLayoutManager(this));

        // Creates the group adapter only once; if one already exists it is only refreshed.
        if (subjectGroupAdapter == null) {
            subjectGroupAdapter = new SubjectGroupAdapter(this);
            rvSubjectGroup.setAdapter(subjectGroupAdapter);
        } else {
            subjectGroupAdapter.notifyDataSetChanged();
        }

        // Switching group clears the old row's flag and sets the new one, then blanks all
        // extension keys and restores the saved ones only when the new group is the original. It
        // then rebuilds both models and both adapters and expands the parent of the selected
        // subject.
        subjectGroupAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.i("subjectGroup当前位置是：" + position);

                if (flTopbarMiddle.isEnabled() == false) {
                    flTopbarMiddle.setEnabled(true);
                }

                List<SubjectGroupModel.SubjectgroupBean.ChildBean> allData = subjectGroupAdapter.getAllData();
                tvTopbarTitle.setText(allData.get(position).getName());

                /*
                 * 判断科目组修改前后的记录是否相等，如果原来科目组的扩展科目设置过则用原来的，
                 * 如果没有则所有扩展科目都默认无
                 */
                allData.get(sujectGroupPosition).isSelect = false;//先给老科目设置为false
                // The old row is redrawn separately because the new position may be a different
                // row.
                subjectGroupAdapter.notifyItemChanged(sujectGroupPosition);
                allData.get(position).isSelect = true;
                sujectGroupPosition = position;//再选新科目
                subjectGroupAdapter.notifyItemChanged(sujectGroupPosition);
                subjectgroupKey = allData.get(position).getKey();

                // Example: leaving the original group A, whose saved keys were ["x","y"], for
                // group B gives five empty keys and default subtitles; going back to A reloads "x"
                // and "y" from setting.
                for (int i = 0; i < subExKeys.length; i++) {
                    subExKeys[i] = "";
                    subExSubtitle[i] = lable_no_extend;
                }
                if (subjectgroupKey_orgin.equals(subjectgroupKey)) {
                    initSubExKeys();
                    setSubExSubtitle();
                }

                // Must run before the generate calls, which read the subjectExtendModel and
                // subjectModel it rebuilds.
                refreshSubExAndSub();

                ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
                // Relies on subjectExtendAdapter and subjectAdapter having been created by
                // onConstructUnitData.
                subjectExtendAdapter.setNewData(subjectExtandList);
                subjectExtendAdapter.notifyDataSetChanged();

                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                subjectAdapter.setNewData(subjectList);
                subjectAdapter.notifyDataSetChanged();

                // Expansion follows setNewData because generateSubjectData has just recomputed
                // subGroupExpandPos.
                if (subGroupExpandPos != -1) {
                    subjectAdapter.expand(subGroupExpandPos);
                }
            }
        });

        rvSubjectExtand.setLayoutManager(new LinearLayoutManager(this));
        rvSubjectExtand.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvSubject.setLayoutManager(new LinearLayoutManager(this));
        rvSubject.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }


    @Override
    public void doBusiness() {
        // The loaded unit data is handed back through onConstructUnitData.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Only server data is processed; a call with isServer false changes nothing.
        if (isServer) {
            LogUtil.e("UserSubjectActivity  curUnitData:" + curUnitData);
            JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
            // Values are looked up by dotted paths into the unit JSON.
            area_box_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_box.cmd_click.cmdType");
            area_box_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_box.cmd_click.param");
            btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
            btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
            nextaction = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.nextaction");

            lable_no_extend = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.text.lable_no_extend");

            //重置默认的扩展科目的说明
            for (int i = 0; i < subExSubtitle.length; i++) {
                subExSubtitle[i] = lable_no_extend;
            }


            // Raw JSON strings are read from Pdu.dp under the listed keys.
            String subjectgroup = Pdu.dp.get("p.subjectgroup");
            subject_extend = Pdu.dp.get("p.subject_extend");
            // This local is used only for progress data; the subject field is assigned separately
            // below through this.subject.
            String subject = Pdu.dp.get("p.user.process.exercise.chapter.subject");
            // When no progress is stored the map stays null and every subject shows 0.
            if (!TextUtils.isEmpty(subject)) {
                subject_process_map = JsonUtil.toJSONObject(subject, Map.class);
            }

            setting = Pdu.dp.get("p.user.setting");
            // setting has to be assigned first, because initSubExKeys parses it.
            initSubExKeys();
            subjectKey = Pdu.dp.get("p.user.setting.subject");
            this.subject = Pdu.dp.get("p.subject");
            subjectgroupKey_orgin = Pdu.dp.get("p.user.setting.subjectgroup");
            // Starts from the saved group; the check below may replace it with the only available
            // child.
            subjectgroupKey = subjectgroupKey_orgin;
            subjectGroupModel = JsonUtil.toJSONObject(subjectgroup, SubjectGroupModel.class);
            /*
             * 如果设置过科目则直接选中设置过的科目，
             * 如果只有一个一级科目且它有且只有一个二级科目则选中该唯一的二级科目
             */
            if (subjectGroupModel != null && subjectGroupModel.getSubjectgroup() != null) {
                if (subjectGroupModel.getSubjectgroup().size() == 1 && subjectGroupModel.getSubjectgroup().get(0).getChild().size() == 1) {
                    subjectgroupKey = subjectGroupModel.getSubjectgroup().get(0).getChild().get(0).getKey();
                }

                // Flags children of the first outer group only. Example: if that group's children
                // have keys [k1,k2] and subjectgroupKey is k2, child 1 gets isSelect true and
                // sujectGroupPosition 1.
                if (subjectGroupModel.getSubjectgroup().size() > 0 && subjectGroupModel.getSubjectgroup().get(0).getChild() != null) {
                    for (int i = 0; i < subjectGroupModel.getSubjectgroup().get(0).getChild().size(); i++) {
                        SubjectGroupModel.SubjectgroupBean.ChildBean bean = subjectGroupModel.getSubjectgroup().get(0).getChild().get(i);
                        if (bean != null && bean.getKey().equals(subjectgroupKey)) {
                            bean.isSelect = true;
                            bean.sujectGroupPosition = i;
                        } else {
                            bean.isSelect = false;
                        }
                    }
                }

            }

            // Index of the outer group that contains the selected child; it chooses whose children
            // fill the group adapter and stays 0 if nothing matches.
            int tempPosition = 0;
            if (TextUtils.isEmpty(subjectgroupKey)) {//说明无科目组则获取没有方案时的文字丰富title
                String title_no_subjectgroup = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.text.title_no_subjectgroup");
                tvTopbarTitle.setText(title_no_subjectgroup);

                // With no group chosen, models are built only when no group options exist.
                // Otherwise subjectExtendModel and subjectModel stay null, both lists come out
                // empty, and onWindowFocusChanged can open the picker.
                if (subjectGroupModel != null && subjectGroupModel.getSubjectgroup() != null &&
                        (subjectGroupModel.getSubjectgroup().size() == 0 || (subjectGroupModel.getSubjectgroup().get(0).getChild() != null && subjectGroupModel.getSubjectgroup().get(0).getChild().size() == 0))) {
                    refreshSubExAndSub();
                }

            } else {
                // Scans all outer groups, so a later match overwrites both the title and
                // tempPosition.
                if (subjectGroupModel != null && subjectGroupModel.getSubjectgroup() != null) {
                    for (int i = 0; i < subjectGroupModel.getSubjectgroup().size(); i++) {
                        if (subjectGroupModel.getSubjectgroup().get(i).getChild() != null) {
                            for (SubjectGroupModel.SubjectgroupBean.ChildBean bean : subjectGroupModel.getSubjectgroup().get(i).getChild()) {
                                if (subjectgroupKey.equals(bean.getKey())) {
                                    tvTopbarTitle.setText(bean.getName());
                                    tempPosition = i;
                                }
                            }
                        }
                    }
                }

                refreshSubExAndSub();
            }

            String btn_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left");
            // INVISIBLE keeps the button's space in the top bar so the title does not shift.
            if (TextUtils.isEmpty(btn_left)) {
                llTopbarLeft.setVisibility(View.INVISIBLE);
            } else {
                llTopbarLeft.setVisibility(View.VISIBLE);
                String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
                btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
                // Glide loads the icon as a bitmap so it can be tinted gray2 before being shown.
                Glide.with(SkbApp.getmContext()).asBitmap().load(btn_left_icon).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivTopbarLeft.setImageDrawable(tint_drawable);
                    }
                });
            }

            /*
             *  给科目组RecyclerView适配器设置数据
             */
            subjectGroupAdapter.clear();
            // The adapter is cleared first so a reload does not append a second copy of the
            // children.
            if (subjectGroupModel != null) {

                subjectGroupAdapter.addAll(subjectGroupModel.getSubjectgroup().get(tempPosition).getChild());
            }

            /*
             * 给扩展科目RecyclerView提供适配器和数据
             */
            final ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();

            // A new adapter and listener are made on every server load, replacing the previous
            // ones.
            subjectExtendAdapter = new SubjectExtendAdapter(subjectExtandList);
            subjectExtendAdapter.setActivity(this);
            subjectExtendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Treats the clicked row as an option item; parentPosition is the group index
                    // assigned in generateSubjectExtandData.
                    SubjectExtendLevel1Item item = (SubjectExtendLevel1Item) adapter.getItem(position);
                    int parentPosition = item.optionsBean.parentPosition;
                    String key = item.optionsBean.key;

                    LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",key=" + key);
                    // Stores the option in that group's slot and updates the subtitles; subjectKey
                    // is left unchanged.
                    subExKeys[parentPosition] = key;
                    setSubExSubtitle();

                    // Regenerated so the isSelected flags and subtitles reflect the new key.
                    ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
                    subjectExtendAdapter.setNewData(subjectExtandList);
                    subjectExtendAdapter.notifyDataSetChanged();

                    // Subjects are filtered again with the new keys from a fresh copy of the
                    // model.
                    refreshSub(subExKeys);

                    ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                    subjectAdapter.setNewData(subjectList);
                    subjectAdapter.notifyDataSetChanged();
                }
            });
            rvSubjectExtand.setAdapter(subjectExtendAdapter);


            /*
             * 给子科目RecyclerView提供适配器和数据
             */
            final ArrayList<MultiItemEntity> subjectList = generateSubjectData();

            subjectAdapter = new SubjectAdapter(subjectList);
            subjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // View type 0 is a top-level subject and 1 a child subject.
                    int itemViewType = adapter.getItemViewType(position);
                    LogUtil.e("点击父item,itemViewType=" + itemViewType);
                    switch (itemViewType) {
                        case 0: {

                            SubjectLevel0Item item0 = (SubjectLevel0Item) adapter.getItem(position);

                            int pos = adapter.getParentPosition(item0);
                            // A top-level subject with children only toggles expansion; one
                            // without children counts as a leaf selection.
                            if (item0.getSubItems() != null && item0.getSubItems().size() > 0) {
                                if (item0.isExpanded()) {
                                    adapter.collapse(pos, false);
                                } else {
                                    adapter.expand(pos, false);
                                }
                            } else {
                                subjectKey = item0.subjectBean.key;
                                LogUtil.d("pos=" + pos + ",position=" + position + ",subjectKey=" + subjectKey);

                                // The list is regenerated so the highlight moves before the
                                // request is sent; the child branch submits without regenerating.
                                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                                subjectAdapter.setNewData(subjectList);
                                subjectAdapter.notifyDataSetChanged();

                                submitSubject();
                            }

                            break;
                        }
                        case 1: {
                            SubjectLevel1Item item1 = (SubjectLevel1Item) adapter.getItem(position);
                            int parentPosition = item1.childSubjectBean.parentPosition;

                            subjectKey = item1.childSubjectBean.key;
                            LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",subjectKey=" + subjectKey);

                            submitSubject();
                            break;
                        }
                    }
                }
            });


            // Expands the parent of the selected child before the adapter is attached.
            if (subGroupExpandPos != -1) {
                subjectAdapter.expand(subGroupExpandPos);
            }
            rvSubject.setAdapter(subjectAdapter);

            underline.setBackgroundColor(Style.gray4);


            String place_icon_url = SkbApp.style.icon("place");
            Glide.with(SkbApp.getmContext()).asBitmap().load(place_icon_url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                    ivPlace.setImageDrawable(tint_drawable);
                }
            });

            // The first entry of the area path is dropped from the strip. Example: entries [a,b,c]
            // show as "b", arrow, "c".
            List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
            if (currentAreaGroup.size() > 0) {
                currentAreaGroup.remove(0);
            }
            // Clears labels from a previous load so a reload does not duplicate them.
            llBottomArea.removeAllViews();
            for (int i = 0; i < currentAreaGroup.size(); i++) {
                Tool.AreaGroup areaGroup = currentAreaGroup.get(i);
                TextView tv_area_name = new TextView(this);
                tv_area_name.setText(areaGroup.getLabel());
                tv_area_name.setTextSize(SkbApp.style.fontsize(30, false));
                tv_area_name.setTextColor(Style.gray2);
                llBottomArea.addView(tv_area_name);
                // Arrows go only between labels, so n labels get n-1 arrows, each 16dp square with
                // 5dp side margins.
                if (i != currentAreaGroup.size() - 1) {
                    ImageView iv_arrow_space = new ImageView(this);
                    int length = DensityUtil.dp2px(this, 16);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
                    params.leftMargin = DensityUtil.dp2px(this, 5);
                    params.rightMargin = DensityUtil.dp2px(this, 5);
                    iv_arrow_space.setLayoutParams(params);
                    iv_arrow_space.setImageResource(R.drawable.arrow_r);
                    llBottomArea.addView(iv_arrow_space);
                }
            }

            // Set before passivecmd so anything it triggers sees the data as bound.
            dataIsBinded = true;
            // 接收被动命令
            passivecmd();
        }
    }

    /**
     * 提交科目选择信息
     */
    private void submitSubject() {
        // The payload carries the group key, the subject key, the whole five-slot subExKeys array
        // and nextaction, serialized by fastjson.
        Map<String, Object> map = new HashMap<>();
        map.put("subjectgroup", subjectgroupKey);
        map.put("subejct", subjectKey);
        map.put("subejct_extend", subExKeys);
        map.put("nextaction", nextaction);
        JSONObject jsonObject = new JSONObject(map);
        // The loading indicator is finished on both the response path and the error path.
        loading.start();
        Api api = new Api(unit.unitKey, "submit", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // Finishing is guarded by isShow and a catch, so a closed indicator or screen only
                // logs.
                try {
                    if (loading.isShow()) {
                        loading.finish();
                    }
                } catch (Exception e) {
                    LogUtil.e("user Subject loading.finish error");
                }
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                // Success requires the string "true" at rt.s, after which the returned cmd_next
                // command runs. Any other status is only logged and the screen stays.
                if ("true".equals(status)) {
                    LogUtil.e("选择科目成功,success_result=" + success_result);
                    String cmdType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
                    String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
                    Pdu.cmd.run(UserSubjectActivity.this, cmdType, param);
                } else {
                    LogUtil.e("选择科目失败,success_result=" + success_result);
                }

            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                LogUtil.e("选择科目失败,failed_result=" + failed_result);
            }
        }, UserSubjectActivity.this);
        api.request();
    }

    /**
     * 初始化科目AB等扩展科目的数据源，根据用户保存过的科目选择情况
     */
    private void initSubExKeys() {
        // Copies at most five entries into subExKeys from the start. Example: ["a","b"] sets slots
        // 0 and 1 and leaves slots 2 to 4 as they were. A null setting or a missing array leaves
        // every slot unchanged.
        JSONObject setting_jsonobject = JsonUtil.toJSONObject(setting);
        if (setting_jsonobject != null) {
            JSONArray jsonArray = setting_jsonobject.getJSONArray("subject_extend");
            for (int i = 0; jsonArray != null && i < jsonArray.size() && i < subExKeys.length; i++) {
                subExKeys[i] = jsonArray.getString(i);
            }
        }
    }

    /**
     * 给扩展科目设置当前选中项的说明文本，未选中时保持默认说明
     */
    private void setSubExSubtitle() {
        // For each extension group at index i, takes the label of the option whose key equals
        // subExKeys[i]. With no match the subtitle keeps its old value, which is why group-change
        // callers reset subtitles to lable_no_extend first.
        if (subjectExtendModel != null && subjectExtendModel.subject_extend != null) {
            for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                for (int j = 0; j < subjectExtendBean.options.size(); j++) {
                    SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean = subjectExtendBean.options.get(j);
                    LogUtil.i("j=" + j + ",subExKeys[i]=" + subExKeys[i] + ",optionsBean.key=" + optionsBean.key);
                    if (subExKeys[i].equals(optionsBean.key)) {
                        subExSubtitle[i] = optionsBean.label;
                    }

                }
            }
        }
    }

    /**
     * 初始化根据AreaKey筛选的SubjectModel
     */
    private void initAreaSub(SubjectModel subjectModel) {
        // Keeps only subjects whose area equals the key of some entry in the current area group,
        // in their original order. It filters the model in place and does nothing when the area
        // group is empty.
        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
        if (currentAreaGroup.size() > 0) {
            if (subjectModel.subject != null && subjectModel.subject.size() > 0) {
                List<SubjectBean> newList = new ArrayList<>();
                for (int i = 0; i < subjectModel.subject.size(); i++) {
                    for (Tool.AreaGroup areaKey : currentAreaGroup) {
                        SubjectBean subjectBean = subjectModel.subject.get(i);
                        // Subjects with an empty area are dropped. Example: area keys [p,q] and
                        // subjects with areas p, r and "" leave only the p subject.
                        if (subjectBean.area != null && !TextUtils.isEmpty(subjectBean.area)) {
                            if (areaKey.getKey().equals(subjectBean.area)) {
                                newList.add(subjectBean);
                                break;
                            }
                        }
                    }

                }
                subjectModel.subject.clear();
                subjectModel.subject.addAll(newList);

            }
        }
    }

    /**
     * 更新扩展科目数据依据SubjectGroupKey
     */
    private void refreshSubExAndSub() {
        // Takes the group's entry from subject_extend, wraps it under "subject_extend" and parses
        // it back into SubjectExtendModel through a JSON round trip. With no map the wrapper is
        // empty and the model's list is null.
        Map<String, Object> subject_extend_map = JsonUtil.toJSONObject(subject_extend, Map.class);
        Map<String, Object> map = new HashMap<>();
        if (subject_extend_map != null) {
            map.put("subject_extend", subject_extend_map.get(subjectgroupKey));
        }

        JSONObject jsonObject = new JSONObject(map);
        String s = jsonObject.toJSONString();
        subjectExtendModel = JsonUtil.toJSONObject(s, SubjectExtendModel.class);
        setSubExSubtitle();

        /*
         * 根据扩展科目得到子科目数据源
         */

        refreshSub(subExKeys);
    }

    /**
     * 更新子科目的数据源
     */
    private SubjectModel genSubjectModel() {
        // Wraps the current group's subject list in the same way and applies area filtering. Each
        // call returns a fresh model, so refreshSub's removals never build up across refreshes.
        Map<String, Object> subject_map = JsonUtil.toJSONObject(subject, Map.class);
        Map<String, Object> subjectWrap = new HashMap<>();
        subjectWrap.put("subject", subject_map.get(subjectgroupKey));
        JSONObject subjectWrapObject = new JSONObject(subjectWrap);

        String subjectWrapJson = subjectWrapObject.toJSONString();
        SubjectModel subjectModel = JsonUtil.toJSONObject(subjectWrapJson, SubjectModel.class);
        initAreaSub(subjectModel);

        return subjectModel;
    }


    /**
     * Both callers pass subExKeys. Each extension group's fieldorder selects the slot in key and
     * in every subject's extend list.
     */
    private void refreshSub(String[] key) {
        subjectModel = genSubjectModel();


        /*
         * 根据扩展科目key扩展科目Data
         */
        if (subjectExtendModel != null && subjectExtendModel.subject_extend != null) {

            for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {

                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                /*
                 * 获取子科目的ExtendKey依据扩展科目
                 */
                int fieldorder = subjectExtendBean.fieldorder;

                // j is advanced only when a subject is kept, because a removal shifts the next
                // subject into slot j.
                for (int j = 0; j < subjectModel.subject.size(); ) {

                    // An empty key means no option is chosen for this group, so the loop stops and
                    // keeps every subject.
                    if (!TextUtils.isEmpty(key[fieldorder])) {
                        SubjectBean subjectBean = subjectModel.subject.get(j);
                        // Subjects with no value at this fieldorder are kept. Example: key[1]="B"
                        // with extend values "A", "B" and "" removes only the first subject.
                        if (!TextUtils.isEmpty(subjectBean.extend.get(fieldorder))) {
                            if (!key[fieldorder].equals(subjectBean.extend.get(fieldorder))) {

                                subjectModel.subject.remove(j);

                            } else {
                                //根据子科目的ExtendKey判断是否将子科目Leve1的Data也移除
                                if (subjectBean.child != null) {
                                    for (int k = 0; k < subjectBean.child.size(); k++) {
                                        SubjectBean childSubjectBean = subjectBean.child.get(k);
                                        // Children have no empty-value exemption, so a child
                                        // without a value at this fieldorder is removed.
                                        if (!key[fieldorder].equals(childSubjectBean.extend.get(fieldorder))) {
                                            subjectBean.child.remove(k--); //移除后下标减一，避免跳过下一个元素
                                        }
                                    }
                                }
                                j++;
                            }

                        } else {
                            j++;
                        }
                    } else {
                        break;
                    }

                }

            }

            // The empty-data label is updated only when an extension model exists; otherwise it
            // keeps its previous visibility.
            if (subjectModel.subject.size() > 0) {
                tvDataNull.setVisibility(View.GONE);
            } else {
                tvDataNull.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 生成科目列表数据，并记录选中子科目所在的一级科目位置用于展开
     */
    private ArrayList<MultiItemEntity> generateSubjectData() {
        // Reset first, so it stays -1 unless a child subject matches subjectKey.
        subGroupExpandPos = -1;
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if (subjectModel != null && subjectModel.subject != null) {
            int lv0Count = subjectModel.subject.size();
            for (int i = 0; i < lv0Count; i++) {
                SubjectBean subjectBean = subjectModel.subject.get(i);


                if (subjectKey.equals(subjectBean.key)) {
                    subjectBean.isSelected = true;
                } else {
                    subjectBean.isSelected = false;
                }

                if (subject_process_map != null) {
                    JSONObject subject_process_value = (JSONObject) subject_process_map.get(subjectBean.key);
                    if (subject_process_value != null) {
                        int done = subject_process_value.getIntValue("done");
                        // The percentage is rounded half up by adding 0.5 before the int cast.
                        // Example: done 2 of 3 gives 66.67+0.5, which becomes 67.
                        subjectBean.process = (int) (done * 1.0f / subjectBean.questiontotal * 100 + 0.5f);
                    } else {
                        subjectBean.process = 0;
                    }
                } else {
                    subjectBean.process = 0;
                }


                SubjectLevel0Item lv0 = new SubjectLevel0Item(subjectBean);
                for (int j = 0; subjectBean.child != null && j < subjectBean.child.size(); j++) {
                    SubjectBean childSubjectBean = subjectBean.child.get(j);
                    // Records the parent's index in this list, which the child click handler reads
                    // back.
                    childSubjectBean.parentPosition = i;

                    // Only the last child of each parent is marked as last.
                    if (j == subjectBean.child.size() - 1) {
                        childSubjectBean.isLastIndex = true;
                    } else {
                        childSubjectBean.isLastIndex = false;
                    }


                    if (subjectKey.equals(childSubjectBean.key)) {
                        childSubjectBean.isSelected = true;
                        // The last parent holding the selected child wins and is expanded by the
                        // callers.
                        subGroupExpandPos = i;
                    } else {
                        childSubjectBean.isSelected = false;
                    }

                    if (subject_process_map != null) {
                        JSONObject subject_process_child_value = (JSONObject) subject_process_map.get(childSubjectBean.key);
                        if (subject_process_child_value != null) {
                            int done = subject_process_child_value.getIntValue("done");
                            childSubjectBean.process = (int) (done * 1.0f / childSubjectBean.questiontotal * 100 + 0.5f);
                        } else {
                            childSubjectBean.process = 0;
                        }
                    } else {
                        childSubjectBean.process = 0;
                    }

                    SubjectLevel1Item lv1 = new SubjectLevel1Item(childSubjectBean);
                    lv0.addSubItem(lv1);
                }
                res.add(lv0);
            }
        }
        return res;
    }

    private ArrayList<MultiItemEntity> generateSubjectExtandData() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if (subjectExtendModel != null && subjectExtendModel.subject_extend != null) {
            int lv0Count = subjectExtendModel.subject_extend.size();
            for (int i = 0; i < lv0Count; i++) {
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);


                // Groups without options are skipped, but subExKeys and subExSubtitle are still
                // read at the group's original index i, and options keep i as parentPosition.
                if (subjectExtendBean.options.size() > 0) {
                    subjectExtendBean.subTitle = subExSubtitle[i];
                    SubjectExtendLevel0Item lv0 = new SubjectExtendLevel0Item(subjectExtendBean);
                    for (int j = 0; j < subjectExtendBean.options.size(); j++) {
                        SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean = subjectExtendBean.options.get(j);
                        optionsBean.parentPosition = i;
                        if (subExKeys[i].equals(optionsBean.key)) {
                            optionsBean.isSelected = true;
                        } else {
                            optionsBean.isSelected = false;
                        }

                        SubjectExtendLevel1Item lv1 = new SubjectExtendLevel1Item(optionsBean);
                        lv0.addSubItem(lv1);
                    }
                    res.add(lv0);
                }

            }
        }
        return res;
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right, R.id.ll_subject_bottom, R.id.fl_topbar_middle})
    public void onClick(View view) {
        switch (view.getId()) {
            // If the area setting changed since initData, the left command gets a reload param
            // from CommonUtil.genClickEventJson instead of the configured param.
            case R.id.ll_topbar_Left: {
                String currentAreaKey = Pdu.dp.get("p.user.setting.area");
                if (tempAreaKey.equals(currentAreaKey)) {
                    Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                } else {
                    String param = CommonUtil.genClickEventJson("", null, "reload");
                    Pdu.cmd.run(this, btn_left_cmdType, param);
                }
                break;
            }
            case R.id.ll_topbar_right:
                // Request code 1 is what onActivityResult checks for the returned group key.
                Intent intent = new Intent(this, UserSubjectSecondActivity.class);
                intent.putExtra("unit", unit);
                intent.putExtra("nextaction", nextaction);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_subject_bottom:
                Pdu.cmd.run(this, area_box_cmdType, area_box_param);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus gain. While no group is chosen and there is more than one outer
        // group, the picker keeps opening, for example after it was closed without a result.
        if (hasFocus) {
            if (TextUtils.isEmpty(subjectgroupKey) && dataIsBinded && subjectGroupModel != null && subjectGroupModel.getSubjectgroup().size() > 1) {
                Intent intent = new Intent(this, UserSubjectSecondActivity.class);
                intent.putExtra("unit", unit);
                startActivityForResult(intent, 1);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Looks up the returned key among the adapter's groups and falls back to index 0 when
            // it is absent. The steps below repeat the popup listener in initView, so both must be
            // changed together.
            String key = data.getStringExtra("key");
            List<SubjectGroupModel.SubjectgroupBean.ChildBean> allData = subjectGroupAdapter.getAllData();
            int index = 0;
            for (int i = 0; i < allData.size(); i++) {
                if (allData.get(i).getKey().equals(key)) {
                    index = i;
                    break;
                }
            }
            tvTopbarTitle.setText(allData.get(index).getName());

            /*
             * 判断科目组修改前后的记录是否相等，如果原来科目组的扩展科目设置过则用原来的，
             * 如果没有则所有扩展科目都默认无
             */
            allData.get(sujectGroupPosition).isSelect = false;//先给老科目设置为false
            subjectGroupAdapter.notifyItemChanged(sujectGroupPosition);
            allData.get(index).isSelect = true;
            sujectGroupPosition = index;//再选新科目
            subjectGroupAdapter.notifyItemChanged(sujectGroupPosition);
            subjectgroupKey = allData.get(index).getKey();

            for (int i = 0; i < subExKeys.length; i++) {
                subExKeys[i] = "";
                subExSubtitle[i] = lable_no_extend;
            }
            // Saved extension keys come back only when the chosen group is the one stored in
            // settings.
            if (subjectgroupKey_orgin.equals(subjectgroupKey)) {
                initSubExKeys();
                setSubExSubtitle();
            }

            refreshSubExAndSub();

            ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
            subjectExtendAdapter.setNewData(subjectExtandList);
            subjectExtendAdapter.notifyDataSetChanged();

            ArrayList<MultiItemEntity> subjectList = generateSubjectData();
            subjectAdapter.setNewData(subjectList);
            subjectAdapter.notifyDataSetChanged();

            // Follows the regeneration, which has just recomputed the expand position.
            if (subGroupExpandPos != -1) {
                subjectAdapter.expand(subGroupExpandPos);
            }
        }
    }

    @Override
    public void reload(String options) {
        LogUtil.e("当前是" + this.getClass().getName());
        // Reloads the unit data; onConstructUnitData then rebuilds the adapters, the group list
        // and the area strip.
        constructUnitData();
    }

    @Override
    public void onBackPressed() {
        // Back always runs the configured left command without the area check used by the top-left
        // button. super is not called, so that command alone decides what happens.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
