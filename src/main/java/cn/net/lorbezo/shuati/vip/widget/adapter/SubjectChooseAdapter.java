/*
 * Lists SubjectBean entries, one row per subject, and shows a check icon only on entries whose
 * check flag is set. Rows are inflated from item_bottom_choose and their views are bound through
 * ButterKnife. SpaceItemDecoration reserves a gap under every row except the last, and paints a
 * divider into the gap above every row except the first, inset 16dp from the left. Colors and the
 * icon are read from the Theme singleton each time a row is bound or a decoration is built.
 */
package cn.net.lorbezo.shuati.vip.widget.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SubjectChooseAdapter extends RecyclerArrayAdapter<SubjectBean> {

    public SubjectChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<SubjectBean> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_select)
        ImageView imgSelect;
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bottom_choose);
            // Binding must follow super, because super inflates itemView and the bound fields are
            // looked up inside it.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(SubjectBean object) {
            tvTitle.setText(object.name);
            tvTitle.setTextColor(Theme.instance().color(R.color.common333));

            // Visibility is set in both branches because holders are reused. Setting only VISIBLE
            // would leave the icon showing on a recycled row whose subject is unchecked.
            if (object.check) {
                imgSelect.setVisibility(View.VISIBLE);
            } else {
                imgSelect.setVisibility(View.GONE);
            }
            // The themed icon is reapplied on every bind, even when it is hidden.
            imgSelect.setImageBitmap(Theme.instance().icon(R.drawable.ic_group_select));
        }
    }

    /**
     * space is the gap height in pixels. It drives both the offsets and the height of each painted
     * divider, so the two always match.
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
            outRect.bottom = space;

            // The last adapter item gets no bottom gap. With three items, rows 0 and 1 get space
            // below them and row 2 gets 0.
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
                //我们不想要第一个item的上面有一个decoration，因为没有意义

                if (parent.getChildAdapterPosition(view) != 0) {
                    // The rectangle covers exactly the gap reserved below the previous row. With
                    // space 10 and a child top of 110, it spans y 100 to 110.
                    float top = view.getTop() - space;
                    // The divider starts 16dp inside the left padding and runs to the right
                    // padding, so it does not reach the left edge.
                    float left = parent.getPaddingLeft() + DisplayUtil.dip2px(context, 16);
                    float bottom = view.getTop();
                    float right = parent.getWidth() - parent.getPaddingRight();
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }
    }

}
