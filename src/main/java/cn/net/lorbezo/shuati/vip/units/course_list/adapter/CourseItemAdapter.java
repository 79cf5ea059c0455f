/*
 * Shows ProductBean items in an EasyRecyclerView list in one of two layouts, chosen once by the
 * type string given to the constructor. "img" gives a grid card with a cover image. Any other
 * value gives a line row with summary, prompt and teacher avatars. Both holders fill in tag,
 * learner count, name and a price text built by DataStructureHelper. SpaceItemDecoration spaces
 * items for a two-column grid.
 */
package cn.net.lorbezo.shuati.vip.units.course_list.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.App;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.model.TeacherBean;
import cn.net.lorbezo.shuati.vip.units.course_list.Course_list;
import cn.net.lorbezo.shuati.vip.units.home.blocks.Course;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CourseItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    /**
     * Fixed for the adapter's life: viewType is ignored, so every item gets the same holder kind.
     */
    private String type;

    public CourseItemAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // TextUtils.equals accepts a null type, which falls through to the line layout.
        if (TextUtils.equals(type, "img")) {
            return new GridViewHolder(parent);
        }
        return new LineViewHolder(parent);
    }

    class LineViewHolder extends BaseViewHolder<ProductBean> {

        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.recycler_teacher)
        RecyclerView recyclerTeacher;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_modus)
        TextView tvModus;
        @BindView(R.id.tv_learn_number)
        TextView tvLearnNumber;

        Course.TeacherAvatarAdapter adapter;

        /**
         * Theme colours are applied once when the holder is created, not on each bind.
         */
        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_line);
            ButterKnife.bind(this, itemView);
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvModus.setTextColor(Theme.instance().color(R.color.primary));
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));

        }

        @Override
        public void setData(ProductBean data) {
            // A null or empty tag hides the badge with GONE, so it takes no space in the row.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            tvLearnNumber.setText(data.view_number + "人学习");
            tvName.setText(data.name);
            // A new layout manager and a new TeacherAvatarAdapter are set on every bind, so a
            // recycled holder does not keep the previous item's avatars.
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerTeacher.setAdapter(adapter = new Course.TeacherAvatarAdapter(getContext()));
            tvDesc.setText(data.summary);
            tvModus.setText(data.prompt);
            // A new Course_list is built on each bind and passed to buildPrice together with the
            // product.
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), data));
            if (data.teachers != null) {
                List<TeacherBean> beanList = new ArrayList<>();
                // Each teacher id is looked up under "p.teacher." plus the id, and ids without a
                // record are skipped. The avatar row can therefore be shorter than teachers, or
                // empty while still VISIBLE.
                for (int i = 0; i < data.teachers.size(); i++) {
                    JSONObject jsonObject = Pdu.dp.getJsonObject("p.teacher." + data.teachers.get(i));
                    if (jsonObject != null) {
                        TeacherBean teacherBean = JSON.parseObject(jsonObject.toJSONString(), TeacherBean.class);
                        beanList.add(teacherBean);
                    }
                }

                adapter.addAll(beanList);
                recyclerTeacher.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row's space in the layout when the product
                // has no teachers list.
                recyclerTeacher.setVisibility(View.INVISIBLE);
            }

        }
    }

    class GridViewHolder extends BaseViewHolder<ProductBean> {

        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.parent)
        LinearLayout parent;
        @BindView(R.id.tv_learn_number)
        TextView tvLearnNumber;


        /**
         * Unlike the line holder, this holder sets no prompt colour and has no teacher list; only
         * the badge and price follow the theme.
         */
        public GridViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_grid);
            ButterKnife.bind(this, itemView);
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean data) {
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            tvLearnNumber.setText(data.view_number + "人学习");
            tvName.setText(data.name);
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), data));
        }
    }

    /**
     * 设置item之间的间距，只有最后一个item保留底部间距
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Spacing in pixels, applied on all sides before the column and last-item adjustments
         * below.
         */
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
            outRect.top = space + DisplayUtil.dip2px(Objects.requireNonNull(App.Companion.getContext()), 8.0F);
            //由于每行都只有2个，所以第一个都是2的倍数，把左右的分割线距离减小
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
            }

            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }

        }

    }
}
