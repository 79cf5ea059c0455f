/*
 * Static factories that build GradientDrawable shapes (filled rounded rectangles, outlined or
 * filled circles, a line), StateListDrawable selectors, ColorStateLists, a BitmapDrawable and
 * tinted copies of drawables. The circle helpers size themselves from a radius rounded to whole
 * pixels. The selectors and color lists rely on first-match order, so each ends with an empty
 * state set as its fallback. The tint methods share getCanTintDrawable, which makes a separate
 * mutable copy before the tint is applied.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import androidx.core.graphics.drawable.DrawableCompat;
import android.util.DisplayMetrics;

import cn.net.lorbezo.shuati.vip.App;

public class DrawableUtil {
	/**
	 * @param pressedColor
	 *            按下时背景颜色的色值
	 * @param corner
	 *            圆角半径
	 * @return 返回状态矩形图片
	 */
	public static Drawable generateDrawable(int pressedColor,
			float corner) {
		// The corner radius is used in pixels as given; no dp conversion is done here, unlike
		// EasyShapeUtils.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(pressedColor);
		drawable.setCornerRadius(corner);
		return drawable;
	}
	public static Drawable genRoundAddDrawable(int strokeColor,
			float corner) {
		// Builds a two-layer circle: the outlined oval is layer 0 at the bottom, and a filled oval
		// is layer 1 on top of it.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		int strokeWidth = 2;
		drawable.setStroke(strokeWidth, strokeColor);
		// Rounds 2*corner to the nearest pixel for non-negative radii, e.g. corner 10.3 gives
		// (int)21.1 = 21 px on each side.
		drawable.setSize((int) (2 * corner + 0.5F), (int) (2 * corner + 0.5F));
		drawable.setCornerRadius(corner);

		GradientDrawable inerDrawable = new GradientDrawable();
		inerDrawable.setShape(GradientDrawable.OVAL);
		inerDrawable.setColor(0xFF00FF);
		// The inner oval is smaller by the stroke width, e.g. corner 10 gives 20 px for the outer
		// oval and 18 px for the inner one.
		inerDrawable.setSize((int) (2 * corner + 0.5F) - strokeWidth,
				(int) (2 * corner + 0.5F) - strokeWidth);
		inerDrawable.setCornerRadius(corner);

		Drawable[] drr = new Drawable[] { drawable, inerDrawable };
		LayerDrawable lDrawable = new LayerDrawable(drr);
		// Insets layer 1, the inner oval, by 1 px on the right and bottom only, leaving left and
		// top at 0.
		lDrawable.setLayerInset(1, 0, 0, 1, 1);
		return lDrawable;
	}

	/**
	 * @param strokeColor
	 *            边框色值
	 * @param corner
	 *            圆角半径
	 * @param strokeWidth
	 *            边框宽度
	 * @return 状态圆形图片
	 */
	public static Drawable genRoundDrawable(int strokeColor,
			float corner, int strokeWidth) {
		// Stroke-only circle: no fill color is set, and strokeWidth is in pixels.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setStroke(strokeWidth, strokeColor);
		drawable.setSize((int) (2 * corner + 0.5F), (int) (2 * corner + 0.5F));
		drawable.setCornerRadius(corner);
		return drawable;
	}
	public static Drawable genRoundDrawable(int fillColor,
			float corner) {
		// Filled circle with no stroke; its intrinsic size uses the same rounding of 2*corner as
		// the other circle helpers.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(fillColor);
		drawable.setSize((int) (2 * corner + 0.5F), (int) (2 * corner + 0.5F));
		drawable.setCornerRadius(corner);
		return drawable;
	}
	/**
	 * @param radius
	 *            边框圆角
	 * @param fillColor
	 *            填充色值
	 * @param strokeColor
	 *            边框色值
	 * @param strokeWidth
	 *            边框宽度
	 * @return 圆形状态图片
	 */
	public static Drawable genRoundDrawable(float radius, int fillColor,
			int strokeColor, int strokeWidth) {
		// Stroke and fill are set on one GradientDrawable, which paints the fill and then the
		// outline over it in a single layer.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setStroke(strokeWidth, strokeColor);
		drawable.setColor(fillColor);
		drawable.setSize((int) (2 * radius + 0.5F), (int) (2 * radius + 0.5F));
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/**
	 * 生成drawable，设置背景颜色
	 * 
	 * @param bgcolor
	 *            背景颜色的色值
	 * @param underlinecolor
	 *            未使用
	 * @return 返回状态矩形图片
	 */
	public static Drawable generateDrawable_bgAndUnderline(int bgcolor,
			int underlinecolor) {
		GradientDrawable drawable = new GradientDrawable();
		// 设置形状为长方形
		drawable.setShape(GradientDrawable.RECTANGLE);
		// 设置背景颜色
		drawable.setColor(bgcolor);
		return drawable;
	}

	/**
	 * @param pressDrawable
	 *            按下时的状态
	 * @param normalDrawdle
	 *            正常时的状态
	 * @param unableDrawable
	 *            不能点击的状态
	 * @return 状态图片
	 */
	public static Drawable generateSelector(Drawable pressDrawable,
			Drawable normalDrawdle, Drawable unableDrawable) {
		// StateListDrawable uses the first added entry whose state set matches. Pressed is
		// therefore checked before disabled, and the empty set, which matches any state, must be
		// added last.
		StateListDrawable stateListDrawable = new StateListDrawable();
		// 根据要设置按钮按压后不同的背景色，而设置
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressDrawable);
		stateListDrawable.addState(new int[] { -android.R.attr.state_enabled },
				unableDrawable);
		// 默认状态
		stateListDrawable.addState(new int[] {}, normalDrawdle);
		// Fade durations are in milliseconds and are applied only when SDK_INT is above 10.
		if (Build.VERSION.SDK_INT > 10) {
			stateListDrawable.setEnterFadeDuration(500);
			stateListDrawable.setExitFadeDuration(500);
		}
		return stateListDrawable;
	}
	/**
	 * 
	 * @param normalDrawdle
	 *            正常时的状态
	 * @param unableDrawable
	 *            不能点击的状态
	 * @return 状态图片
	 */
	public static Drawable generateSelector(Drawable normalDrawdle,
			Drawable unableDrawable) {
		// With no pressed entry, an enabled view always shows normalDrawdle; only a state lacking
		// state_enabled gets unableDrawable.
		StateListDrawable stateListDrawable = new StateListDrawable();
		// 根据要设置按钮按压后不同的背景色，而设置
		stateListDrawable.addState(new int[] { -android.R.attr.state_enabled },
				unableDrawable);
		// 默认状态
		stateListDrawable.addState(new int[] {}, normalDrawdle);
		return stateListDrawable;
	}

	/**
	 * @param normalColor
	 *            普通状态下的文字颜色
	 * @param pressedColor
	 *            按下时的颜色
	 * @return 状态颜色
	 */
	public static ColorStateList createColorStateList(int normalColor,
			int pressedColor) {
		// Colors pair by index with the state sets below, and ColorStateList returns the first
		// matching entry. Pressed and enabled gives pressedColor, enabled alone gives normalColor,
		// and any other state, including disabled, falls to the empty set and also gives
		// normalColor.
		int[] colors = new int[] { pressedColor, 
				normalColor, 
				normalColor };
		int[][] states = new int[3][];
		states[0] = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled };
		states[2] = new int[] {};
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}

	public static ColorStateList createColorStateList(int normalColor,
			int pressedColor, int disableColor) {
		int[] colors = new int[] { pressedColor, 
				normalColor, 
				disableColor, 
				normalColor, };
		// Index 2 matches only a state that is not enabled but has state_window_focused, giving
		// disableColor. A state that is not enabled and lacks window focus falls to index 3 and
		// gets normalColor.
		int[][] states = new int[4][];
		states[0] = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled };
		states[2] = new int[] { android.R.attr.state_window_focused };
		states[3] = new int[] {};
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}
	public static ColorStateList createColorStateListChecked(int normalColor,
			int checkedColor) {
		// state_checked maps to checkedColor; every other state reaches the empty set and gets
		// normalColor.
		int[] colors = new int[] { checkedColor, normalColor};
		int[][] states = new int[2][];
		states[0] = new int[] { android.R.attr.state_checked};
		states[1] = new int[] { };
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}
	public static ColorStateList  createColorStateListSelected(int normalColor,
			int selectedColor) {
		// state_selected maps to selectedColor; any other state falls through to normalColor.
		int[] colors = new int[] { selectedColor, normalColor};
		int[][] states = new int[2][];
		states[0] = new int[] { android.R.attr.state_selected};
		states[1] = new int[] { };
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}
	/**
	 * @param drNormal
	 *            正常时的状态
	 * @param drPress
	 *            按下时的状态
	 * @param drDisable
	 *            不可用时的状态
	 * @return 状态图片
	 */
	public static StateListDrawable newSelector(Drawable drNormal, Drawable drPress,
			Drawable drDisable) {
		// Uses the same first-match order as createColorStateList(int,int,int): pressed+enabled,
		// enabled, window-focused, then the empty fallback. drDisable therefore shows only when
		// the view is not enabled and its window is focused.
		StateListDrawable bg = new StateListDrawable();
		// 必须相反设置点击事件
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, drPress);// 点击事件效果
		bg.addState(new int[] { android.R.attr.state_enabled }, drNormal);// 默认效果
		// 不可用时显示的效果
		bg.addState(new int[] { android.R.attr.state_window_focused }, drDisable);
		bg.addState(new int[] {}, drNormal);
		return bg;

	}
	public static StateListDrawable newSelector(Drawable drNormal, Drawable drPress) {
		StateListDrawable bg = new StateListDrawable();
		// 必须相反设置点击事件
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, drPress);// 点击事件效果
		bg.addState(new int[] { android.R.attr.state_enabled }, drNormal);// 默认效果
		bg.addState(new int[] {}, drNormal);
		// Only the exit fade, 250 ms, is set, and only when SDK_INT is above 10.
		if (Build.VERSION.SDK_INT > 10) {
			bg.setExitFadeDuration(250);
		}
		return bg;

	}

	/**
	 * 返回与bitmap对应的drawable
	 */
	@SuppressWarnings("deprecation")
	public static Drawable bitmap2drawable(Bitmap bitmap) {
		// Resources are built from the app context's AssetManager and a newly constructed
		// DisplayMetrics. The density the BitmapDrawable uses therefore comes from this object
		// rather than from the display's current metrics.
		DisplayMetrics metrics = new DisplayMetrics();
		Resources resources = new Resources(
				App.Companion.getContext().getAssets(), metrics, null);
		return new BitmapDrawable(resources,bitmap);
	}
	/*
	 * 生成一条线
	 */
	public static Drawable generateDrawableLine( int color,int width)
	{
		// A solid rectangle whose intrinsic width is 0 and intrinsic height is the width argument.
		// Its thickness comes from the intrinsic height, and its horizontal extent from the bounds
		// it is drawn into.
		GradientDrawable drawable = new GradientDrawable();

		drawable.setShape( GradientDrawable.RECTANGLE);
		drawable.setColor(color);
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT );

		drawable.setSize(0,width); // width  表示线的粗细
		return drawable;
	}
	public static Drawable tintDrawable(Drawable drawable, int colors) {
		// Tints a copy, not the drawable passed in, so callers must use the returned instance.
		Drawable mDrawable = getCanTintDrawable(drawable);
		DrawableCompat.setTint(mDrawable, colors);
		return mDrawable;
	}

	public static Drawable tintListDrawable(Drawable drawable, int color) {
		// ColorStateList.valueOf yields one color for every state, so this tints like tintDrawable
		// but through setTintList.
		return tintListDrawable(drawable, ColorStateList.valueOf(color));
	}

	public static Drawable tintListDrawable(Drawable drawable, ColorStateList colors) {
		Drawable mDrawable = getCanTintDrawable(drawable);
		DrawableCompat.setTintList(mDrawable, colors);
		return mDrawable;
	}

	private static Drawable getCanTintDrawable(Drawable drawable) {
		// 使用getConstantState().newDrawable()得到新实例，避免修改原drawable
		Drawable.ConstantState state = drawable.getConstantState();
		// If getConstantState returns null, no copy is made, and the passed drawable itself is
		// wrapped and mutated below.
		if (state != null) drawable = state.newDrawable();

		// wrap lets DrawableCompat apply tints on older API levels. mutate gives the drawable its
		// own state, so tinting it does not change other drawables made from the same constant
		// state.
		drawable = DrawableCompat.wrap(drawable).mutate();
		return drawable;
	}
}
