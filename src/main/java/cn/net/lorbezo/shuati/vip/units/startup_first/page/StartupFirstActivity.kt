/*
 * Shows a first-run welcome carousel of four images with indicator dots, while the unit's data
 * loads in the background behind a progress spinner. When data arrives, onConstructUnitData stores
 * a server-time offset, syncs the theme and then keeps the command read from the response;
 * failInfo and the empty-server-time branch bring back the button as a retry. The button's click
 * handler picks between reloading and running the stored command, based on that server time and
 * btnCmd. The command can only be run after data has loaded and the theme sync has finished or
 * failed.
 */
package cn.net.lorbezo.shuati.vip.units.startup_first.page

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.startup_first.Startup_first
import cn.net.lorbezo.shuati.vip.units.startup_first.adapter.ViewPagerAdapter
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.ImageLoad
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils

import com.allen.library.SuperButton
import com.tencent.bugly.Bugly

class StartupFirstActivity : BaseActivity() {

    /**
     * One indicator per page, kept in page order so a page position indexes its dot directly.
     */
    private val dots: MutableList<View> = ArrayList()
    private lateinit var sp: SharedPreferencesHelper
    /**
     * Stays empty until the theme sync callback fills it; the click handler treats empty as "not
     * ready" and reloads instead.
     */
    private var btnCmd: String = ""

    override fun unitInstance(): BaseUnit {
        return Startup_first()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun reload(options: String?) {

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val btnReload = findViewById<SuperButton>(R.id.btn_reload)
        btnReload.visibility = View.GONE

        val progressCircular = findViewById<ProgressBar>(R.id.progress_circular)
        progressCircular.visibility = View.VISIBLE

        val views = ArrayList<View>()
        val ids = intArrayOf(R.drawable.log1,
                R.drawable.log2,
                R.drawable.log3,
                R.drawable.log4
                )
        val length = ids.size
        for (i in 0 until length) {
            val view = View.inflate(this,R.layout.item_welcome_page,null)
            val image = view.findViewById<ImageView>(R.id.iv_welcome)
            ImageLoad.load(context,image,ids[i])
            views.add(view)
        }

        // Dots are built only for more than one page; with the four images here that gives four
        // dots.
        if (views.size > 1) {
            val params = LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 7f), DisplayUtil.dip2px(context, 7f))
            params.setMargins(DisplayUtil.dip2px(context, 3f), 0, DisplayUtil.dip2px(context, 3f), 0)
            for (i in views.indices) {
                val textView = TextView(this)
                textView.layoutParams = params
                // The first dot starts highlighted to match the pager's initial page 0.
                if (i == 0) {
                    textView.background = ThemeShapeUtils.getRoundDrawable(context, 7, Theme.instance().color(R.color.primary))
                } else {
                    textView.background = ThemeShapeUtils.getRoundDrawable(context, 7, Color.parseColor("#e6e6e6"))
                }
                findViewById<LinearLayout>(R.id.linear_dots).addView(textView)
                dots.add(textView)
            }
        }
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = ViewPagerAdapter(views)

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // With four dots, position 3 is the last page, which shows fl_container and hides
                // the dots. If no dots were built, dots.size - 1 is -1 and no page matches.
                if (position == dots.size - 1) {
                    findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_dots).visibility = View.GONE
                } else {
                    findViewById<FrameLayout>(R.id.fl_container).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.linear_dots).visibility = View.VISIBLE
                }
                // Repaints every dot on each selection, so exactly one (the selected position)
                // carries the primary colour.
                for (j in dots.indices) {
                    if (j == position) {
                        dots[j].background = ThemeShapeUtils.getRoundDrawable(context, 7, Theme.instance().color(R.color.primary))
                    } else {
                        dots[j].background = ThemeShapeUtils.getRoundDrawable(context, 7, Color.parseColor("#e6e6e6"))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        findViewById<SuperButton>(R.id.btn_reload)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        val serverTime = Pdu.dp["c.dpstatus.updated"]
                        // Reloads when the server time is missing or "0", or no command has
                        // arrived yet; for example, a click during the theme sync still has btnCmd
                        // empty and triggers a fresh constructUnitData.
                        if (TextUtils.isEmpty(serverTime) || serverTime == "0" || TextUtils.isEmpty(btnCmd)){
                            findViewById<SuperButton>(R.id.btn_reload).visibility = View.GONE
                            findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
                            constructUnitData()
                        }else{
                            // Runs the received command, then leaves this screen through
                            // routeHelper.
                            Pdu.cmd.run(this@StartupFirstActivity,btnCmd)
                            routeHelper.backward()
                        }
                    }

                })
    }

    override fun doBusiness() {
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)
        // sp is assigned before super.doBusiness() runs; onConstructUnitData writes to it, and as
        // a lateinit it would throw if used before this assignment.
        sp = SharedPreferencesHelper(this,"common")
        // Stores the current epoch time in seconds under "reboot".
        sp.put("reboot",System.currentTimeMillis() / 1000)
        super.doBusiness()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        //判断是否有返回数据,没有代表数据获取失败
        val dp = Pdu.dp["c"]
        var serverTime = JsonUtil.getJsonData(JsonUtil.toJSONObject(dp), "dpstatus.updated")
        // The spinner is swapped for the button on every response, so the user can always retry or
        // continue.
        findViewById<SuperButton>(R.id.btn_reload).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE
        if (!TextUtils.isEmpty(serverTime)) {
            // Offset between server time (ms) and device uptime
            sp.put("serverTime",(serverTime!!.toLong() * 1000) - SystemClock.elapsedRealtime())
            var unitData = JsonUtil.toJSONObject(unitData)
            if (unitData != null) {
                // The command is taken only after the theme sync ends, and both outcomes read
                // rt.d.cmd the same way, so a failed sync still lets the user continue.
                Theme.instance().sync(object : Theme.OnSyncCallback{
                    override fun onComplete() {
                        var jsonObject = unitData.getJSONObject("rt")
                        jsonObject = jsonObject.getJSONObject("d")
                        findViewById<SuperButton>(R.id.btn_reload).text = "立即开始"
                        btnCmd = jsonObject.getString("cmd")
                    }

                    override fun onError() {
                        var jsonObject = unitData.getJSONObject("rt")
                        jsonObject = jsonObject.getJSONObject("d")
                        findViewById<SuperButton>(R.id.btn_reload).text = "立即开始"
                        btnCmd = jsonObject.getString("cmd")
                    }

                })

            }
        }else{
            // No server time means the fetch is treated as failed: an alert is shown and the
            // button stays visible, where a click takes the reload path.
            Alert.open("服务器忙")
            findViewById<SuperButton>(R.id.btn_reload).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE
        }
    }

    /**
     * On a failed load, restores the button in place of the spinner so the user can retry through
     * the click handler.
     */
    override fun failInfo(failInfo: String?) {
        findViewById<SuperButton>(R.id.btn_reload).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE

    }

    override fun bindLayout(): Int {
        return R.layout.activity_start_up_first
    }

}
