/*
 * Shows a tree of wrong-answer question groups as nested RecyclerView lists. Each item with
 * children builds a fresh inner WrongsQvAdapter at level 1 inside its own row. A row shows a name,
 * a consolidated count, a remaining count and a progress bar, plus a fold button and a dashed line
 * that draw the tree. Their look depends on the level, on whether the item has children, on its
 * fold flag and on whether the row is last. Inner adapters relay taps to the outer adapter's
 * listener, so one listener set at the top receives clicks from every depth.
 */
package cn.net.lorbezo.shuati.vip.units.wrongs.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.wrongs.model.QuestionListBean;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.HUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.widget.DashLineView;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class WrongsQvAdapter extends RecyclerArrayAdapter<QuestionListBean> {

    /**
     * Receiver of row taps. When it is null, taps are ignored. It is read at click time, so it may
     * be set after rows are bound.
     */
    private OnOperationListener onOperationListener;
    /**
     * 0 for the top-level list and 1 for every nested list created in setData. The one-argument
     * constructor leaves it at 0 and end at false.
     */
    private int level;
    /**
     * Set by the parent row. It is true when the parent row is last in its list or belongs to a
     * level-0 list. Leaf rows use it to decide whether the dashed line stops at the last row's
     * dot.
     */
    private boolean end;

    public WrongsQvAdapter(Context context) {
        super(context);
    }

    public WrongsQvAdapter(Context context, int level, boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Calls buildRecord on every current item, then rebinds all rows so changed item fields are
     * redrawn. Nested adapters are rebuilt from item.child during that rebind.
     */
    public void refresh() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord();
        }
        notifyDataSetChanged();
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    class ViewHolder extends BaseViewHolder<QuestionListBean> {

        @BindView(R.id.view_line)
        DashLineView viewLine;
        @BindView(R.id.view_perch)
        View viewPerch;
        @BindView(R.id.btn_fold)
        SuperButton btnFold;
        @BindView(R.id.linear_fold)
        RelativeLayout linearFold;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_consolidate)
        TextView tvConsolidate;
        @BindView(R.id.linear_consolidate)
        LinearLayout linearConsolidate;
        @BindView(R.id.tv_wait_consolidate)
        TextView tvWaitConsolidate;
        @BindView(R.id.linear_wait_consolidate)
        LinearLayout linearWaitConsolidate;
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.linear_progress)
        LinearLayout linearProgress;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.view_border)
        View viewBorder;

        /**
         * Starts as btnFold's params from the layout, but setData replaces it on each bind with
         * new params sized for the row kind.
         */
        private RelativeLayout.LayoutParams params;
        /**
         * Inner adapter for this row's children. A new one is created on every bind that has
         * children, so nothing carries over from the item this holder showed before.
         */
        private WrongsQvAdapter itemAdapter;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wrongs_qv_list);
            ButterKnife.bind(this, itemView);

            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            tvConsolidate.setTextColor(Theme.instance().color(R.color.primary));
            tvWaitConsolidate.setTextColor(Theme.instance().color(R.color.exercise_error));
            // Tints layer 0 of the progress drawable with the error colour and layer 2 with the
            // primary colour. The cast and the index need a LayerDrawable with at least three
            // layers, or holder creation fails.
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            Drawable drawable = layerDrawable.getDrawable(0);
            drawable.setColorFilter(Theme.instance().color(R.color.exercise_error), PorterDuff.Mode.SRC);
            layerDrawable.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC);
            progressBar.invalidate();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
        }

        @Override
        public void setData(QuestionListBean item) {
            super.setData(item);

            tvName.setText(item.name);
            tvConsolidate.setText(item.consolidate + "");
            // The remaining count is wrong minus consolidate. For example, wrong 10 and
            // consolidate 4 show 4 and 6, and the bar below shows 4 of 10.
            tvWaitConsolidate.setText((item.wrong - item.consolidate) + "");
            // max first, otherwise the progress is clamped to the previous item's max
            progressBar.setMax(item.wrong);
            progressBar.setProgress(item.consolidate);
            // The fold area and the button both flip item.fold, but only when there are children.
            // notifyDataSetChanged then rebinds every row of this adapter, which rebuilds nested
            // lists in the new fold state.
            linearFold.setOnClickListener(v -> {
                if (item.child != null && item.child.size() > 0) {
                    item.fold = !item.fold;
                    notifyDataSetChanged();
                }
            });
            btnFold.setOnClickListener(v -> {
                if (item.child != null && item.child.size() > 0) {
                    item.fold = !item.fold;
                    notifyDataSetChanged();
                }
            });
            itemView.setOnClickListener(v -> {
                if (onOperationListener != null) {
                    onOperationListener.onItemClick(item);
                }
            });
            linearConsolidate.setOnClickListener(v -> {
                // Compares the displayed text rather than the field, so a count shown as "0" makes
                // the tap do nothing.
                if (TextUtils.equals(HUtil.ValueOf(tvConsolidate), "0")) {
                    return;
                }
                if (onOperationListener != null) {
                    onOperationListener.onConsolidateClick(item);
                }
            });
            linearWaitConsolidate.setOnClickListener(v -> {
                if (TextUtils.equals(HUtil.ValueOf(tvWaitConsolidate), "0")) {
                    return;
                }
                if (onOperationListener != null) {
                    onOperationListener.onWaitConsolidateClick(item);
                }
            });
            // Hidden by default and shown below only for unfolded items with children. viewBorder
            // appears only at level 0, and the progress row only in nested lists.
            recyclerView.setVisibility(View.GONE);
            viewBorder.setVisibility(level == 0 ? View.VISIBLE : View.GONE);
            linearProgress.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The dashed line's BELOW and ABOVE rules were cleared just above, because a reused
            // holder may still carry them from its previous item. Each branch below adds back only
            // the rules this row needs.
            if (item.child != null && item.child.size() > 0) {
                recyclerView.setVisibility(item.fold ? View.GONE : View.VISIBLE);
                // Child rows get level 1. end is true when this row is last in its list or this
                // list is top-level; for example, the third row of three passes true.
                itemAdapter = new WrongsQvAdapter(getContext(), 1, getDataPosition() + 1 == getCount() || level == 0);
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.addAll(item.child);
                // Relays each event to this adapter's listener, read when the event fires, so
                // events from any depth reach the top listener.
                itemAdapter.setOnOperationListener(new OnOperationListener() {
                    @Override
                    public void onItemClick(QuestionListBean item) {
                        if (onOperationListener != null) {
                            onOperationListener.onItemClick(item);
                        }
                    }

                    @Override
                    public void onConsolidateClick(QuestionListBean item) {
                        if (onOperationListener != null) {
                            onOperationListener.onConsolidateClick(item);
                        }
                    }

                    @Override
                    public void onWaitConsolidateClick(QuestionListBean item) {
                        if (onOperationListener != null) {
                            onOperationListener.onWaitConsolidateClick(item);
                        }
                    }
                });
                // Nested parent rows get a 12dp button with 8sp text, placed below view_perch.
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 12),
                            DisplayUtil.dip2px(getContext(), 12));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8);
                    // The dashed line ends above the button only when the item is folded and is
                    // the last row. Otherwise no ABOVE rule is set.
                    if (item.fold && WrongsQvAdapter.this.getCount() - 1 == getDataPosition()) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    // Top-level parent rows get a 15dp button with 11sp text, and the line starts
                    // below the button so it leads into the children.
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 15),
                            DisplayUtil.dip2px(getContext(), 15));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(11);
                    ((RelativeLayout.LayoutParams) viewLine.getLayoutParams())
                            .addRule(RelativeLayout.BELOW, R.id.btn_fold);
                }
                // Folded rows get a filled primary button showing "+", and at level 0 the line is
                // hidden since no list shows below. Unfolded rows get a white outlined button
                // showing "—".
                if (item.fold) {
                    viewLine.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
                    btnFold.setShapeStrokeWidth(0).setShapeSolidColor(Theme.instance().color(R.color.primary))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("+");
                    btnFold.setTextColor(Theme.instance().color(R.color.white));
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                    btnFold.setLayoutParams(params);
                    btnFold.setShapeStrokeWidth(1).setShapeSolidColor(Theme.instance().color(R.color.white))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("—");
                    btnFold.setTextColor(Theme.instance().color(R.color.primary));
                }
            } else {
                // Leaf rows get a 6dp filled dot with no text. In nested lists the line stays
                // visible and ends above the dot only on the last row when end is true. Top-level
                // leaves hide the line.
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    viewLine.setVisibility(View.VISIBLE);
                    if (WrongsQvAdapter.this.getCount() - 1 == getDataPosition() && end) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    viewLine.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.GONE);
                params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 6),
                        DisplayUtil.dip2px(getContext(), 6));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                btnFold.setLayoutParams(params);
                btnFold.setShapeStrokeWidth(0).setShapeSolidColor(Theme.instance().color(R.color.primary))
                        .setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                btnFold.setText("");
            }
        }
    }

    /**
     * Events from a row or from any nested row. The two consolidate callbacks fire only when the
     * matching displayed count is not "0".
     */
    public interface OnOperationListener {

        void onItemClick(QuestionListBean item);

        void onConsolidateClick(QuestionListBean item);

        void onWaitConsolidateClick(QuestionListBean item);
    }
}
