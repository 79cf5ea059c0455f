/*
 * Builds the home-page course block as a RecyclerView row. getViewHolder inflates the block, and
 * bindUI fills it with course and course-package products from p.product, trimmed to a display
 * limit. setLayout and loadProducts are package-private static helpers. CourseBlockItemAdapter
 * picks line or grid cards by overflow, and TeacherAvatarAdapter shows teacher avatars built in
 * code. One shared instance is kept from init until destory.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.model.TeacherBean;
import cn.net.lorbezo.shuati.vip.units.course_list.Course_list;
import cn.net.lorbezo.shuati.vip.units.course_list.adapter.CourseItemAdapter;
import cn.net.lorbezo.shuati.vip.units.home.model.BlockType;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.RouteHelper;
import cn.net.lorbezo.shuati.vip.utils.ViewHolderHelper;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页课程模块
 * <p>
 * 数据来自 p.product 中 course / course_package 类型、且符合用户考试分组与地区的商品；
 * 展示方式由 BlockType.options.overflow 决定：line 列表，roll 横向滚动，其余为两列网格
 */
public class Course {

    //网格、列表最多显示的条数
    private static final int MAX_COUNT = 4;
    //横向滚动最多显示的条数
    private static final int MAX_ROLL_COUNT = 10;

    /**
     * Shared instance. init stores the context of its first caller and ignores later contexts
     * until destory clears it.
     */
    private static Course instance = null;
    private Context context;
    private CourseBlockItemAdapter adapter;
    /**
     * Holds the block holder created most recently.
     */
    public ViewHolder viewHolder;

    public Course(Context context) {
        this.context = context;
    }

    public static synchronized Course init(Context context) {
        if (instance == null) {
            instance = new Course(context);
        }
        return instance;
    }

    /**
     * Returns whatever init stored, which is null before init or after destory.
     */
    public static synchronized Course getInstance() {
        if (instance == null) {
            new Throwable("must be init.");
        }
        return instance;
    }

