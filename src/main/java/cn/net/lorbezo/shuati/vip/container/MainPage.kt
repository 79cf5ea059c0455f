/*
 * Hosts the app's main tab screen: it reads a JSON tab configuration from the options bundle or
 * from Pdu.dp, then builds a bottom ControlGroup of tabs and a matching NoScrollViewPager of
 * fragments. initData must run before initView, because initView passes the stored config to
 * structureUI. structureUI creates the adapter that locationFragment reads, so a tab switch
 * through changeFragment needs structureUI to have run first. doBusiness then sets up chat, push
 * alias, delayed dialogs and any pending command from the intent. Back presses exit only when two
 * come within two seconds.
 */
package cn.net.lorbezo.shuati.vip.container

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseMainActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment
import cn.net.lorbezo.shuati.vip.pdu.utils.AtyManager
import cn.net.lorbezo.shuati.vip.pdu.utils.LifeDialogHelper
import cn.net.lorbezo.shuati.vip.pdu.utils.RegisterGiftHelper
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.course_list.page.CourseListFragment
import cn.net.lorbezo.shuati.vip.units.course_list.page.NewsFragment
import cn.net.lorbezo.shuati.vip.units.course_list.page.StoresFragment
import cn.net.lorbezo.shuati.vip.units.course_list.page.UserCenterFragment
import cn.net.lorbezo.shuati.vip.units.home.page.HomeFragment
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper
import cn.net.lorbezo.shuati.vip.utils.jpush.JPushHelper
import cn.net.lorbezo.shuati.vip.widget.ControlGroup
import cn.net.lorbezo.shuati.vip.widget.ControlTab
import cn.net.lorbezo.shuati.vip.widget.NoScrollViewPager
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentPagerAdapter

import com.alibaba.fastjson.JSONObject
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMSdkConfig

import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

import kotlinx.android.synthetic.main.activity_main.*

import pub.devrel.easypermissions.EasyPermissions

import rx.Observable
import rx.schedulers.Schedulers

/**
 * 大容器
 */
class MainPage : BaseMainActivity() {

