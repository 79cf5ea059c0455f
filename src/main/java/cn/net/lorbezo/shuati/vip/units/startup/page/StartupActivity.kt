/*
 * Boots the app: initData sets up routing, theming and third-party SDKs, registers global refresh
 * and load-state defaults, keeps any scheme command from the launching intent, and starts location
 * tracking if that permission is already granted. It then checks the saved version code and the
 * routing store's update flag, and either hands off to the first-run startup unit and finishes or
 * calls load. load calls the unit's init API. On success it saves a server-time offset and passes
 * the result through an optional theme sync to next, which runs the returned and scheme commands.
 * On failure it shows a reload button that calls load again.
 */
package cn.net.lorbezo.shuati.vip.units.startup.page

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.container.MainPage
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.utils.AtyManager
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.startup.Startup
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.BDLocationHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.PackageUtils
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper
import cn.net.lorbezo.shuati.vip.utils.UmengHelper
import cn.net.lorbezo.shuati.vip.utils.jpush.JPushHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel
import cn.net.lorbezo.shuati.vip.widget.RefreshFooter
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.arialyy.aria.core.Aria
import com.baidu.location.BDLocation
import com.baidu.mapapi.SDKInitializer
import com.kingja.loadsir.core.LoadSir
import com.lzx.starrysky.StarrySky
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.zzhoujay.richtext.RichText

import kotlinx.android.synthetic.main.activity_start_up.*

import pub.devrel.easypermissions.EasyPermissions

class StartupActivity : BaseActivity(){
    override fun unitInstance(): BaseUnit {
         return Startup()
    }

    /**
     * Assigned in initData; load's success path writes to it, so it must be set before load runs.
     */
    lateinit var sp: SharedPreferencesHelper


    // 通过 scheme 打开时携带的命令，初始化完成后执行
    private var scheme_cmd: String? = ""

    override fun initData(bundle: Bundle?) {

        // 确定包路径,并立即初始化路由
        val packageName = PackageUtils.getPackageName(this) + ".units"
        // Routing is set up first because later steps here, such as Pdu.dp lookups and
        // Pdu.cmd.run, depend on it.
        Pdu.init(applicationContext, "a_3.0.0.4", packageName)


        Theme.init(applicationContext)
        ThemeModel.init(applicationContext)
        // Aria 下载器初始化
        Aria.init(applicationContext)
        // 初始化友盟分享
        UmengHelper.initShare(applicationContext)
        // 初始化极光推送
        JPushHelper.getInstance(applicationContext).initJpush()
        RichText.initCacheDir(applicationContext)
        // 百度地图
        SDKInitializer.initialize(applicationContext)
        // 腾讯Bugly crash捕获
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
        // 关闭热修复
        Beta.enableHotfix = false

        // 音乐播放控制器初始化
        StarrySky.init(application).apply()
        //loadsir 必需的初始化
        LoadSir.beginBuilder()
            .addCallback(EmptyCallback())
            .addCallback(LoadingCallback())
            .addCallback(TimeoutCallback())
            .commit()


        initSmartRefresh()
        disposeSchemeTo()


        // Location starts only if fine-location permission was granted earlier; this screen never
        // requests it.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 初始化并开始定位
            BDLocationHelper(this@StartupActivity.context, object : BDLocationHelper.LocationListener {
                    override fun getLocation(bdLocation: BDLocation) {
                        // Each reported fix is queued on ApiHelper rather than sent here.
                        ApiHelper.getInstance(this@StartupActivity).addLocationQueue(bdLocation)
                    }

                    override fun error(msg: String) {
                        Logger.e(msg)
                    }
                }).start()
        }

        sp = SharedPreferencesHelper(this, "common")
        // 记录启动时间
        sp.put("reboot", System.currentTimeMillis() / 1000)

        // 升级完成或重装后,第一次都需要加载最新站点配置
        val info = packageManager.getPackageInfo(application.packageName, 0)
        val versionCode = info.versionCode
        val oldVersionCode = sp.getSharedPreference("versionCode", 0)
        // A stored value that is not an Int, or differs from the running build, counts as updated;
        // the default of 0 makes a fresh install count too, e.g. versionCode 30 against 0.
        val isUpdated = !(oldVersionCode is Int && versionCode == oldVersionCode)

