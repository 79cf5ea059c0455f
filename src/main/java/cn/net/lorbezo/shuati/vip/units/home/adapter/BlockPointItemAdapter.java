/*
 * Renders a tree of PointItemBean entries as nested lists. A row with children holds its own
 * RecyclerView, driven by a new BlockPointItemAdapter at level 1. level 0 marks the outermost
 * list, which gets a border, a larger fold button and darker names. end tells a nested adapter
 * whether its last leaf row closes the dashed connector line. Clicks on rows and exercise buttons
 * climb through each nested adapter's forwarding listener to the outer listener. Fold taps flip
 * model.fold and rebind the list.
 */
package cn.net.lorbezo.shuati.vip.units.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.PointItemBean;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.widget.DashLineView;
import cn.net.lorbezo.shuati.vip.widget.StarBar;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class BlockPointItemAdapter extends RecyclerArrayAdapter<PointItemBean> {

    private OnOperationListener onOperationListener;

    /**
     * Stays 0 with the one-argument constructor; nested adapters are always built with 1.
     */
    private int level;
    /**
     * Only read for leaf rows at a nested level, to end the connector line at the last row.
     */
    private boolean end;

    public BlockPointItemAdapter(Context context) {
        super(context);
    }

    public BlockPointItemAdapter(Context context, int level, boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Passes each item to its own buildRecord and then redraws; nested adapters are rebuilt during
     * the rebind.
     */
    public void refresh() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord(getItem(i));
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder<PointItemBean> {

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
        @BindView(R.id.starBar)
        StarBar starBar;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.btn_lock)
        ImageView btnLock;
        @BindView(R.id.btn_exercise)
        ImageView btnExercise;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.view_border)
        View viewBorder;
        /**
         * Replaced with a new adapter on every bind of a row that has children, so child state
         * lives in the models, not the adapter.
         */
        private BlockPointItemAdapter itemAdapter;

        /**
         * Starts as btnFold's inflated params; every bind replaces it with new params sized for
         * the row kind.
         */
        private RelativeLayout.LayoutParams params;

        /**
         * Theme colours, icons, the layout manager and the name typeface do not depend on the
         * item, so they are set once per recycled holder.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_block_point_list);
            ButterKnife.bind(this, itemView);

            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            btnLock.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
            btnExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(PointItemBean model) {
            super.setData(model);

            tvName.setText(model.name);
            tvDesc.setText(model.exercise + "/" + model.questiontotal);
            float starmark = 0;
            if (model.questiontotal > 0 && model.exercise > 0) {
                // Maps progress onto five stars: 30 done of 50 gives 30 / (50 / 5) = 3.0 stars;
                // the guard leaves 0 when either count is 0, so there is no division by zero.
                starmark = model.exercise / (model.questiontotal / 5f);
            }
            starBar.setStarMark(starmark);

            // A row that needs sharing shows the lock icon in place of the exercise button.
            if (model.needShare()) {
                btnExercise.setVisibility(View.GONE);
                btnLock.setVisibility(View.VISIBLE);
            } else {
                btnExercise.setVisibility(View.VISIBLE);
                btnLock.setVisibility(View.GONE);
            }

            // Rows without children ignore fold taps; linearFold and btnFold share the same
            // toggle, and the whole list is rebound so the nested list's visibility and button
            // style follow model.fold.
            linearFold.setOnClickListener(v -> {
                if (model.child == null || model.child.size() <= 0) {
                    return;
                }
                model.fold = !model.fold;
                notifyDataSetChanged();
            });
            btnFold.setOnClickListener(v -> {
                if (model.child == null || model.child.size() <= 0) {
                    return;
                }
                model.fold = !model.fold;
                notifyDataSetChanged();
            });
            // The listener is read at click time, so taps before setOnOperationListener are
            // dropped.
            itemView.setOnClickListener(v -> {
                if (onOperationListener != null) {
                    onOperationListener.onItemClick(model);
                }
            });
            btnExercise.setOnClickListener(v -> {
                if (onOperationListener != null) {
                    onOperationListener.onExrciseClick(model);
                }
            });

            // Recycled holders may carry the previous item's layout rules, so the nested list,
            // border and line placement are reset before the item is applied.
            recyclerView.setVisibility(View.GONE);
            viewBorder.setVisibility(level == 0 ? View.VISIBLE : View.GONE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (model.child != null && model.child.size() > 0) {
                recyclerView.setVisibility(model.fold ? View.GONE : View.VISIBLE);
                // end is true when this row is the last in its list or the list is top level; in a
                // four-row list, position 3 gives 3 + 1 == 4, so it is true.
                itemAdapter = new BlockPointItemAdapter(getContext(), 1, getDataPosition() + 1 == getCount() || level == 0);
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.addAll(model.child);
                // Forwards nested clicks to this adapter's listener, which lets a click at any
                // depth reach the outer listener.
                itemAdapter.setOnOperationListener(new OnOperationListener() {
                    @Override
                    public void onItemClick(PointItemBean model) {
                        if (onOperationListener != null) {
                            onOperationListener.onItemClick(model);
                        }
                    }

                    @Override
                    public void onExrciseClick(PointItemBean model) {
                        if (onOperationListener != null) {
                            onOperationListener.onExrciseClick(model);
                        }
                    }
                });
                // A nested row with children gets a fold button sized with DisplayUtil.dip2px(…,
                // 12) and 8 sp text; its line stops above the button only when it is folded and
                // last in its list.
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 12), DisplayUtil.dip2px(getContext(), 12));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8);
                    if (model.fold && getCount() - 1 == getDataPosition()) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    // A top-level row with children gets a button sized with DisplayUtil.dip2px(…,
                    // 15) and 11 sp text, and its line starts below the button, leading down to
                    // the children.
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 15));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(11);
                    ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.btn_fold);
                }
                // Folded shows a filled "+" and hides the line at top level; unfolded shows an
                // outlined "—" on white with the line visible.
                if (model.fold) {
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
                // A leaf at a nested level keeps the line; it stops above the dot only for the
                // last row of a list whose adapter was given end = true.
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    viewLine.setVisibility(View.VISIBLE);
                    if (getCount() - 1 == getDataPosition() && end) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    // Top-level leaves have nothing below them, so no connector line is drawn.
                    viewLine.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.GONE);
                // Leaves show a small filled dot sized with DisplayUtil.dip2px(…, 6), with no
                // text, in place of a fold button.
                params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 6), DisplayUtil.dip2px(getContext(), 6));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                btnFold.setLayoutParams(params);
                btnFold.setShapeStrokeWidth(0).setShapeSolidColor(Theme.instance().color(R.color.primary))
                        .setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                btnFold.setText("");
            }
        }
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Both callbacks receive the tapped model itself rather than a position, since the model may
     * belong to a nested adapter.
     */
    public interface OnOperationListener {
        void onItemClick(PointItemBean model);

        void onExrciseClick(PointItemBean model);
    }
}