    //得到ViewHolder
    public ViewHolder getViewHolder(@NonNull ViewGroup parent) {
        // Inflated against parent without attaching, because the RecyclerView adds the row itself.
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_course, parent, false));
        return viewHolder;
    }

    //绑定数据
    public boolean bindUI(ViewHolder holder, BlockType type) {
        // A null type or null options falls back to an empty overflow, which selects the
        // two-column grid.
        String overflow = (type != null && type.options != null) ? type.options.overflow : "";

        List<ProductBean> data = loadProducts(ProductBean.COURSE, ProductBean.COURSE_PACKAGE);
        // Example: 7 matching products with overflow "line" give max 4, so the loop drops the last
        // 3 and keeps the four lowest indexid values. With "roll", up to 10 stay.
        int max = TextUtils.equals(overflow, "roll") ? MAX_ROLL_COUNT : MAX_COUNT;
        while (data.size() > max) {
            data.remove(data.size() - 1);
        }

        //没有课程，隐藏模块，返回false
        if (data.size() <= 0) {
            ViewHolderHelper.setRvVisibility(false, holder.itemView);
            return false;
        }
        ViewHolderHelper.setRvVisibility(true, holder.itemView);

        holder.tvTitle.setText("精品课程");
        holder.tvMore.setText("更多");
        holder.tvMore.setTextColor(Theme.instance().color(R.color.common999));
        // The "more" link opens the full course list through the course_list unit command.
        holder.tvMore.setOnClickListener(v -> Pdu.cmd.run(context, "openUnit://course_list"));

        setLayout(context, holder.recyclerView, overflow);

        // A fresh adapter per bind carries the current overflow, which decides the card kind for
        // every item.
        adapter = new CourseBlockItemAdapter(context, overflow);
        holder.recyclerView.setAdapter(adapter);
        adapter.addAll(data);
        // A tap forwards the tapped product to the course route.
        adapter.setOnItemClickListener(position -> new RouteHelper(context).forwardCourse(adapter.getItem(position)));
        return true;
    }

    /**
     * 按 overflow 设置模块列表：line 列表，roll 横向滚动，其余为两列网格
     */
    static void setLayout(Context context, RecyclerView recyclerView, String overflow) {
        //清除旧的分割
        while (recyclerView.getItemDecorationCount() > 0) {
            // Always index 0, because each removal shifts the rest down. Without this loop, every
            // grid bind on the same view would add one more spacing decoration.
            recyclerView.removeItemDecorationAt(0);
        }
        if (TextUtils.equals(overflow, "line")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else if (TextUtils.equals(overflow, "roll")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else {
            // Any overflow other than line or roll, including empty, gets a two-column grid with
            // 16dp spacing.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            recyclerView.addItemDecoration(new CourseItemAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 16)));
        }
        // Nested scrolling is off, so the block does not scroll on its own inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 读取 p.product 中属于这些类型、可在首页显示的商品，按 indexid 排序（课程、题集、实物模块共用）
     */
    static List<ProductBean> loadProducts(String... types) {
        List<ProductBean> list = new ArrayList<>();
        String strProducts = Pdu.dp.get("p.product");
        // A missing, empty or "{}" pool yields an empty list, which bindUI treats as nothing to
        // show.
        if (TextUtils.isEmpty(strProducts) || TextUtils.equals("{}", strProducts)) {
            return list;
        }
        // Each value in p.product is itself a JSON string, and the LinkedHashMap keeps the stored
        // entry order.
        Map<String, String> products = JSON.parseObject(strProducts, new TypeReference<LinkedHashMap<String, String>>() {
        });
        for (Map.Entry<String, String> entry : products.entrySet()) {
            ProductBean productBean = JSON.parseObject(entry.getValue(), ProductBean.class);
            // A product is kept only when parsing gives an object, its type is one of the
            // requested types, and canShowHome allows it.
            if (productBean != null && Arrays.asList(types).contains(productBean.type) && productBean.canShowHome()) {
                list.add(productBean);
            }
        }
        // Collections.sort is stable, so equal indexid values keep pool order. Example: indexid 3,
        // 1, 3 sorts to 1, 3, 3, with the two 3s in their original order.
        Collections.sort(list, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));
        return list;
    }

    //销毁
    public static void destory() {
        // After this, init builds a new instance with the next context it receives.
        instance = null;
    }

    /**
     * Inner class, so each holder keeps a reference to its enclosing Course instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvMore;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMore = itemView.findViewById(R.id.tv_more);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }

    /**
     * 模块内的课程适配器：line 用 item_course_line，其余用 item_course_grid（题集模块也用它的横向卡片）
     */
    public static class CourseBlockItemAdapter extends RecyclerArrayAdapter<ProductBean> {

        private String overflow;

        public CourseBlockItemAdapter(Context context, String overflow) {
            super(context);
            this.overflow = overflow;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // The card kind depends only on overflow, not on viewType or the item. "line" gives a
            // list row; anything else gives a grid card, sized for rolling when overflow is
            // "roll".
            if (TextUtils.equals(overflow, "line")) {
                return new LineViewHolder(parent);
            }
            return new GridViewHolder(parent, TextUtils.equals(overflow, "roll"));
        }

        class LineViewHolder extends BaseViewHolder<ProductBean> {
            SuperButton tvType;
            TextView tvName;
            TextView tvDesc;
            RecyclerView recyclerTeacher;
            TextView tvPrice;
            TextView tvModus;
            TextView tvLearnNumber;

            TeacherAvatarAdapter adapter;

            public LineViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_course_line);
                tvType = $(R.id.tv_type);
                tvName = $(R.id.tv_name);
                tvDesc = $(R.id.tv_desc);
                recyclerTeacher = $(R.id.recycler_teacher);
                tvPrice = $(R.id.tv_price);
                tvModus = $(R.id.tv_modus);
                tvLearnNumber = $(R.id.tv_learn_number);

                // Theme colors are read once when the holder is created and are not refreshed in
                // setData.
                tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
                tvModus.setTextColor(Theme.instance().color(R.color.primary));
                tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
            }

            @Override
            public void setData(ProductBean data) {
                tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
                tvType.setText(data.tag);
                tvLearnNumber.setText(data.view_number + "人学习");
                tvName.setText(data.name);
                tvDesc.setText(data.summary);
                tvModus.setText(data.prompt);
                // The price text comes from DataStructureHelper, which is given a new Course_list
                // unit on every bind.
                tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), data));

                recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // A new avatar adapter on every bind keeps a recycled row from showing avatars
                // left from its previous product.
                recyclerTeacher.setAdapter(adapter = new TeacherAvatarAdapter(getContext()));
                if (data.teachers != null) {
                    List<TeacherBean> beanList = new ArrayList<>();
                    for (int i = 0; i < data.teachers.size(); i++) {
                        // Each teacher id is looked up as p.teacher.<id>, and ids with no entry
                        // are skipped. Example: ids t1 and t9 with only t1 stored show one avatar.
                        JSONObject jsonObject = Pdu.dp.getJsonObject("p.teacher." + data.teachers.get(i));
                        if (jsonObject != null) {
                            beanList.add(JSON.parseObject(jsonObject.toJSONString(), TeacherBean.class));
                        }
                    }
                    adapter.addAll(beanList);
                    recyclerTeacher.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the row's space when the product lists no
                    // teachers.
                    recyclerTeacher.setVisibility(View.INVISIBLE);
                }
            }
        }

        class GridViewHolder extends BaseViewHolder<ProductBean> {
            ImageView ivCover;
            SuperButton tvType;
            TextView tvName;
            TextView tvPrice;
            TextView tvLearnNumber;

            public GridViewHolder(ViewGroup parent, boolean roll) {
                super(parent, R.layout.item_course_grid);
                ivCover = $(R.id.iv_cover);
                tvType = $(R.id.tv_type);
                tvName = $(R.id.tv_name);
                tvPrice = $(R.id.tv_price);
                tvLearnNumber = $(R.id.tv_learn_number);

                //横向滚动时，每个卡片宽度固定为屏幕宽度的 40%
                if (roll && itemView.getLayoutParams() != null) {
                    // Example: a 1080px wide window gives cards 432px wide.
                    itemView.getLayoutParams().width = (int) (DisplayUtil.getWindowWidth(getContext()) * 0.4f);
                }

                tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
                tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
            }

            @Override
            public void setData(ProductBean data) {
                // Grid cards show the cover image, which line rows do not.
                ImageLoad.loadRound(getContext(), ivCover, data.img);
                tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
                tvType.setText(data.tag);
                tvLearnNumber.setText(data.view_number + "人学习");
                tvName.setText(data.name);
                tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), data));
            }
        }
    }

    /**
     * 老师头像适配器（课程列表、题集列表、我的课程等共用）
     * <p>
     * 每项是一个圆形头像，不需要布局文件
     */
    public static class TeacherAvatarAdapter extends RecyclerArrayAdapter<TeacherBean> {

        public TeacherAvatarAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        static class ViewHolder extends BaseViewHolder<TeacherBean> {
            ImageView ivAvatar;

            public ViewHolder(ViewGroup parent) {
                // createAvatarView is static, so it can run before super, and its result becomes
                // the item view; the cast below relies on it being an ImageView.
                super(createAvatarView(parent.getContext()));
                ivAvatar = (ImageView) itemView;
            }

            private static ImageView createAvatarView(Context context) {
                int size = DisplayUtil.dip2px(context, 24);
                // RecyclerView.LayoutParams are used because the view becomes a direct child of
                // the RecyclerView.
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
                lp.rightMargin = DisplayUtil.dip2px(context, 4);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }

            @Override
            public void setData(TeacherBean data) {
                super.setData(data);
                //头像优先取 photo，其次 portrait、img
                String avatar = data.photo;
                if (TextUtils.isEmpty(avatar)) avatar = data.portrait;
                if (TextUtils.isEmpty(avatar)) avatar = data.img;
                // Example: with photo and portrait empty and img set, img is loaded; if all three
                // are empty, the empty value is passed on.
                ImageLoad.loadCircle(getContext(), ivAvatar, avatar);
            }
        }
    }
}
