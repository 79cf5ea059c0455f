/*
 * Tracks answer counts for one knowledge point and formats its accuracy. Equality compares only
 * key.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.model

class TKnowledge {
    var key: String? = ""
    var value = ""
    var questionNumber = 0
    var error = 0
    var right = 0

    override fun equals(other: Any?): Boolean = this.key == (other as TKnowledge).key

    fun rightRate(): Float {
        // Percentage of correct answers: for example, right 3 with questionNumber 4 gives 75.0.
        return right / questionNumber.toFloat() * 100
    }

    fun label(): String {
        return value + "(" + right + "/" + questionNumber + ")"
    }
}
