/*
 * Plays one audio study item beside a set of information tabs, and saves the playback position
 * every five seconds. initData parses the unit parameters and registers a phone-state receiver.
 * initView themes the tabs and seek bar and builds the MediaPlayerHelper. onConstructUnitData then
 * requests study/baseInfo and creates the progress subscriber. When the reply arrives, the pager
 * is filled and the audio starts; the prepared callback seeks to the saved second and subscribes
 * that subscriber to a five-second interval. onDestroy stops the timer, then the player, then the
 * receiver.
 */
package cn.net.lorbezo.shuati.vip.units.study.page

import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.base.WebFragment
import cn.net.lorbezo.shuati.vip.model.IntroBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.receiver.PhoneReceiver
import cn.net.lorbezo.shuati.vip.units.course.page.CourseLogFragment
import cn.net.lorbezo.shuati.vip.units.study.Study
import cn.net.lorbezo.shuati.vip.units.study.model.StudyBaseBean
import cn.net.lorbezo.shuati.vip.units.study.model.UnitParam
import cn.net.lorbezo.shuati.vip.units.study.viewmodel.StudyViewModel
import cn.net.lorbezo.shuati.vip.utils.ImageLoad
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback
import cn.net.lorbezo.shuati.vip.widget.player.MediaPlayerHelper

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.androidkun.xtablayout.XTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import java.util.HashMap
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

class VoiceStudyActivity : BaseActivity() ,PhoneReceiver.PausePhoneListener{
    lateinit var viewModel: StudyViewModel
    lateinit var adapter: FragmentTitlePagerAdapter
    lateinit var unitParam: UnitParam
    lateinit var player: MediaPlayerHelper
    /**
     * Holds the progress-saving subscriber. It is null until initProgressTask runs, and each call
     * to initProgressTask replaces it.
     */
    private var subscriber: Subscriber<Long>? = null

