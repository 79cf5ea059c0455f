/*
 * Holds one exercise question with its options and answer key, and turns the user's selections
 * into a submission record. isCheckOptions gates checkOption, isRight grades the answer by
 * question type, and buildSubmitAnswer combines both with id, s and pk into a fastjson object.
 * Whether that object is built depends on the action and the change flag. Equality is by id alone.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.model

import com.alibaba.fastjson.JSONObject

class TQuestion {

    var id = ""
    var title = ""
    var type = QuestionType.single
    var typeName = ""
    var options: MutableList<TOption> = mutableListOf()
    var rightOptionMark = mutableListOf<String>()
    var analyze: TAnalyze? = null
    var enable = true
    var s: String = ""
    var pk: String = ""
    var page = 2

    var collect = false
    var change = true

    val isCheckOptions: Boolean
        get() {
            for (option in options) {
                if (option.check) {
                    return true
                }
            }
            return false
        }

    /**
     * Grading depends on the type. For single, the result is whether the first checked option's
     * mark is in rightOptionMark, and false if nothing is checked. For multiple and fill-in,
     * sorted lists must match exactly, so checked B,A against key A,B is right but A alone is not.
     * Sorting here reorders the stored rightOptionMark in place. Fill-in compares every option's
     * content, checked or not, and any other type is false.
     */
    val isRight: Boolean
        get() {
            if (type == QuestionType.single) {
                for (option in options) {
                    if (option.check) {
                        return rightOptionMark.contains(option.mark)
                    }
                }
            } else if (type == QuestionType.multiple) {
                val checkMarks = mutableListOf<String>()
                for (option in options) {
                    if (option.check) {
                        checkMarks.add(option.mark)
                    }
                }
                checkMarks.sort()
                rightOptionMark.sort()
                return checkMarks == rightOptionMark
            } else if (type == QuestionType.fillIn) {
                val checkMarks = mutableListOf<String>()
                for (option in options) {
                    checkMarks.add(option.content)
                }
                checkMarks.sort()
                rightOptionMark.sort()
                return checkMarks == rightOptionMark
            }
            return false
        }

    /**
     * Returns an empty list when no option is checked. For fill-in this also drops the contents,
     * because check flags are read first. For choice answers, marks equal to the ERROR and RIGHT
     * constants become "f" and "t", and other marks pass through unchanged.
     */
    val checkOption: MutableList<String>
        get() {
            val checks = mutableListOf<String>()
            if (!isCheckOptions) {
                return checks
            }
            if (type == QuestionType.single || type == QuestionType.multiple) {
                for (option in options) {
                    if (option.check) {
                        if (option.mark == ExercisePageBuildHelper.ERROR) {
                            checks.add("f")
                        } else if (option.mark == ExercisePageBuildHelper.RIGHT) {
                            checks.add("t")
                        } else {
                            checks.add(option.mark)
                        }
                    }
                }
            } else if (type == QuestionType.fillIn) {
                for (option in options) {
                    checks.add(option.content)
                }
            }
            return checks
        }

    /**
     * Linear search that returns the first option with this mark, or null.
     */
    fun getOption4mark(mark: String): TOption? {
        for (option in options) {
            if (option.mark == mark) {
                return option
            }
        }
        return null
    }

    /**
     * Analyze gives null while change is true, next always builds the record, and any other action
     * gives null.
     */
    fun buildSubmitAnswer(action: String): JSONObject? {
        when (action) {
            TPConfig.ACTION_ANALYZE -> {
                if (change) {
                    return null
                }
                return JSONObject().fluentPut("i", id).fluentPut("r", if (isRight) 1 else 0).fluentPut("a", checkOption).fluentPut("s", s).fluentPut("pk", pk)
            }
            TPConfig.ACTION_NEXT -> return JSONObject().fluentPut("i", id).fluentPut("r", if (isRight) 1 else 0).fluentPut("a", checkOption).fluentPut("s", s).fluentPut("pk", pk)
            else -> return null
        }
    }

    interface QuestionType {
        companion object {
            var single = "single"
            var multiple = "multiple"
            var fillIn = "fillIn"
        }
    }

    class Material {
        var label = ""
        var text = ""
    }

    override fun equals(other: Any?): Boolean {
        return if (other is TQuestion) {
            other.id == this.id
        } else false
    }

    var score: Float = 0.toFloat()
    var typeValue: String? = null

    var material: List<Material>? = null
    var video: String? = null
    var audio: String? = null
    var notes: MutableList<TNotes> = mutableListOf()
    var statistics: TStatistics? = null
}
