/*
 * Holds right, error and rate figures as nullable strings.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.model

class TStatistics {
    var right: String? = ""
    var error: String? = ""
    var rate: String? = ""
}