    override fun initData(savedInstanceState: Bundle?) {
        viewModel = StudyViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        // The id, type and productNo of unitParam are later read with !!, so a parameter missing
        // any of them throws when the request is built or when a tick runs.
        unitParam = JSON.parseObject(
            baseUnit.param,
            UnitParam::class.java
        )
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        receiver = PhoneReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.PHONE_STATE")
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL")
        registerReceiver(receiver, intentFilter)
        receiver!!.setPausePhoneListener(this)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(
            R.color.primary))
        // ColorStateList uses the first state set that matches. The selected entry must therefore
        // come before the empty set, which matches every state: selected tabs get common333 and
        // all others get common666.
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_selected)
        states[1] = IntArray(0)
        val colors = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(
            R.color.common666))
        val csl = ColorStateList(states, colors)
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(csl)
        findViewById<ImageView>(R.id.btn_start).setBackground(ThemeShapeUtils.getCircle(R.color.common333))

        player = MediaPlayerHelper(
            findViewById(R.id.seekBar),
            findViewById(R.id.btn_start),
            findViewById(R.id.btn_back_15),
            findViewById(R.id.btn_advance_15),
            findViewById(R.id.tv_seek_progress),
            findViewById(R.id.tv_seek_max)
        )
        // The cast and the indices 0, 1 and 2 require the seek bar's progress drawable to be a
        // LayerDrawable with at least three layers. They are tinted here as background, secondary
        // progress and progress; any other drawable makes this throw.
        val progressLayerDrawable =( findViewById<SeekBar>(R.id.seekBar).getProgressDrawable() as LayerDrawable);
        val backgroundDrawable = progressLayerDrawable.getDrawable(0);
        backgroundDrawable.setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC);
        val secondaryProgressDrawable =  progressLayerDrawable.getDrawable(1);
        secondaryProgressDrawable.setColorFilter(ThemeShapeUtils.getTranColor(R.color.primary,0.25f), PorterDuff.Mode.SRC);
        val progressDrawable = progressLayerDrawable.getDrawable(2);
        progressDrawable.setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC);

        findViewById<SeekBar>(R.id.seekBar).getThumb().setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC);

        findViewById<SeekBar>(R.id.seekBar).invalidate()
    }

    override fun unitInstance(): BaseUnit {
        return Study()
    }

    override fun loadingTarget(): View? {
        return findViewById<CoordinatorLayout>(R.id.loading_target)
    }


    override fun onConstructUnitData(fromServer: Boolean, data: String?) {
        viewModel.load()


        //设置标题
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.voice_title

        loadFormApi()
        // initProgressTask creates the subscriber that the prepared listener in loadFormApi later
        // subscribes to the interval.
        initProgressTask()
    }


    /**
     * Shows the loading state, then sends the unit's id and type to study/baseInfo. On success it
     * rebuilds the tabs and starts playback; on error it shows the timeout page.
     */
    fun loadFormApi() {
        loadService.showCallback(LoadingCallback::class.java)
        val par = HashMap<String, String>()
        par["id"] = unitParam.id!!
        par["type"] = unitParam.type!!

        doApi("study/baseInfo", JSON.toJSONString(par), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                // The payload sits at the path rt.d.data in the reply. It is parsed into a
                // StudyBaseBean, which replaces viewModel.studyBase.
                var data = Pdu.dp.getJsonData(JSON.parseObject(result),"rt.d.data")
                val bean = JSON.parseObject(data, StudyBaseBean::class.java)
                viewModel.studyBase = bean
                findViewById<TextView>(R.id.tv_name).text = bean.base.name

                //加载课程记录
                adapter.clear()
                // When buildProduct returns a product, the course log page comes first, titled
                // with viewModel.source, so the web tabs start at index 1 instead of 0.
                if (unitParam.buildProduct() != null) {
                    adapter.add(
                        CourseLogFragment.newInstance(unitParam.buildProduct(), unitParam.id, unitParam.type),
                        viewModel.source
                    )
                }

                //加载tab
                for (data in bean.label) {
                    // Each label entry is a JSON string parsed into an IntroBean, which supplies
                    // both the page and its tab title.
                    val introBean = JSON.parseObject(data, IntroBean::class.java)
                    adapter.add(WebFragment.newInstance(introBean), introBean.name)
                }


                findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
                findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
                // Setting the limit to the page count keeps every page alive; for example, one
                // course log page and three labels give a limit of 4.
                findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
                // This runs after the adapter is attached, so the tabs are built from the filled
                // adapter.
                findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))

                player.playUrl(bean.base.url)


                player.mediaPlayer.setOnPreparedListener {
                    it.start()
                    // The interval starts only once the audio is prepared, so nothing is saved
                    // before playback begins.
                    interval().subscribe(subscriber)
                    // process is in seconds and seekTo takes milliseconds, so a saved value of 90
                    // seeks to 90000.
                    player.mediaPlayer.seekTo(bean.base.process *1000)
                }

                //封面
                ImageLoad.loadRound(context,findViewById( R.id.iv_cover), bean.base.img)
                //封面
                findViewById<ImageView>(R.id.iv_cover).visibility = if (bean.base.url.isNullOrEmpty()) View.GONE else View.VISIBLE
                //数据加载成功
                loadService.showSuccess()
            }

            override fun onError(error: String?) {
                loadService.showCallback(TimeoutCallback::class.java)
            }

        })
    }


    override fun bindLayout(): Int {
        return R.layout.activity_voice_study
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Stops the five-second timer before the player is stopped below, so that ticks end first.
        if (subscriber != null && !subscriber!!.isUnsubscribed) {
            subscriber!!.unsubscribe()
        }
        super.onDestroy()
        player.stop()
        unregisterReceiver(receiver)
    }


    var receiver: PhoneReceiver?= null

    override fun isCallState(isState: Boolean) {

    }

    override fun reload(extras: String?) {
    }

    /**
     * 每隔5秒检查一次音频进度 保存当前进度 以便下次回来断点续播
     */
    private fun initProgressTask() {
        // Drops any earlier subscriber so that only one writes progress.
        if (subscriber != null) {
            subscriber!!.unsubscribe()
        }
        // The stored record is keyed by curSubmitProgressPath. If it holds an entry under this
        // item's id, that entry's times value, in seconds, is copied into studyBase.base.process.
        val key: String = viewModel.curSubmitProgressPath
        val value = Pdu.dp[key]
        if (!TextUtils.isEmpty(value)) {
            val progressData =  JsonUtil.toJSONObject(value)
            val jsonObject = progressData!!.getJSONObject("datas")
            var studyProgress = jsonObject.getJSONObject(viewModel.studyBase.base.id)
            if (studyProgress!=null){
                viewModel.studyBase.base.process = studyProgress.getIntValue("times")
            }

        }
        subscriber = object : Subscriber<Long>() {
            override fun onCompleted() {}
            // Errors are ignored, so a failing tick silently ends progress saving for this
            // subscriber.
            override fun onError(e: Throwable) {}
            override fun onNext(aLong: Long?) {
                val key: String = viewModel.curSubmitProgressPath
                val value = Pdu.dp[key]
                // With no stored record, a new one is built with the shape action=submit_look_time
                // and datas={item id: {type=voice, times, item_no}}, and saved under the key.
                if (TextUtils.isEmpty(value)) {
                    val progressData = HashMap<String, Any?>()
                    progressData["action"] = "submit_look_time"
                    val datas = HashMap<String, Any?>()
                    val dataInfo = HashMap<String, Any?>()
                    dataInfo["type"] = "voice"
                    // Integer division drops the milliseconds, so a position of 125400 ms is saved
                    // as 125.
                    dataInfo["times"] = player.mediaPlayer.currentPosition / 1000
                    dataInfo["item_no"] = unitParam.productNo!!
                    datas[viewModel.studyBase.base.id] = JSONObject(dataInfo)
                    progressData["datas"] = JSONObject(datas)
                    Pdu.dp[key] = JSONObject(progressData)
                } else {
                    // With a record present, only this item's entry in datas is replaced; entries
                    // for other ids are kept and the record is written back.
                    val progressData: JSONObject =  JsonUtil.toJSONObject(value)!!
                    val datas = progressData!!.getJSONObject("datas")
                    val dataInfo = HashMap<String, Any?>()
                    dataInfo["type"] = "voice"
                    dataInfo["item_no"] = unitParam.productNo!!
                    dataInfo["times"] = player.mediaPlayer!!.currentPosition / 1000
                    datas.put(viewModel.studyBase.base.id, JSONObject(dataInfo))
                    Pdu.dp[key] = progressData
                }
            }
        }
    }


    /**
     * 间隔5秒执行一次函数
     */
    private fun interval(): Observable<Long> {
        // interval emits first after 5 seconds and then every 5 seconds.
        // observeOn(Schedulers.io()) makes onNext, including the position read and the write to
        // Pdu.dp, run on an io thread.
        return Observable.interval(5, TimeUnit.SECONDS)
            .observeOn(Schedulers.io());
    }

}
