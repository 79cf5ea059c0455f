/*
 * Shows an answer sheet with one row per question group: an optional cover title above a
 * six-column grid of numbered question cells. Each outer row holder owns one nested adapter, which
 * is refilled with the group's questions on every bind. Cell colors tell answered-right,
 * answered-wrong and unanswered questions apart. A tap on a cell passes through the nested
 * adapter's click listener to the outer OnOperateListener along with the tapped TQuestion.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestionGroup;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class StatisticsSheetAdapter extends RecyclerArrayAdapter<TQuestionGroup> {
    /**
     * The listener is read at click time, not at bind time, so one set after rows are shown still
     * gets clicks. While it is null, cell taps do nothing.
     */
    private OnOperateListener onOperateListener;

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    public StatisticsSheetAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TQuestionGroup> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        /**
         * Created once per row holder and reused for every group bound to that holder.
         */
        private SheetQustionAdapter adapter;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_sheet);
            ButterKnife.bind(this, itemView);

            // Six cells per grid row, so a group of 14 questions fills three rows of 6, 6 and 2.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
            adapter = new SheetQustionAdapter(getContext());
            tvTitle.setTextColor(Theme.instance().color(R.color.common333));
        }

        @Override
        public void setData(TQuestionGroup item) {
            // A group without a cover hides the title with GONE, so no blank space is left above
            // the grid.
            tvTitle.setVisibility(item.getCover() == null ? View.GONE : View.VISIBLE);
            if (item.getCover() != null)
                tvTitle.setText(item.getCover().getTitle());

            recyclerView.setAdapter(adapter);
            // The list is cleared before the new group's questions are added. Without this, a
            // reused holder would also show the previous group's cells.
            adapter.clear();
            adapter.addAll(item.getQuestions());
            // The position is resolved in the nested adapter at click time, so it maps to a
            // question of whichever group is bound now.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (onOperateListener != null) {
                        onOperateListener.onItemClick(adapter.getItem(position));
                    }
                }
            });
        }
    }

    class SheetQustionAdapter extends RecyclerArrayAdapter<TQuestion> {
        public SheetQustionAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<TQuestion> {
            @BindView(R.id.tv_text)
            TextView tvText;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_sheet_question);
                ButterKnife.bind(this, itemView);
            }


            @Override
            @SuppressLint("SetTextI18n")
            public void setData(TQuestion item) {
                // Cells are numbered from 1 within their group, so data position 0 shows "1".
                tvText.setText((getDataPosition() + 1) + "");
                // isCheckOptions selects the answered style, and isRight picks between the right
                // and error colors. The text uses the chosen color, and the background uses that
                // color passed through getTranColor1 with 0.1f.
                if (item.isCheckOptions()) {
                    if (item.isRight()) {
                        tvText.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 43, ThemeShapeUtils.getTranColor1(Theme.instance().color(R.color.exercise_right), 0.1f)));
                        tvText.setTextColor(Theme.instance().color(R.color.exercise_right));
                    } else {
                        tvText.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 43, ThemeShapeUtils.getTranColor1(Theme.instance().color(R.color.exercise_error), 0.1f)));
                        tvText.setTextColor(Theme.instance().color(R.color.exercise_error));
                    }
                } else {
                    // Unanswered cells get a plain gray background and gray text.
                    tvText.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 43, Theme.instance().color(R.color.backgroundGray)));
                    tvText.setTextColor(Theme.instance().color(R.color.common666));
                }
            }
        }
    }

    /**
     * Receives the question whose cell was tapped in any group's grid.
     */
    public interface OnOperateListener {

        void onItemClick(TQuestion question);

    }
}
