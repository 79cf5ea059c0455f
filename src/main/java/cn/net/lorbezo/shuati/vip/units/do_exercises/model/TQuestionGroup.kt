/*
 * Groups questions under an optional cover with a nullable title and intro.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.model

class TQuestionGroup {

    var cover: Cover? = null
    var questions: MutableList<TQuestion> = mutableListOf()

    class Cover {
        var title: String? = ""
        var intro: String? = ""
    }
}
