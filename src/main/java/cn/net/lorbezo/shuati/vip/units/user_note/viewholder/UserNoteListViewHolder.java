/*
 * Fills one row of the user-note list: the constructor inflates item_user_note_list, looks up its
 * views and applies fixed Style colours and scaled text sizes, and setData copies a
 * UserNoteListBean into the texts, loads the avatar through Glide as a circle and tints the
 * thumbs-up icon. Styling sits in the constructor because RecyclerView reuses each holder for many
 * rows, while setData runs again on every bind.
 */
package cn.net.lorbezo.shuati.vip.units.user_note.viewholder;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.adapter.GlideCircleTransform;
import cn.net.lorbezo.shuati.vip.units.user_note.model.UserNoteListBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserNoteListViewHolder extends BaseViewHolder<UserNoteListBean> {

    private final TextView tv_question_content;
    private final LinearLayout ll_item_user_note_list;
    private LinearLayout ll_note;
    private ImageView iv_user_head;
    private TextView tv_user_nick_name;
    private LinearLayout ll_thumbsup_container;
    private ImageView iv_thumbsup;
    private TextView tv_thumbsup_sum;
    private TextView tv_note_time;
    private TextView tv_note_content;
    private View tv_question_underline_top;
    private View tv_question_underline;
    private View tv_question_underline_bottom;

    public UserNoteListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_note_list);

        tv_question_content = (TextView) $(R.id.tv_question_content);
        ll_item_user_note_list = (LinearLayout) $(R.id.ll_item_user_note_list);
        ll_note = (LinearLayout) $(R.id.ll_note);
        iv_user_head = (ImageView) $(R.id.iv_user_head);
        tv_user_nick_name = (TextView) $(R.id.tv_user_nick_name);
        ll_thumbsup_container = (LinearLayout) $(R.id.ll_thumbsup_container);
        iv_thumbsup = (ImageView) $(R.id.iv_thumbsup);
        tv_thumbsup_sum = (TextView) $(R.id.tv_thumbsup_sum);
        tv_note_time = (TextView) $(R.id.tv_note_time);
        tv_note_content = (TextView) $(R.id.tv_note_content);
        tv_question_underline_top = $(R.id.tv_question_underline_top);
        tv_question_underline = $(R.id.tv_question_underline);
        tv_question_underline_bottom = $(R.id.tv_question_underline_bottom);
        // The three separator views share one gray so the dividers match; like the other colours
        // here, this is set once per holder and not on each bind.
        tv_question_underline_top.setBackgroundColor(Style.gray4);
        tv_question_underline.setBackgroundColor(Style.gray4);
        tv_question_underline_bottom.setBackgroundColor(Style.gray4);
        ll_item_user_note_list.setBackgroundColor(Style.white1);
        ll_note.setBackgroundColor(Style.white1);
        tv_note_content.setTextColor(Style.gray1);
        tv_user_nick_name.setTextColor(Style.black1);
        tv_note_time.setTextColor(Style.gray3);


        // Every text size goes through SkbApp.style.fontsize rather than a raw value, so all four
        // texts follow the app's size scaling, each call passing false as the second argument.
        tv_user_nick_name.setTextSize(SkbApp.style.fontsize(28,false));
        tv_note_time.setTextSize(SkbApp.style.fontsize(24,false));
        tv_thumbsup_sum.setTextSize(SkbApp.style.fontsize(24,false));
        tv_note_content.setTextSize(SkbApp.style.fontsize(30,false));

        tv_question_content.setTextSize(SkbApp.style.fontsize(24,false));
        tv_question_content.setTextColor(Style.gray3);
    }


    @SuppressLint("CheckResult")
    @Override
    public void setData(UserNoteListBean data) {
        // Only the row at adapter position 0 drops its top separator, so the list begins without
        // that divider.
        if (getAdapterPosition()==0){
            tv_question_underline_top.setVisibility(View.GONE);
        }
        tv_question_content.setText(data.qc);
        tv_user_nick_name.setText(data.n);
        // Concatenating with an empty string turns the count into text, so the CharSequence
        // overload of setText is used rather than the one that takes a resource id.
        tv_thumbsup_sum.setText(""+data.up);
        tv_note_time.setText(data.d);
        tv_note_content.setText(data.nc);

        String headUrl = data.p;//头像
        RequestOptions requestOptions = new RequestOptions();
        // The circle transform is built from the avatar view's own context, while the Glide
        // request itself is started from the context held by SkbApp.
        requestOptions.transform(new GlideCircleTransform(iv_user_head.getContext()));
        Glide.with(SkbApp.getmContext()).load(headUrl).apply(requestOptions).into(iv_user_head);

        // The thumbs-up block and the time are forced visible on every bind, and the icon is
        // tinted with the same gray2 as the count beside it.
        ll_thumbsup_container.setVisibility(View.VISIBLE);
        tv_note_time.setVisibility(View.VISIBLE);
        tv_note_time.setText(data.d);
        tv_note_content.setText(data.nc);
        tv_thumbsup_sum.setText(""+data.up);
        tv_thumbsup_sum.setTextColor(Style.gray2);
        String thumbsup_url = SkbApp.style.icon("thumbsup");
        CommonUtil.bindImgWithColor(thumbsup_url, Style.gray2, iv_thumbsup);

    }
}