        // An empty or "0" update flag, or a new build, sends the user to the first-run unit and
        // ends this activity, so load never runs in that case.
        if (TextUtils.isEmpty(Pdu.dp["c.dpstatus.updated"]) || TextUtils.equals(Pdu.dp["c.dpstatus.updated"], "0") || isUpdated) {
            // Saved before the hand-off, so the next launch of the same build skips this branch
            // unless the update flag is still empty or "0".
            sp.put("versionCode", info.versionCode)
            Pdu.cmd.run(this, "openUnit://startup_first")
            finish()
        } else {
            load()
        }

    }

    override fun onConstructUnitData(isServer: Boolean, ubitData: String?) {}

    override fun reload(options: String?) {}

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // The reload button starts hidden; only a failed load shows it.
        btn_reload.visibility = View.GONE
        progress_circular.visibility = View.VISIBLE

        // Retrying restores the spinner state and repeats the whole init request.
        btn_reload.setOnClickListener {
            btn_reload.visibility = View.GONE
            progress_circular.visibility = View.VISIBLE
            load()
        }
    }

    override fun bindLayout(): Int = R.layout.activity_start_up

    private fun load() {
        doApi("${baseUnit.unitKey}/init", object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                // 取出API初始化后的服务器时间戳并换算成毫秒
                val estimateServerMillis = JsonUtil.getJsonData(Pdu.dp["c"], "dpstatus.updated").toLong()*1000 - SystemClock.elapsedRealtime() // 计算服务器时间戳和本机启动时间的差距
                sp.put("serverTime", estimateServerMillis)  // 就此建立起了服务器纪元时间和 elapsedRealtime 的联系
                Log.e("ok", "init result = $result")
                verfyPermission(result)
            }

            override fun onError(error: String?) {
                btn_reload.visibility = View.VISIBLE
                progress_circular.visibility = View.GONE
                // Showing the button before the alert leaves the user a way to retry after closing
                // it.
                Alert.open(error)
            }
        })
    }

    fun verfyPermission(result: String?) {
        // The theme is synced only when both storage permissions are held; otherwise the flow goes
        // straight to next with the same result.
        if (EasyPermissions.hasPermissions(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
            getAppTheme(result)
        } else {
            next(result)
        }
    }

    fun getAppTheme(result: String?) {

        Theme.instance().sync(object : Theme.OnSyncCallback {
            override fun onComplete() {
                // 页面已销毁或正在关闭时不再继续
                if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                    ThemeModel.init(context)
                    next(result)
                }
            }

            // A failed sync still goes on, using whatever theme is already loaded.
            override fun onError() {
                next(result)
            }
        })
    }

    fun next(result: String?) {
        // The follow-up command comes from rt.d.cmd in the init response.
        val cmd = JsonUtil.getJsonData(result, "rt.d.cmd")
        // The server command is skipped when MainPage is already open, so a scheme launch over a
        // running app only runs the scheme command.
        if (!AtyManager.getInstance().isExistActivity(MainPage::class.java)){
            Pdu.cmd.run(context, cmd)
        }
        if (!TextUtils.isEmpty(scheme_cmd)){
            Pdu.cmd.run(context, scheme_cmd)
        }
        // The startup page is left unless the command is an upgrade one, which keeps this page
        // behind it.
        if (!cmd.contains("upgrade")) {
            routeHelper.backward()
        }
    }

    // 处理通过 scheme 打开时携带的命令
    private fun disposeSchemeTo() {
        if (Intent.ACTION_VIEW == intent.action) {
            val uri = intent.data
            if (uri!=null){
                val query = uri.query
                if (query != null && query.startsWith("openUnit://")) scheme_cmd = query
                Logger.d("scheme_cmd->$scheme_cmd")
            }
        }
    }

    private fun initSmartRefresh(){
        // Only a default; settings made on a single layout take priority.
        SmartRefreshLayout.setDefaultRefreshInitializer{context, layout ->
            //全局设置（优先级最低）
            layout.setReboundDuration(300)
            layout.setHeaderHeight(80f)
            layout.setFooterHeight(50f)
            layout.setDragRate(0.4f)
            layout.setFooterHeight(100f)
        }
        // Material 风格的默认 Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setEnableHeaderTranslationContent(true)
            // Colours come from Theme, so Theme.init must run before any refresh header is built.
            val header = MaterialHeader(context).setColorSchemeColors(Theme.instance().color(R.color.primary),Theme.instance().color(R.color.secondary))
            header.setShowBezierWave(false)
            header.setSize(50)
            header
        }
        //全局设置默认的 Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            RefreshFooter(context)
        }
    }

    // Android P 及以上，在主进程中为 WebView 设置数据目录后缀
    private fun initWebProcess(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName()
            // The suffix is set only when this process's name matches the fixed name.
            if ("cn.net.lorbezo.shuati.vip" == processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    private fun getProcessName(): String {
        val pid = android.os.Process.myPid()
        var processName = ""
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Every running process is checked and the last pid match wins; with no match an empty
        // string is returned.
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return processName
    }
}
