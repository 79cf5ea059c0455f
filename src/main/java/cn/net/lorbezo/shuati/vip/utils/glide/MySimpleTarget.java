/*
 * A Glide target that takes the loaded bitmap, turns it into a drawable, tints it with one colour
 * and shows it in several image views at once.
 */
package cn.net.lorbezo.shuati.vip.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class MySimpleTarget extends SimpleTarget<Bitmap> {

    private int color;
    private ImageView[] imageView;

    public MySimpleTarget(@ColorInt int color, ImageView... imageView) {
        this.imageView = imageView;
        this.color = color;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, color);
        // The same tinted Drawable instance is given to every view, not a separate copy for each.
        for (int i = 0; i < imageView.length; i++)
            imageView[i].setImageDrawable(tint_drawable);
    }
}
