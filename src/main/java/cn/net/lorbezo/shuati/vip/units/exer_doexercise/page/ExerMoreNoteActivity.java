/*
 * Shows the notes for one question as a paged list and lets the user write their own note. Pages
 * come from the "getMoreNote" API. The first response fills the "my note", featured and newest
 * sections, each with a header string. Each later page appends only newest notes, and the
 * last_n_id value returned by the server marks where the next page starts. When a note is saved in
 * WriteNoteActivity, the list is cleared and reloaded from the first page. The saved "self" string
 * is handed back to the calling screen when this one closes.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

import android.content.Intent;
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

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerMoreNoteAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.NoteBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExerMoreNoteActivity extends BaseActivity{
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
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
    @BindView(R.id.erv_more_note)
    EasyRecyclerView ervMoreNote;
    @BindView(R.id.activity_exer_more_note)
    LinearLayout activityExerMoreNote;
    /**
     * Font size taken from the app style for a size key of 36, and applied to the top bar title.
     */
    private int sp36;
    private String back_url;
    private String writenote_url;
    private ExerMoreNoteAdapter exerMoreNoteAdapter;
    private String qId;
    private String notearea_text_noselfnote;
    /**
     * Paging cursor sent with each request. It is null for the first page and is then replaced by
     * the value in each successful response.
     */
    private String last_n_id;
    /**
     * When false, the next successful response is parsed as the first page, with self and top
     * sections. It is set to true as soon as that page is parsed.
     */
    private boolean isFirstRequst = false;
    /**
     * Value returned by WriteNoteActivity after a save, and passed back to the caller on exit. It
     * stays null if no note was saved on this screen.
     */
    private String self;
    /**
     * The user's current note text, used to prefill the writer. It stays empty when the first page
     * had no self note.
     */
    private String noteSelfContent = "";

    @Override
    public void initData(Bundle myBundle) {
        sp36 = SkbApp.style.fontsize(36, false);
        back_url = SkbApp.style.icon("back");
        writenote_url = SkbApp.style.icon("writenote");
        qId = myBundle.getString("qId");
        notearea_text_noselfnote = myBundle.getString("notearea_text_noselfnote");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_more_note;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);

        ervMoreNote.setLayoutManager(new LinearLayoutManager(this));

        tvTopbarTitle.setTextSize(sp36);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityExerMoreNote.setBackgroundColor(Style.gray5);
        barLayout.setBackgroundColor(Style.white1);
        CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
        tvTopbarRight.setVisibility(View.INVISIBLE);
        ivTopbarRight.setVisibility(View.VISIBLE);
        CommonUtil.bindImgWithColor(writenote_url, Style.green1, ivTopbarRight);

        tvTopbarTitle.setText("笔记");
        exerMoreNoteAdapter = new ExerMoreNoteAdapter(this, qId, notearea_text_noselfnote);
        ervMoreNote.setAdapter(exerMoreNoteAdapter);
        // Scrolling to the end calls loadNoteData again, and the stored last_n_id selects the
        // following page.
        exerMoreNoteAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNoteData();
            }
        });
        exerMoreNoteAdapter.setNoMore(R.layout.view_nomore);
    }

    @Override
    public void doBusiness() {
        loadNoteData();
    }

    /**
     * Sends q_id and the current cursor to the server. On success, the parsed notes are appended
     * to the adapter, so repeated calls grow the list page by page.
     */
    private void loadNoteData() {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("q_id", qId);
        paraMap.put("last_n_id", last_n_id);
        String param = new JSONObject(paraMap).toJSONString();
        Api api = new Api(this.unit.unitKey, "getMoreNote", param, new ApiCallBack() {
            @Override
            public void onResponse(final String success_result, boolean dp_isupdated) {
                LogUtil.i("更多笔记success_result="+success_result);
                JSONObject success_result_JSONObject = JsonUtil.toJSONObject(success_result);
                if (success_result_JSONObject != null) {
                    JSONObject rt = success_result_JSONObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        // Notes in the response data are keyed by the question id, so this
                        // requires the same qId that was sent.
                        JSONObject rt_q = rt.getJSONObject("d").getJSONObject(qId);
                        ArrayList<Object> arrAll = new ArrayList<>();
                        // The first page mixes header strings and NoteBean items in one list, so
                        // the adapter has to handle both types. For example, a self note, 2 top
                        // notes and 3 others give 9 items: a header and self, a header and two top
                        // notes, then a header and three others. Only the last item of each
                        // section is marked as the end.
                        if (isFirstRequst == false) {
                            isFirstRequst = true;
                            //添加自己的
                            JSONObject self = rt_q.getJSONObject("self");
                            // Without a self note, neither the "my note" header nor its item is
                            // added, and noteSelfContent keeps its previous value.
                            if (self != null) {
                                arrAll.add("我的笔记");
                                String note_self = self.toJSONString();
                                NoteBean noteBeanSelf = JsonUtil.toJSONObject(note_self, NoteBean.class);
                                noteBeanSelf.isSelf = true;
                                noteBeanSelf.isEnd = true;
                                noteSelfContent = noteBeanSelf.c;
                                arrAll.add(noteBeanSelf);
                            }
                            //添加精华
                            JSONArray top = rt_q.getJSONArray("top");
                            // The loop condition checks for null, so a missing "top" array adds
                            // nothing, not even a header. The same holds for "other" below.
                            for (int i = 0; top != null && i < top.size(); i++) {
                                if (i == 0) {
                                    arrAll.add("精华笔记");
                                }
                                String note = top.getJSONObject(i).toJSONString();
                                NoteBean noteBean = JsonUtil.toJSONObject(note, NoteBean.class);
                                if (i == top.size() - 1) {
                                    noteBean.isEnd = true;
                                }
                                arrAll.add(noteBean);
                            }
                            //添加最新笔记
                            JSONArray other = rt_q.getJSONArray("other");
                            for (int i = 0; other != null && i < other.size(); i++) {
                                if (i == 0) {
                                    arrAll.add("最新笔记");
                                }
                                String note = other.getJSONObject(i).toJSONString();
                                NoteBean noteBean = JsonUtil.toJSONObject(note, NoteBean.class);
                                if (i == other.size() - 1) {
                                    noteBean.isEnd = true;
                                }
                                arrAll.add(noteBean);
                            }
                        } else {
                            //添加最新笔记
                            JSONArray other = rt_q.getJSONArray("other");
                            for (int i = 0; other != null && i < other.size(); i++) {
                                String note = other.getJSONObject(i).toJSONString();
                                NoteBean noteBean = JsonUtil.toJSONObject(note, NoteBean.class);
                                if (i == other.size() - 1) {
                                    noteBean.isEnd = true;
                                }
                                arrAll.add(noteBean);
                            }
                        }
                        // The cursor is updated only after a successful response. A response that
                        // fails the "s" check leaves it unchanged, so the next load asks for the
                        // same page again.
                        last_n_id = rt_q.getString("last_n_id");
                        exerMoreNoteAdapter.addAll(arrAll);
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
                // On a request error, load-more is paused rather than marked as finished.
                exerMoreNoteAdapter.pauseMore();
            }
        }, this);
        api.request();
    }

    @Override
    public void onConstructUnitData(String unitKey, boolean doreflect, String data) {

    }

    @Override
    public void reload(String unitKey) {

    }
    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // Returns result code 10 with the saved self value, exactly as a back press does.
                Intent data = getIntent();
                data.putExtra("self", self);
                setResult(10,data);
                finish();
                break;
            case R.id.ll_topbar_right:
                openWriteNoteActivity(qId, noteSelfContent);
                break;
        }
    }
    private void openWriteNoteActivity(String qId,String noteContent) {
        Intent writeNoteIntent = new Intent(this, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", this.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        // Request code 7 is matched in onActivityResult.
        startActivityForResult(writeNoteIntent, 7);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7:
                // Result code 8 means a note was saved. Resetting isFirstRequst and last_n_id
                // before loadNoteData makes the reload parse as a first page, so the self section
                // shows the new note. Without the reset, it would only append newest notes after
                // the cleared list.
                if (resultCode == 8) {
                    self = data.getStringExtra("self");
                    isFirstRequst = false;
                    last_n_id = null;
                    exerMoreNoteAdapter.clear();
                    loadNoteData();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = getIntent();
        data.putExtra("self", self);
        setResult(10,data);
        finish();
    }
}
