/*
 * Returns a copy of the string with one clamped index range colored.
 */
package cn.net.lorbezo.shuati.vip.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * 给字符串的一段文字着色：range.first 为起始下标（含），range.last 为结束下标（不含），
 * 超出字符串长度的部分自动截断。
 */
fun String.toColorSpan(range: IntRange, color: Int): SpannableString {
    val span = SpannableString(this)
    val start = range.first.coerceIn(0, length)
    val end = range.last.coerceIn(start, length)
    // Example: "abcdef".toColorSpan(2..4, c) colors indices 2 and 3; a range of 3..100 is cut to 3
    // until 6, and an empty or reversed range leaves the text uncolored.
    if (end > start) {
        span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return span
}
