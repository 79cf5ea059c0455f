/*
 * Turns an exercise-page JSON string into a TPConfig and serializes it back to JSON for the page.
 * The constructor parses the data once. When the data is non-empty, it runs the construct steps in
 * a fixed order, each filling one part of the shared config. Each step reads the parsed data and
 * settings looked up in Pdu.dp by the exercise type. The companion's instance merges caller values
 * into the data under s_-prefixed keys before building, keeps the latest helper in a static field,
 * and offers buildUrl to rewrite [img=...] tags as HTML img elements.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.model

import android.text.TextUtils
import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import java.util.regex.Pattern

/**
 * Each instance builds exactly one config, inside init; later construct calls overwrite the same
 * parts of that config again.
 */
class ExercisePageBuildHelper(data: String) {
    /**
     * Parsed once and read by every construct step; it is null or empty when the input is not a
     * JSON object, for example the "" passed by live().
     */
    private var dataJson: JSONObject? = JsonUtil.toJSONObject(data)
    /**
     * Filled in place by the construct steps and serialized by build.
     */
    private val config: TPConfig

    init {
        this.config = TPConfig()
        // For null or empty data no step runs, so build serializes a TPConfig with only its own
        // defaults.
        if (dataJson != null && !dataJson!!.isEmpty()) {
            this.constructCover()
            // constructAction must run before constructQustionGroup, which compares config.action
            // when setting question.change.
            this.constructAction()
            this.constructCommit()
            this.constructSubmitParam()
            this.constructMenu()
            this.constructBody()
            this.constructQustionGroup()
        }
    }

    /**
     * The "cover" value is mapped onto TPConfig.Cover as a whole; returning this allows calls to
     * be chained.
     */
    fun constructCover(): ExercisePageBuildHelper {
        this.config.cover = JsonUtil.toJSONObject<TPConfig.Cover>(
            JsonUtil.getJsonData(
                dataJson,
                "cover"
            ), TPConfig.Cover::class.java
        )
        return this
    }

    fun constructAction(): ExercisePageBuildHelper {
        val type = dataJson?.getString("type")
        // Only "normal" and "analysis" give ACTION_ANALYZE; "special", "exam", any other type and
        // a missing type all give ACTION_NEXT.
        when (type) {
            "special" -> this.config.action = TPConfig.ACTION_NEXT
            "normal" -> this.config.action = TPConfig.ACTION_ANALYZE
            "analysis" -> this.config.action = TPConfig.ACTION_ANALYZE
            "exam" -> this.config.action =
                TPConfig.ACTION_NEXT
            else -> this.config.action =
                TPConfig.ACTION_NEXT
        }
        return this
    }

