/*
 * Builds themed drawables and colors for views in code. Most methods create a new GradientDrawable
 * with a fill, an optional stroke and corner radii. Colors come either as resource ids resolved
 * through Theme.instance().color or as ready color ints, and sizes are passed through
 * DisplayUtil.dip2px. Two methods pick colors by view state: a StateListDrawable for selected
 * labels, and ColorStateList tints for a switch. The color helpers replace a color's alpha, write
 * a color as a "#rrggbb" string and tint an ImageView's drawable.
 */
package cn.net.lorbezo.shuati.vip.utils.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;

public class ThemeShapeUtils {

    /**
     * Returns an outlined label background with a transparent fill and corners of 4 scaled by
     * dip2px. Its border is 1 scaled unit wide, in the primary theme color while the view is
     * selected and in a fixed color otherwise.
     */
    public static Drawable getFeedBackLabel(Context context) {
        int corner = DisplayUtil.dip2px(context, 4f);

        GradientDrawable drawable_chosen = new GradientDrawable();
        drawable_chosen.setShape(GradientDrawable.RECTANGLE);
        drawable_chosen.setColor(Color.parseColor("#00000000"));
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // equal values round all four corners alike.
        drawable_chosen.setCornerRadii(
            new float[] {corner, corner, corner, corner, corner, corner, corner, corner});
        drawable_chosen.setStroke(DisplayUtil.dip2px(context, 1), Theme.instance().color(R.color.primary));

        GradientDrawable drawable_unchosen = new GradientDrawable();
        drawable_unchosen.setShape(GradientDrawable.RECTANGLE);
        drawable_unchosen.setColor(Color.parseColor("#00000000"));
        drawable_unchosen.setCornerRadii(
            new float[] {corner, corner, corner, corner, corner, corner, corner, corner});
        drawable_unchosen.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor("#cccccc"));

