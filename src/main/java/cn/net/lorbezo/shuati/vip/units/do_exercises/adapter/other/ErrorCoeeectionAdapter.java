/*
 * Lists correction options as rows of a check box and a label, where the user may tick any number
 * of them, and reports the ticked keys as one comma-joined string. Each row writes its tick
 * straight into its Option object, so the adapter's items hold the selection state that checked()
 * later reads.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.other;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.do_exercises.viewmodel.ErrorCorrectionViewModel;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ErrorCoeeectionAdapter extends RecyclerArrayAdapter<ErrorCorrectionViewModel.Option> {

    public ErrorCoeeectionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Joins the keys of ticked options in list order. With options A, B and C where A and C are
     * ticked, the loop builds ",A,C" and the leading comma is cut to give "A,C". With nothing
     * ticked it returns an empty string.
     */
    public String checked() {
        String value = "";
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check == true) {
                value += "," + getItem(i).key;
            }
        }
        value = TextUtils.isEmpty(value) ? value : value.substring(1);
        return value;
    }

    class ViewHolder extends BaseViewHolder<ErrorCorrectionViewModel.Option> {
        @BindView(R.id.checkBox)
        CheckBox checkBox;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_error_correction);
            ButterKnife.bind(this, itemView);

            StateListDrawable stateDrawable = new StateListDrawable();
            //设置选中状态
            stateDrawable.addState(new int[]{android.R.attr.state_checked}, getContext().getResources().getDrawable(R.drawable.ic_btn_select));
            // The empty state set matches every state, so it must come after the checked entry,
            // because a StateListDrawable uses the first state that matches.
            stateDrawable.addState(new int[]{}, getContext().getResources().getDrawable(R.drawable.ic_btn_normal));
            checkBox.setBackground(stateDrawable);

            tvName.setTextColor(Theme.instance().color(R.color.common666));
        }


        @Override
        public void setData(final ErrorCorrectionViewModel.Option item) {
            checkBox.setChecked(item.check);
            tvName.setText(item.text);

            // Listeners are set again on each bind because holders are reused for other items. The
            // check box has already toggled when this runs, so its new state is copied into the
            // item.
            checkBox.setOnClickListener(v -> {
                item.check = checkBox.isChecked();
            });

            // A tap elsewhere on the row flips the item itself, and the full refresh rebinds the
            // row so the check box shows the new value.
            itemView.setOnClickListener(v -> {
                item.check = !item.check;
                notifyDataSetChanged();
            });

        }


    }
}
