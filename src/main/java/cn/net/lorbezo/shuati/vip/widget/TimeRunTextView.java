/*
 * Shows a running time in a TextView, counting up from a start value or down to zero, and
 * refreshes the text about once a second from a Runnable posted on a main-looper Handler. The live
 * value is never built up tick by tick: baseTime holds the value frozen at the last begin or
 * pause, runSince holds the elapsedRealtime when the current run started, and currentTime derives
 * the value from the clock, so late or missed ticks cause no drift. begin starts a run, pause
 * folds the elapsed time into baseTime, start resumes from there, and cancle stops without calling
 * onTimeEnd. Detaching stops only the ticks, and reattaching restarts them.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * 计时文本：正计时（startTime）或倒计时（countdown），每秒刷新一次显示
 * 可暂停（pause）、继续（start）、取消（cancle）；
 * 倒计时结束回调 OnTimeViewListener.onTimeEnd，每走一秒回调 OnTimeRunningListener
 */
@SuppressLint("AppCompatCustomView")
public class TimeRunTextView extends TextView {
    private static final int MODE_NONE = 0;
    private static final int MODE_UP = 1;
    private static final int MODE_DOWN = 2;

    /**
     * Bound to the main looper, so tick and the listener calls it makes run on the UI thread even
     * when a timer was started elsewhere.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnTimeViewListener timeViewListener;
    private OnTimeRunningListener timeRunningListener;

    /**
     * MODE_NONE means no timer is active: never started, cancelled, or a countdown that has
     * finished; start refuses to resume in this mode.
     */
    private int mode = MODE_NONE;
    // 正计时：暂停时累计的毫秒数；倒计时：暂停时剩余的毫秒数
    private long baseTime;
    // 本次开始走时的时刻（elapsedRealtime）
    private long runSince;
    /**
     * currentTime reads the clock only while this is true; otherwise it returns the frozen
     * baseTime.
     */
    private boolean running;
    // 是否隐藏时间文字（只计时）
    private boolean hideTime;
    // 显示格式（d天 h时 m分 s秒，如 "dhms"），为空时显示 mm:ss / HH:mm:ss
    private String format;
    // 时间后缀文字
    private String suffix;

    /**
     * Reschedules itself every 1000ms while running. When a countdown reaches 0 it resets the
     * state first, then shows 0, reports 0 to onTimeRunning, calls onTimeEnd in that order, and
     * posts nothing further.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that fires after running was cleared ends the chain here without redrawing.
            if (!running) return;
            long time = currentTime();
            if (mode == MODE_DOWN && time <= 0) {
                running = false;
                baseTime = 0;
                mode = MODE_NONE;
                showTime(0);
                if (timeRunningListener != null) timeRunningListener.onTimeRunning(0);
                if (timeViewListener != null) timeViewListener.onTimeEnd();
                return;
            }
            showTime(time);
            if (timeRunningListener != null) timeRunningListener.onTimeRunning(time);
            // The next tick is one second after this one, not aligned to whole seconds of the run,
            // so the shown second can change a little late; the value itself still comes from the
            // clock.
            handler.postDelayed(this, 1000);
        }
    };

    public TimeRunTextView(Context context) {
        super(context);
    }

    public TimeRunTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRunTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTimeViewListener(OnTimeViewListener timeViewListener) {
        this.timeViewListener = timeViewListener;
    }

    public void setOnTimeRunningListener(OnTimeRunningListener timeRunningListener) {
        this.timeRunningListener = timeRunningListener;
    }

    /**
     * 从 0 开始正计时
     */
    public void startTime() {
        startTime(false, 0);
    }

    /**
     * 正计时
     *
     * @param hideTime 只计时、不显示时间
     * @param time     起始时间（毫秒）
     */
    public void startTime(boolean hideTime, long time) {
        // A negative start time is treated as 0.
        begin(MODE_UP, Math.max(time, 0), hideTime, null, null);
    }

    /**
     * 倒计时，显示 mm:ss（超过一小时显示 HH:mm:ss）
     *
     * @param time 剩余时间（毫秒）
     */
    public void countdown(long time) {
        countdown(time, null, null);
    }

    /**
     * 倒计时
     *
     * @param time   剩余时间（毫秒）
     * @param format 显示的单位：d天 h时 m分 s秒，如 "dhms"
     * @param suffix 时间后面的文字
     */
    public void countdown(long time, String format, String suffix) {
        begin(MODE_DOWN, Math.max(time, 0), false, format, suffix);
    }

