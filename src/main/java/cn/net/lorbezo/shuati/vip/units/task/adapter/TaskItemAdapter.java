/*
 * Lists TaskBean entries in a recycler list, each row inflated from item_task. A bound row shows
 * the bean's title, summary and start time, a button text from buildBtnText and a themed icon. A
 * bean with an empty or null id shows only the tips text and hides the card. Any other bean shows
 * the card and hides the tips.
 */
package cn.net.lorbezo.shuati.vip.units.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.task.model.TaskBean;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.widget.ShadowLayout;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class TaskItemAdapter extends RecyclerArrayAdapter<TaskBean>
{
    public TaskItemAdapter(Context context)
    {
        // Starts empty; rows come only from TaskBeans added to it through the base adapter.
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TaskBean>
    {
        @BindView(R.id.iv_ico) ImageView ivIco;
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_desc) TextView tvDesc;
        @BindView(R.id.tv_come) TextView tvCome;
        @BindView(R.id.tv_handle) TextView tvHandle;
        @BindView(R.id.tv_tips) TextView tvTips;
        @BindView(R.id.parent) ShadowLayout parent;

        public ViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.item_task);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TaskBean data)
        {
            // TextUtils.isEmpty is true for both null and "". Both branches set both visibilities,
            // because a reused holder would otherwise keep the previous row's state.
            if (TextUtils.isEmpty(data.id))
            {
                tvTips.setVisibility(View.VISIBLE);
                parent.setVisibility(View.GONE);
            }
            else
            {
                tvTips.setVisibility(View.GONE);
                parent.setVisibility(View.VISIBLE);
            }

            // The same drawable is used for every row and turned into a bitmap through
            // Theme.instance().
            ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_item_icon));
            tvName.setText(data.title);
            tvDesc.setText(data.summary);
            tvCome.setText(data.starttime);
            // buildBtnText on the bean supplies this text.
            tvHandle.setText(data.buildBtnText());
        }
    }
}
