/*
 * Shows a web page whose address comes from the "url" field of the unit's JSON param, inside a
 * title bar that mirrors the page title and may offer a share button. initData stores url, and
 * initView then reads its query string, loads it into webView and wires the listeners. loadService
 * switches to the loading state when a page starts and to success when it finishes, over the view
 * given by loadingTarget. Back presses go through the web history before closing the activity.
 */
package cn.net.lorbezo.shuati.vip.units.webview.page

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.base.URLActionScrollWebView
import cn.net.lorbezo.shuati.vip.units.webview.Webview
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.dialog.ShareDialog
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {

    // Stays at its initial value when the param is empty, because initData then returns before
    // reading it.
    var url: String? = ""

    override fun unitInstance(): BaseUnit {
        return Webview()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_web
    }

    override fun initData(bundle: Bundle?) {
        // An empty param skips parsing entirely, so url is never overwritten.
        if (TextUtils.isEmpty(baseUnit.param)) return;

        val paramObj = JSON.parseObject(baseUnit.param)
        url = JsonUtil.getJsonData(paramObj, "url")

        Logger.d("webActivity:" + url)
    }

    private lateinit var buttonShare: ImageView

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // 右侧菜单
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        // buttonShare is only assigned inside this branch, and it is used unconditionally further
        // down.
        if (titleBar.rightCustomView != null) {
            val menu1 = titleBar.rightCustomView.findViewById<ImageView>(R.id.iv_menu_right_1)
            menu1.visibility = View.GONE

            buttonShare = titleBar.rightCustomView.findViewById(R.id.iv_menu_right_2)
            buttonShare.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_share))

        }

        // The query string controls the page chrome; for example, "…/p?wb_no=12&share=yes" gives
        // no = "12" and a visible share button, while a missing or different share value hides it.
        val uri: Uri = Uri.parse(url)
        val no = uri.getQueryParameter("wb_no")
        val share = uri.getQueryParameter("share")
        buttonShare.visibility = if (TextUtils.equals(share, "yes")) View.VISIBLE else View.GONE

        // 执行页面加载
        webView.loadUrl(url)

        // Shows the loading state straight away, before the first onPageStarted callback arrives.
        loadService.showCallback(LoadingCallback::class.java)

        // 不提供长按事件
        webView.setOnLongClickListener(object : View.OnLongClickListener {
            // Returning true consumes the long press, so the WebView's own long-press handling
            // does not run.
            override fun onLongClick(v: View?): Boolean {
                return true
            }
        })

        webView.setLoadListener(object : URLActionScrollWebView.LoadListener {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                loadService.showCallback(LoadingCallback::class.java)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                loadService.showSuccess()
            }
        })

        webView.webChromeClient = object : WebChromeClient() {

            // 显示标题
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)

                // Every received title, including those after in-page navigation, replaces the
                // title bar text.
                val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
                titleBar.centerTextView.text = title
            }
        }

        // 分享的信息
        buttonShare.setOnClickListener {
            // The dialog receives wb_no from the starting URL and whatever title text the bar
            // holds at the moment of the click.
            val builder = XPopup.Builder(context)
            val dialog =
                ShareDialog(activity, no, HUtil.ValueOf(findViewById<CommonTitleBar>(R.id.titleBar).centerTextView))
            builder.asCustom(dialog).show()
        }

    }

    // Ties loadService's loading and success states to the web view.
    override fun loadingTarget(): View? {
        return webView;
    }

    override fun reload(options: String?) {
        webView.reload()
    }

    override fun cmd_share(activity: Activity?, options: String?) {
        super.cmd_share(activity, options)
    }

    override fun onBackPressed() {
        // Steps back through pages visited inside the WebView; the activity only closes once no
        // earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    }

}
