/*
 * Shows a paged list of the user's notes, one row per note, built from questions returned by the
 * "get_note_list" call. initData reads the query keys and a JSON config string ("notelist") from
 * the bundle. initView wires the recycler, the load-more footer and the empty view. doBusiness
 * then requests the first page. Each request sends the current last_id as a cursor: the response
 * replaces the list when last_id was empty and appends otherwise, then stores the new last_id.
 * Item taps, the top-left button and the back key run commands taken from the config through
 * Pdu.cmd.
 */
package cn.net.lorbezo.shuati.vip.units.user_note.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_note.adapter.UserNoteListAdapter;
import cn.net.lorbezo.shuati.vip.units.user_note.model.UserNoteListBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserNoteListActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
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
    @BindView(R.id.erv_note_list)
    EasyRecyclerView ervNoteList;
    @BindView(R.id.activity_user_note_list)
    LinearLayout activityUserNoteList;

    /**
     * Holds the left-button icon value after SkbApp.style.iconStr has mapped the raw "icon" entry;
     * initView tints it with gray2.
     */
    private String back_url;
    private UserNoteListAdapter userNoteListAdapter;
    private String cmd_listclick_cmdType;
    private String cmd_listclick_param;
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Paging cursor: null or empty means "first page", which makes the next successful response
     * clear the adapter before adding rows.
     */
    private String last_id;
    private String noitem_text;
    private String type;
    private String clazzStr;
    private String point_key;
    private String qs_key;
    private String qv_key;
    private String notelist;

    @Override
    public void initData(Bundle bundle) {
        getIntent();
        type = bundle.getString("type");
        clazzStr = bundle.getString("class");
        point_key = bundle.getString("point_key");
        qs_key = bundle.getString("qs_key");
        qv_key = bundle.getString("qv_key");
        last_id = bundle.getString("last_id");
        notelist = bundle.getString("notelist");
        // The config is read with dotted paths such as "cmd_listclick.cmdType" passed to
        // JsonUtil.getJsonData.
        JSONObject notelistJsonObj = JsonUtil.toJSONObject(notelist);
        cmd_listclick_cmdType = JsonUtil.getJsonData(notelistJsonObj, "cmd_listclick.cmdType");
        cmd_listclick_param = JsonUtil.getJsonData(notelistJsonObj, "cmd_listclick.param");
        // "topbar.btn_left" is fetched as a string and parsed again, so the left button's command
        // and icon are read from that nested object.
        String btn_left = JsonUtil.getJsonData(notelistJsonObj, "topbar.btn_left");
        JSONObject btnLeftJsonObj = JsonUtil.toJSONObject(btn_left);
        btn_left_cmdType = JsonUtil.getJsonData(btnLeftJsonObj, "cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(btnLeftJsonObj, "cmd_click.param");
        back_url = JsonUtil.getJsonData(btnLeftJsonObj, "icon");
        back_url = SkbApp.style.iconStr(back_url);
        noitem_text = JsonUtil.getJsonData(notelistJsonObj, "noitem_text");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_note_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        ervNoteList.setLayoutManager(new LinearLayoutManager(this));
        // Dividers are gray6, 10dp high (converted to pixels for the current density), with zero
        // left and right padding; the last row gets none.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray6, DensityUtil.dp2px(this, 10.0F), 0, 0);
        itemDecoration.setDrawLastItem(false);
        ervNoteList.addItemDecoration(itemDecoration);
        userNoteListAdapter = new UserNoteListAdapter(this);
        ervNoteList.setAdapter(userNoteListAdapter);
        // When the load-more footer comes into view, the adapter calls back here, and the request
        // uses the last_id stored by the previous response.
        userNoteListAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadUserNoteListData();
            }
        });
        userNoteListAdapter.setNoMore(R.layout.view_nomore);
        userNoteListAdapter.setOnItemClickListener(this);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserNoteList.setBackgroundColor(Style.gray6);
        barLayout.setBackgroundColor(Style.white1);

        // 设置emptyView
        View view_note_empty = View.inflate(this, R.layout.view_note_empty, null);
        TextView tv_empty = (TextView) view_note_empty.findViewById(R.id.tv_empty);
        // noitem_text is filled in initData, so initData must have run before initView for the
        // empty view to show the configured text.
        tv_empty.setText(noitem_text);
        ervNoteList.setEmptyView(view_note_empty);
        CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
    }

    @Override
    public void doBusiness() {
        loadUserNoteListData();
        passivecmd();
    }

    /**
     * Builds the request from the stored keys plus the cursor; it is called for the first page,
     * for load-more and from reload.
     */
    private void loadUserNoteListData() {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("type", type);
        paramMap.put("class", clazzStr);
        // Empty strings become null so the key carries no value rather than an empty one; fastjson
        // leaves null map entries out of toJSONString by default.
        paramMap.put("point_key", TextUtils.isEmpty(point_key) ? null : point_key);
        paramMap.put("qs_key", TextUtils.isEmpty(qs_key) ? null : qs_key);
        paramMap.put("qv_key", TextUtils.isEmpty(qv_key) ? null : qv_key);
        paramMap.put("last_id", TextUtils.isEmpty(last_id) ? null : last_id);

        String param = new JSONObject(paramMap).toJSONString();
        Api api = new Api(unit.unitKey, "get_note_list", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.e("success_result=" + success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                JSONObject rt = jsonObject.getJSONObject("rt");
                // When "rt.s" is false nothing changes: the list, the title and last_id stay as
                // they were.
                boolean s = rt.getBooleanValue("s");
                if (s) {
                    JSONObject d = rt.getJSONObject("d");
                    // Must be checked before last_id is overwritten below. Example: a first
                    // request with last_id null clears the list, stores the returned cursor "X",
                    // and the next load-more sends "X" and appends.
                    if (TextUtils.isEmpty(last_id)) {
                        userNoteListAdapter.clear();
                    }
                    last_id = d.getString("last_id");
                    String title = d.getString("title");
                    tvTopbarTitle.setText(title);
                    // list_data holds one object per question, each with its text "qc", its "qid"
                    // and a "notes" array; a missing list_data yields no rows.
                    JSONArray list_data = d.getJSONArray("list_data");
                    List<UserNoteListBean> dataList = new ArrayList<>();
                    // 将每道题下的笔记转换为列表项，并附上题目id和去掉图片标记的题目内容
                    for (int i = 0; list_data != null && i < list_data.size(); i++) {
                        JSONObject curQuestionJsonObj = list_data.getJSONObject(i);
                        String qc = curQuestionJsonObj.getString("qc");
                        String qid = curQuestionJsonObj.getString("qid");
                        JSONArray notes = curQuestionJsonObj.getJSONArray("notes");
                        for (int j = 0; j < notes.size(); j++) {
                            String noteItem = notes.getJSONObject(j).toJSONString();
                            UserNoteListBean userNoteListBean = JsonUtil.toJSONObject(noteItem, UserNoteListBean.class);
                            userNoteListBean.qid = qid;
                            // Removes each "[img=...]" marker up to its first closing bracket, so
                            // "a[img=p.png]b" becomes "ab"; "[img=]" alone is not matched because
                            // at least one character must follow "=".
                            String regex = "\\[img=..*?\\]";
                            userNoteListBean.qc = qc.replaceAll(regex, "");
                            dataList.add(userNoteListBean);
                        }
                    }
                    userNoteListAdapter.addAll(dataList);
                }
            }

            @Override
            public void onError(String failed_result) {
                // Puts the load-more footer into its paused state; last_id is unchanged, so the
                // next load asks for the same page again.
                userNoteListAdapter.pauseMore();
            }
        }, this);
        api.request();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    /**
     * Clearing the cursor makes the next successful response empty the adapter and refill it from
     * the first page.
     */
    @Override
    public void reload(String options) {
        last_id = null;
        loadUserNoteListData();
    }

    /**
     * The click param is parsed again on every tap, so the values put below never carry over from
     * an earlier click; it must contain "options.constructParam".
     */
    @Override
    public void onItemClick(int position) {
        UserNoteListBean item = userNoteListAdapter.getItem(position);
        JSONObject jsonObject = JsonUtil.toJSONObject(cmd_listclick_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("qid", item.qid);
        // "mynote" sends noted "1" and "updnote" sends "2"; any other class adds no "noted" key.
        switch (clazzStr) {
            case "mynote":
                constructParamJsonObj.put("noted", String.valueOf(1));
                break;
            case "updnote":
                constructParamJsonObj.put("noted", String.valueOf(2));
                break;
        }
        constructParamJsonObj.put("point", TextUtils.isEmpty(point_key) ? null : point_key);
        constructParamJsonObj.put("qsid", TextUtils.isEmpty(qs_key) ? null : qs_key);
        constructParamJsonObj.put("qvid", TextUtils.isEmpty(qv_key) ? null : qv_key);
        Pdu.cmd.run(this, cmd_listclick_cmdType, jsonObject.toJSONString());
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    /**
     * Runs the same command as the top-left button and does not call super, so leaving the screen
     * depends on that command.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
