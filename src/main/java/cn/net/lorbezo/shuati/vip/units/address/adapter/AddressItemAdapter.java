/*
 * List adapter for a user's saved addresses on the easyrecyclerview array adapter. Each row shows
 * the consignee with a masked mobile number and the full address, and a default address is marked
 * with a tag. Taps on a row or on its edit button go to one shared listener with the row's data
 * position. The nested decoration adds spacing only below the last row.
 */
package cn.net.lorbezo.shuati.vip.units.address.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.AddressBean;
import cn.net.lorbezo.shuati.vip.utils.TagTextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressItemAdapter extends RecyclerArrayAdapter<AddressBean> {

    /**
     * Shared by every row and read only when a tap happens, so a listener set after binding still
     * receives later clicks; while it is null, taps do nothing.
     */
    public OnItemClickListener onItemClickListener;

    public AddressItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Inner (non-static) class, so its click handlers can read the adapter's current listener.
     */
    class ViewHolder extends BaseViewHolder<AddressBean> {
        //姓名
        @BindView(R.id.tv_name)
        TextView tvName;
        //地址
        @BindView(R.id.tv_address)
        TagTextView tvAddress;
        //编辑按钮
        @BindView(R.id.btn_edit)
        TextView btnEdit;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_address);
            // Fills the @BindView fields through the generated binding class; setData depends on
            // these fields being non-null.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(AddressBean item) {
            // A default address gets a leading space and a one-entry tag list to draw beside it;
            // other addresses pass null for the tags.
            if (item.isDefault()) {
                List<String> tagList = new ArrayList<>();
                tagList.add("默认");
                tvAddress.setContentAndTag(" " + item.text + item.address, tagList);
            } else {
                tvAddress.setContentAndTag(item.text + item.address, null);
            }
            // The name and masked mobile are joined by four spaces on one line.
            tvName.setText(item.consignee + "    " + item.privacyMobile());
            // The position is read at tap time and not at bind time, so the index stays correct
            // after rows shift without a rebind.
            btnEdit.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onEdit(getDataPosition());
                }
            });
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getDataPosition());
                }
            });
        }
    }

    /**
     * Adds no side or top gap; only the last data row gets a bottom gap of `space` pixels.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // All four sides are reset first because the Rect is reused between calls and may hold
            // values from another view.
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
            //不是最后一个
            if (parent.getChildLayoutPosition(view) != ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1) {
                // The row's layout position is compared with the adapter's data count minus one.
                // With 5 addresses, positions 0–3 get 0 and position 4 gets `space`.
                outRect.bottom = 0;
            } else {
                outRect.bottom = space;
            }
        }
    }

    /**
     * Both callbacks receive the position within the data list, suitable for indexing the
     * adapter's items.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);

        void onEdit(int index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
