/*
 * One choice of a question, graded against the question's correct marks into one of the
 * companion's status codes.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.model

/**
 *  [mark] 选项名，用于按钮显示 ： ABCD
 *  [content] 选项内容，用于前端显示 ： 1900
 *  [check] 是否选中
 */
class TOption {
    var mark: String = ""
    var content: String = ""
    var check: Boolean = false


    companion object {
        /**
         * NONE is a constant. The other codes are variables with private setters, so only this
         * companion can change them.
         */
        val NONE = 0 //无信息，未操作
        var RIGHT = 1 //已对，不管选中还是未选中
            private set
        var ERROR = 2 //已错，选中
            private set
        var HALF = 3 //选中正确，但多选题未全对
            private set
    }

    fun status(question: TQuestion): Int {
        // Unchecked correct options report RIGHT, so the right answer shows even when it was not
        // chosen. Unchecked wrong options and every fill-in option fall through to NONE.
        when (question.type) {
            TQuestion.QuestionType.single -> {
                if (this.check ) {
                    //已选
                    return if (question.rightOptionMark.contains(this.mark)) {
                        RIGHT
                    } else {
                        ERROR
                    }
                } else {
                    if  (question.rightOptionMark.contains(this.mark)) {
                        //未选
                        return RIGHT
                    }
                }
            }

            TQuestion.QuestionType.multiple -> {
                if (this.check) {
                    //已选
                    if  (question.rightOptionMark.contains(this.mark)) {
                        //选中正对
                        //是否全对？
                        return if (question.isRight) {
                            RIGHT
                        } else {
                            HALF
                        }
                    } else {
                        //选中错误
                        return ERROR
                    }
                } else {
                    if  (question.rightOptionMark.contains(this.mark)) {
                        //未选
                        return RIGHT
                    }

                }
            }
            TQuestion.QuestionType.fillIn -> {

            }
        }
        return NONE
    }
}
