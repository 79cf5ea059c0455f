/*
 * Shows an optional intro screen before an exercise session, driven by a TPConfig parsed from the
 * "config" intent extra. initData must parse the config before initView reads it. When the config
 * has no cover, the screen skips itself by forwarding straight to DoExercisesActivity and closing.
 * Otherwise it shows the cover texts and forwards on confirm, again closing itself so going back
 * does not land here.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page.cover

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.do_exercises.Do_exercises
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.DoExercisesActivity
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class ExerciseCoverActivity : BaseActivity() {
    /**
     * Replaced in initData; configStr keeps the raw JSON so the confirm path can pass it on
     * unchanged.
     */
    private var config = TPConfig()
    private var configStr: String? = ""
    
    override fun initData(bundle: Bundle?) {
        configStr = intent.getStringExtra("config")
        config = JsonUtil.toJSONObject(configStr, TPConfig::class.java)
    }
    
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val cover = config.cover
        // The no-cover path forwards the parsed TPConfig object, while the confirm path below
        // forwards the raw configStr string. backward then closes this screen, and return skips
        // all view setup.
        if (cover == null) {
            routeHelper.builder()
                .setCls(DoExercisesActivity::class.java)
                .addParams("config", config)
                .build()
                .forward()
            routeHelper.backward()
            return
        }
        findViewById<SuperButton>(R.id.btn_confirm)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
        // The title bar takes the body's title, while tv_title below takes the cover's own title.
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = config.body.title
        findViewById<TextView>(R.id.tv_title).text = cover.title
        findViewById<TextView>(R.id.tv_des).text = cover.des
        findViewById<TextView>(R.id.tv_mem).text = cover.mem
        findViewById<SuperButton>(R.id.btn_confirm).setOnClickListener {
            routeHelper.builder()
                .setCls(DoExercisesActivity::class.java)
                .addParams("config", configStr)
                .build()
                .forward()
            routeHelper.backward()
        }
    }
    
    override fun bindLayout(): Int {
        return R.layout.activity_cover_exercise
    }
    
    override fun unitInstance(): BaseUnit {
        return Do_exercises()
    }
    
    /**
     * No unit data is loaded here; all content comes from the intent extra.
     */
    override fun onConstructUnitData(
        isServer: Boolean, unitData: String?
    ) {
    }
    
    override fun reload(options: String?) {
    
    }
}
