/*
 * Builds a bottom popup with a stepped font-size slider and a day/night switch, and hands the
 * user's choices to OnSettingPopWinListener instead of applying them itself. The constructor first
 * loads the slider steps and mode icon URLs. It then inflates and colors the layout, sets up the
 * slider from those steps, and reads the saved night flag from the "config" preferences to mark
 * the current mode. A drag that settles on a new step calls onStopTrackingTouch, and tapping the
 * inactive mode calls onDarkSelected. Callers push the current size in with setFontLineProgress,
 * and a listener must be set before a mode row is tapped.
 */
package cn.net.lorbezo.shuati.vip.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.widgets.seekbar.BubbleSeekBar;

import com.alibaba.fastjson.JSONArray;

/**
 * 功 能：设置字体大小和夜间模式的弹窗
 */
public class SettingPopWin extends PopupWindow implements View.OnClickListener {

    private BubbleSeekBar sbFontLine;
    private TextView tvSmall, tvBig, tvSmallA, tvBigA, tvNightMode, tvDayMode, tvSetting;
    private View view;
    private Context mContext;
    private LinearLayout llNightContainer, llDayContainer, popLayout;
    /**
     * Last progress reported to the listener; starting at -1 makes the first settled drag report
     * any step other than -1.
     */
    private int tempProgress = -1;
    /**
     * Slider bounds and step count, filled by initData from the configured font-size list; they
     * stay 0 when that list is missing or empty.
     */
    private int seekBarMin;
    private int seekBarMax;
    private int sectionCount;
    /**
     * Current mode, true for night; seeded from the saved "isDark" preference and flipped by
     * onClick, while the preference itself is never written here.
     */
    private boolean isDark;
    private ImageView ivDayMode;
    private ImageView ivNightMode;
    /**
     * Icon URLs resolved once in initData; the active variants are tinted with the theme color and
     * the plain ones gray.
     */
    private String daymodeActiveUrl;
    private String daymodeUrl;
    private String nightmodeActiveUrl;
    private String nightmodeUrl;
    private final View underline;

    public SettingPopWin(Context context) {
        // Runs first because the slider configuration below needs seekBarMin, seekBarMax and
        // sectionCount; it uses neither mContext nor any view, so running it before they are set
        // is fine.
        initData();
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.exer_setting, null);
        sbFontLine = (BubbleSeekBar) view.findViewById(R.id.sb_font_line);
        tvSetting = (TextView) view.findViewById(R.id.tv_setting);
        tvSetting.setOnClickListener(this);
        tvSmall = (TextView) view.findViewById(R.id.tv_small);
        tvBig = (TextView) view.findViewById(R.id.tv_big);
        tvSmallA = (TextView) view.findViewById(R.id.tv_small_a);
        tvBigA = (TextView) view.findViewById(R.id.tv_big_a);
        tvNightMode = (TextView) view.findViewById(R.id.tv_night_mode);
        tvDayMode = (TextView) view.findViewById(R.id.tv_day_mode);
        ivNightMode = (ImageView) view.findViewById(R.id.iv_night_mode);
        ivDayMode = (ImageView) view.findViewById(R.id.iv_day_mode);
        llDayContainer = (LinearLayout) view.findViewById(R.id.ll_day_container);
        llDayContainer.setOnClickListener(this);
        llNightContainer = (LinearLayout) view.findViewById(R.id.ll_night_container);
        llNightContainer.setOnClickListener(this);
        popLayout = (LinearLayout) view.findViewById(R.id.pop_layout);
        underline = view.findViewById(R.id.underline);

        // Must follow the findViewById calls, since it colors the views just looked up.
        bindColor();

        tvSmall.setTextSize(SkbApp.style.fontsize(24, false));
        tvSetting.setTextSize(SkbApp.style.fontsize(28, false));
        tvSmallA.setTextSize(SkbApp.style.fontsize(30, false));
        tvBigA.setTextSize(SkbApp.style.fontsize(40, false));
        tvNightMode.setTextSize(SkbApp.style.fontsize(28, false));
        tvBig.setTextSize(SkbApp.style.fontsize(24, false));
        tvDayMode.setTextSize(SkbApp.style.fontsize(28, false));

        sbFontLine.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                LogUtil.e("onProgressChanged,progress=" + progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // 监听滑动事件，progress最大为max
                LogUtil.e("getProgressOnActionUp,progress=" + progress);
            }

