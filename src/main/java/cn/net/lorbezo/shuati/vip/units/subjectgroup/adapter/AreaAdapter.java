/*
 * RecyclerArrayAdapter that shows each AreaBean as a button labelled with its name, with taps
 * forwarded to one OnAreaClickListener set on the adapter. The inner ViewHolder inflates
 * item_subject_group_area and binds the button through ButterKnife, and setData restyles and
 * rewires the button each time a bean is bound.
 */
package cn.net.lorbezo.shuati.vip.units.subjectgroup.adapter;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.AreaBean;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class AreaAdapter extends RecyclerArrayAdapter<AreaBean> {

    /**
     * Read at click time rather than bind time, so setting it after the rows are shown still
     * works; while null, taps do nothing.
     */
    private OnAreaClickListener clickListener;

    public AreaAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaAdapter.ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<AreaBean> {

        @BindView(R.id.btn_area)
        SuperButton btnArea;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_subject_group_area);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(AreaBean data) {
            btnArea.setText(data.name);
            btnArea.setShapeStrokeColor(Theme.instance().color(R.color.translucent))
                    .setShapeSolidColor(Theme.instance().color(R.color.color_f8f8f8))
                    .setUseShape();
            // A fresh listener on each bind is needed because recycled holders show different
            // beans; the lambda captures the bean bound at this moment.
            btnArea.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onAreaClick(data);
                }
            });
        }
    }

    public void setClickListener(OnAreaClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnAreaClickListener {
        void onAreaClick(AreaBean bean);
    }
}
