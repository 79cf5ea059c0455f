/*
 * Plays one study video, either from a finished local download or from the URL returned by the
 * "study/baseInfo" call, and shows tabs with a course log and web intro pages under the player.
 * onConstructUnitData sets the order of work. First canPlayCache looks for a matching completed
 * download; if it finds one, it sets isLocal and starts local playback, so the later API success
 * only fills in titles and tabs and seeks. Once rendering starts, the playback position is saved
 * every five seconds into Pdu.dp under viewModel.curSubmitProgressPath, and initProgressTask reads
 * it back. A PhoneReceiver registered in initData and unregistered in onDestroy pauses and resumes
 * the player around phone calls.
 */
package cn.net.lorbezo.shuati.vip.units.study.page

import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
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
import cn.net.lorbezo.shuati.vip.units.course.page.CourseLogFragment
import cn.net.lorbezo.shuati.vip.units.download.model.DownloadModule
import cn.net.lorbezo.shuati.vip.units.download.model.VCacheBean
import cn.net.lorbezo.shuati.vip.units.download.page.DownloadPrepareActivity
import cn.net.lorbezo.shuati.vip.units.study.Study
import cn.net.lorbezo.shuati.vip.units.study.helper.PlayerHelper
import cn.net.lorbezo.shuati.vip.units.study.model.StudyBaseBean
import cn.net.lorbezo.shuati.vip.units.study.model.UnitParam
import cn.net.lorbezo.shuati.vip.units.study.viewmodel.StudyViewModel
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.androidkun.xtablayout.XTabLayout
import com.arialyy.aria.core.Aria
import com.dl7.player.media.IjkPlayerView
import com.dl7.player.notchtools.NotchTools

import java.util.HashMap
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Implements PausePhoneListener so the registered receiver can report call state through
 * isCallState.
 */
class VideoStudyActivity : BaseActivity(), PhoneReceiver.PausePhoneListener {

    /**
     * Parsed from baseUnit.param in initData. Its id, type and productNo identify the video in API
     * requests and when matching cached downloads.
     */
    lateinit var unitParam: UnitParam
    lateinit var viewModel: StudyViewModel
    /**
     * Built by initProgressTask and subscribed to the five-second interval when rendering starts;
     * onDestroy unsubscribes it.
     */
    private var subscriber: Subscriber<Long>? = null
    lateinit var adapter: FragmentTitlePagerAdapter
    /**
     * Set only by canPlayCache on a matching download. It stops loadFormApi from replacing the
     * source with the remote URL, hides the cache button and suppresses the timeout screen when
     * the API fails.
     */
    private var isLocal = false
    /**
     * Kept so onDestroy unregisters the same instance that initData registered.
     */
    var receiver: PhoneReceiver? = null

    override fun unitInstance(): BaseUnit = Study()

