/*
 * Shows a list of images in a full-screen black dialog, one per swipeable page, with a position
 * indicator at the bottom when there is more than one image. Tapping an image closes the dialog.
 * The factory methods pass the images to the constructor, which copies them and clamps the start
 * page. initView builds the view tree and the pager, and each page loads its image through Glide.
 * When the dialog is opened from a grid, the thumbnail already shown in the matching grid cell is
 * used as a placeholder while the full image loads.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 全屏图片浏览：左右滑动切换，点击图片关闭
 * 图片可以是网络地址（String）或本地文件（File）
 */
public class PhotoBrowse extends Dialog {

    /**
     * Items are handed to Glide's load as they are, so each must be something Glide can load, such
     * as a URL string or a File.
     */
    private final List<Object> images = new ArrayList<>();
    private final int index;
    private final GridView gridView;
    private final int imageViewId;

    private TextView tvIndicator;

    private PhotoBrowse(Context context, List<?> images, int index, GridView gridView, int imageViewId) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (images != null) {
            this.images.addAll(images);
        }
        // Clamps the start page into the list; with an empty or null list, size - 1 is -1 and the
        // index becomes 0.
        this.index = Math.max(0, Math.min(index, this.images.size() - 1));
        this.gridView = gridView;
        this.imageViewId = imageViewId;
        initView();
    }

    /**
     * 浏览单张图片
     */
    public static PhotoBrowse showSingle(Context context, String url) {
        // No grid is passed, so the page has no thumbnail placeholder.
        return new PhotoBrowse(context, Collections.singletonList(url), 0, null, 0);
    }

    /**
     * 浏览九宫格中的图片
     *
     * @param gridView    图片所在的九宫格
     * @param imageViewId 九宫格条目中图片控件的 id（加载原图前先显示它的缩略图）
     * @param index       点击的图片下标
     * @param images      全部图片
     */
    public static PhotoBrowse getInstance(Context context, GridView gridView, int imageViewId, int index, List<?> images) {
        return new PhotoBrowse(context, images, index, gridView, imageViewId);
    }

    private void initView() {
        // The feature has to be requested before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);

        ViewPager viewPager = new ViewPager(getContext());
        root.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tvIndicator = new TextView(getContext());
        tvIndicator.setTextColor(Color.WHITE);
        tvIndicator.setTextSize(16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = DisplayUtil.dip2px(getContext(), 30);
        root.addView(tvIndicator, indicatorParams);
        // A single image gets no indicator.
        tvIndicator.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            // Makes the dialog window fill the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        // Jumps to the start page without animation. The indicator is then set directly, because
        // staying on page 0 is no change and does not report onPageSelected.
        viewPager.setCurrentItem(index, false);
        updateIndicator(index);
    }

    private void updateIndicator(int position) {
        // Positions are zero-based, so the third of nine images reads 3/9.
        tvIndicator.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, images.size()));
    }

    /**
     * 九宫格中对应位置已显示的缩略图
     */
    private Drawable thumbOf(int position) {
        if (gridView == null) return null;
        // getChildAt counts only the visible cells, so the position is shifted by the first
        // visible one: with the first visible cell at 3, image 5 is child 2. A cell scrolled off
        // screen gives null and no placeholder.
        View item = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
        if (item == null) return null;
        // An id of 0, as showSingle passes, skips the lookup.
        View image = imageViewId == 0 ? null : item.findViewById(imageViewId);
        return image instanceof ImageView ? ((ImageView) image).getDrawable() : null;
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are created anew each time and not reused; destroyItem removes them from the
            // pager.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> dismiss());
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RequestOptions options = new RequestOptions().fitCenter();
            Drawable thumb = thumbOf(position);
            if (thumb != null) {
                // The grid thumbnail is shown while Glide fetches the full image.
                options = options.placeholder(thumb);
            }
            Glide.with(container.getContext()).load(images.get(position)).apply(options).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
