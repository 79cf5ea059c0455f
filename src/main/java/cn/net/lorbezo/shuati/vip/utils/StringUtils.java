/*
 * Provides static helpers for resource text, timestamp formatting and parsing, duration strings,
 * decimal formatting and coloring a span of text. Timestamps use Locale.CHINA and the device's
 * default time zone.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串：资源文字、时间格式、数字格式、局部着色
 */
public class StringUtils {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * 毫秒时间戳 → 指定格式的时间
     */
    public static String conversionTime(long millis, String format) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // callers.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 指定格式的时间 → 毫秒时间戳，无法解析时为 0
     */
    public static long conversionTime(String time, String format) {
        try {
            // parse ignores trailing text after a matching prefix; a null time or format, or text
            // that does not match, yields 0.
            return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 时长（毫秒）→ mm:ss，超过一小时为 H:mm:ss
     */
    public static String generateTime(long millis) {
        // Fractions of a second are dropped: 65,400 ms gives 01:05 and 3,725,000 ms gives 1:02:05;
        // hours are not capped at 24.
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    public static String generateTime(int millis) {
        return generateTime((long) millis);
    }

    public static String double2String(String pattern, Number value) {
        // DecimalFormat rounds half-even by default, and ##0.00 always prints two decimals: 0.5
        // gives 0.50, and 1234.5 gives 1234.50 with no grouping.
        return new DecimalFormat(pattern).format(value.doubleValue());
    }

    /**
     * 保留两位小数
     */
    public static String double2String(Number value) {
        return double2String("##0.00", value);
    }

    /**
     * [start, end) 的文字着色
     */
    public static SpannableString changeColor(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String str) {
        // \d+ needs at least one ASCII digit, so an empty string is false, and so are signs and
        // decimal points.
        return str != null && str.matches("\\d+");
    }
}
