/*
 * Binds one chat message to a row of a list. The constructor inflates item_chat_content, looks up
 * its views and applies fixed colours and font sizes once. setData then fills in the avatar,
 * sender name and message text for each bean it receives. Because the styling is done in the
 * constructor, recycled rows keep it, and setData only swaps the content.
 */
package cn.net.lorbezo.shuati.vip.units.user_course_live.viewholder;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.adapter.GlideCircleTransform;
import cn.net.lorbezo.shuati.vip.units.user_course_live.model.ChatRoomBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ChatRoomViewHolder extends BaseViewHolder<ChatRoomBean> {

    private final LinearLayout llContainer;
    private final ImageView ivAvatar;
    private final TextView tvSender;
    private final TextView tvMsg;

    public ChatRoomViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_chat_content);

        // `$` looks up child views of the inflated row. Each cast must match the view type
        // declared in item_chat_content, or construction fails with a ClassCastException.
        llContainer = (LinearLayout) $(R.id.ll_container);
        ivAvatar = (ImageView) $(R.id.iv_avatar);
        tvSender = (TextView) $(R.id.tv_sender);
        tvMsg = (TextView) $(R.id.tv_msg);

        llContainer.setBackgroundColor(Style.gray5);
        tvSender.setTextSize(SkbApp.style.fontsize(24, false));
        tvSender.setTextColor(Style.gray2);
        tvMsg.setTextColor(Style.gray1);
        tvMsg.setTextSize(SkbApp.style.fontsize(28, false));
    }

    @SuppressLint("CheckResult")
    @Override
    public void setData(ChatRoomBean data) {
        super.setData(data);
        RequestOptions requestOptions = new RequestOptions();
        // The circle transform makes Glide crop the header image into a round avatar.
        requestOptions.transform(new GlideCircleTransform(getContext()));
        // Loading into ivAvatar replaces any request still pending from a previous bean when the
        // row is recycled.
        Glide.with(getContext()).load(data.icHeader).apply(requestOptions).into(ivAvatar);
        tvSender.setText(data.userNickName);
        tvMsg.setText(data.userMessage);
    }
}