    fun constructCommit(): ExercisePageBuildHelper {
        val commit = dataJson?.getString("commit")
        // A missing or empty commit leaves config.commit at its TPConfig default. A non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        if (!commit.isNullOrEmpty()) {
            config.commit = Integer.parseInt(commit)
        }
        return this
    }

    /**
     * Unlike the other steps this one returns Unit, so it cannot be chained.
     */
    fun constructSubmitParam() {
        val submit = TPConfig.Submit()
        submit.id = JsonUtil.getJsonData(dataJson, "id")
        submit.no = JsonUtil.getJsonData(dataJson, "no")
        submit.item_no = JsonUtil.getJsonData(dataJson, "item_no")
        // The s_type, s_mode and s_consolidate keys are the ones that instance() writes into the
        // data from its map.
        submit.type = JsonUtil.getJsonData(dataJson, "s_type")
        submit.answer_time = JsonUtil.getJsonData(dataJson, "answer_time")
        submit.consolidate = JsonUtil.getJsonData(dataJson, "s_consolidate")
        submit.mode = JsonUtil.getJsonData(dataJson, "s_mode")
        // The per-session result fields start empty, with status 0, before any answer is given.
        submit.answer = null
        submit.score = null
        submit.favorite = null
        submit.status = 0
        this.config.submit = submit
    }

    fun constructMenu(): ExercisePageBuildHelper {
        val type = dataJson?.getString("type")
        // getIntValue on the parsed object is multiplied by 1000, so an answer_time of 90 becomes
        // 90000; the !! throws only when dataJson is null.
        val answer_time = dataJson?.getIntValue("answer_time")!! * 1000
        val surplus_time = JsonUtil.getJsonData(dataJson, "s_surplus_time")
        // An absent s_surplus_time counts as 0, which later forces an up-counting timer.
        val surplusTime = if (surplus_time.isNullOrEmpty()) 0L else surplus_time.toLong()
        // The set of header buttons comes from a Pdu.dp entry keyed by the exercise type, e.g.
        // "u.do_exercises.main.exam.top_right".
        val top_right = JsonUtil.toJSONObject(Pdu.dp["u.do_exercises.main.$type.top_right"])

        val menus = ArrayList<TPConfig.Menu>()
        // With no top_right settings the menu list is empty, and even the font and theme entries
        // added below are left out.
        if (top_right == null || top_right.isEmpty()) {
            this.config.menus = menus
            return this
        }
        // Only the presence of each key matters, not its value; the menus keep the order write,
        // card, clock, favorite, share.
        if (top_right.containsKey("write")) {
            val writ = TPConfig.Menu()
            writ.type = TPConfig.Menu.DEAFT
            writ.unflod = true
            menus.add(writ)
        }
        if (top_right.containsKey("card")) {
            val sheet = TPConfig.Menu()
            sheet.type = TPConfig.Menu.SHEET
            sheet.unflod = true
            menus.add(sheet)
        }
        if (top_right.containsKey("clock")) {
            val clock = TPConfig.Menu()
            clock.type = TPConfig.Menu.TIMER
            clock.unflod = true
            val clockParams = JSONObject()
            clockParams["type"] =
                if (surplusTime <= 0) {
                    TPConfig.Menu.TIMER_UP
                } else {
                    if (JsonUtil.getJsonData(
                            top_right,
                            "clock.type"
                        ) == "d"
                    ) TPConfig.Menu.TIMER_DOWN else TPConfig.Menu.TIMER_UP
                }
            clockParams["time"] = answer_time
            clockParams["submit_time"] = answer_time
            clockParams["surplus_time"] = surplusTime
            // Pausing is allowed only when "clock.pause" equals "1" exactly.
            clockParams["pause"] = TextUtils.equals(JsonUtil.getJsonData(top_right, "clock.pause"), "1")
            clock.params = clockParams
            menus.add(clock)
        }
        if (top_right.containsKey("favorite")) {
            val collect = TPConfig.Menu()
            collect.type = TPConfig.Menu.COLLECT
            collect.unflod = false
            menus.add(collect)
        }
        if (top_right.containsKey("share")) {
            val share = TPConfig.Menu()
            share.type = TPConfig.Menu.SHARE
            share.unflod = false
            menus.add(share)
        }

        // Font and theme are appended to every non-empty menu list, after the configured entries.
        val font = TPConfig.Menu()
        font.type = TPConfig.Menu.FONT
        font.unflod = false
        menus.add(font)
        val theme = TPConfig.Menu()
        theme.type = TPConfig.Menu.THEME
        theme.unflod = false
        menus.add(theme)

        this.config.menus = menus
        return this
    }

    fun constructBody(): ExercisePageBuildHelper {
        //答题类型控制答题内容区显示
        val type = dataJson?.getString("type")
        // The content-area switches are looked up per type; the !! below throws when no entry
        // exists for this type.
        val content = JsonUtil.toJSONObject(Pdu.dp["u.do_exercises.main.$type.content"])
        val body = TPConfig.Body()
        body.info = true
        body.title = JsonUtil.getJsonData(dataJson, "title")
        // A flag is on only when its value is exactly "1": "answer" enables statistics, "analysis"
        // the analysis and "note" the notes.
        body.statistics = TextUtils.equals(content!!.getString("answer"), "1")
        body.analyze = TextUtils.equals(content.getString("analysis"), "1")
        body.note = TextUtils.equals(content.getString("note"), "1")
        this.config.body = body
        return this
    }

    fun constructQustionGroup(): ExercisePageBuildHelper {
        val groups = ArrayList<TQuestionGroup>()
        //题组构建
        val questions = JsonUtil.toJSONArray(JsonUtil.getJsonData(dataJson, "questions"))//题组
        val grouups =
            JsonUtil.toJSONArray(JsonUtil.getJsonData(dataJson, "groups"), TQuestionGroup.Cover::class.java)//题组封面
        for (i in questions.indices) {
            val questionJSONArray = questions[i] as JSONArray //单个题组
            val group = TQuestionGroup()
            val grpQustions = ArrayList<TQuestion>()
            //题目解析
            for (q in questionJSONArray) {
                val question_i = q as JSONObject //单个题目
                val question = TQuestion()
                question.id = JsonUtil.getJsonData(question_i, "id")
                // Only "2" and "5" have their own kinds; every other value of "t", including a
                // missing one, is treated as single choice.
                when (JsonUtil.getJsonData(question_i, "t")) {
                    "2" -> question.type = TQuestion.QuestionType.multiple
                    "5" -> question.type = TQuestion.QuestionType.fillIn
                    else -> question.type = TQuestion.QuestionType.single
                }
                question.typeValue = JsonUtil.getJsonData(question_i, "t")
                question.typeName = Pdu.dp["u.do_exercises.common.type." + JsonUtil.getJsonData(question_i, "t")]
                question.title = JsonUtil.getJsonData(question_i, "q")
                val qd = JsonUtil.getJsonData(question_i, "qd")
                if (!qd.isNullOrEmpty()) {
                    // The material is not stored on the question; its "qd" value is a key into the
                    // top-level "qd" object of the data.
                    question.material = JsonUtil.toJSONArray(JsonUtil.getJsonData(dataJson, "qd.$qd"), TQuestion.Material::class.java)
                }
                question.audio = JsonUtil.getJsonData(question_i, "qp")
                question.video = JsonUtil.getJsonData(question_i, "qv")

                //构建 option
                val options = ArrayList<TOption>()
                // Choice questions take their options from "oa.opt". Fill-in questions have no
                // options, so one option is made per expected answer instead.
                if (question.type != TQuestion.QuestionType.fillIn) {
                    val optionsJsonArray = JsonUtil.toJSONArray(JsonUtil.getJsonData(question_i, "oa.opt"))//解析option
                    if (!optionsJsonArray.isNullOrEmpty()) {
                        for (o in optionsJsonArray) {
                            val option_j = o as JSONObject
                            val option = TOption()
                            option.mark = option_j.getString("k")
                            // Types "1", "2" and "5" keep the option key as its mark. All other
                            // types turn "t" into RIGHT and any other key into ERROR, so a
                            // true/false pair with keys t and f becomes ✓ and ✗.
                            when (question.typeValue) {
                                "1" -> option.mark = option.mark
                                "2" -> option.mark = option.mark
                                "3" -> option.mark = if (option.mark == "t") RIGHT else ERROR
                                "4" -> option.mark = if (option.mark == "t") RIGHT else ERROR
                                "5" -> option.mark = option.mark
                                "6" -> option.mark = if (option.mark == "t") RIGHT else ERROR
                                "7" -> option.mark = if (option.mark == "t") RIGHT else ERROR
                                else -> option.mark = if (option.mark == "t") RIGHT else ERROR
                            }
                            option.content = option_j.getString("c")
                            options.add(option)
                        }
                    }

                    //构建 答案
                    val answer = JsonUtil.getJsonData(dataJson, "answer." + question.id)//答案
                    if (!answer.isNullOrEmpty()) {
                        val userAnsers = JsonUtil.toJSONArray(JsonUtil.getJsonData(answer, "a"), String::class.java)
                        if (!userAnsers.isNullOrEmpty()) {
                            for (userAnser in userAnsers) {
                                // Saved answers use the same t/f to RIGHT/ERROR translation, so
                                // they can be compared with the option marks; every option whose
                                // mark matches is checked.
                                var mark = userAnser
                                if (mark == "t")
                                    mark = RIGHT
                                if (mark == "f")
                                    mark = ERROR
                                for (op in options) {
                                    if (op.mark == mark) {
                                        op.check = true
                                    }
                                }
                            }
                        }
                        // A question with a saved answer can still be changed unless the page is
                        // in analyze mode.
                        question.change = config.action != TPConfig.ACTION_ANALYZE
                    }

                    val a = JsonUtil.toJSONArray(JsonUtil.getJsonData(question_i, "oa.a"), String::class.java)//抽题答案
                    question.rightOptionMark = a
                    //将 t/f 转为对错符号
                    for (ai in question.rightOptionMark.indices) {
                        val item_a = question.rightOptionMark[ai]
                        when (item_a) {
                            "t" -> question.rightOptionMark[ai] = RIGHT
                            "f" -> question.rightOptionMark[ai] = ERROR
                        }
                    }
                } else {
                    // For fill-in questions "oa" itself is the list of expected answers, one per
                    // blank.
                    question.rightOptionMark = JsonUtil.toJSONArray(JsonUtil.getJsonData(question_i, "oa"), String::class.java)//填空答案
                    for (an in question.rightOptionMark) {
                        val option = TOption()
                        option.content = ""
                        option.mark = an
                        options.add(option)
                    }

                    //构建 答案
                    val answer = JsonUtil.getJsonData(dataJson, "answer." + question.id)//答案
                    if (!answer.isNullOrEmpty()) {
                        //填空每一项对应一个答案，这里开始特殊处理填空答案格式
                        val userAnsers = JsonUtil.toJSONArray(JsonUtil.getJsonData(answer, "a"), String::class.java)
                        if (!userAnsers.isNullOrEmpty()) {
                            // User answer i fills blank i, so the saved answer list must not be
                            // longer than the list of blanks, or options[i] is out of range.
                            for (i in userAnsers.indices) {
                                options[i].content = userAnsers[i]
                            }
                        }
                        question.change = config.action != TPConfig.ACTION_ANALYZE
                    }

                }
                question.options = options

                //构建统计
                val statistics = TStatistics()
                // Types "1", "2" and "5" report the marks themselves. Other types report the
                // content of the option found by getOption4mark, e.g. the text of the ✓ option
                // rather than the symbol.
                for (id in question.rightOptionMark) {
                    when (question.typeValue) {
                        "1" -> statistics.right = statistics.right + "," + id
                        "2" -> statistics.right = statistics.right + "," + id
                        "5" -> statistics.right = statistics.right + "," + id
                        else -> statistics.right = statistics.right + "," + question.getOption4mark(id!!)?.content
                    }
                }
                // Each entry was added after a comma, so the first character is dropped to remove
                // the leading separator.
                statistics.right = statistics.right?.substring(1)
                statistics.error = JsonUtil.getJsonData(question_i, "w")
                statistics.rate = JsonUtil.getJsonData(question_i, "p")
                question.statistics = statistics

                //解析
                val analyze = TAnalyze()
                analyze.text = JsonUtil.getJsonData(question_i, "a")
                analyze.video = JsonUtil.getJsonData(question_i, "av")
                analyze.audio = JsonUtil.getJsonData(question_i, "ap")
                analyze.identity = JsonUtil.toJSONArray(JsonUtil.getJsonData(dataJson, "identity"), String::class.java)
                //处理多知识点
                val pn = JsonUtil.getJsonData(question_i, "pn")
                val pk = JsonUtil.getJsonData(question_i, "pk")
                val knowledge_items = ArrayList<TKnowledge>()
                // The knowledge points arrive as two parallel comma-separated lists: names in "pn"
                // and keys in "pk".
                if (TextUtils.isEmpty(pn)) {
                    analyze.knowledges = null
                } else {
                    if (!pn.contains(",")) {
                        val knowledge_item = TKnowledge()
                        knowledge_item.key = pk
                        knowledge_item.value = pn
                        knowledge_items.add(knowledge_item)
                    } else {
                        // Items are paired by index, so pn "a,b" with pk "1,2" gives (1,a) and
                        // (2,b); pk must have at least as many entries as pn.
                        for (i in pn.split(",").withIndex()) {
                            val knowledge_item = TKnowledge()
                            knowledge_item.key = pk.split(",")[i.index]
                            knowledge_item.value = pn.split(",")[i.index]
                            knowledge_items.add(knowledge_item)
                        }
                    }
                }
                // This assignment runs in every case, so when pn is empty knowledges ends up as an
                // empty list rather than null.
                analyze.knowledges = knowledge_items
                question.analyze = analyze

                val s = JsonUtil.getJsonData(question_i, "s")
                question.s = s
                //题目知识点
                question.pk = pk

                // Scores are keyed by question id in the top-level "scores" object; a non-numeric
                // value makes toFloat throw.
                val scores = JsonUtil.getJsonData(dataJson, "scores." + question.id)
                if (!scores.isNullOrEmpty()) {
                    question.score = scores.toFloat()
                }

                grpQustions.add(question)
            }
            group.questions = grpQustions
            // A group with no cover at its index gets a null cover, so "groups" may be shorter
            // than "questions".
            if (grouups == null || grouups.size <= i) {
                group.cover = null
            } else {
                group.cover = grouups[i]
            }

            groups.add(group)
        }
        this.config.questionGroups = groups
        return this
    }

    fun build(): String {
        // Serializes the assembled config with fastjson; IgnoreNonFieldGetter leaves out getters
        // that have no backing field.
        return JSON.toJSONString(
            this.config,
            SerializerFeature.IgnoreNonFieldGetter
        )
    }

    companion object {
        /**
         * Shared symbols for right and wrong marks; options, saved answers and right marks all
         * compare against these values.
         */
        var RIGHT = "✓"
        var ERROR = "✗"
        /**
         * Holds only the most recently created helper; every call to instance or live replaces it.
         */
        private var helper: ExercisePageBuildHelper? = null

        /**
         * Copies values from the caller's map into the data under the keys the construct steps
         * read: s_type, s_mode, s_surplus_time and s_consolidate for the submit and menu steps,
         * and title for the body step.
         */
        fun instance(map: Map<String, Any?>, data: String): ExercisePageBuildHelper {
            val jsonObj = JsonUtil.toJSONObject(data)
            if (jsonObj != null && !jsonObj.isEmpty()){
                if (map["type"].toString() == "special" && map["mode"].toString() == "4" || map["mode"].toString() == "5"){
                    jsonObj["s_type"] = "exam"
                }else{
                    jsonObj["s_type"] = map["type"]
                }
                jsonObj["title"] = map["title"]
                jsonObj["s_mode"] = map["mode"]
                jsonObj["s_surplus_time"] = map["surplus_time"]
                jsonObj["s_consolidate"] = map["consolidate"]
            }
            val str = jsonObj.toJSONString()
            helper = ExercisePageBuildHelper(str)
            return helper!!
        }

        fun live(): ExercisePageBuildHelper {
            // An empty string parses to no object, so no construct step runs and the helper holds
            // a default TPConfig.
            helper = ExercisePageBuildHelper("")
            return helper!!
        }

        /**
         * Rewrites each [img=url(w,h)] tag in the text as an HTML img element and returns the
         * result.
         */
        fun buildUrl(content: String): String {
            val csb = StringBuffer(content)
            var service = csb.toString()
            // The lazy pattern matches the shortest span from "[img=" to the next "]", with at
            // least one character before it.
            val pattern = Pattern.compile("\\[img=..*?\\]")
            val matcher = pattern.matcher(csb)
            val text = pattern.matcher(csb)
            val split = pattern.split(csb).toList()
            split.forEach {
                service.replace(it, "<font>$it</font>")
            }
            while (matcher.find()) {
                var old = matcher.group()
                var width_height = ""
                // The URL runs from after "=" up to "(" when a size is given, or otherwise up to
                // the closing "]".
                val imgUrl = old.substring(old.indexOf("=") + 1, if (old.indexOf("(") >= 0) old.indexOf("(") else old.length - 1)

                val filterMatcher = Pattern.compile("\\(\\d+,\\d+\\)").matcher(old)
                if (filterMatcher.find()) {
                    width_height = filterMatcher.group()
                } else {
                    // A tag without a "(w,h)" size gets 100 by 100.
                    width_height = "(100,100)"
                }
                width_height = width_height.replace("(", "").replace(")", "")
                val width = width_height.split(",")[0] + "px"
                val height = width_height.split(",")[1] + "px"

                // Every occurrence of the same tag text is replaced, e.g. "[img=a.png(20,30)]"
                // becomes <img src="a.png" width="20px" height= "30px"/>.
                service = service.replace(old, "<img src=\"" + imgUrl + "\" width=\"" + width + "\" height= \"" + height + "\"/>")
            }
            return service

        }
    }

}