    override fun bindLayout(): Int {
        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this)
        return R.layout.activity_video_study
    }

    override fun loadingTarget() = findViewById<LinearLayout>(R.id.loading_target)

    override fun initData(savedInstanceState: Bundle?) {
        viewModel = StudyViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        unitParam = JSON.parseObject(baseUnit.param, UnitParam::class.java)
        receiver = PhoneReceiver()
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PHONE_STATE")
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL")
        registerReceiver(receiver, filter)
        receiver!!.setPausePhoneListener(this)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<ImageView>(R.id.iv_video_cache).setImageBitmap(Theme.instance().icon(R.drawable.ic_video_cache))
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // Tab text takes the first color when selected and the second otherwise; the empty state
        // array matches every other state.
        val statusLists = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colorLists = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666))
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(statusLists, colorLists))

        findViewById<IjkPlayerView>(R.id.player_view).init()
                .isLive(false).setMediaQuality(1)
                .setThemeColor(Theme.instance().color(R.color.primary))

        findViewById<IjkPlayerView>(R.id.player_view).setBackListener(object : IjkPlayerView.BackListener {
            override fun back() {
                routeHelper.backward()
            }
        })

        findViewById<IjkPlayerView>(R.id.player_view).setOnInfoListener(object : IMediaPlayer.OnInfoListener {
            override fun onInfo(iMediaPlayer: IMediaPlayer?, what: Int, extra: Int): Boolean {
                // Start the periodic progress saving once the video begins rendering
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    val observable = interval()
                    observable.subscribe(subscriber!!)
                }
                return true
            }
        })

    }

    /**
     * canPlayCache must run before loadFormApi because the isLocal flag it sets decides whether
     * the API result starts remote playback and whether a failure shows the timeout screen.
     * setVideoCache(false) then hides or removes the cache button based on the same flag.
     */
    override fun onConstructUnitData(isRemote: Boolean, data: String?) {
        viewModel.load()
        loadService.showCallback(LoadingCallback::class.java)
        canPlayCache()
        loadFormApi()
        initProgressTask()
        setVideoCache(false)
    }

    /**
     * Sends the unit id and type as a JSON body; on success it rebuilds the tab pager from
     * scratch.
     */
    fun loadFormApi() {
        val params = HashMap<String, String>()
        params["id"] = unitParam.id
        params["type"] = unitParam.type

        doApi("study/baseInfo", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                // The payload sits under rt.d.data in the response; once parsed, it replaces
                // viewModel.studyBase, which later reads such as the cache button's checkId use.
                val data = JSON.parseObject(Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.data"), StudyBaseBean::class.java)
                viewModel.studyBase = data
                findViewById<TextView>(R.id.tv_name).text = data.base.name
                // Clearing first keeps repeated successes from duplicating tabs.
                adapter.clear()
                // The course log tab comes first and is added only when unitParam yields a
                // product; each label string then becomes a WebFragment tab titled with its
                // IntroBean name.
                if (unitParam.buildProduct() != null) {
                    val userProduct = unitParam.buildProduct()
                    adapter.add(CourseLogFragment.newInstance(userProduct, unitParam.id, unitParam.type), viewModel.source)
                }

                for (label in data.label) {
                    val introBean = JSON.parseObject(label, IntroBean::class.java)
                    adapter.add(WebFragment.newInstance(introBean), introBean.name)
                }
                findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
                findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
                // Keeps every tab page alive, so switching tabs does not recreate them.
                findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
                findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
                // When a local copy is already playing, the remote source is left unloaded.
                if (!isLocal) {
                    findViewById<IjkPlayerView>(R.id.player_view).reset()
                    findViewById<IjkPlayerView>(R.id.player_view).setTitle(data.base.name)
                            .setVideoSource(null, data.base.url, data.base.sd_url, null, null)
                            .start()

                }
                // The progress saver stores process in seconds (curPosition / 1000), so it is
                // multiplied back here: a saved 65 seeks to 65000. This seek runs for local
                // playback too.
                findViewById<IjkPlayerView>(R.id.player_view).seekTo(data.base.process * 1000)
                loadService.showSuccess()
            }

            // During local playback canPlayCache has already shown success, so a failed request
            // leaves the screen as it is.
            override fun onError(errMsg: String?) {
                if (!isLocal) {
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            }
        })
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        findViewById<IjkPlayerView>(R.id.player_view).configurationChanged(newConfig)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume keys that the player handles are not passed on to the activity.
        return if (findViewById<IjkPlayerView>(R.id.player_view).handleVolumeKey(keyCode)) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // The player gets the back press first; the activity goes back only when the player does
        // not consume it.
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

    /**
     * Unsubscribing first stops further ticks, which read the player position, before the player
     * is destroyed and the receiver unregistered.
     */
    override fun onDestroy() {
        if (subscriber != null) {
            if (!subscriber!!.isUnsubscribed) {
                subscriber!!.unsubscribe()
            }
        }
        findViewById<IjkPlayerView>(R.id.player_view).onDestroy()
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * true from the receiver pauses playback; false resumes it through start().
     */
    override fun isCallState(isPause: Boolean) {
        if (isPause)
            findViewById<IjkPlayerView>(R.id.player_view).onPause()
        else findViewById<IjkPlayerView>(R.id.player_view).start()

    }

    /**
     * Scans completed downloads and stops at the first one whose stored extend field matches this
     * unit's productNo, id and type. Nothing changes when the list is null, empty or has no match.
     */
    fun canPlayCache() {
        val downloadEntities = DownloadModule.getInstance().allCompleteTask
        if (downloadEntities != null && downloadEntities.isNotEmpty()) {
            for (downloadBean in downloadEntities) {
                // Each task's extendField holds a VCacheBean as JSON, looked up through Aria by
                // task id.
                val cacheBean = JsonUtil.toJSONObject(Aria.download(this).load(downloadBean.id).extendField, VCacheBean::class.java)
                if (TextUtils.equals(cacheBean?.productNo, unitParam.productNo) && TextUtils.equals(cacheBean?.no, unitParam.id) && TextUtils.equals(cacheBean?.type, unitParam.type)) {
                    isLocal = true
                    findViewById<TextView>(R.id.tv_name).text = cacheBean?.name
                    findViewById<TextView>(R.id.tv_cached).visibility = View.VISIBLE
                    // The playlist path is a fixed file name appended straight to cacheFolder, so
                    // cacheFolder must already end with a separator.
                    val m3u8FilePath = cacheBean?.cacheFolder + "v.f230.m3u8"
                    // Writes a playlist file from the cached m3u8 content and folder to that path
                    // before the player opens it.
                    PlayerHelper().creatM3U8File(cacheBean!!.m3u8, cacheBean.cacheFolder, m3u8FilePath)
                    findViewById<IjkPlayerView>(R.id.player_view).reset()
                    findViewById<IjkPlayerView>(R.id.player_view).setTitle(cacheBean.name)
                            .isLocalVideo(true)
                            .setVideoSource(null, m3u8FilePath, null, null, null)
                            .start()

                    findViewById<IjkPlayerView>(R.id.player_view)._setControlBarVisible(false)
                    loadService.showSuccess()
                    // Returning after the first match means only one local source is ever started.
                    return
                }
            }
        }
    }

    /**
     * Does nothing when the layout has no button. For local playback the button is removed with
     * GONE. Otherwise it is shown or made INVISIBLE, still taking up space, and opens
     * DownloadPrepareActivity with productNo and the current study base id.
     */
    fun setVideoCache(visible: Boolean) {
        if (findViewById<LinearLayout>(R.id.btn_video_cache) == null) return
        if (!isLocal) {
            findViewById<LinearLayout>(R.id.btn_video_cache).visibility = if (visible) View.VISIBLE else View.INVISIBLE
            findViewById<LinearLayout>(R.id.btn_video_cache).setOnClickListener { routeHelper.builder().setCls(DownloadPrepareActivity::class.java).addParams("productNo", unitParam.productNo).addParams("checkId", viewModel.studyBase.base.id).build().forward() }
        } else {
            findViewById<LinearLayout>(R.id.btn_video_cache).visibility = View.GONE
        }
    }

    private fun initProgressTask() {
        // Drops any earlier subscriber, so a repeated construct does not leave two savers writing.
        subscriber?.unsubscribe()
        // Stored progress has the shape {"action","datas":{baseId:{"type","times","item_no"}}}. If
        // there is an entry for the current base id, its times value seeds studyBase.base.process.
        val progressInfo = Pdu.dp.get(viewModel.curSubmitProgressPath)
        if (!TextUtils.isEmpty(progressInfo)) {
            val jsonObject = JsonUtil.toJSONObject(progressInfo)
            val progress = jsonObject.getJSONObject("datas").getJSONObject(viewModel.studyBase.base.id)
            if (progress != null) {
                viewModel.studyBase.base.process = progress.getIntValue("times")
            }
        }
        subscriber = object : Subscriber<Long>() {
            override fun onNext(aLong: Long?) {

                // Each tick writes the entry for the current base id with the player position in
                // whole seconds. When nothing is stored it builds a new document; otherwise it
                // updates the stored datas object in place, so entries for other ids are kept, and
                // writes it back.
                val cacheValue = Pdu.dp.get(viewModel.curSubmitProgressPath)
                if (TextUtils.isEmpty(cacheValue)) {
                    val data = HashMap<String, Any>()
                    data["action"] = "submit_look_time"

                    val datas = HashMap<String, Any>()
                    val dataInfo = HashMap<String, Any>()
                    dataInfo["type"] = unitParam.type
                    dataInfo["times"] = findViewById<IjkPlayerView>(R.id.player_view).curPosition / 1000
                    dataInfo["item_no"] = unitParam.productNo
                    datas[viewModel.studyBase.base.id] = JSONObject(dataInfo)
                    data["datas"] = JSONObject(datas)

                    Pdu.dp.set(viewModel.curSubmitProgressPath, JSONObject(data))
                } else {
                    val cacheJsonObject = JsonUtil.toJSONObject(cacheValue)
                    val datas = cacheJsonObject.getJSONObject("datas")
                    val cacheChapter = HashMap<String, Any>()
                    cacheChapter["type"] = unitParam.type
                    cacheChapter["item_no"] = unitParam.productNo
                    cacheChapter["times"] = findViewById<IjkPlayerView>(R.id.player_view).curPosition / 1000
                    datas[viewModel.studyBase.base.id] = JSONObject(cacheChapter)
                    Pdu.dp.set(viewModel.curSubmitProgressPath, cacheJsonObject)
                }
            }

            override fun onCompleted() {}

            override fun onError(e: Throwable) {

            }
        }
    }

    /**
     * Emits a tick every five seconds and delivers onNext on the IO scheduler.
     */
    private fun interval(): Observable<Long> {
        return Observable.interval(5, TimeUnit.SECONDS).observeOn(Schedulers.io())
    }


    override fun reload(extra: String?) {

    }
}
