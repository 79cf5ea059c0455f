/*
 * Shows a fixed set of clock-in types in a recycler list. The constructor fills the adapter from
 * ClockInType.create(). Each row is inflated from item_clockin_type and shows a themed icon and
 * the type's value text. Tapping a row forwards its data position to the adapter's item click
 * listener.
 */
package cn.net.lorbezo.shuati.vip.units.task.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.task.model.ClockInType;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ClockinTypeAdapter extends RecyclerArrayAdapter<ClockInType>
{
    public ClockinTypeAdapter(Context context)
    {
        super(context);
        // clear runs before addAll so the adapter holds only the created types.
        clear();
        addAll(ClockInType.create());
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ClockInType>
    {
        @BindView(R.id.iv_icon) ImageView ivIcon;
        @BindView(R.id.tv_name) TextView tvName;

        public ViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.item_clockin_type);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(ClockInType data)
        {
            // The listener is attached on every bind because holders are reused for other rows,
            // and mItemClickListener is read at tap time, so a listener set after binding still
            // gets clicks.
            itemView.setOnClickListener(v ->
            {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(getDataPosition());
            });

            // The icon resource id is resolved to a bitmap through Theme.instance() rather than
            // set directly.
            ivIcon.setImageBitmap(Theme.instance().icon(data.iconResId));
            tvName.setText(data.value);
        }
    }
}
