/*
 * Lists the plan options (ProductBean.Case) to pick from in an EasyRecyclerView
 * RecyclerArrayAdapter. Each row shows the name, the formatted price and, when present, a
 * struck-through original price. The row whose choose flag is true gets the primary colour and a
 * visible tick. The adapter never changes choose itself: callers set the flags on the items and
 * refresh the list. SpaceItemDecoration adds a gap below every row but the last and draws a
 * one-pixel divider in the middle of each gap, inset 16dp from both sides.
 */
package cn.net.lorbezo.shuati.vip.widget.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 套餐（规格）选择列表，选中项由 ProductBean.Case.choose 标记
 */
public class CaseChooseAdapter extends RecyclerArrayAdapter<ProductBean.Case> {

    public CaseChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Inflates item_case_choose for each holder and binds its views through ButterKnife.
     */
    class ViewHolder extends BaseViewHolder<ProductBean.Case> {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_amount_original)
        TextView tvAmountOriginal;
        @BindView(R.id.img_select)
        ImageView imgSelect;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_case_choose);
            ButterKnife.bind(this, itemView);
            //原价加中划线
            tvAmountOriginal.getPaint().setAntiAlias(true);
            // Set once per holder, because the flag lives on the view's own paint and stays in
            // effect when the holder is rebound to other items.
            tvAmountOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @Override
        public void setData(ProductBean.Case object) {
            tvName.setText(object.name);
            tvAmount.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(object.amount));

            // A missing original price, or exactly the string "0", hides the line; any other text,
            // "0.00" included, is shown.
            if (TextUtils.isEmpty(object.amount_original) || TextUtils.equals(object.amount_original, "0")) {
                tvAmountOriginal.setVisibility(View.GONE);
            } else {
                tvAmountOriginal.setVisibility(View.VISIBLE);
                tvAmountOriginal.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(object.amount_original));
            }

            // Colours are applied on every bind, like the name colour and tick icon below, so each
            // row uses the Theme values as they are at bind time.
            tvAmount.setTextColor(Theme.instance().color(R.color.secondary));
            tvAmountOriginal.setTextColor(Theme.instance().color(R.color.common999));

            // 选中的套餐高亮
            if (object.choose) {
                // Both branches set the name colour and the tick visibility because holders are
                // recycled; without the else branch, a reused row would keep the highlight of the
                // item it showed before.
                tvName.setTextColor(Theme.instance().color(R.color.primary));
                imgSelect.setVisibility(View.VISIBLE);
            } else {
                tvName.setTextColor(Theme.instance().color(R.color.common333));
                // INVISIBLE keeps the tick's space so the row layout does not shift between chosen
                // and unchosen items.
                imgSelect.setVisibility(View.INVISIBLE);
            }
            imgSelect.setImageBitmap(Theme.instance().icon(R.drawable.ic_group_select));
        }
    }

    /**
     * Spaces the rows and draws thin dividers between them; the paint colour comes from Theme
     * once, when the decoration is created.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        Paint mPaint = new Paint();
        private int space;
        private Context context;

        public SpaceItemDecoration(Context context, int space) {
            this.space = space;
            this.context = context;
            mPaint.setAntiAlias(true);
            mPaint.setColor(Theme.instance().color(R.color.divider));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The last row gets no bottom gap, so the list ends flush; the check needs the
            // RecyclerView to have an adapter attached.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = space;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                //第一项上方不画分割线
                if (parent.getChildAdapterPosition(view) != 0) {
                    // Example with space 20: the line is drawn 10px above the row's top, in the
                    // middle of the 20px gap below the previous row, and is one pixel tall.
                    float top = view.getTop() - space / 2f;
                    // The 16dp side insets are converted with DisplayUtil.dip2px at every draw.
                    float left = parent.getPaddingLeft() + DisplayUtil.dip2px(context, 16);
                    float right = parent.getWidth() - parent.getPaddingRight() - DisplayUtil.dip2px(context, 16);
                    c.drawRect(left, top, right, top + 1, mPaint);
                }
            }
        }
    }

}
