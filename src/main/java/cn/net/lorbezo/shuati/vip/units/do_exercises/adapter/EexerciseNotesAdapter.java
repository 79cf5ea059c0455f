/*
 * Shows a list of exercise notes, binding each TNotes item into an item_exercise_note row. Every
 * bind reapplies the exercise theme colours, fills in avatar, name, praise count, time and
 * content, and chooses between the add button (own notes) and the praise control (others' notes).
 * Praise taps update the item in place before the optional listener hears of them; add taps only
 * reach the listener.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TNotes;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EexerciseNotesAdapter extends RecyclerArrayAdapter<TNotes> {

    /**
     * Optional; when null, praise taps still change the item locally.
     */
    private OnOperateListener onOperateListener;

    public EexerciseNotesAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TNotes> {

        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.btn_add)
        ImageView btnAdd;
        @BindView(R.id.iv_praise_ico)
        ImageView ivPraiseIco;
        @BindView(R.id.tv_praise_number)
        TextView tvPraiseNumber;
        @BindView(R.id.linear_praise)
        LinearLayout linearPraise;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.view_border)
        View viewBorder;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_note);
            // Must follow super, which inflates the row layout; the @BindView fields are null
            // until this runs.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TNotes data) {
            // Colours are set on every bind, so a recycled row always takes the current theme.
            tvUserName.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
            ThemeModel.Companion.tintImage(btnAdd, ThemeModel.Companion.instance().getExerciseColors().getPrimary());
            tvPraiseNumber.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon999());
            tvTime.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon999());
            tvContent.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            viewBorder.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getDivider());

            ImageLoad.loadCircle(getContext(), ivAvatar, data.getPortrait());
            tvUserName.setText(data.getNickname());
            tvPraiseNumber.setText(data.getPraise()+"");
            tvTime.setText(data.getAddtime());
            tvContent.setText(data.getContent());

            // Own notes get the add button and no praise control; others' notes the reverse.
            if (data.getSelf()) {
                btnAdd.setVisibility(View.VISIBLE);
                linearPraise.setVisibility(View.GONE);
            } else {
                btnAdd.setVisibility(View.GONE);
                linearPraise.setVisibility(View.VISIBLE);
            }

            ivPraiseIco.setImageBitmap(
                    data.praised()
                            ?
                            Theme.instance().icon(R.drawable.ic_notes_praise_focus)
                            :
                            Theme.instance().icon(R.drawable.ic_notes_praise_normal)
            );

            // Listeners are replaced on each bind and capture this data, so a recycled row acts on
            // its current item. Example: praise 4, not praised, tap makes it praised with 5; a
            // second tap returns to 4.
            linearPraise.setOnClickListener(v -> {
                if (data.praised()) {
                    data.set_praised(0);
                    data.setPraise(data.getPraise()-1);
                } else {
                    data.set_praised(1);
                    data.setPraise(data.getPraise()+1);
                }
                // Rebinds all rows so the icon and count show the new state before the listener
                // runs.
                notifyDataSetChanged();
                if (onOperateListener != null) onOperateListener.onPraise(data);
            });

            btnAdd.setOnClickListener(v -> {
                if (onOperateListener != null) onOperateListener.onAddNote(data);
            });
        }
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    public interface OnOperateListener {
        void onAddNote(TNotes notes);
        void onPraise(TNotes notes);
    }
}
