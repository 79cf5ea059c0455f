/*
 * Runs the first-launch guide: five swipeable pages, each playing its own Lottie animation, with a
 * row of dots for the current page and a button container that appears only on the last page. Unit
 * data is requested through the base activity with a Startup_first unit. A spinner shows while it
 * loads, and onConstructUnitData or failInfo swap it back for the button. A good load stores a
 * server clock offset and puts the command rt.d.cmd in btnCmd. A button click either retries the
 * load or, once btnCmd and the update status are set, runs that command and navigates back.
 */
package cn.net.lorbezo.shuati.vip.units.startup_first.page

import android.Manifest
import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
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
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper
import cn.net.lorbezo.shuati.vip.utils.StringUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.ShadowLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.allen.library.SuperButton
import com.tencent.bugly.Bugly

import pub.devrel.easypermissions.EasyPermissions

class StartupFirstLottieActivity : BaseActivity() {
    /**
     * One dot view per page, in page order. onPageSelected indexes it by page position, so it must
     * stay the same length and order as the page list.
     */
    private val dots: MutableList<View> = ArrayList()
    /**
     * Command the button runs. It stays empty until unit data loads, and while empty a click
     * retries the load instead.
     */
    private var btnCmd = ""
    /**
     * Assigned in doBusiness and read in onConstructUnitData, so it must exist before unit data is
     * handled.
     */
    private lateinit var sp: SharedPreferencesHelper

