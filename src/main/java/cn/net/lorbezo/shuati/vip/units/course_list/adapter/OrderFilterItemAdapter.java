/*
 * Lists CourseListViewModel.Order.Content entries as plain text rows in an EasyRecyclerView
 * adapter. Every position uses the same ViewHolder, inflated from item_text_line and bound through
 * ButterKnife. Each bind writes the entry's name into its title view.
 */
package cn.net.lorbezo.shuati.vip.units.course_list.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.course_list.viewmodel.CourseListViewModel;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class OrderFilterItemAdapter extends RecyclerArrayAdapter<CourseListViewModel.Order.Content> {
    public OrderFilterItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one layout.
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<CourseListViewModel.Order.Content> {

        @BindView(R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_text_line);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(CourseListViewModel.Order.Content data) {
            // Only the name is shown, so any other field of Content leaves the row unchanged.
            tvTitle.setText(data.name);
        }
    }
}
