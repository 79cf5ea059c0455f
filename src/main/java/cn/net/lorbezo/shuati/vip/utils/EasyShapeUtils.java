/*
 * Sets a rounded-rectangle GradientDrawable as a view's background, with an optional solid stroke.
 * The corner radius is converted from dp to pixels through DisplayUtil.dip2px, and a null view is
 * ignored.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class EasyShapeUtils {
    public  static void setShapeCorner_Color(View view, int solidColor, float corner) {
        if (view != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DisplayUtil.dip2px(view.getContext(), corner));
            drawable.setColor(solidColor);
            view.setBackground(drawable);
        }
    }
    public  static void setShapeCorner_Color_Stroke(View view, int solidColor, float corner, int strokeColor, int strokeWidth) {
        if (view != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(solidColor);
            gradientDrawable.setCornerRadius(DisplayUtil.dip2px(view.getContext(), corner));
            // strokeWidth goes to setStroke unconverted, so it is in pixels while corner is in dp.
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            view.setBackground(gradientDrawable);
        }
    }
}
