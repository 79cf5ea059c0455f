/*
 * Shows an exercise answer sheet as a list of question groups, each row holding an optional title
 * and a six-column grid of numbered question cells. The outer adapter makes one row holder per
 * group, and each row holder owns an inner adapter that it refills from the group's questions on
 * every bind. A tap on a cell is forwarded to the single OnOperateListener set on the outer
 * adapter, and the type string given at construction is read by the inner cells when they pick
 * their look.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EexerciseSheetAdapter extends RecyclerArrayAdapter<TQuestionGroup> {
    private OnOperateListener onOperateListener;
    /**
     * Only compared against "analysis" by the inner cells; any other value, including null, takes
     * the non-analysis branch.
     */
    private String type;
    public EexerciseSheetAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * The click lambdas read this field at tap time, so a listener set after rows are bound still
     * receives taps, and a null listener makes taps do nothing.
     */
    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    class ViewHolder extends BaseViewHolder<TQuestionGroup> {
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        private SheetQustionAdapter adapter;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_sheet);
            ButterKnife.bind(this, itemView);
            // Six cells per grid row, so a group of 14 questions lays out as rows of 6, 6 and 2.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
            adapter = new SheetQustionAdapter(getContext());
            tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
        }

        @Override
        public void setData(TQuestionGroup data) {
            // A group with no cover hides the title entirely rather than leaving an empty line.
            tvTitle.setVisibility(data.getCover() == null ? View.GONE : View.VISIBLE);
            if (data.getCover() != null) {
                tvTitle.setText(data.getCover().getTitle());
            }
            // Clearing and refilling the holder's own inner adapter replaces the previous group's
            // cells when a recycled row is bound to another group.
            recyclerView.setAdapter(adapter);
            adapter.clear();
            adapter.addAll(data.getQuestions());
            // The click handler is replaced on each bind and resolves the position in the inner
            // adapter at tap time, so it reports a question from the group currently shown.
            adapter.setOnItemClickListener(position -> {
                if (onOperateListener != null) {
                    onOperateListener.onItemClick(adapter.getItem(position));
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

            @SuppressLint("SetTextI18n")
            @Override
            public void setData(TQuestion data) {
                // getDataPosition counts within this inner adapter, so numbering restarts at 1 in
                // each group: the third cell of any group shows 3.
                tvText.setText((getDataPosition() + 1) + "");
                // A question with a checked option gets the answered background and text color,
                // and one without gets the normal pair. Both are set on every bind so a recycled
                // cell never keeps the previous question's look.
                if (data.isCheckOptions()) {
                    if (TextUtils.equals("analysis", type)) {
                        if (data.isRight()) {
                            tvText.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 43, ThemeModel.Companion.instance().getExerciseColors().getSheetAnswered()));
                            tvText.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getSheetAnsweredTitle());
                        } else {
                            tvText.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 43, ThemeModel.Companion.instance().getExerciseColors().getSheetAnswered()));
                            tvText.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getSheetAnsweredTitle());
                        }
                    } else {
                        tvText.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 43, ThemeModel.Companion.instance().getExerciseColors().getSheetAnswered()));
                        tvText.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getSheetAnsweredTitle());
                    }
                } else {
                    tvText.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 43, ThemeModel.Companion.instance().getExerciseColors().getSheetNormal()));
                    tvText.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getSheetNormalTitle());
                }
            }


        }

    }

    public interface OnOperateListener {

        void onItemClick(TQuestion question);

    }

}