        StateListDrawable dr = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, and the empty set matches
        // every state. The selected entry must therefore be added before the fallback, or it would
        // never show.
        dr.addState(new int[] {android.R.attr.state_selected}, drawable_chosen);
        dr.addState(new int[] {}, drawable_unchosen);
        return dr;
    }

    /**
     * Returns an oval filled with a top-to-bottom gradient of the primary color at falling
     * opacity.
     */
    public static Drawable getGradientCircle() {
        GradientDrawable drawable = new GradientDrawable();
        int mainColor = Theme.instance().color(R.color.primary);
        // Masks and shifts pull out the red, green and blue bytes, and the theme color's own alpha
        // is dropped. For 0xFF3366CC, red is 0x33, green 0x66 and blue 0xCC.
        int red = (mainColor & 0xff0000) >> 16;
        int green = (mainColor & 0xff00) >> 8;
        int blue = mainColor & 0xff;

        // Alphas 0x70, 0x40 and 0x10 (112, 64 and 16 of 255) make the circle fade from about 44%
        // to about 6% opacity toward the bottom.
        drawable.setColors(new int[] {Color.argb(0x70, red, green, blue),
                Color.argb(0x40, red, green, blue),
                Color.argb(0x10, red, green, blue)});

        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        drawable.setCornerRadius(1000);
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }

    /**
     * Solid oval in the theme color of the given color resource.
     */
    public static Drawable getCircle(@ColorRes int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Theme.instance().color(colorRes));
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }

    /**
     * The colors array goes straight to setColors and is spread along the line from bottom-right
     * to top-left. coner is scaled by dip2px and then used as the radius of every corner.
     */
    public static Drawable getGradientRound(Context context, int coner, int[] colors) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(colors);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.BR_TL);
        drawable.setShape(GradientDrawable.RECTANGLE);
        int cornerRadiu = DisplayUtil.dip2px(context, coner);
        drawable.setCornerRadii(
            new float[] {
                cornerRadiu,
                cornerRadiu,
                cornerRadiu,
                cornerRadiu,
                cornerRadiu,
                cornerRadiu,
                cornerRadiu,
                cornerRadiu
            });
        return drawable;
    }

    /**
     * Filled rounded rectangle whose color resource is resolved through Theme, unlike
     * getRoundDrawable, which takes a color int. coner is scaled by dip2px.
     */
    public static Drawable getRound(Context context, int coner, @ColorRes int colorRes) {
        int corner_radius = DisplayUtil.dip2px(context, coner);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Theme.instance().color(colorRes));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(
            new float[] {
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius
            });

        return drawable;
    }

    public static Drawable getRightRound(Context context, int coner, @ColorRes int colorRes) {
        int corner_radius = DisplayUtil.dip2px(context, coner);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Theme.instance().color(colorRes));
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The top-left and bottom-left pairs are zero, so only the right-hand corners are rounded.
        drawable.setCornerRadii(
            new float[] {
                    0,
                    0,
                    corner_radius,
                    corner_radius,
                    corner_radius,
                    corner_radius,
                    0,
                    0
            });
        return drawable;
    }

    /**
     * Same shape as getRound, but color is a color int used as given.
     */
    public static Drawable getRoundDrawable(Context context, int coner, int color) {
        int corner_radius = DisplayUtil.dip2px(context, coner);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(
            new float[] {
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius
            });
        return drawable;
    }

    /**
     * Outline-only rounded rectangle with a transparent fill. The stroke width is scaled by
     * dip2px, and the stroke color is a resource resolved through Theme.
     */
    public static Drawable getStrokeRound(
        Context context, int coner, int strokeWidth, @ColorRes int colorRes) {
        int corner_radius = DisplayUtil.dip2px(context, coner);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(
            DisplayUtil.dip2px(context, strokeWidth), Theme.instance().color(colorRes));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(
            new float[] {
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius
            });
        return drawable;
    }

    /**
     * Both colors are color ints. The argument order puts strokeColor before strokeWidth, the
     * reverse of getStrokeRoundDrawable.
     */
    public static Drawable getRoundStokeDrawable(
            Context context, int coner, int strokeColor, int strokeWidth, int fillColor) {
        int corner_radius = DisplayUtil.dip2px(context, coner);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(DisplayUtil.dip2px(context, strokeWidth), strokeColor);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(
                new float[] {
                        corner_radius,
                        corner_radius,
                        corner_radius,
                        corner_radius,
                        corner_radius,
                        corner_radius,
                        corner_radius,
                        corner_radius
                });
        return drawable;
    }

    /**
     * Like getStrokeRound, but strokeColor is a color int instead of a resource id.
     */
    public static Drawable getStrokeRoundDrawable(
            Context context, int coner, int strokeWidth, int strokeColor) {
        int corner_radius = DisplayUtil.dip2px(context, coner);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(
                DisplayUtil.dip2px(context, strokeWidth), strokeColor);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(
                new float[] {
                        corner_radius,
                        corner_radius,
                        corner_radius,
                        corner_radius,
                        corner_radius,
                        corner_radius,
                        corner_radius,
                        corner_radius
                });
        return drawable;
    }

    /**
     * Returns the resource's theme color with its alpha replaced by alpha times 255, truncated.
     * For 0.5 this gives (int) 127.5 = 127, and any alpha above 1 is capped at 255.
     */
    @ColorInt
    public static int getTranColor(@ColorRes int color, float alpha) {
        int mainColor = Theme.instance().color(color);
        int alp = (int) (alpha * 255);
        int red = (mainColor & 0xff0000) >> 16;
        int green = (mainColor & 0xff00) >> 8;
        int blue = mainColor & 0x000000ff;
        return Color.argb(alp > 255 ? 255 : alp, red, green, blue);
    }

    /**
     * Same alpha replacement as getTranColor, applied to a color int instead of a resource id. For
     * example, 0.3 gives (int) 76.5 = 76.
     */
    @ColorInt
    public static int getTranColor1(int color, float alpha) {
        int alp = (int) (alpha * 255);
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0xff00) >> 8;
        int blue = color & 0xff;
        return Color.argb(alp > 255 ? 255 : alp, red, green, blue);
    }

    /**
     * Transparent rounded background with a border 2 scaled units wide, in the secondary theme
     * color at half opacity through getTranColor.
     */
    public static GradientDrawable getPackageProductBg(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DisplayUtil.dip2px(context, 10f));
        drawable.setColor(Color.parseColor("#00000000"));
        drawable.setStroke(DisplayUtil.dip2px(context, 2), getTranColor(R.color.secondary, 0.5f));

        return drawable;
    }

    public static Drawable getCouponBg(Context context, int strokeColor) {
        int corner_radius = DisplayUtil.dip2px(context, 10f);

        GradientDrawable gd = new GradientDrawable();
        // The corner radius is 10 scaled by dip2px, and the 2-unit border takes the caller's color
        // int unchanged.
        gd.setColor(Theme.instance().color(R.color.white)); // 背景颜色
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(
            new float[] {
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius,
                corner_radius
            });
        gd.setStroke(DisplayUtil.dip2px(context, 2), strokeColor); // 边框宽度和颜色
        return gd;
    }

    public static Drawable getDrag(Context context, int fillColor) {
        int cornerRadii = DisplayUtil.dip2px(context, 4f);

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(fillColor);
        normal.setShape(GradientDrawable.RECTANGLE);
        // Only the first four values, the top-left and top-right pairs, are non-zero, so the top
        // is rounded and the bottom is square.
        normal.setCornerRadii(
            new float[] {
                cornerRadii,
                cornerRadii,
                cornerRadii,
                cornerRadii,
                0,
                0,
                0,
                0
            });

        return normal;
    }

    /**
     * Tints the switch's thumb and track with the primary theme color when checked and with fixed
     * colors otherwise.
     */
    public static void setSwitchColor(SwitchCompat switchCompat) {
        int color = Theme.instance().color(R.color.primary);
        int thumbUnChecked = Color.parseColor("#EBEBEB");
        int trackUnChecked = Color.parseColor("#b2b2b2");

        // ColorStateList takes the first matching state set, so the checked set comes first and
        // the empty set acts as the fallback. Both color arrays must follow this same order.
        int[][] states = new int[][] {
            new int[] {android.R.attr.state_checked},
            new int[] {}
        };

        int[] thumbColors = new int[] {color, thumbUnChecked};
        DrawableCompat.setTintList(switchCompat.getThumbDrawable(), new ColorStateList(states, thumbColors));

        // The checked track reuses the primary color at 30% alpha through getTranColor1, so it
        // stays lighter than the thumb.
        int[] trackColors = new int[] {getTranColor1(color, 0.3f), trackUnChecked};
        DrawableCompat.setTintList(switchCompat.getTrackDrawable(), new ColorStateList(states, trackColors));
    }

    /**
     * int颜色值转成16进制
     */
    public static String toHexEncoding(int color) {
        // Alpha is ignored, and toHexString writes lowercase digits. For red 10, green 255 and
        // blue 0, the parts are "a", "ff" and "0", padded to "#0aff00".
        String R, G, B;
        StringBuffer sb = new StringBuffer();
        R = Integer.toHexString(Color.red(color));
        G = Integer.toHexString(Color.green(color));
        B = Integer.toHexString(Color.blue(color));
        // 判断获取到的R,G,B值的长度 如果长度等于1 给R,G,B值的前边添0
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append("#");
        sb.append(R);
        sb.append(G);
        sb.append(B);
        return sb.toString();
    }

    public static void tintImage(ImageView imageView, int tintColor) {
        Drawable drawable = imageView.getDrawable();
        // mutate() comes first so the tint does not spread to other drawables that share state
        // from the same resource. A null drawable fails here, because mutate is called on it
        // directly.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, tintColor);
    }
}
