/*
 * Shows the user's coupons in a list and lets them pick one, or several when multi is set.
 * Selection state lives in each CouponBean's check flag, which the click handler, setCheck,
 * clearCheck and getCheck all read or write, each followed by a full refresh. Theme colours are
 * applied once per holder when it is created, while setData fills in each coupon's own values and
 * installs the tap handler. A listener is told after every tap, so the caller can read getCheck.
 */
package cn.net.lorbezo.shuati.vip.units.coupon.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.CouponBean;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;
import cn.net.lorbezo.shuati.vip.widget.CouponDashLine;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponUseAdapter extends RecyclerArrayAdapter<CouponBean> {
    private OnCheckChangedListener onCheckChangedListener;

    /**
     * When true, a tap toggles only that coupon; when false, a tap also unchecks every other
     * coupon, so at most one stays checked.
     */
    public boolean multi;

    public CouponUseAdapter(Context context, boolean multi) {
        super(context);
        this.multi = multi;

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Marks as checked the first adapter item whose id matches each given bean; beans with no
     * match are skipped and items already checked stay checked.
     */
    public void setCheck(List<CouponBean> checkList) {
        for (CouponBean bean : checkList) {
            for (int i = 0; i < getCount(); i++) {
                // TextUtils.equals also treats two null ids as equal.
                if (TextUtils.equals(getItem(i).id, bean.id)) {
                    getItem(i).check = true;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the checked items in adapter order, empty when none are checked.
     */
    public List<CouponBean> getCheck() {
        List<CouponBean> list = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check) {
                list.add(getItem(i));
            }
        }
        return list;
    }

    public void clearCheck() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).check = false;
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder<CouponBean> {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.dash_line)
        CouponDashLine dashLine;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_unit)
        TextView tvUnit;
        @BindView(R.id.tv_limit)
        TextView tvLimit;
        @BindView(R.id.btn_handle)
        TextView btnHandle;
        @BindView(R.id.linear_handle)
        LinearLayout linearHandle;
        @BindView(R.id.linear_bg)
        LinearLayout linearBg;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        public ViewHolder(ViewGroup parent) {
            // Inflates the item_coupon_use row, then binds its views before any of them are used
            // below.
            super(parent, R.layout.item_coupon_use);
            ButterKnife.bind(this, itemView);
            // Colours that do not depend on the coupon are set once here rather than on every
            // bind.
            tvName.setTextColor(Theme.instance().color(R.color.white));
            tvType.setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.white, 0.3f))
                        .setShapeStrokeWidth(0)
                        .setShapeCornersRadius(50)
                        .setUseShape();
            tvType.setTextColor(Theme.instance().color(R.color.white));
            tvDesc.setTextColor(Theme.instance().color(R.color.white));
            tvTime.setTextColor(Theme.instance().color(R.color.white));
            dashLine.setTheme(Theme.instance().color(R.color.white),
                    Theme.instance().color(R.color.white));
            tvAmount.setTextColor(Theme.instance().color(R.color.white));
            tvUnit.setTextColor(Theme.instance().color(R.color.white));
            tvLimit.setTextColor(Theme.instance().color(R.color.white));
            linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5,
                    R.color.primary));
            // The handle area is hidden for every row of this adapter.
            linearHandle.setVisibility(View.GONE);

            ivCheck.setImageBitmap(Theme.instance().icon(R.drawable.ic_coupon_sel));
        }

        @Override
        public void setData(CouponBean coupon) {
            // The background and dash line take the coupon's own colour, so each bind resets them
            // for the recycled row.
            linearBg.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 5, coupon.getNormalColor()));
            dashLine.setBackgroundColor(coupon.getNormalColor());

            tvName.setText(coupon.name);
            tvType.setText(coupon.getShowType());
            tvDesc.setText(coupon.intro);
            tvTime.setText(coupon.getShowPeriod());

            tvAmount.setText(coupon.value);
            tvUnit.setText(coupon.getShowUnit());
            // The limit line is hidden when getShowLimit is empty or null.
            tvLimit.setVisibility(TextUtils.isEmpty(coupon.getShowLimit()) ? View.GONE : View.VISIBLE);
            tvLimit.setText(coupon.getShowLimit());

            ivCheck.setVisibility(coupon.check ? View.VISIBLE : View.GONE);

            // A new listener is installed on each bind so it captures the coupon and position now
            // shown in the recycled row.
            itemView.setOnClickListener(v -> {
                if (multi) {
                    coupon.check = !coupon.check;
                } else {
                    // Example: three items with item 1 checked, tap item 2, so item 0 and item 1
                    // are set false and item 2 toggles to true; tapping an already checked item
                    // turns it off, leaving none checked.
                    for (int i = 0; i < getCount(); i++) {
                        if (i != getDataPosition()) {
                            getItem(i).check = false;
                        } else {
                            coupon.check = !coupon.check;
                        }
                    }
                }
                // Every row is refreshed because a tap in single mode can change the check mark of
                // other rows too.
                notifyDataSetChanged();
                if (onCheckChangedListener != null) {
                    onCheckChangedListener.onChanged();
                }
            });
        }
    }

    /**
     * Adds a gap of space pixels on the left, right and bottom of every item; the top offset ends
     * as 0 for every item, so the bottom gap alone separates rows.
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

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = 0;
            }
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

    /**
     * Called after each tap, once the list has been refreshed with the new check state.
     */
    public interface OnCheckChangedListener {
        void onChanged();
    }
}
