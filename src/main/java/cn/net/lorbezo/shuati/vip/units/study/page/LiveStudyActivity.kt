/*
 * Runs a live study session: a full-screen live player sits above a tab strip whose pages come
 * from the server. initData builds the view model, the pager adapter and the unit parameters, and
 * registers a phone-state receiver. initView themes the tabs and puts the player in live mode.
 * When unit data is constructed, loadFormApi requests study/baseInfo, builds the tabs from the
 * returned labels and starts playback at the saved position. The player follows the activity's
 * lifecycle, key and configuration callbacks, and pauses or restarts with the phone call state.
 */
package cn.net.lorbezo.shuati.vip.units.study.page

import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.base.WebFragment
import cn.net.lorbezo.shuati.vip.model.IntroBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.receiver.PhoneReceiver
import cn.net.lorbezo.shuati.vip.units.study.Study
import cn.net.lorbezo.shuati.vip.units.study.helper.TIMHelper
import cn.net.lorbezo.shuati.vip.units.study.model.StudyBaseBean
import cn.net.lorbezo.shuati.vip.units.study.model.UnitParam
import cn.net.lorbezo.shuati.vip.units.study.viewmodel.StudyViewModel
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.androidkun.xtablayout.XTabLayout
import com.dl7.player.media.IjkPlayerView
import com.dl7.player.notchtools.NotchTools

import rx.Subscriber

class LiveStudyActivity : BaseActivity(), PhoneReceiver.PausePhoneListener {

    lateinit var unitParam: UnitParam// 直播参数
    lateinit var viewModel: StudyViewModel// 直播研修业务逻辑处理类
    lateinit var adapter: FragmentTitlePagerAdapter
    var receiver: PhoneReceiver? = null

    override fun unitInstance(): BaseUnit {
        return Study()
    }

