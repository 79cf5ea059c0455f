/*
 * Classifies a millisecond timestamp against the current calendar day. isToday formats both times
 * with the pattern yyyy-MM-dd and compares the year, month and day parts. isBefore and isAfter
 * leave out any time that falls on today, so at most one of the three returns true.
 */
package cn.net.lorbezo.shuati.vip.units.task.util

import cn.net.lorbezo.shuati.vip.utils.StringUtils

class Utils {

    companion object {

        fun isToday(millis: Long): Boolean {
            val now = StringUtils.conversionTime(System.currentTimeMillis(), "yyyy-MM-dd")
            val nowYear = now.split("-")[0].toInt()
            val nowMonth = now.split("-")[1].toInt()
            val nowDay = now.split("-")[2].toInt()
            val target = StringUtils.conversionTime(millis, "yyyy-MM-dd")
            val targetYear = target.split("-")[0].toInt()
            val targetMonth = target.split("-")[1].toInt()
            val targetDay = target.split("-")[2].toInt()
            return targetYear == nowYear && targetMonth == nowMonth && targetDay == nowDay
        }

        /**
         * A moment earlier today gives false here, because isToday takes priority over the raw
         * comparison.
         */
        fun isBefore(millis: Long): Boolean {
            return (millis < System.currentTimeMillis()) && !isToday(millis)
        }

        fun isAfter(millis: Long): Boolean {
            return (millis > System.currentTimeMillis()) && !isToday(millis)
        }

    }

}
