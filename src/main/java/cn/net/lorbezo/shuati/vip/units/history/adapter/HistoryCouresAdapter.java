/*
 * List adapter for the history screen that shows one row per HistoryBean.Item. Each row shows the
 * item name, an optional type badge, and the source's name and description. A play button appears
 * for live, vod and voice sources, and a circular progress control for practice sources. Colours
 * and icons come from Theme and are set once per holder. Row and handle taps pass the row's data
 * position to one optional listener, which the caller sets with setOnOperationListener.
 */
package cn.net.lorbezo.shuati.vip.units.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.history.model.HistoryBean;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.widget.CircleProgress;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class HistoryCouresAdapter extends RecyclerArrayAdapter<HistoryBean.Item> {

    /**
     * May stay null; both click handlers check it before calling.
     */
    private OnOperationListener onOperationListener;

    public HistoryCouresAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    class ViewHolder extends BaseViewHolder<HistoryBean.Item> {

        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_item_name)
        TextView tvItemName;
        @BindView(R.id.tv_item_desc)
        TextView tvItemDesc;
        @BindView(R.id.btn_play)
        ImageView btnPlay;
        @BindView(R.id.progress_exercise)
        CircleProgress progressExercise;
        @BindView(R.id.iv_exercise)
        ImageView ivExercise;
        @BindView(R.id.btn_exercise)
        RelativeLayout btnExercise;
        @BindView(R.id.btn_handle)
        LinearLayout btnHandle;

        /**
         * Holders are recycled, so the themed colours and icon that never change per item are
         * applied once here instead of in setData.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_history_course);
            ButterKnife.bind(this, itemView);

            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            progressExercise.setFinishedStrokeColor(Theme.instance().color(R.color.primary));
            ivExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise));
        }

        @Override
        public void setData(HistoryBean.Item item) {
            super.setData(item);

            tvName.setText(item.name);
            // The badge is hidden when typeName returns an empty string, which it does for any
            // type other than course or question_set.
            tvType.setVisibility(TextUtils.isEmpty(item.typeName()) ? View.GONE : View.VISIBLE);
            tvType.setText(item.typeName());
            tvItemName.setText(item.source.name);
            // Visibility is decided from source.buildDesc(), which also reloads the source's
            // counters, while the text shown comes from itemDesc().
            tvItemDesc.setVisibility(TextUtils.isEmpty(item.source.buildDesc()) ? View.GONE : View.VISIBLE);
            tvItemDesc.setText(item.itemDesc());

            // A switch on a String throws NullPointerException when source.type is null, so every
            // item must carry a source type.
            switch (item.source.type) {
                case "live":
                case "vod":
                case "voice":
                    btnPlay.setVisibility(View.VISIBLE);
                    // The visibility of both controls is set in every case because a recycled row
                    // may still show the other control.
                    btnExercise.setVisibility(View.GONE);
                    break;
                case "practice":
                    btnPlay.setVisibility(View.GONE);
                    btnExercise.setVisibility(View.VISIBLE);
                    // question_number is a string and must parse as an int, or
                    // NumberFormatException is thrown; with "50" and exercise 12, the ring shows
                    // 12 of 50.
                    progressExercise.setMax(Integer.parseInt(item.source.question_number));
                    progressExercise.setProgress(item.source.exercise);
                    break;
                default:
                    btnPlay.setVisibility(View.GONE);
                    btnExercise.setVisibility(View.GONE);
                    break;
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks; getDataPosition is also taken at click time.
            btnHandle.setOnClickListener(v -> {
                if (onOperationListener != null) {
                    onOperationListener.onItemClick(getDataPosition());
                }
            });
            itemView.setOnClickListener(v -> {
                if (onOperationListener != null) {
                    onOperationListener.onClick(getDataPosition());
                }
            });
        }
    }

    /**
     * onClick fires for a tap on the whole row, onItemClick for a tap on the btnHandle area.
     */
    public interface OnOperationListener {
        void onClick(int position);

        void onItemClick(int position);
    }
}
