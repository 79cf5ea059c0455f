/*
 * Shows the options of one question in a RecyclerView list and records the user's answers on those
 * same option objects. bindQuestion stores the question and loads its options, and getViewType
 * then picks one of three holders from the question type, the same for every row. Each holder's
 * setData scales sizes by the menu font scale, colors the row from ThemeModel, and writes the
 * adapter's list back onto the question via setOptions. Choice clicks change check flags and pass
 * the whole question to the optional OnOperateListener, while fill-in rows copy typed text into
 * their option as it changes. bindQuestion must run before any row is laid out, since view typing
 * and binding both read question.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.ExercisePageBuildHelper;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TOption;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.CusImageFixCallback;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;
import cn.net.lorbezo.shuati.vip.widget.PhotoBrowse;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.xw.repo.XEditText;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

public class EexerciseOptionsAdapter extends RecyclerArrayAdapter<TOption> {

    public EexerciseOptionsAdapter(Context context) {
        super(context);
    }

    /**
     * Shared by all holders; it is null until bindQuestion runs, and getViewType dereferences it
     * without a check.
     */
    private TQuestion question;

    /**
     * clear then addAll replaces the rows; the option objects are the question's own, so check and
     * content changes made in holders land on the question's options too.
     */
    public void bindQuestion(TQuestion question) {
        this.question = question;
        clear();
        addAll(question.getOptions());
    }

    @Override
    public int getViewType(int position) {
        if (TextUtils.equals(question.getType(), TQuestion.QuestionType.Companion.getSingle())) {
            return 0;
        } else if (TextUtils.equals(question.getType(), TQuestion.QuestionType.Companion.getMultiple())) {
            return 1;
        } else if (TextUtils.equals(question.getType(), TQuestion.QuestionType.Companion.getFillIn())) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3, which comes from an unrecognized question type, falls through to a single-choice
        // holder.
        switch (viewType) {
            case 0:
                return new SingleViewHolder(parent);
            case 1:
                return new MultipleViewHolder(parent);
            case 2:
                return new FillInViewHolder(parent);
        }
        return new SingleViewHolder(parent);
    }

    /**
     * Multiple-choice row: the mark uses corner radius 3, and each option's check toggles
     * independently of the other rows.
     */
    class MultipleViewHolder extends BaseViewHolder<TOption> {

        @BindView(R.id.tv_mark)
        TextView tvMark;

        @BindView(R.id.tv_content)
        TextView tvContent;

        @BindView(R.id.relative_parent)
        RelativeLayout relativeParent;

        public MultipleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercises_options);
            ButterKnife.bind(this, itemView);
            // This color is overwritten by the ThemeModel color on every setData.
            tvContent.setTextColor(Theme.instance().color(R.color.common666));
        }

        @Override
        public void setData(TOption data) {
            // Mark box and text sizes scale with the font setting; at fontScale 1.2 the mark is
            // 33.6 dp square with 18 sp text, and the content is 16.8 sp.
            float fontScale = TPConfig.Menu.getFontScale(getContext());
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.dip2px(getContext(), 28 * fontScale),
                    DisplayUtil.dip2px(getContext(), 28 * fontScale));
            tvMark.setLayoutParams(relativeLayoutParams);
            tvMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * fontScale);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * fontScale);

            tvContent.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            tvMark.setText(data.getMark());
            // Content goes through buildUrl before rich-text rendering; tapping an embedded image
            // opens a single-photo browser on the URL at the tapped index.
            RichText.from(ExercisePageBuildHelper.Companion.buildUrl(data.getContent()))
                    .scaleType(ImageHolder.ScaleType.center)
                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .resetSize(false)
                    .clickable(false)
                    .autoFix(false)
                    .fix(CusImageFixCallback.Companion.create(getContext()))
                    .imageClick((imageUrls, position) -> {
                        PhotoBrowse.showSingle(getContext(), imageUrls.get(position)).show();
                    })
                    .into(tvContent);

            // While getChange() is true, the mark shows only the check flag; otherwise
            // data.status(question) chooses right, error, half or neutral styling.
            if (question.getChange()) {
                if (data.getCheck()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 3, ThemeModel.Companion.instance().getExerciseColors().getRight()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else {
                    tvMark.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 3, 1, ThemeModel.Companion.instance().getExerciseColors().getDivider()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
                }
            } else {
                int status = data.status(question);
                if (status == TOption.Companion.getRIGHT()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 3, ThemeModel.Companion.instance().getExerciseColors().getRight()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else if (status == TOption.Companion.getERROR()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 3, ThemeModel.Companion.instance().getExerciseColors().getError()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else if (status == TOption.Companion.getHALF()) {
                    // HALF status draws a gradient from the error color to the right color.
                    int[] colors = {ThemeModel.Companion.instance().getExerciseColors().getError(), ThemeModel.Companion.instance().getExerciseColors().getRight()};
                    tvMark.setBackground(ThemeShapeUtils.getGradientRound(getContext(), 3, colors));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else {
                    tvMark.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 3, 1, ThemeModel.Companion.instance().getExerciseColors().getDivider()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
                }
            }

            // The listener is rebound on every setData so a recycled holder acts on the option it
            // now shows, not an earlier one.
            relativeParent.setOnClickListener((view) -> {
                optionClick(data);
            });
            // Writes the adapter's current list back onto the question on each bind.
            question.setOptions(getAllData());
        }

        /**
         * 选项点击事件
         */
        private void optionClick(TOption data) {
            // Ignored unless the question is both changeable and enabled; only this row is
            // refreshed because no other option's flag changes.
            if (question.getChange() && question.getEnable()) {
                data.setCheck(!data.getCheck());
                notifyItemChanged(getDataPosition());
                if (null != onOperateListener) {
                    onOperateListener.onItemClick(question);
                }
            }
        }
    }

    /**
     * Single-choice row: same layout as the multiple-choice holder, but with corner radius 26 and
     * at most one checked option after a click.
     */
    class SingleViewHolder extends BaseViewHolder<TOption> {
        @BindView(R.id.tv_mark)
        TextView tvMark;

        @BindView(R.id.tv_content)
        TextView tvContent;

        @BindView(R.id.relative_parent)
        RelativeLayout relativeParent;


        public SingleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercises_options);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TOption data) {
            float fontScale = TPConfig.Menu.getFontScale(getContext());
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.dip2px(getContext(), 28 * fontScale),
                    DisplayUtil.dip2px(getContext(), 28 * fontScale));

            tvMark.setLayoutParams(relativeLayoutParams);
            tvMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * fontScale);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * fontScale);

            tvContent.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            tvMark.setText(data.getMark());
            RichText.from(ExercisePageBuildHelper.Companion.buildUrl(data.getContent()))
                    .scaleType(ImageHolder.ScaleType.center)
                    .clickable(false)
                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .resetSize(false)
                    .autoFix(false)
                    .fix(CusImageFixCallback.Companion.create(getContext()))
                    .imageClick((imageUrls, position) -> {
                        PhotoBrowse.showSingle(getContext(), imageUrls.get(position)).show();
                    })
                    .into(tvContent);
            if (question.getChange()) {
                if (data.getCheck()) {
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 26, ThemeModel.Companion.instance().getExerciseColors().getRight()));
                } else {
                    tvMark.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 26, 1, ThemeModel.Companion.instance().getExerciseColors().getDivider()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
                }
            } else {
                // There is no HALF branch here, so a HALF status gets the neutral stroke style.
                int status = data.status(question);
                if (status == TOption.Companion.getRIGHT()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 26, ThemeModel.Companion.instance().getExerciseColors().getRight()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else if (status == TOption.Companion.getERROR()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 26, ThemeModel.Companion.instance().getExerciseColors().getError()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else {
                    tvMark.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 26, 1, ThemeModel.Companion.instance().getExerciseColors().getDivider()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
                }
            }
            relativeParent.setOnClickListener((view) -> {
                optionClick(data);
            });
            question.setOptions(getAllData());
        }

        /**
         * 选项点击事件
         */
        private void optionClick(TOption data) {
            if (question.getChange() && question.getEnable()) {
                // Clears every other option, then checks this one: with A checked and C tapped, A
                // and B become false and C true. notifyDataSetChanged then rebinds all rows, since
                // other rows changed too.
                for (int i = 0; i < getCount(); i++) {
                    if (i != getDataPosition()) {
                        getItem(i).setCheck(false);
                    }
                }
                data.setCheck(true);
                notifyDataSetChanged();
                if (null != onOperateListener) {
                    onOperateListener.onItemClick(question);
                }
            }
        }
    }

    /**
     * Fill-in row: one text field per option, whose typed text becomes that option's content.
     */
    class FillInViewHolder extends BaseViewHolder<TOption> {

        @BindView(R.id.edit)
        XEditText edit;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.view_border)
        View viewBorder;

        /**
         * The watcher attached for the option currently bound, kept so the next bind can detach
         * it.
         */
        private TextWatcher textWatcher;

        public FillInViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercises_options_fillin);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TOption data) {
            float fontScale = TPConfig.Menu.getFontScale(getContext());

            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * fontScale);
            edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * fontScale);

            edit.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
            edit.setHintTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonB6());
            tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            viewBorder.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getDivider());

            // The title appears only above the first field.
            tvTitle.setVisibility(getDataPosition() == 0 ? View.VISIBLE : View.GONE);
            // detach the watcher of the previously bound option before the text is replaced
            edit.removeTextChangedListener(textWatcher);
            // No watcher is attached at this point, so loading the stored content neither writes
            // it back nor changes the check flag.
            edit.setText(data.getContent());
            // Hints count from 1, so the row at position 2 asks for answer 3.
            edit.setHint("请输入答案" + (1 + getDataPosition()));

            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change stores the text and sets check to whether it is non-empty, so
                    // erasing the field to "" unchecks the option.
                    data.setContent(s.toString());
                    data.setCheck(!TextUtils.isEmpty(s));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            edit.addTextChangedListener(textWatcher);

            // Editing needs both getChange() and getEnable(), but focusable-in-touch-mode and the
            // focus request depend only on getChange().
            edit.setEnabled(question.getChange() && question.getEnable());
            edit.setClickable(question.getChange() && question.getEnable());
            edit.setFocusable(question.getChange() && question.getEnable());
            edit.setFocusableInTouchMode(question.getChange());
            if (question.getChange()) {
                edit.requestFocus();
            }
            // Same write-back of the list onto the question as in the choice holders.
            question.setOptions(getAllData());
        }
    }

    /**
     * Receives the whole question after a choice click, not the clicked option.
     */
    public interface OnOperateListener {
        void onItemClick(TQuestion question);
    }

    /**
     * Optional; both click handlers check it for null before calling, and fill-in edits never call
     * it.
     */
    private OnOperateListener onOperateListener;

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }
}
