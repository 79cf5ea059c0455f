/*
 * Shows favorited products as rows in a RecyclerView and passes row actions to one listener.
 * OnCreateViewHolder makes a ViewHolder per row. The holder's constructor binds its views once and
 * applies theme colors, shapes and icons. Each time a row is bound, setData fills image and text
 * from a ProductBean and replaces the click handlers. Clicks report the row's data position
 * through OnOperationListener, and they do nothing until the caller has supplied one with
 * setOnOperationListener. SpaceItemDecoration supplies the spacing around rows.
 */
package cn.net.lorbezo.shuati.vip.units.favorite.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class FavoriteCouresAdapter extends RecyclerArrayAdapter<ProductBean> {

    /**
     * One listener serves every row. It stays null until set, and each click handler checks it, so
     * clicks before then are dropped.
     */
    private OnOperationListener onOperationListener;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder and the item_favorite_course layout.
        return new ViewHolder(parent);
    }

    public FavoriteCouresAdapter(Context context) {
        super(context);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {

        @BindView(R.id.img_course)
        ImageView imgCourse;
        @BindView(R.id.tv_course)
        TextView tvCourse;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.btn_start)
        SuperButton btnStart;
        @BindView(R.id.linear_content)
        LinearLayout linearContent;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_favorite_course);
            // Binding has to come before the styling lines below, because they dereference the
            // bound fields, which are null until this call.
            ButterKnife.bind(this, itemView);
            tvCourse.setTextColor(Theme.instance().color(R.color.common333));
            tvDesc.setTextColor(Theme.instance().color(R.color.common999));
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
            tvType.setBackground(ThemeShapeUtils.getRound(getContext(), 3, R.color.backgroundGray));
            // The start button gets the primary color normally and primaryDark while pressed, with
            // setUseShape called last in the chain.
            btnStart.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                    .setUseShape();
        }

        @Override
        public void setData(ProductBean data) {
            super.setData(data);
            // The button label is looked up by key on every bind, not once in the constructor.
            btnStart.setText(Pdu.dp.get("u.favorite.common.study"));
            // The image is loaded from data.img into imgCourse through ImageLoad.loadRound.
            ImageLoad.loadRound(getContext(), imgCourse, data.img);
            tvCourse.setText(data.name);
            tvDesc.setText(data.summary);
            // TextUtils.isEmpty treats null and "" alike, so a missing tag hides the badge with
            // GONE, which also frees its space. For any non-empty tag the badge is shown with that
            // text.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            tvTime.setText(data.collectTime);
            // Handlers are set on every bind, replacing those left by the item this recycled
            // holder showed before. getDataPosition is read when the click happens, not when
            // bound, so the reported position follows the row's current place.
            flDelete.setOnClickListener(v -> {
                if (null != onOperationListener) onOperationListener.onRemove(getDataPosition());
            });
            linearContent.setOnClickListener(v -> {
                if (null != onOperationListener) onOperationListener.onClick(getDataPosition());
            });
            btnStart.setOnClickListener(v -> {
                if (null != onOperationListener)
                    onOperationListener.onClickStart(getDataPosition());
            });
        }
    }

    /**
     * Position-keyed callbacks: onRemove comes from flDelete, onClick from linearContent, and
     * onClickStart from btnStart.
     */
    public interface OnOperationListener {
        void onRemove(int position);

        void onClickStart(int position);

        void onClick(int position);
    }

    /**
     * Puts space on the left, top and right of every row, and below only the last one. Example
     * with space 10 and 5 items: rows 0 to 3 get offsets 10, 10, 10 and bottom 0, and row 4 also
     * gets bottom 10. Neighbouring rows are therefore 10 apart, coming only from the lower row's
     * top offset.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            //只有最后一项保留底部间距
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