    /**
     * JSON array text that describes the tabs; set in initData and read once in initView.
     */
    private var container_config: String? = null
    /**
     * Request code handed to EasyPermissions with the storage permission request.
     */
    var STORAGE_PERMISSION_REQUEST_CODE = 0
    /**
     * Time in ms of the last back press that showed the exit hint; it starts at 0, so the first
     * press always lands in the hint branch.
     */
    var startTime: Long = 0
    /**
     * Assigned only in structureUI; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: FragmentPagerAdapter

    override fun bindLayout(): Int {
        // The transparent status bar is applied before the layout id is returned and inflated.
        StatusBarHelper.setStatusBar(this, StatusBarHelper.TRANSPARENT)
        return R.layout.activity_main
    }

    override fun initData(fragmentOptions: Bundle?) {
        // A non-empty value from the bundle wins over the stored default.
        container_config = fragmentOptions?.getString("container_config")
        if(container_config.isNullOrEmpty()) {
            // Fallback when the bundle has no config or an empty one.
            this.container_config = Pdu.dp.get("c.container.main")
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // With an empty config no tabs are built and adapter stays unassigned.
        if (!TextUtils.isEmpty(container_config)) {
            structureUI(container_config.toString())
        }
        // Dark status icons are chosen because the status bar above is transparent.
        StatusBarHelper.setDarkStatusIcon(this, true)
        //切换fragment
        controlGroup.setOnTabSelectListener { tab, position ->

        }
        //请求权限
        if(!EasyPermissions.hasPermissions(this,*perms)){
            // Asks only when at least one permission in perms is missing, and shows the Chinese
            // rationale text to the user.
            EasyPermissions.requestPermissions(this,
                "刷题菌需要储存权限以便节省您的数据流量以及优化图片的加载,方便您修改自定义头像。请授权相应权限",
                STORAGE_PERMISSION_REQUEST_CODE,
                *perms)
        }
    }

    override fun doBusiness() {
        // Returns without doing anything when no app id is configured; see initTencentIM.
        initTencentIM()
        LifeDialogHelper.getInstance().update() //生活提示
        //先设别名
        val groups = JsonUtil.toJSONArray(Pdu.dp.get("p.user.profile.group"), String::class.java)
        // With no group list the alias is set with an empty tag set; otherwise the groups become
        // the tags.
        if(groups.isNullOrEmpty()){
            JPushHelper.getInstance(this).setAlias(Pdu.dp.get("p.user.profile.uniquecode"), LinkedHashSet())
        }else {
            // toSet drops duplicate group names before they are passed as tags.
            val sets = groups.toSet()
            JPushHelper.getInstance(this).setAlias(Pdu.dp.get("p.user.profile.uniquecode"), sets)
        }

        // Each of the two one-second timers runs independently on the io scheduler; runOnUiThread
        // moves the dialog work back to the main thread.
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(
            Schedulers.io()
        ).subscribe {
            runOnUiThread {
                LifeDialogHelper.getInstance().open(this)
            }
        }

        // Optional command carried by the launching intent.
        val cmd = intent.getStringExtra("cmd")
        if(!cmd.isNullOrEmpty()){
            Pdu.cmd.run(this, cmd)
            // The extra is overwritten with an empty string, so a later read of this intent skips
            // the command (isNullOrEmpty) instead of running it again.
            intent.putExtra("cmd","")
        }

        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(
            Schedulers.io()
        ).subscribe {
            runOnUiThread {
                RegisterGiftHelper.getInstance(this).open()
            }
        }
    }

    override fun changeFragment(baseUnit: BaseUnit?) {
        // The base class handles the change first; the matching tab is then selected here.
        super.changeFragment(baseUnit)
        locationFragment(baseUnit)
    }

    /**
     * 切换到与baseUnit的unitKey对应的页签，并把baseUnit交给该fragment
     */
    private fun locationFragment(baseUnit: BaseUnit?){
        // Kept on the activity so that structureUI can restore this selection when tabs are
        // rebuilt.
        this.baseUnit = baseUnit
        //为空时回到第一个页签
        if(baseUnit == null){
            // The pager and the tab bar are moved together so the highlighted tab matches the
            // page.
            this.viewPager.currentItem = 0
            controlGroup.getTab(0).setCheck(true)
            return
        }
        //跳转
        var i = 0
        // Compares unitKey against each fragment's own baseUnit. If several match, the last one
        // wins; if none match, i stays 0. Example: unitKeys [a, b, c] with key b give i = 1.
        for (index in 0 until adapter.fragments.size) {
            val baseUnitFragment = adapter.fragments[index]
            if(baseUnitFragment.baseUnit!=null){
                if (TextUtils.equals(baseUnitFragment.baseUnit.unitKey, baseUnit.unitKey)) {
                    i = index
                }
            }
        }
        // The fragment at i receives the unit even when nothing matched, in which case that is the
        // first fragment.
        adapter.getItem(i).setBaseUnit(baseUnit)
        this.viewPager.currentItem = i
        controlGroup.getTab(i).setCheck(true)
    }

    /**
     * 双击退出函数
     */
    override fun onBackPressed() {
        // Example: a press at t=10000 sets startTime and shows the hint. A press at t=11500 (gap
        // 1500 < 2000) exits. A press at t=12500 instead (gap 2500) only resets startTime and
        // shows the hint again.
        if (System.currentTimeMillis() - startTime < 2000) {
            AtyManager.getInstance().finishAllActivity()
            // Activities are finished first; the process is killed 300 ms later on an io thread.
            Observable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe {
                exitProcess(0)
            }
        } else {
            // Starts a new two-second window.
            startTime = System.currentTimeMillis()
            Alert.open("再按一次退出")
        }
    }