    /**
     * 暂停计时
     */
    public void pause() {
        // Reads the live value before clearing running, because once running is false currentTime
        // would return the old baseTime and the elapsed time would be lost.
        if (!running) return;
        baseTime = currentTime();
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * 继续计时
     */
    public void start() {
        // Does nothing while already running, and after cancle or a finished countdown, because
        // mode is then MODE_NONE.
        if (running || mode == MODE_NONE) return;
        running = true;
        // A fresh runSince means the paused interval is not counted, since baseTime already holds
        // the value at the moment of pause.
        runSince = SystemClock.elapsedRealtime();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    /**
     * 取消计时（不回调结束）
     */
    public void cancle() {
        // baseTime is left as it is, so after this getTime returns the value from the last begin
        // or pause.
        running = false;
        mode = MODE_NONE;
        handler.removeCallbacks(tick);
    }

    /**
     * 当前时间（毫秒）：正计时为已走时间，倒计时为剩余时间
     */
    public long getTime() {
        // When not running, currentTime also returns baseTime; the mode check only decides between
        // the frozen and the clock-derived value.
        return mode == MODE_NONE ? baseTime : currentTime();
    }

    private void begin(int mode, long time, boolean hideTime, String format, String suffix) {
        // Removing a pending tick first means a restart during a run never leaves two tick chains
        // posting at once.
        handler.removeCallbacks(tick);
        this.mode = mode;
        this.baseTime = time;
        this.hideTime = hideTime;
        this.format = format;
        this.suffix = suffix;
        this.running = true;
        this.runSince = SystemClock.elapsedRealtime();
        showTime(time);
        // onTimeStart fires before any tick, and the initial text is already on screen at that
        // point.
        if (timeViewListener != null) timeViewListener.onTimeStart();
        // A countdown that starts at 0, or at a negative time clamped to 0, posts the tick at once
        // so it ends on the next loop turn instead of one second later.
        if (mode == MODE_DOWN && time <= 0) {
            // 已经到时
            handler.post(tick);
        } else {
            handler.postDelayed(tick, 1000);
        }
    }

    private long currentTime() {
        if (!running) return baseTime;
        long passed = SystemClock.elapsedRealtime() - runSince;
        if (mode == MODE_DOWN) {
            // Clamped at 0 so a late tick shows zero rather than a negative time.
            return Math.max(baseTime - passed, 0);
        }
        return baseTime + passed;
    }

    /**
     * Rounding differs by mode: 1500ms left shows 2 seconds in a countdown, while 1500ms elapsed
     * shows 1 second counting up, so a countdown only reaches 00:00 when the time has really run
     * out.
     */
    private void showTime(long time) {
        if (hideTime) {
            setText("");
            return;
        }
        // 倒计时向上取整到秒，正计时向下取整
        long seconds = mode == MODE_DOWN ? (time + 999) / 1000 : time / 1000;
        String text = (format == null || format.isEmpty()) ? clockText(seconds) : unitText(seconds, format);
        setText(suffix == null ? text : text + suffix);
    }

    private static String clockText(long seconds) {
        // Example: 3725 seconds gives h=1, m=2, s=5 and "01:02:05"; 125 seconds has no hours and
        // gives "02:05".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /**
     * 按单位显示，如 "dhms" → 1天02时03分04秒；最大单位为 0 时省略
     */
    private static String unitText(long seconds, String format) {
        // A unit is used if its letter appears anywhere in format, so letter order does not matter
        // and output is always in day, hour, minute, second order. A unit left out folds into the
        // next smaller one: "ms" with 3725 seconds gives 62 minutes and "62分05秒".
        boolean d = format.contains("d"), h = format.contains("h"), m = format.contains("m"), s = format.contains("s");
        long rest = seconds;
        long days = 0, hours = 0, minutes = 0;
        if (d) {
            days = rest / 86400;
            rest %= 86400;
        }
        if (h) {
            hours = rest / 3600;
            rest %= 3600;
        }
        if (m) {
            minutes = rest / 60;
            rest %= 60;
        }
        StringBuilder builder = new StringBuilder();
        if (d && days > 0) {
            builder.append(days).append("天");
        }
        // Leading units that are zero are skipped until one has been written, after which every
        // later unit is written even if zero; "dhms" with 125 seconds gives "02分05秒".
        if (h && (hours > 0 || builder.length() > 0)) {
            builder.append(String.format(Locale.getDefault(), "%02d", hours)).append("时");
        }
        // The !s term keeps minutes on screen when seconds are not in the format, so "hm" with 30
        // seconds gives "00分" instead of empty text.
        if (m && (minutes > 0 || builder.length() > 0 || !s)) {
            builder.append(String.format(Locale.getDefault(), "%02d", minutes)).append("分");
        }
        if (s) {
            builder.append(String.format(Locale.getDefault(), "%02d", rest)).append("秒");
        }
        return builder.toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Redraws from the clock at once on reattach, since no ticks ran while detached, and then
        // restarts the one-second chain.
        if (running) {
            showTime(currentTime());
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口后不再刷新，时间仍按时钟计算，重新显示时继续
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnTimeViewListener {
        void onTimeStart();

        void onTimeEnd();
    }

    public interface OnTimeRunningListener {
        /**
         * 每走一秒回调
         *
         * @param time 正计时为已走时间，倒计时为剩余时间（毫秒）
         */
        void onTimeRunning(long time);
    }
}
