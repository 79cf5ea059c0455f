/*
 * Shows one note on a question: avatar, nickname, time, content and like count. setData uses
 * isSelf to choose the live click target. On the user's own note, tapping the content opens
 * WriteNoteActivity under request code 7. On another user's note, tapping the like block sends
 * submit_praise. The like callback writes up and upd back into the bound NoteBean and asks the
 * shared adapter to rebind this position, so the new count is drawn by setData. A bean with an
 * empty id is a placeholder for a missing own note and shows the configured prompt instead.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.adapter.GlideCircleTransform;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.NoteBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.WriteNoteActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 题末显示的笔记
 */
public class ExerNoteViewHolder extends BaseViewHolder<NoteBean> {
    private BaseUnitActivity activity;
    private String qId;
    /**
     * This is the adapter that owns this row. It is told to refresh this row after a like
     * succeeds.
     */
    private RecyclerArrayAdapter exerNoteAdapter;
    private String notearea_text_noselfnote;
    /**
     * The bean currently shown. Both the click handler and the API callback read it, and the
     * callback changes it.
     */
    private NoteBean data;
	// 一条笔记的总布局
    private LinearLayout ll_note;
	// 用户头像
    private ImageView iv_user_head;
	// 用户名称
    private TextView tv_user_nick_name;
	// 点赞模块整体
    private LinearLayout ll_thumbsup_container;
	// 点赞图片
    private ImageView iv_thumbsup;
	// 点赞数量
    private TextView tv_thumbsup_sum;
	// 笔记时间
    private TextView tv_note_time;
	// 笔记内容
    private TextView tv_note_content;
	// 每一条的下划线
    private View note_underline;

    public ExerNoteViewHolder(ViewGroup parent, String qId, RecyclerArrayAdapter exerNoteAdapter, String notearea_text_noselfnote) {
        super(parent, R.layout.item_note);
        activity = (BaseUnitActivity) getContext();
        this.qId = qId;
        this.exerNoteAdapter = exerNoteAdapter;
        this.notearea_text_noselfnote = notearea_text_noselfnote;

        ll_note = $(R.id.ll_note);
        // 用户头像
        iv_user_head = $(R.id.iv_user_head);
        // 用户名称
        tv_user_nick_name = $(R.id.tv_user_nick_name);
        // 点赞模块整体
        ll_thumbsup_container = $(R.id.ll_thumbsup_container);
        // 点赞图片
        iv_thumbsup = $(R.id.iv_thumbsup);
        // 点赞数量
        tv_thumbsup_sum = $(R.id.tv_thumbsup_sum);
        // 笔记时间
        tv_note_time = $(R.id.tv_note_time);
        // 笔记内容
        tv_note_content = $(R.id.tv_note_content);
        // 每一条的下划线
        note_underline = $(R.id.note_underline);

        tv_user_nick_name.setTextSize(SkbApp.style.fontsize(28, false));
        tv_note_time.setTextSize(SkbApp.style.fontsize(24, false));
        tv_thumbsup_sum.setTextSize(SkbApp.style.fontsize(24, false));
        tv_note_content.setTextSize(SkbApp.style.fontsize(30, false));

        // One listener instance serves both click targets. It is also passed to Api as the
        // ApiCallBack, so the like response returns to it.
        NoteChildWidgetOnClickListener noteChildWidgetOnclick = new NoteChildWidgetOnClickListener();
        ll_thumbsup_container.setOnClickListener(noteChildWidgetOnclick);
        tv_note_content.setOnClickListener(noteChildWidgetOnclick);
    }

