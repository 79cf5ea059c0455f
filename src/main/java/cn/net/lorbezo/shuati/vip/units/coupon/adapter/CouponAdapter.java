/*
 * Coupon list adapter with two looks chosen by one flag. Usable coupons get white text on each
 * coupon's own normal color. Unusable ones get grey text on its disabled color and show an expired
 * mark. The holder constructor applies the fixed colors, setData fills in each coupon's text and
 * background, and taps reach a listener only while the flag is true. The nested decoration puts
 * even padding around each item and removes the bottom gap on all but the last.
 */
package cn.net.lorbezo.shuati.vip.units.coupon.adapter;

import android.content.Context;
import android.graphics.Color;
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

/**
 * 优惠券展示
 */
public class CouponAdapter extends RecyclerArrayAdapter<CouponBean> {

    /**
     * Read in three places. The holder constructor uses it once to fix the text colors. setData
     * uses it on every bind for the background. The click handlers read it on every tap. Changing
     * it later therefore changes backgrounds and click handling, but rows that already exist keep
     * their old text colors.
     */
    public boolean canUse;
    /**
     * While null, every tap is ignored.
     */
    private OnItemOperationListener onItemOperationListener;

    /**
     * One adapter shows only one kind of list, usable or unusable, fixed at construction.
     */
    public CouponAdapter(Context context, boolean canUse) {
        super(context);
        this.canUse = canUse;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Inner class so it can read the adapter's canUse and listener fields.
     */
    class ViewHolder extends BaseViewHolder<CouponBean> {

        //外层布局
        @BindView(R.id.linear_bg)
        LinearLayout linearBg;
        //优惠券名称
        @BindView(R.id.tv_name)
        TextView tvName;
        //优惠券类型
        @BindView(R.id.tv_type)
        SuperButton tvType;
        //优惠券描述
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        //优惠券有效期
        @BindView(R.id.tv_time)
        TextView tvTime;
        //中间虚线
        @BindView(R.id.dash_line)
        CouponDashLine dashLine;
        //优惠券金额
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        //优惠券单位
        @BindView(R.id.tv_unit)
        TextView tvUnit;
        //优惠券限制条件
        @BindView(R.id.tv_limit)
        TextView tvLimit;
        //优惠券操作按钮
        @BindView(R.id.btn_handle)
        TextView btnHandle;
        //btn布局
        @BindView(R.id.linear_handle)
        LinearLayout linearHandle;
        //失效标志
        @BindView(R.id.iv_failure)
        ImageView ivFailure;

        /**
         * Binding must happen before styling because the styling below writes to the bound fields.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_coupon);
            ButterKnife.bind(this, itemView);

            if (canUse){
                // White on every text view because setData gives the card a colored background.
                tvName.setTextColor(Theme.instance().color(R.color.white));
                //tvType需要调整透明度
                tvType.setShapeSolidColor(cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils.getTranColor(R.color.white,0.3f)).setShapeStrokeWidth(0).setShapeCornersRadius(50.0f).setUseShape();
                // The type chip gets a translucent white fill (30%) with no stroke and fully
                // rounded corners before its text color is set.
                tvType.setTextColor(Theme.instance().color(R.color.white));
                tvDesc.setTextColor(Theme.instance().color(R.color.white));
                tvTime.setTextColor(Theme.instance().color(R.color.white));
                dashLine.setTheme(Theme.instance().color(R.color.white), Theme.instance().color(R.color.white));
                tvAmount.setTextColor(Theme.instance().color(R.color.white));
                tvUnit.setTextColor(Theme.instance().color(R.color.white));
                tvLimit.setTextColor(Theme.instance().color(R.color.white));
                linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));
                // The action area is hidden in both modes, so its click handler cannot be reached
                // unless something else makes it visible.
                linearHandle.setVisibility(View.GONE);

                // The expired mark appears only in the unusable mode.
                ivFailure.setVisibility(View.GONE);
            } else {
                tvName.setTextColor(Theme.instance().color(R.color.common999));
                // For unusable coupons the chip is transparent with a 1px grey outline instead of
                // a filled shape.
                tvType.setShapeSolidColor(Color.parseColor("#00000000")).setShapeStrokeWidth(1).setShapeStrokeColor(Theme.instance().color(R.color.common999)).setShapeCornersRadius(50.0f).setUseShape();
                tvType.setTextColor(Theme.instance().color(R.color.common999));
                tvDesc.setTextColor(Theme.instance().color(R.color.common999));
                tvTime.setTextColor(Theme.instance().color(R.color.common999));
                // The dash line keeps white as its first color but uses the divider color as its
                // second.
                dashLine.setTheme(Theme.instance().color(R.color.white), Theme.instance().color(R.color.divider));
                tvAmount.setTextColor(Theme.instance().color(R.color.common999));
                tvUnit.setTextColor(Theme.instance().color(R.color.common999));
                tvLimit.setTextColor(Theme.instance().color(R.color.common999));
                linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));
                linearHandle.setVisibility(View.GONE);
                ivFailure.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setData(CouponBean item) {
            // The background depends on canUse at bind time, using the coupon's normal or disabled
            // color; the divider takes the same color so it blends with the card.
            if (canUse){
                linearBg.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 5, item.getNormalColor()));
                dashLine.setBackgroundColor(item.getNormalColor());
            } else {
                linearBg.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 5, item.getDisableColor()));
                dashLine.setBackgroundColor(item.getDisableColor());
            }

            // Text comes from the bean's raw fields or its formatted getters; what those getters
            // return is defined in CouponBean.
            tvName.setText(item.name);
            tvType.setText(item.getShowType());
            tvDesc.setText(item.intro);
            tvTime.setText(item.getShowPeriod());

            tvAmount.setText(item.value);
            tvUnit.setText(item.getShowUnit());
            // A coupon with no limit text hides that line, so an empty limit leaves no blank gap.
            tvLimit.setVisibility(TextUtils.isEmpty(item.getShowLimit()) ? View.GONE: View.VISIBLE);
            tvLimit.setText(item.getShowLimit());

            //设置逻辑
            linearHandle.setOnClickListener(v -> {
                // Taps are forwarded only for usable coupons, with the position read when the tap
                // happens.
                if (onItemOperationListener != null && canUse){
                    onItemOperationListener.onOperationClick(getDataPosition());
                }
            });
            itemView.setOnClickListener(v -> {
                // The same rule applies to whole-row taps, so an unusable list never reports
                // clicks.
                if (onItemOperationListener != null && canUse){
                    onItemOperationListener.onItemClick(getDataPosition());
                }
            });
        }
    }

    /**
     * Puts `space` pixels on the left, right and top of every item. The bottom gets `space` only
     * on the last item, so neighbors are separated by one top gap and not two.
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
            //不是最后一个
            if (parent.getChildLayoutPosition(view) != parent.getAdapter().getItemCount() - 1) {
                // Here the position is compared with getItemCount() - 1. With 3 items, positions 0
                // and 1 get bottom 0 and position 2 keeps `space`.
                outRect.bottom = 0;
            } else {
                outRect.bottom = space;
            }
        }
    }

    /**
     * Can be called before or after the rows are bound, since the handlers read the field only at
     * tap time.
     */
    public void setOnItemOperationListener(OnItemOperationListener onItemOperationListener) {
        this.onItemOperationListener = onItemOperationListener;
    }

    /**
     * Both methods receive the data-list position. onOperationClick comes from the action area and
     * onItemClick from the whole row.
     */
    public interface OnItemOperationListener {
        void onItemClick(int index);

        void onOperationClick(int index);
    }
}
