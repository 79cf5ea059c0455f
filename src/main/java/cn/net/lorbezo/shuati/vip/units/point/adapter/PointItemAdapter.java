/*
 * Shows a tree of point items as nested lists. Each row displays a PointItemBean's name,
 * description and exercise progress. A row whose bean has children gets its own level-1
 * PointItemAdapter inside the row's RecyclerView. Tapping the fold button or its area flips the
 * bean's fold flag and redraws the list, which shows or hides that nested list. A dashed line and
 * a fold button or dot are placed per row to draw a connector down the tree. Clicks from any depth
 * pass up through each nested adapter's forwarding listener to the outermost adapter's listener.
 */
package cn.net.lorbezo.shuati.vip.units.point.adapter;

import android.content.Context;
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
import cn.net.lorbezo.shuati.vip.widget.CircleProgress;
import cn.net.lorbezo.shuati.vip.widget.DashLineView;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class PointItemAdapter extends RecyclerArrayAdapter<PointItemBean> {
    /**
     * This is only read for childless rows below the top level. When true, the last such row in
     * this list ends the dashed line above its dot.
     */
    private boolean end;
    private int level;
    private OnOperationListener onOperationListener;

    public PointItemAdapter(Context context) {
        super(context);
    }

    /**
     * Used for nested lists. level controls sizes, colours and the border, and end marks whether
     * this list closes the connector.
     */
    public PointItemAdapter(Context context, int level, boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Calls each item's buildRecord with the item itself, then rebinds every row. Rebinding also
     * rebuilds each nested adapter from its child list.
     */
    public void refresh() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord(getItem(i));
        }
        notifyDataSetChanged();
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * The bean passed in may come from any depth, because nested adapters forward their clicks
     * here.
     */
    public interface OnOperationListener {
        void onItemClick(PointItemBean bean);

        void onExrciseClick(PointItemBean bean);
    }

    /**
     * The class is not static so that it can read the adapter's level, end, listener, getCount()
     * and notifyDataSetChanged().
     */
    class ViewHolder extends BaseViewHolder<PointItemBean> {

        @BindView(R.id.view_line)
        DashLineView viewLine;

        @BindView(R.id.btn_fold)
        SuperButton btnFold;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.btn_exercise)
        RelativeLayout btnExercise;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.view_border)
        View viewBorder;
        @BindView(R.id.progress_exercise)
        CircleProgress progressExercise;
        @BindView(R.id.iv_exercise)
        ImageView ivExercise;
        @BindView(R.id.view_perch)
        View viewPerch;
        @BindView(R.id.linear_fold)
        RelativeLayout linearFold;
        @BindView(R.id.btn_lock)
        ImageView btnLock;

        /**
         * In setData, every branch replaces these params with a new object before applying them to
         * btnFold.
         */
        private RelativeLayout.LayoutParams params;
        /**
         * This holds the nested adapter of the latest bind. A new one is created on each bind of a
         * row with children.
         */
        private PointItemAdapter itemAdapter;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_point_list);
            ButterKnife.bind(this, itemView);
            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            progressExercise.setFinishedStrokeColor(Theme.instance().color(R.color.primary));
            ivExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise));
            btnLock.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
        }

        @Override
        public void setData(PointItemBean data) {
            super.setData(data);
            tvName.setText(data.name);
            // The description text is built by the bean itself.
            tvDesc.setText(data.buildDesc());
            progressExercise.setMax(data.questiontotal);
            progressExercise.setProgress(data.exercise);
            // When needShare() is true, the lock icon takes the place of the exercise button, so
            // that row cannot send an exercise click.
            if (data.needShare()) {
                btnExercise.setVisibility(View.GONE);
                btnLock.setVisibility(View.VISIBLE);
            } else {
                btnExercise.setVisibility(View.VISIBLE);
                btnLock.setVisibility(View.GONE);
            }

            // An item without children ignores fold taps. Otherwise the full redraw rebinds this
            // row with the flipped flag and shows or hides its nested list.
            linearFold.setOnClickListener(v -> {
                if (data.child != null && data.child.size() > 0) {
                    data.fold = !data.fold;
                    notifyDataSetChanged();
                }
            });

            btnFold.setOnClickListener(v -> {
                if (data.child != null && data.child.size() > 0) {
                    data.fold = !data.fold;
                    notifyDataSetChanged();
                }
            });

            // A tap anywhere else on the row reports the bean itself, not its position.
            itemView.setOnClickListener(v -> {
                if (onOperationListener != null) {
                    onOperationListener.onItemClick(data);
                }
            });

            btnExercise.setOnClickListener(v -> {
                if (onOperationListener != null) {
                    onOperationListener.onExrciseClick(data);
                }
            });

            // A recycled holder may carry the previous bean's state, so each bind resets these
            // first: the nested list is hidden, the border is shown only at top level, and the
            // dashed line loses its BELOW and ABOVE rules and is centred horizontally.
            recyclerView.setVisibility(View.GONE);
            viewBorder.setVisibility(level == 0 ? View.VISIBLE : View.GONE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (data.child != null && data.child.size() > 0) {
                recyclerView.setVisibility(data.fold ? View.GONE : View.VISIBLE);
                // end is true for every list nested under a top-level row. Under a level-1 row it
                // is true only if that row is the last. For example, a row at position 2 of 3
                // gives (2+1)==3, which is true; position 0 gives false.
                itemAdapter = new PointItemAdapter(getContext(), 1, (getDataPosition() + 1) == (getCount()) || level == 0);
                recyclerView.setAdapter(itemAdapter);
                // The nested list takes the same child bean objects, so folding a child changes
                // the state held in this bean's child list.
                itemAdapter.addAll(data.child);
                // The outer listener is read when the click happens. Clicks therefore reach it
                // even if it was set after this bind, and they chain up through every level.
                itemAdapter.setOnOperationListener(new OnOperationListener() {
                    @Override
                    public void onItemClick(PointItemBean bean) {
                        if (onOperationListener != null) {
                            onOperationListener.onItemClick(bean);
                        }
                    }

                    @Override
                    public void onExrciseClick(PointItemBean bean) {
                        if (onOperationListener != null) {
                            onOperationListener.onExrciseClick(bean);
                        }
                    }
                });

                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    // Nested parent rows get a 12dp fold button with 8sp text. Top-level rows get
                    // 15dp with 11sp text. Childless rows get a 6dp dot.
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 12), DisplayUtil.dip2px(getContext(), 12));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8);
                    // A folded nested parent that is last in its list ends the dashed line just
                    // above its button, so the connector stops there.
                    if (data.fold && getCount() - 1 == getDataPosition()) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }

                } else {
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 15));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(11);
                    ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.btn_fold);
                }

                // A folded row draws a filled "+" button. An open row draws an outlined "—"
                // button.
                if (data.fold) {
                    // At the top level, a folded row has no nested list below it, so its line is
                    // hidden. A nested row keeps the line so the connector from its siblings
                    // continues.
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
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    viewLine.setVisibility(View.VISIBLE);

                    // The line runs the full row height unless this is the last row of a list
                    // whose end is true. For example, the last leaf under a top-level row stops
                    // the line at its dot.
                    if (getCount() - 1 != getDataPosition() || !end) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    }
                } else {
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    viewLine.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.GONE);
                // A childless row shows a small filled dot with no text in place of the fold
                // button.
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
}