    /**
     * 构建UI
     */
    private fun structureUI(container_config:String) {
        // Clears old tabs so a rebuild does not append duplicates.
        controlGroup.clear()
        var fragments = ArrayList<BaseUnitFragment>()
        // A config that yields no array ends the activity.
        val configs = JsonUtil.toJSONArray(container_config)?: let{
            finish()
            return
        }
        // Each array element is an object whose keys name tab types. Tabs and fragments are
        // appended in the same order, so tab index i always matches adapter index i.
        for (i in 0 until configs.size) {
            val config = configs.getJSONObject(i)
            for (item in config.entries) {
                // Non-object entries are skipped.
                if (item.value is JSONObject) {
                    val value = item.value as JSONObject
                    val display = value.getBoolean("display")
                    val label = value.getString("label")
                    value.getString("cmd")
                    // Entries with display false add neither a tab nor a fragment.
                    if (!display) continue
                    // The key picks the icon pair and fragment class; unknown keys add nothing.
                    when (item.key) {
                        "course_list" -> {
                            // Each tab takes normal and focus icons plus placeholder and primary
                            // text colours, and shows the label from the config.
                            controlGroup.addTab(
                                ControlTab(this)
                                    .build(
                                        ControlTab.Build()
                                            .setIcon(
                                                R.drawable.ic_main_course_list_normal,
                                                R.drawable.ic_main_course_list_focus
                                            )
                                            .setTextColor(
                                                R.color.placeholder,
                                                R.color.primary
                                            )
                                            .setText(label)
                                    )
                            )
                            fragments.add(
                                CourseListFragment()
                            )
                        }
                        "user_center" -> {
                            controlGroup.addTab(
                                ControlTab(this)
                                    .build(
                                        ControlTab.Build()
                                            .setIcon(
                                                R.drawable.ic_main_user_center_normal,
                                                R.drawable.ic_main_user_center_focus
                                            )
                                            .setTextColor(
                                                R.color.placeholder,
                                                R.color.primary
                                            )
                                            .setText(label)
                                    )
                            )
                            fragments.add(
                                UserCenterFragment()
                            )
                        }
                        "home" -> {
                            controlGroup.addTab(
                                ControlTab(this)
                                    .build(
                                        ControlTab.Build()
                                            .setIcon(
                                                R.drawable.ic_main_home_normal,
                                                R.drawable.ic_main_home_focus
                                            )
                                            .setTextColor(
                                                R.color.placeholder,
                                                R.color.primary
                                            )
                                            .setText(label)
                                    )
                            )
                            fragments.add(
                                HomeFragment()
                            )
                        }
                        "news" -> {
                            controlGroup.addTab(
                                ControlTab(this)
                                    .build(
                                        ControlTab.Build()
                                            .setIcon(
                                                R.drawable.ic_main_news_normal,
                                                R.drawable.ic_main_news_focus
                                            )
                                            .setTextColor(
                                                R.color.placeholder,
                                                R.color.primary
                                            )
                                            .setText(label)
                                    )
                            )
                            fragments.add(
                                NewsFragment()
                            )
                        }
                        "stores" -> {
                            controlGroup.addTab(
                                ControlTab(this)
                                    .build(
                                        ControlTab.Build()
                                            .setIcon(
                                                R.drawable.ic_main_stores_normal,
                                                R.drawable.ic_main_stores_focus
                                            )
                                            .setTextColor(
                                                R.color.placeholder,
                                                R.color.primary
                                            )
                                            .setText(label)
                                    )
                            )
                            fragments.add(
                                StoresFragment()
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        //数据
        adapter =
            FragmentPagerAdapter(
                this@MainPage,
                supportFragmentManager
            )
        adapter.setFragments(fragments)
        // The limit equals the page count, so every tab fragment stays alive when its page is off
        // screen.
        viewPager.offscreenPageLimit = fragments.size
        // Enables swiping between pages.
        viewPager.setScroll(true)
        viewPager.adapter = adapter
        // Bound after the adapter is set, so the tab bar and the pager stay in step.
        controlGroup.bindViewPager(viewPager)
        // Restores the last requested unit; null selects the first tab.
        locationFragment(baseUnit)
    }

    /**
     * 初始化腾讯IM
     */
    private fun initTencentIM() {
        val appid = Pdu.dp.get("c.other.chat.tencent.appid")
        if (TextUtils.isEmpty(appid)) return
        // appid must be decimal integer text, because toInt throws NumberFormatException
        // otherwise. Log level 3 is passed with log printing enabled.
        val config = TIMSdkConfig(appid.toInt()).enableLogPrint(true).setLogLevel(3)
        // Logs the value returned by the IM init call.
        Logger.d("im->"+TIMManager.getInstance().init(this, config))
    }

    var appName = ""

    override fun reload(options: String?) {

    }

    /**
     * Both storage permissions are spread into the hasPermissions and requestPermissions calls in
     * initView.
     */
    var perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
}