    override fun bindLayout(): Int {
        // Switches the window to full screen without the status bar as the layout id is requested.
        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this)
        return R.layout.activity_live_study
    }

    override fun loadingTarget(): View? {
        return findViewById<LinearLayout>(R.id.loading_target)
    }

    override fun initData(bundle: Bundle?) {
        viewModel = StudyViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        // loadFormApi reads id and type from unitParam, so this parse must happen before any load.
        unitParam = JSON.parseObject(baseUnit.param, UnitParam::class.java)
        // 电话广播接收者配置
        receiver = PhoneReceiver()
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PHONE_STATE")
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL")
        // The receiver listens for phone state and outgoing calls, and this activity, as its
        // listener, gets isCallState callbacks.
        registerReceiver(receiver, filter)
        receiver!!.setPausePhoneListener(this)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))

        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(
            Theme.instance().color(R.color.primary))
        // ColorStateList takes the first matching entry, so the empty state set must come last or
        // it would match selected tabs too.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected), intArrayOf())
        // 选中与未选中时的标签文字颜色
        val colors = intArrayOf(Theme.instance().color(R.color.white),
            ThemeShapeUtils.getTranColor(R.color.white, 0.8f))
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors))
        // Marks the source as live and applies the primary theme color to the player controls.
        findViewById<IjkPlayerView>(R.id.player_view).init().isLive(true).setMediaQuality(
            1).setThemeColor(Theme.instance().color(R.color.primary))
        findViewById<IjkPlayerView>(R.id.player_view).setBackListener(object :
            IjkPlayerView.BackListener {
            override fun back() {
                // The player's own back button leaves through routeHelper rather than through
                // onBackPressed.
                routeHelper.backward()
            }
        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The view model loads first, then the live data is requested from the API.
        viewModel.load()
        loadFormApi()
    }

    // 加载直播数据
    fun loadFormApi() {
        // The loading view stays until onSuccess shows success or onError shows the timeout view.
        loadService.showCallback(LoadingCallback::class.java)
        val map = HashMap<String, String>()
        map["id"] = unitParam.id
        map["type"] = unitParam.type
        doApi("study/baseInfo", JSON.toJSONString(map), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                // The payload is taken from the rt.d.data path of the response before it is mapped
                // to StudyBaseBean.
                val bean = JSON.parseObject(
                    Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.data"), StudyBaseBean::class.java)
                viewModel.studyBase = bean
                findViewById<TextView>(R.id.tv_name).text = bean.base.name
                // Clearing first keeps a repeated load from doubling the tabs.
                adapter.clear()
                for (item in bean.label) {
                    val json: JSONObject? = JsonUtil.toJSONObject(item)
                    // Labels that JsonUtil cannot turn into an object are skipped without adding a
                    // tab.
                    json?.apply {
                        // Only the type "chatroom" gets a chat fragment; every other type is shown
                        // as a web page built from IntroBean.
                        if (this.getString("type") == "chatroom") {
                            val chatRoom = JSON.parseObject(item, StudyBaseBean.ChatRoom::class.java)
                            val data = chatRoom.data
                            adapter.add(LiveChatRoomFragment.newInstance(data), chatRoom.name)
                            // TIMHelper is set up with the chat room data and the member count is
                            // refreshed once, then kept current by the listener below.
                            TIMHelper.init(context, chatRoom.data)
                            TIMHelper.getInstance().refreshGroupNumber()
                            TIMHelper.getInstance()
                                .setOnGroupMemberChangedListener(object :
                                    TIMHelper.OnGroupMemberChangedListener {
                                    override fun onChanged(count: Long) {
                                        // The count is written into the tab at index 0; a room
                                        // named Chat with 12 members reads "Chat (12)".
                                        findViewById<XTabLayout>(R.id.tabLayout).getTabAt(
                                            0)!!.text = chatRoom.name + " (" + count + ")"
                                    }
                                })
                        } else {
                            // This bean is local to the else branch, so the player code below
                            // still uses the outer StudyBaseBean.
                            val bean = JSON.parseObject(item, IntroBean::class.java)
                            adapter.add(WebFragment.newInstance(bean), bean.name)
                        }
                    }
                }
                findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
                findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)// 是否可以滑动
                // Setting the limit to the page count keeps every tab's fragment alive while
                // switching tabs.
                findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count// 预加载
                findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(
                    findViewById<NoScrollViewPager>(R.id.viewPager))

                // Resetting before the new source is set means a repeated load starts from a
                // cleared player.
                findViewById<IjkPlayerView>(R.id.player_view).reset()
                findViewById<IjkPlayerView>(R.id.player_view).setTitle(bean.base.name).setVideoSource(
                    null, bean.base.url, bean.base.sd_url, null, null).start()
                // The saved progress is multiplied by 1000 before seeking, so 90 becomes 90000.
                findViewById<IjkPlayerView>(R.id.player_view).seekTo(bean.base.process * 1000)
                loadService.showSuccess()
            }

            override fun onError(error: String?) {
                // Any API error shows the timeout view.
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
    }

    override fun reload(options: String?) {}

    /**
     * 播放窗口横竖屏切换
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes the new orientation to the player so it can switch between landscape and portrait
        // layouts.
        findViewById<IjkPlayerView>(R.id.player_view).configurationChanged(newConfig)
    }

    /**
     * 音量
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume keys the player handles are consumed here; all other keys go to the default
        // handling.
        return if (findViewById<IjkPlayerView>(R.id.player_view).handleVolumeKey(keyCode)) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * 返回键处理
     */
    override fun onBackPressed() {
        // If the player consumes the back press, the activity stays open.
        if (findViewById<IjkPlayerView>(R.id.player_view).onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        findViewById<IjkPlayerView>(R.id.player_view).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<IjkPlayerView>(R.id.player_view).onPause()
    }

    override fun onDestroy() {
        if (subscriber != null) {
            if (!subscriber!!.isUnsubscribed) {
                subscriber!!.unsubscribe()
            }
        }
        super.onDestroy()
        findViewById<IjkPlayerView>(R.id.player_view).onDestroy()
        // Pairs with registerReceiver in initData, so the phone listener no longer reaches a
        // destroyed activity.
        unregisterReceiver(receiver)
    }

    private var subscriber: Subscriber<Long>? = null

    override fun isCallState(call: Boolean) {
        // A call pauses the player; when the call state clears, playback starts again.
        if (call) {
            findViewById<IjkPlayerView>(R.id.player_view).onPause()
        } else {
            findViewById<IjkPlayerView>(R.id.player_view).start()
        }
    }


}
