/*
 * A serializable note with content, author fields, and a praise count and flag.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.model

import java.io.Serializable

class TNotes : Serializable {
    var id: String? = ""
    var content: String? = ""
    var praise: Int? = 0
    var addtime: String? = ""
    var nickname: String? = ""
    var portrait: String? = ""
    var is_praised: Int? = 0
    var self: Boolean = false

    fun praised(): Boolean {
        // A null is_praised counts as praised. Otherwise any nonzero value does.
        if (is_praised == null) return true
        return is_praised != 0
    }
}