            // Fires when the slider settles; the listener hears only a step that differs from the
            // last reported one, so settling twice on the same value reports once.
            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // 监听滑动事件，progress最大为max
                if (tempProgress != progress) {
                    if (onSettingPopWinListener != null) {
                        onSettingPopWinListener.onStopTrackingTouch(progress);
                    }
                    tempProgress = progress;
                    LogUtil.e("getProgressOnFinally,progress=" + progress);
                }
            }
        });
        // Applies the configured range with one section per gap between list entries, e.g. a list
        // of 14,16,18,20 gives min 14, max 20 and 3 sections.
        sbFontLine.getConfigBuilder().min(seekBarMin)
                .max(seekBarMax)
                .sectionCount(sectionCount)
                .trackColor(Style.gray2)
                .secondTrackColor(Style.themeA1)
                .build();

        SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        isDark = sp.getBoolean("isDark", false);
        // The active mode's row is disabled so tapping it again raises no click, and its icon uses
        // the active URL in the theme color while the other row's icon stays gray.
        if (isDark) {
            llNightContainer.setEnabled(false);
            llDayContainer.setEnabled(true);
            // 图标颜色
            CommonUtil.bindImgWithColor(daymodeUrl, Style.gray2, ivDayMode);
            CommonUtil.bindImgWithColor(nightmodeActiveUrl, Style.themeA1, ivNightMode);
        } else {
            llNightContainer.setEnabled(true);
            llDayContainer.setEnabled(false);
            // 图标颜色
            CommonUtil.bindImgWithColor(daymodeActiveUrl, Style.themeA1, ivDayMode);
            CommonUtil.bindImgWithColor(nightmodeUrl, Style.gray2, ivNightMode);
        }

        //实现点击PopupWindow外部消失
        setOutsideTouchable(true);
        // Treats a release above the top of popLayout as a tap on the dimmed area: with
        // popLayout's top at 600 px, lifting at y 300 dismisses and at y 700 does not; returning
        // true consumes every touch on the root view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = popLayout.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);// 设置弹出窗体可点击
        ColorDrawable dw = new ColorDrawable(0x80000000);// 实例化一个ColorDrawable颜色为半透明
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.setting_anim);// 设置弹出窗体的动画
    }

    private void bindColor() {
        popLayout.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
        tvSetting.setTextColor(Style.gray2);
        tvSmall.setTextColor(Style.gray2);
        tvBig.setTextColor(Style.gray2);
        tvSmallA.setTextColor(Style.black1);
        tvBigA.setTextColor(Style.black1);
        tvNightMode.setTextColor(Style.gray2);
        tvDayMode.setTextColor(Style.gray2);
    }

    /**
     * Reads icon URLs from the style and the "android" array of the dynamic font-size config; the
     * first entry becomes the minimum, the last the maximum and the count minus one the number of
     * sections, so a single entry gives min equal to max and zero sections.
     */
    private void initData() {
        nightmodeActiveUrl = SkbApp.style.icon("nightmode_active");
        daymodeUrl = SkbApp.style.icon("daymode");
        daymodeActiveUrl = SkbApp.style.icon("daymode_active");
        nightmodeUrl = SkbApp.style.icon("nightmode");
        String configPool = Pdu.dp.get("c.style.dynamicfontsize_list");
        JSONArray seekbarJsonArr = JsonUtil.toJSONObject(configPool).getJSONArray("android");
        if (seekbarJsonArr != null && seekbarJsonArr.size() > 0) {
            seekBarMin = seekbarJsonArr.getIntValue(0);
            sectionCount = seekbarJsonArr.size() - 1;
            seekBarMax = seekbarJsonArr.getIntValue(sectionCount);
        }
    }

    /**
     * Set through setOnSettingPopWinListener; the size callback checks it for null before use.
     */
    private OnSettingPopWinListener onSettingPopWinListener;

    @Override
    public void onClick(View view) {
        // Both cases redraw the slider, update isDark and swap which row is disabled and which
        // icon is active, mirroring the constructor's setup, then tell the listener the new mode.
        switch (view.getId()) {
            case R.id.ll_night_container:
                sbFontLine.invalidate();
                isDark = true;
                llNightContainer.setEnabled(false);
                llDayContainer.setEnabled(true);
                // 图标颜色
                CommonUtil.bindImgWithColor(daymodeUrl, Style.gray2, ivDayMode);
                CommonUtil.bindImgWithColor(nightmodeActiveUrl, Style.themeA1, ivNightMode);
                onSettingPopWinListener.onDarkSelected(true);
                break;
            case R.id.ll_day_container:
                sbFontLine.invalidate();
                isDark = false;
                llNightContainer.setEnabled(true);
                llDayContainer.setEnabled(false);
                // 图标颜色
                CommonUtil.bindImgWithColor(daymodeActiveUrl, Style.themeA1, ivDayMode);
                CommonUtil.bindImgWithColor(nightmodeUrl, Style.gray2, ivNightMode);
                onSettingPopWinListener.onDarkSelected(false);
                break;
        }
    }

    public void setOnSettingPopWinListener(OnSettingPopWinListener listener) {
        onSettingPopWinListener = listener;
    }

    /**
     * Clamps into the configured range before moving the slider, e.g. with range 14 to 20 a value
     * of 25 becomes 20 and 10 becomes 14; tempProgress is left unchanged.
     */
    public void setFontLineProgress(int progress) {
        if (sbFontLine != null) {
            if (progress < seekBarMin) {
                progress = seekBarMin;
            }
            if (progress > seekBarMax) {
                progress = seekBarMax;
            }
            sbFontLine.setProgress(progress);
        }
    }

    /**
     * Callbacks to the host: onStopTrackingTouch gets the settled slider value, and onDarkSelected
     * gets true for night and false for day.
     */
    public interface OnSettingPopWinListener {
        void onStopTrackingTouch(int progress);

        void onDarkSelected(boolean flag);
    }

}
