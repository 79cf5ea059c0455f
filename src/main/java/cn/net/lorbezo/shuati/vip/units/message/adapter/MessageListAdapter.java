/*
 * Shows MessageBean items in a list whose rows have a swipe menu with a delete control. Each
 * ViewHolder inflates item_message, binds its views and applies theme colors and icons once when
 * it is created; setData then fills the text and sets the click handlers on every bind. Clicks go
 * to one optional OnOperationListener held by the adapter. The listener receives the row's data
 * position and decides what a remove or an open means.
 */
package cn.net.lorbezo.shuati.vip.units.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.message.model.MessageBean;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class MessageListAdapter extends RecyclerArrayAdapter<MessageBean>  {

    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder and layout.
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<MessageBean> {

        @BindView(R.id.message_tv_time)
        SuperButton messageTvTime;
        @BindView(R.id.view_unRead)
        View viewUnRead;
        @BindView(R.id.message_tv_title)
        TextView messageTvTitle;
        @BindView(R.id.message_tv_desc)
        TextView messageTvDesc;
        @BindView(R.id.linear_content)
        LinearLayout linearContent;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.linear_cmd)
        LinearLayout linearCmd;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;
        @BindView(R.id.tv_look_detail)
        TextView tvLookDetail;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_message);
            // Must run before the theme calls below, since they use the fields it fills.
            ButterKnife.bind(this, itemView);
            messageTvTime.setTextColor(Theme.instance().color(R.color.common999));
            viewUnRead.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            messageTvTitle.setTextColor(Theme.instance().color(R.color.common333));
            messageTvDesc.setTextColor(Theme.instance().color(R.color.common999));
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
            tvLookDetail.setTextColor(Theme.instance().color(R.color.primary));
        }

        @Override
        public void setData(MessageBean data) {
            super.setData(data);
            // The command row shows only when cmd is non-empty, which is the same condition the
            // click handler on linearContent checks.
            linearCmd.setVisibility(!TextUtils.isEmpty(data.getCmd()) ? View.VISIBLE : View.GONE);
            messageTvTime.setText(data.getAddtime());
            messageTvTitle.setText(data.getTitle());
            messageTvDesc.setText(data.getContent());

            // The listeners are replaced on every bind, so a recycled holder does not keep the
            // previous item's handler. The position is read at click time, so it reflects moves
            // made after binding.
            flDelete.setOnClickListener(view -> {
                // The listener is read when the control is tapped, so a listener set after binding
                // still gets the event; with none set the tap does nothing.
                if (onOperationListener != null) {
                    onOperationListener.onRemove(getDataPosition());
                }
            });
            linearContent.setOnClickListener(view -> {
                // Taps on items with an empty cmd are ignored even when a listener is set.
                if (onOperationListener != null && !TextUtils.isEmpty(data.getCmd())) {
                    onOperationListener.onClick(getDataPosition());
                }
            });

        }
    }

    /**
     * One listener for the whole adapter; every holder reads it because ViewHolder is an inner
     * class.
     */
    private OnOperationListener onOperationListener;

    public interface OnOperationListener {

        /**
         * Gets the data position of the row whose delete control was tapped.
         */
        void onRemove(int position);

        /**
         * Gets the data position of a tapped row; it is called only for items whose cmd is
         * non-empty.
         */
        void onClick(int position);
    }

    /**
     * Passing null turns both callbacks off.
     */
    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

}
