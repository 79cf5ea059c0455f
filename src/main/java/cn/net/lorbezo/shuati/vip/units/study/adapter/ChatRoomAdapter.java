/*
 * Renders live-room chat entries in one row layout that holds both a tips line and a message
 * block. setData chooses what to show from the entry's TIMElemType: Custom entries show only the
 * tips text, Image entries with an image show the picture, and every other entry shows its text.
 * Rows are recycled, so each branch sets visibility explicitly instead of relying on the layout's
 * defaults.
 */
package cn.net.lorbezo.shuati.vip.units.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.study.model.ChatRoomBean;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.widget.PhotoBrowse;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tencent.imsdk.TIMElemType;

/**
 * 直播聊天室消息列表：文字消息、图片消息、进入直播间等提示消息
 */
public class ChatRoomAdapter extends RecyclerArrayAdapter<ChatRoomBean> {

    public ChatRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ChatRoomBean> {
        private final TextView tvTips;
        private final LinearLayout llMessage;
        private final TextView tvSender;
        private final TextView tvMsg;
        private final ImageView ivImage;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_chat_room);
            // Views are looked up once per holder and reused by every setData call.
            tvTips = $(R.id.tv_tips);
            llMessage = $(R.id.ll_message);
            tvSender = $(R.id.tv_sender);
            tvMsg = $(R.id.tv_msg);
            ivImage = $(R.id.iv_image);
        }

        @Override
        public void setData(ChatRoomBean data) {
            if (data.type == TIMElemType.Custom) {
                // 自定义消息：进入直播间等提示
                tvTips.setVisibility(View.VISIBLE);
                llMessage.setVisibility(View.GONE);
                tvTips.setText(data.text);
                return;
            }
            tvTips.setVisibility(View.GONE);
            llMessage.setVisibility(View.VISIBLE);
            tvSender.setText(data.name);
            // An Image entry whose image is null takes the text branch and shows data.text
            // instead.
            if (data.type == TIMElemType.Image && data.image != null) {
                // 图片消息，点击查看大图
                tvMsg.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                ImageLoad.load(getContext(), ivImage, data.image.url);
                // The click opens a single-photo viewer on this entry's URL; the listener is
                // replaced on each image bind and cleared in the text branch, so a text row reused
                // from an image row does not open the old picture.
                ivImage.setOnClickListener(v -> PhotoBrowse.showSingle(getContext(), data.image.url).show());
            } else {
                // 文字消息
                tvMsg.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
                ivImage.setOnClickListener(null);
                tvMsg.setText(data.text);
            }
        }
    }
}