    @SuppressLint("CheckResult")
    @Override
    public void setData(NoteBean data) {
        this.data = data;

        // 别人的笔记只能点赞，自己的笔记只能编辑
        if (!data.isSelf) {
            tv_note_content.setEnabled(false);
            ll_thumbsup_container.setEnabled(true);
        } else {
            tv_note_content.setEnabled(true);
            ll_thumbsup_container.setEnabled(false);
        }

		// 使用style自定义的颜色
		// 笔记总布局
        ll_note.setBackgroundColor(Style.white1);
		// 用户笔记内容、用户名称、笔记时间的样式
        tv_note_content.setTextColor(Style.gray2);
        tv_user_nick_name.setTextColor(Style.black1);
        tv_note_time.setTextColor(Style.gray3);

		// 如果是最后一条则去除下划线，否则设置下划线
        if (data.isEnd) {
            note_underline.setVisibility(View.GONE);
        } else {
            note_underline.setVisibility(View.VISIBLE);
            note_underline.setBackgroundColor(Style.gray4);
        }

		// 赋值数据
        tv_user_nick_name.setText(data.n);
        // Prefixing an empty string makes setText receive a String, not an int that it would treat
        // as a resource id.
        tv_thumbsup_sum.setText("" + data.up);
        tv_note_time.setText(data.d);
        tv_note_content.setText(data.c);

        String headImgUrl;
        // An empty avatar URL falls back to the style's kongtouxiang icon, so every row loads some
        // image.
        if (TextUtils.isEmpty(data.p)){
            headImgUrl = SkbApp.style.icon("kongtouxiang");
        }else {
            headImgUrl = data.p;
        }
        RequestOptions requestOptions = new RequestOptions();
        // GlideCircleTransform crops the loaded avatar before it is placed in the view.
        requestOptions.transform(new GlideCircleTransform(iv_user_head.getContext()));
        Glide.with(SkbApp.getmContext())
                .load(headImgUrl)
                .apply(requestOptions)
                .into(iv_user_head);


        // A non-empty id marks a real note. Showing the like block and time again undoes the
        // INVISIBLE state left by a placeholder bound earlier to this recycled holder.
        if (!TextUtils.isEmpty(data.id)) {
            // 当拥有id时
            tv_note_content.setTextColor(Style.gray2);
            ll_thumbsup_container.setVisibility(View.VISIBLE);
            tv_note_time.setVisibility(View.VISIBLE);

            tv_note_time.setText(data.d);
            tv_note_content.setText(data.c);
            tv_thumbsup_sum.setText("" + data.up);

			// 判断是否是当前用户进行了点赞
            if (data.upd) {
                tv_thumbsup_sum.setTextColor(Style.yellow1);
                String thumbsup_active_url = SkbApp.style.icon("thumbsup_active");
                CommonUtil.bindImgWithColor(thumbsup_active_url,Style.yellow1,iv_thumbsup);
            } else {
                tv_thumbsup_sum.setTextColor(Style.gray2);
                String thumbsup_url = SkbApp.style.icon("thumbsup");
                CommonUtil.bindImgWithColor(thumbsup_url, Style.gray2,iv_thumbsup);
            }
        } else {
            // 当没有id时
            ll_thumbsup_container.setVisibility(View.INVISIBLE);
            tv_note_time.setVisibility(View.INVISIBLE);
            // The prompt text is drawn in the dimmer gray4 so it reads as a hint, not as note
            // content.
            tv_note_content.setText(notearea_text_noselfnote);
            tv_note_content.setTextColor(Style.gray4);
        }
    }

    /**
     * The edited note is handled by the host activity's onActivityResult under request code 7.
     * This holder does not update itself from that result.
     */
    private void openWriteNoteActivity(String qId, String noteContent) {
        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);

		// 需要在父activity中实现OnActivityResult方法
        activity.startActivityForResult(writeNoteIntent, 7);
    }

    // 监听回复点赞数量，主要是设置数量和是否点击过，然后通知适配器当前position局部刷新
    private class NoteChildWidgetOnClickListener implements View.OnClickListener, ApiCallBack {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 点击了点赞模块
                case R.id.ll_thumbsup_container:
                    // The request body is a JSON object with keys q_id and n_id, the question id
                    // and this note's id.
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("q_id", qId);
                    paramMap.put("n_id", data.id);
                    String param = new JSONObject(paramMap).toJSONString();

                    // The request is sent under the unit's unitKey with the action name
                    // submit_praise. This listener receives the reply in onResponse or onError.
                    Api api = new Api(activity.unit.unitKey, "submit_praise", param, this, activity);
                    api.request();

                    break;

                // 点击了笔记文字部分
                case R.id.tv_note_content:
                    // For a placeholder, the editor gets an empty string, not the prompt text
                    // shown. For a real note it gets the visible content, trimmed.
                    String s = TextUtils.isEmpty(data.id) ? "" :
                            tv_note_content.getText().toString().trim();
                    openWriteNoteActivity(qId, s);

                    break;
            }
        }

		// api回调方法
        @Override
        public void onResponse(String success_result, boolean dp_isupdated) {
            // The expected reply nests a flag and a payload as rt.s and rt.d. When s is false,
            // nothing changes on screen.
            JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
            boolean s = rt.getBooleanValue("s");

            if (s) {
                JSONObject d = rt.getJSONObject("d");
                int up = d.getIntValue("up");
                boolean upd = d.getBooleanValue("upd");
                // The server's counts replace the local ones and are not incremented locally. For
                // example, up 5 and upd true show 5 in yellow.
                data.up = up;
                data.upd = upd;

                // This rebinds only this row, which runs setData again with the updated bean.
                exerNoteAdapter.notifyItemChanged(getAdapterPosition());
            }
        }

        @Override
        public void onError(String failed_result) {
            // A failure is only logged. The count and icon keep their previous state.
            LogUtil.e("点赞failed_result=" + failed_result);
        }
    }
}
