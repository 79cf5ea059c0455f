/*
 * Builds the JSON page configuration for reviewing a paper. The constructor parses a TPConfig,
 * marks it as an analysis that is never queued, then fills menus, body switches and action from
 * settings read through Pdu.dp. buildAll serializes the result. buildError first prunes correct
 * questions and emptied groups from that same config.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.model

import android.text.TextUtils

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.utils.JsonUtil

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature

//试卷解析构建器
class AnalysisPageBuildHelper(configStr: String){

    private var type = "analysis"
    private var config = TPConfig()


    init {
        // The !! throws when JsonUtil yields null for the string.
        this.config = JsonUtil.toJSONObject(configStr, TPConfig::class.java)!!
        this.config.submit.type = this.type
        this.config.commit = TPConfig.COMMIT_UNDO
        constructMenu()
        constructBody()
        constructAction()
        // Every question's change flag is reset to false.
        this.config.questionGroups.forEach {
            it.questions.forEach {
                it.change = false
            }
        }
        if (this.config.body.locationQuestion == null) {
            // With no location given, the first question of the first group is used, so this needs
            // at least one group holding one question.
            this.config.body.locationQuestion = this.config.questionGroups[0].questions[0]
        }
    }

    fun constructMenu() : AnalysisPageBuildHelper {
        // Reads the top_right settings for the analysis type. An absent or empty object yields no
        // menus at all, not even font and theme.
        val top_right= JsonUtil.toJSONObject(Pdu.dp["u.do_exercises.main.$type.top_right"])
        val menus = arrayListOf<TPConfig.Menu>()
        if (top_right == null || top_right.isEmpty()) {
            this.config.menus = menus
            return this
        }

        // Menus follow a fixed order whatever the key order: write, card, clock, favorite, share,
        // then font and theme. For example, keys card and share give SHEET, SHARE, FONT, THEME.
        if (top_right.containsKey("write")) {
            val menu = TPConfig.Menu()
            menu.type = TPConfig.Menu.DEAFT
            menu.unflod = true
            menus.add(menu)
        }
        if (top_right.containsKey("card")) {
            val menu = TPConfig.Menu()
            menu.type = TPConfig.Menu.SHEET
            menu.unflod = true
            menus.add(menu)
        }

        if (top_right.containsKey("clock")) {
            val menu = TPConfig.Menu()
            menu.type = TPConfig.Menu.TIMER
            menu.unflod = true
            val objectMap = JSONObject()
            // The clock counts down only when clock.type is "exam", and it starts from 0. Pause is
            // on only for the string "1".
            objectMap["type"] = if (JsonUtil.getJsonData(top_right, "clock.type") == "exam") TPConfig.Menu.TIMER_DOWN else TPConfig.Menu.TIMER_UP
            objectMap["time"] = 0
            objectMap["pause"] = TextUtils.equals(JsonUtil.getJsonData(top_right, "clock.pause"), "1")
            menu.params = objectMap
            menus.add(menu)
        }

        if (top_right.containsKey("favorite")) {
            val menu = TPConfig.Menu()
            menu.type = TPConfig.Menu.COLLECT
            menu.unflod = false
            menus.add(menu)
        }
        if (top_right.containsKey("share")) {
            val menu = TPConfig.Menu()
            menu.type = TPConfig.Menu.SHARE
            menu.unflod = false
            menus.add(menu)
        }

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

    fun constructBody() : AnalysisPageBuildHelper {

        val content = JsonUtil.toJSONObject(Pdu.dp["u.do_exercises.main.$type.content"])
        // Info is always on. The other sections are on only when their setting is the string "1",
        // with the answer key driving statistics and analysis driving analyze.
        this.config.body.info = true
        this.config.body.statistics = TextUtils.equals(content.getString("answer"), "1")
        this.config.body.analyze = TextUtils.equals(content.getString("analysis"), "1")
        this.config.body.note = TextUtils.equals(content.getString("note"), "1")
        return this
    }

    fun constructAction() : AnalysisPageBuildHelper{
        // Because type is fixed to "analysis" here, this resolves to ACTION_ANALYZE.
        when (type) {
            "normal" ->
                this.config.action =  TPConfig.ACTION_ANALYZE
            "analysis" ->
                this.config.action =  TPConfig.ACTION_ANALYZE
            "exam" ->
                this.config.action =  TPConfig.ACTION_NEXT
            "special" ->
                this.config.action =  TPConfig.ACTION_NEXT
            else ->
                this.config.action =  TPConfig.ACTION_NEXT
        }
        return this
    }




    /**
     * IgnoreNonFieldGetter stops fastjson from serializing getters that have no backing field.
     */
    fun buildAll(): String = JSON.toJSONString(this.config, SerializerFeature.IgnoreNonFieldGetter)

    fun buildError() : String{
        // Mutates the config in place: correct questions are removed first, then groups left
        // without questions. A later buildAll therefore also sees the pruned set.
        this.config.questionGroups.forEach { group ->
            val questionIterator = group.questions.iterator()
            while (questionIterator.hasNext()) {
                if (questionIterator.next().isRight) questionIterator.remove()
            }
        }
        val groupIterator = this.config.questionGroups.iterator()
        while (groupIterator.hasNext()) {
            if (groupIterator.next().questions.isNullOrEmpty()) groupIterator.remove()
        }

        return JSON.toJSONString(this.config, SerializerFeature.IgnoreNonFieldGetter)
    }


    companion object {
        private var helper: AnalysisPageBuildHelper? = null

        fun analysis(config: String) : AnalysisPageBuildHelper {
            // Replaces the stored helper on every call.
            helper = AnalysisPageBuildHelper(config)
            return helper!!
        }

    }


}