    override fun unitInstance(): BaseUnit {
        return Startup_first()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Starts in the loading state: button hidden, spinner shown, until onConstructUnitData or
        // failInfo flips them.
        findViewById<ShadowLayout>(R.id.shadow_reload).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
        // one guide page per lottie animation
        val listItem: MutableList<View> = ArrayList()
        for (i in 1..5) {
            val view = View.inflate(this, R.layout.item_welcome_page_lottie, null)
            val lottieView = view.findViewById<LottieAnimationView>(R.id.lottieView)
            lottieView.imageAssetsFolder = "lottie/l$i/images"
            lottieView.setAnimation("lottie/l$i/data.json")
            // Pages 1 to 4 loop; page 5 plays once and stops at the 0.95 progress cap.
            lottieView.loop(if (i == 5) false else true)
            lottieView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // Works with the listener below. The first pass runs from 0 to 0.95, then each repeat
            // narrows the range to 0.5 to 0.95. With REVERSE, looping pages then bounce over the
            // second half instead of restarting from the first frame.
            lottieView.repeatMode = LottieDrawable.REVERSE
            lottieView.setMinAndMaxProgress(0f, 0.95f)
            // Start and cancel reset the full 0 to 0.95 range. Because onPageSelected cancels
            // every animation, a page selected again replays from its beginning.
            lottieView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    lottieView.setMinAndMaxProgress(0.0f, 0.95f)
                }

                override fun onAnimationEnd(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {
                    lottieView.setMinAndMaxProgress(0.0f, 0.95f)
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    lottieView.setMinAndMaxProgress(0.5f, 0.95f)
                }

            })
            listItem.add(view)
        }
        // The page list holds five views, so five 7dp dots with 3dp side margins are built, all
        // sharing one params object. Dot 0 starts in the theme's primary colour and the rest in
        // grey, matching page 0 being shown first.
        if (listItem.size > 1) {
            val params = LinearLayout.LayoutParams(
                DisplayUtil.dip2px(
                    context,
                    7.0f
                ), DisplayUtil.dip2px(context, 7.0f)
            )
            params.setMargins(
                DisplayUtil.dip2px(context, 3.0f),
                0,
                DisplayUtil.dip2px(context, 3.0f),
                0
            )
            for (i in listItem.indices) {
                val tv = TextView(this)
                tv.layoutParams = params
                if (i == 0) {
                    tv.background = ThemeShapeUtils.getRoundDrawable(
                        context,
                        7,
                        Theme.instance().color(R.color.primary)
                    )
                } else {
                    tv.background = ThemeShapeUtils.getRoundDrawable(
                        context,
                        7,
                        Color.parseColor("#e6e6e6")
                    )
                }
                findViewById<LinearLayout>(R.id.linear_dots).addView(tv)
                dots.add(tv)
            }
        }
        //适配器
        val pagerAdapter = ViewPagerAdapter(listItem)
        //设置适配器
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            // Only the selected page animates. At the last position (4, which is dots.size - 1)
            // the button container shows and the dots hide. On other pages the container is
            // INVISIBLE, so it keeps its layout space.
            override fun onPageSelected(position: Int) {
                for (i in listItem.indices) {
                    listItem[i].findViewById<LottieAnimationView>(R.id.lottieView).cancelAnimation()
                }
                listItem[position].findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
                if (position == dots.size - 1) {
                    findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_dots).visibility = View.GONE
                } else {
                    findViewById<FrameLayout>(R.id.fl_container).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.linear_dots).visibility = View.VISIBLE
                }
                // Recolours every dot so exactly the one at position uses the primary colour.
                for (i in dots.indices) {
                    if (i == position) {
                        dots[i].background = ThemeShapeUtils.getRoundDrawable(
                            this@StartupFirstLottieActivity.context,
                            7,
                            Theme.instance().color(R.color.primary)
                        )
                    } else {
                        dots[i].background = ThemeShapeUtils.getRoundDrawable(
                            this@StartupFirstLottieActivity.context,
                            7,
                            Color.parseColor("#e6e6e6")
                        )
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // ViewPager does not report the initial page through onPageSelected, so page 0 is started
        // by hand.
        listItem[0].findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()

            findViewById<SuperButton>(R.id.btn_reload)
                .setOnClickListener {
                    // A click retries when the update status is missing or "0", or no command has
                    // arrived yet. For example, status "0" with btnCmd set still reloads. Retrying
                    // shows the spinner again and calls constructUnitData.
                    if (TextUtils.isEmpty(Pdu.dp["c.dpstatus.updated"]) || "0" == Pdu.dp["c.dpstatus.updated"] || TextUtils.isEmpty(btnCmd)) {
                        findViewById<ShadowLayout>(R.id.shadow_reload).visibility = View.GONE
                        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
                        constructUnitData()
                    } else {
                        // With data present, runs the received command and leaves this screen.
                        Pdu.cmd.run(this@StartupFirstLottieActivity, btnCmd)
                        routeHelper.backward()
                    }
                }
    }

    override fun doBusiness() {
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)
        // Assigned before super.doBusiness(), since sp must be set before onConstructUnitData can
        // use it.
        sp = SharedPreferencesHelper(this, "common")
        // Stores the launch time in whole seconds, e.g. 12345678 ms becomes 12345.
        sp.put("reboot", System.currentTimeMillis() / 1000)
        super.doBusiness()
    }

    override fun initData(bundle: Bundle?) {}
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Reads dpstatus.updated from the "c" object in Pdu.dp, as a string of seconds.
        var serverTime = JsonUtil.getJsonData(
            JsonUtil.toJSONObject(Pdu.dp["c"]),
            "dpstatus.updated"
        )
        // Loading has finished either way, so the spinner gives way to the button before the
        // result is checked.
        findViewById<ShadowLayout>(R.id.shadow_reload).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE

        if (!TextUtils.isEmpty(serverTime)) {
            // Saves server time minus device uptime in milliseconds. For example, serverTime
            // "1000" at elapsedRealtime 200000 gives 1000000 - 200000 = 800000. Adding
            // elapsedRealtime back later yields the server clock.
            sp.put("serverTime", serverTime.toLong() * 1000 - SystemClock.elapsedRealtime())
            // If unit data does not parse, returns early with btnCmd unchanged. On a first load it
            // is still empty, so the next click retries.
            val json = JsonUtil.toJSONObject(unitData) ?: return
            val perms = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // All three paths set the same button label and btnCmd from rt.d.cmd. With storage
            // permissions granted, this happens only after Theme.sync reports either completion or
            // error.
            if (EasyPermissions.hasPermissions(this@StartupFirstLottieActivity, *perms)) {
                Theme.instance().sync(object : Theme.OnSyncCallback {
                    override fun onComplete() {
                        val d = json.getJSONObject("rt").getJSONObject("d")
                        findViewById<SuperButton>(R.id.btn_reload).text =
                            "开启" + StringUtils.getString(
                                context,
                                R.string.app_name
                            ) + "3.0"
                        btnCmd = d.getString("cmd")
                    }

                    override fun onError() {
                        val d = json.getJSONObject("rt").getJSONObject("d")
                        findViewById<SuperButton>(R.id.btn_reload).text =
                            "开启" + StringUtils.getString(
                                context,
                                R.string.app_name
                            ) + "3.0"
                        btnCmd = d.getString("cmd")
                    }
                })
            } else {
                val d = json.getJSONObject("rt").getJSONObject("d")
                findViewById<SuperButton>(R.id.btn_reload).text =
                    "开启" + StringUtils.getString(
                        context,
                        R.string.app_name
                    ) + "3.0"
                btnCmd = d.getString("cmd")
            }
        } else {
            // No server time: shows a busy alert and sets the reload label. btnCmd keeps whatever
            // value it had.
            Alert.open("服务器忙")
            findViewById<SuperButton>(R.id.btn_reload).text =
                "重新加载"
            findViewById<ShadowLayout>(R.id.shadow_reload).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_start_up_first_lottie
    }

    override fun reload(options: String?) {}

    /**
     * A failed load returns to the reload state without touching btnCmd, so the next click follows
     * the same retry rule.
     */
    override fun failInfo(failInfo: String?) {
        findViewById<SuperButton>(R.id.btn_reload).text = "重新加载"
        findViewById<ShadowLayout>(R.id.shadow_reload).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE
    }
}
