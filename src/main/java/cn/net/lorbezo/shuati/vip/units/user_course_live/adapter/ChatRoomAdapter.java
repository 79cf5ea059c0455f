/*
 * Feeds a list of ChatRoomBean items to a RecyclerView through the easyrecyclerview array adapter,
 * creating one ChatRoomViewHolder per row.
 */
package cn.net.lorbezo.shuati.vip.units.user_course_live.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.user_course_live.model.ChatRoomBean;
import cn.net.lorbezo.shuati.vip.units.user_course_live.viewholder.ChatRoomViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ChatRoomAdapter extends RecyclerArrayAdapter<ChatRoomBean> {

    public ChatRoomAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every row uses the same holder type.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatRoomViewHolder(parent);
    }


}
