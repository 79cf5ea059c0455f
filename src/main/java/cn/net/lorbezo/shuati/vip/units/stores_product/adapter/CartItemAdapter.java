/*
 * Shows cart items as swipeable rows and tracks selection and quantity on the ProductBean objects
 * themselves. setData renders a bean, and its click and quantity handlers change the bean's check
 * or buyNumber, refresh the whole list, then report to the optional CartOperateListener. checkAll,
 * isCheckAll, getChecks and total all scan every item through getCount and getItem, so they always
 * reflect the beans' current fields. Setting the listener at any time takes effect on the next
 * event, because the handlers read the field when they fire.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;
import cn.net.lorbezo.shuati.vip.widget.EditQuantityView;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class CartItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    public CartItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Unlike the store decoration, this one gives rows no side or top margin. Only the last row
     * gets a bottom gap of space, for example 16 below the final item and 0 below the others.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }


    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.iv_check_all)
        ImageView ivCheckAll;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_tag)
        SuperButton tvTag;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.quantityView)
        EditQuantityView quantityView;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stores_cart);
            ButterKnife.bind(this, itemView);
            // The tag background is the primary color at 0.1 opacity, so the tag shows as a light
            // tint of the theme color.
            tvTag.setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)).setUseShape();
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
        }

        @Override
        public void setData(ProductBean item) {
            ImageLoad.loadRound(getContext(), ivCover, item.img);
            tvTag.setVisibility(TextUtils.isEmpty(item.tag) ? View.GONE : View.VISIBLE);
            tvTag.setText(item.tag);
            tvName.setText(item.name);
            // The quantity is shown but cannot be typed in, so it only changes through the
            // control's own buttons and the listener below.
            quantityView.setQuantity(item.buyNumber);
            quantityView.setCanInput(false);
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(item));
            // The check icon is picked from item.check on each bind, so a refresh after toggling
            // redraws it.
            ivCheckAll.setImageBitmap(Theme.instance().icon(item.check ? R.drawable.ic_btn_select
                    : R.drawable.ic_btn_normal));
            // The handlers are replaced on every bind and capture the bean being shown, so a
            // recycled row acts on its new item.
            ivCheckAll.setOnClickListener(v -> {
                // The flag is flipped before the listener is called, so onCheck sees the new
                // state.
                item.check = !item.check;
                notifyDataSetChanged();
                if (cartOperateListener != null)
                    cartOperateListener.onCheck(item);
            });
            quantityView.setOnQuantityChangedListener((add, buyNumber) -> {
                // Only an increase is written into the bean. On a decrease, buyNumber stays
                // unchanged and onQuantityChanged receives the bean still holding the old number.
                if (add) {
                    item.buyNumber = buyNumber;
                    notifyDataSetChanged();
                }
                if (cartOperateListener != null)
                    cartOperateListener.onQuantityChanged(add, item);
            });
            // Delete and cover clicks change nothing here; they only forward the bean to the
            // listener, which does nothing when no listener is set.
            flDelete.setOnClickListener(v -> {
                if (cartOperateListener != null)
                    cartOperateListener.onDelete(item);
            });
            ivCover.setOnClickListener(v -> {
                if (cartOperateListener != null)
                    cartOperateListener.onItemClick(item);
            });

        }
    }


    /**
     * Sets every item's flag, then refreshes once after the loop rather than once per item.
     */
    public void checkAll(boolean check) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).check = check;
        }
        notifyDataSetChanged();
    }

    /**
     * An empty cart reports false, so a select-all state is never shown for zero items.
     */
    public boolean isCheckAll() {
        if (getCount() == 0)
            return false;
        for (int i = 0; i < getCount(); i++) {
            if (!getItem(i).check)
                return false;
        }
        return true;
    }

    /**
     * Returns a new list holding the same bean objects in adapter order, so changing them changes
     * the cart rows.
     */
    public List<ProductBean> getChecks() {
        List<ProductBean> list = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check)
                list.add(getItem(i));
        }
        return list;
    }

    /**
     * Sums the first case_list amount times buyNumber over checked items that have a non-empty
     * case_list; others add 0. Example: amounts "9.9" x 2 and "5" x 1 give 24.8, subject to double
     * rounding. An amount that is not a number makes parseDouble throw.
     */
    public double total() {
        double total = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check && getItem(i).case_list != null && getItem(i).case_list.size() > 0){
                total += Double.parseDouble(getItem(i).case_list.get(0).amount) * (getItem(i).buyNumber);
            }
        }
        return total;
    }

    /**
     * May stay null; every call site checks it before use.
     */
    private CartOperateListener cartOperateListener;

    public void setCartOperateListener(CartOperateListener cartOperateListener) {
        this.cartOperateListener = cartOperateListener;
    }

    /**
     * Each callback receives the bean the row was bound to. onCheck fires after the check flag
     * flips, and onQuantityChanged after buyNumber is updated only for an increase.
     */
    public interface CartOperateListener {
        void onQuantityChanged(boolean add, ProductBean product);

        void onDelete(ProductBean product);

        void onCheck(ProductBean product);

        void onItemClick(ProductBean product);
    }

}
