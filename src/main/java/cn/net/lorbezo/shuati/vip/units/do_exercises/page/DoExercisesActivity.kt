/*
 * Exercise screen that parses the TPConfig from the "config" extra and builds a horizontal menu
 * list and a ViewPager2 of pages. Once unit data is constructed, it binds the title, action, body
 * and question groups into the adapter, then the collect marks and notes loaded through the view
 * model. A page-change callback keeps the menu and indexPosition in step with the shown page, and
 * onActivityResult relies on that when it inserts a saved note. Leaving goes through backTips,
 * which submits answers first when the config asks for it. The companion open decides whether the
 * cover screen or this page comes first.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.event.PayResultEvent
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.do_exercises.Do_exercises
import cn.net.lorbezo.shuati.vip.units.do_exercises.SubmitHelper
import cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.ExerciseViewAdapter
import cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.ExercisesMenuAdapter
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TNotes
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestionGroup
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.cover.ExerciseCoverActivity
import cn.net.lorbezo.shuati.vip.units.do_exercises.viewmodel.DoExerciseViewModel
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.RouteHelper
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel
import cn.net.lorbezo.shuati.vip.widget.dialog.HAlertDialog
import cn.net.lorbezo.shuati.vip.widget.dialog.ShareDialog

import com.lxj.xpopup.XPopup
import com.zhidian.rtk3.app.event.ExercisesEvent

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.schedulers.Schedulers

class DoExercisesActivity : BaseActivity() {
    //考试时间是否耗尽
    internal var cutdownTimeOver = false
    lateinit var doExerciseAdapter: ExerciseViewAdapter

    //当前显示的问题序号
    internal var indexPosition: Int = 0
    lateinit var menuAdapter: ExercisesMenuAdapter
    lateinit var viewModel: DoExerciseViewModel

    //题目配置
    internal var config = TPConfig()

    override fun unitInstance(): BaseUnit {
        return Do_exercises()
    }


    override fun initData(bundle: Bundle?) {
        // Assigned before the config check, so viewModel is set even when the page finishes early.
        viewModel = DoExerciseViewModel(this)
        // 题目配置数据：config
        val configStr = intent.getStringExtra("config")

        //配置为空时提示错误并关闭页面
        if (configStr.isNullOrEmpty() || configStr == "{}") {
            // A missing extra, an empty string and the literal "{}" all count as no config: the
            // page closes and config keeps its default TPConfig.
            Alert.open("获取题目数据错误")
            finish()
            return
        }

        // Replaces the default config; the menu adapter, the bindings and backTips all read this
        // field afterwards.
        config = JsonUtil.toJSONObject(configStr, TPConfig::class.java)

        // SubmitHelper gets the parsed config here, before backTips can call SubmitHelper.submit.
        SubmitHelper.init(config)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        StatusBarHelper.setStatusBar(activity, -101)
        StatusBarHelper.setStatusBarViewHeight(findViewById(R.id.view_status_bar))

        // Built from config, so it reflects whatever initData parsed.
        menuAdapter = ExercisesMenuAdapter(context, config)
        val recyclerMenu: RecyclerView = findViewById(R.id.recycler_menu)
        recyclerMenu.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerMenu.adapter = menuAdapter

        doExerciseAdapter = ExerciseViewAdapter(context)
        val viewPager: ViewPager2 = findViewById(R.id.viewPager)
        viewPager.adapter = doExerciseAdapter
        // The toolbar back arrow and the system back key both lead to backTips.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { backTips() }
        // Runs last because loadTheme touches both lateinit adapters, which would throw if they
        // were not yet assigned.
        loadTheme()
    }

    override fun loadTheme() {
        super.loadTheme()
        val colors = ThemeModel.instance().exerciseColors
        findViewById<View>(R.id.view_status_bar).setBackgroundColor(colors.appBar)
        findViewById<LinearLayout>(R.id.linear_app_bar).setBackgroundColor(colors.appBar)
        findViewById<LinearLayout>(R.id.linear_parent).setBackgroundColor(colors.background)
        findViewById<View>(R.id.view_border).setBackgroundColor(colors.divider)
        val btnBack = findViewById<ImageView>(R.id.btn_back)
        ThemeModel.tintImage(btnBack, colors.appBarContent)
        // The adapters are refreshed after the fixed views; notifyDataSetChanged rebinds every
        // page so it picks up the new colours.
        menuAdapter.loadTheme()
        doExerciseAdapter.notifyDataSetChanged()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        //绑定标题
        doExerciseAdapter.bindTitle(config.body.title)

        //绑定操作
        doExerciseAdapter.bindAction(config.action)

        //绑定主体配置
        doExerciseAdapter.bindBodyConfig(config.body)

        //绑定问题
        doExerciseAdapter.bindQuestionGroup(config.questionGroups)

        //绑定收藏项
        viewModel.getCollectInfo(doExerciseAdapter.getQuestions(), object : ApiResult {
            override fun onSuccess(s: String?) {
                // The ids of collected questions come back under rt.d.data, and the menu is
                // rebound to the current page so it shows the collect state.
                val collectedIds = JsonUtil.toJSONArray(JsonUtil.getJsonData(s, "rt.d.data"), String::class.java)
                doExerciseAdapter.bindCollect(collectedIds)
                menuAdapter.bindQuestion(doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem))
            }

        })

        //绑定笔记
        viewModel.getAllNotes(doExerciseAdapter.getQuestions(), object : ApiResult {
            override fun onSuccess(s: String?) {
                // The raw JSON under rt.d.data is handed to the adapter as it is.
                doExerciseAdapter.bindNotes(JsonUtil.getJsonData(s, "rt.d.data"))
            }

        })

        // A zero-delay timer on the io scheduler runs LocateQuestionAction off the calling thread
        // instead of inline.
        Observable.timer(0, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .subscribe(LocateQuestionAction(this))

        menuAdapter.setOperateListener(ExerciseMenuOperateListener(this))

        // Besides syncing the menu, this records indexPosition, which onActivityResult uses to
        // find the question that a note belongs to.
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                menuAdapter.cover(doExerciseAdapter.getItem(position) is TQuestionGroup.Cover)
                menuAdapter.bindQuestion(doExerciseAdapter.getItem(position))
                indexPosition = position
            }
        })

        doExerciseAdapter.setOnOperateListener(object : ExerciseViewAdapter.OnOperateListener {
            override fun onNext(position: Int, question: TQuestion) {
                // The target comes from the question's own index, not from the given position; for
                // example, a question at index 3 moves the pager to page 4.
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(doExerciseAdapter.getIndex(question) + 1, true)
            }

            override fun onOpenSheet() {
                // Only the first menu serves as the answer sheet, and nothing opens when it is
                // null.
                if (config.menus[0] == null) return
                openSheet(config.menus[0])
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 with RESULT_OK is taken as a saved note; data!! throws if the result
        // carries no intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            //笔记保存成功，刷新笔记
            val tNotes = data!!.getSerializableExtra("note") as TNotes
            // The cast expects the page stored in indexPosition to be a TQuestion and not a cover.
            val question = doExerciseAdapter.getItem(indexPosition) as TQuestion
            // The user's own note is kept at index 0. An own note already there is replaced,
            // otherwise the new one is put in front: [own, other] becomes [new, other], and
            // [other] becomes [new, other].
            if (question.notes.size > 0 && question.notes[0].self) {
                question.notes.removeAt(0)
            }
            question.notes.add(0, tNotes)
            doExerciseAdapter.notifyItemChanged(indexPosition)
        }
    }

    /**
     * 定制返回提示
     */
    override fun onBackPressed() {
        backTips()
    }

    fun backTips() {
        // Only configs whose commit is COMMIT_DO submit before leaving; every other config goes
        // straight back.
        if (config.commit == TPConfig.COMMIT_DO) {
            //有提交
            if (cutdownTimeOver) {
                //倒计时结束，提交答案以后返回
                HAlertDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setMessage("考试时间已结束，请提交答案。")
                        .setCancelButton(false)
                        .setSubmitButton("提交答案", SubmitBeforeBackListener(this)).build().show()
            } else {
                // Going back waits for the submit callback, so if onSuccess never fires, the page
                // stays open.
                SubmitHelper.submit(this, config, doExerciseAdapter.getQuestions(), object : ApiResult {
                    override fun onSuccess(s: String?) {
                        routeHelper.backward()
                    }
                })
            }
        } else {
            //无提交直接返回
            routeHelper.backward()
        }
    }

    /**
     * 收藏当前问题
     */
    fun collectQuestion() {
        // Cover pages are skipped; only a TQuestion at the current pager item is collected.
        if (doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem) is TQuestion) {
            val tQuestion = doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem)
            viewModel.collect(tQuestion as TQuestion)
        }
    }

    /**
     * 分享当前问题
     */
    fun shareQuestion() {
        // Same guard as collectQuestion: the share dialog opens only for a TQuestion page.
        if (doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem) is TQuestion) {
            val tQuestion = doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem)
            XPopup.Builder(context)
                    .asCustom(ShareDialog(activity, tQuestion as TQuestion))
                    .show()
        }
    }

    fun openSheet(menu: TPConfig.Menu) {
        // The sheet gets the submit type and all question groups, and its actions come back
        // through ExerciseSheetOperateListener.
        menu.doSheet(context, config.submit.type, config.questionGroups, ExerciseSheetOperateListener(this))
    }


    override fun onResume() {
        super.onResume()
        // The registration check comes first because onResume can run many times for one instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // The ExercisesEvent is posted as sticky before teardown, so subscribers that register
        // later still receive it.
        EventBus.getDefault().postSticky(ExercisesEvent(true))
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Because it is sticky, a payment result posted while this page was unregistered arrives on
     * registration; it is removed once handled so that it is delivered only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayResultEvent) {
        doExerciseAdapter.notifyDataSetChanged()
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun reload(options: String?) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_do_exercises
    }

    companion object {
        /**
         * The config is parsed only to choose the target; the raw string is passed on unchanged as
         * the "config" extra.
         */
        fun open(routeHelper: RouteHelper, config: String) {
            val tpConfig = JsonUtil.toJSONObject(config, TPConfig::class.java)
            // A cover comes first unless the submit type is "analysis"; a config with a cover and
            // type "analysis" opens this activity directly.
            if (tpConfig.cover != null && tpConfig.submit.type != "analysis") {
                //封面
                routeHelper.builder()
                        .setCls(ExerciseCoverActivity::class.java)
                        .addParams("config", config)
                        .build().forward()
            } else {//非封面
                routeHelper.builder()
                        .setCls(DoExercisesActivity::class.java)
                        .addParams("config", config)
                        .build().forward()
            }
        }
    }
}
