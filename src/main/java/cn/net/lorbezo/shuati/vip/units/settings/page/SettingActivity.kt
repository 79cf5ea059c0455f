/*
 * Shows the settings screen: a list of line buttons from SettingViewModel, the app's label and
 * version name, and a sign-out button. initData creates the view model and adapter. initView
 * attaches the adapter to the list and fills in the name and version. onConstructUnitData loads
 * the view model, refills the adapter and wires the click handlers. Both lateinit fields must
 * therefore be set before either later method runs. Each list click is dispatched on the tapped
 * button's type string.
 */
package cn.net.lorbezo.shuati.vip.units.settings.page

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.settings.Settings
import cn.net.lorbezo.shuati.vip.units.settings.adapter.SettingLineButtonAdapter
import cn.net.lorbezo.shuati.vip.units.settings.viewmodel.SettingViewModel
import cn.net.lorbezo.shuati.vip.utils.KeyboardUtil
import cn.net.lorbezo.shuati.vip.widget.dialog.HAlertDialog

import com.tencent.bugly.beta.Beta

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_setting;
    }

    override fun initData(bundle: Bundle?) {
        viewModel = SettingViewModel()

        adapter = SettingLineButtonAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val layoutManager = LinearLayoutManager(context)
        this.recyclerView.layoutManager = layoutManager
        this.recyclerView.adapter = adapter

        val packageManager: PackageManager = application.packageManager
        // Flag 0 asks for no extra package details; only the application label and versionName are
        // read from the result.
        val packInfo: PackageInfo = packageManager.getPackageInfo(application.packageName, 0)
        val appName = packInfo.applicationInfo.loadLabel(packageManager).toString()
        val version = packInfo.versionName

        this.tv_app_name.text = appName
        // For a versionName of "2.1.0" the label reads "Version 2.1.0".
        this.tv_app_version.text = "Version $version"
    }

    override fun reload(options: String?) {

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load() must run first, because the title and buttons are read from the view model right
        // after it.
        viewModel.load()
        this.titleBar.centerTextView.text = viewModel.title

        // Clearing first keeps a repeated call from appending the same buttons a second time.
        adapter.clear()
        adapter.addAll(viewModel.buttons)

        // The row is looked up by position in the adapter, so it reflects whatever list the last
        // addAll set; a type matching none of the branches does nothing.
        adapter.setOnItemClickListener { position ->

            val button: SettingViewModel.LineButton = adapter.getItem(position)
            when (button.type) {
                "client_type" -> {
                    // Copies the client code to the clipboard and tells the user it was copied.
                    KeyboardUtil.clip(context, Pdu.getClientCode(context))
                    Alert.open("已复制到粘贴板")
                }
                SettingViewModel.LineButton.FEEDBACK -> {
                    routeHelper.forward(FeedbackActivity::class.java)
                }
                SettingViewModel.LineButton.PASSWORD -> {
                    routeHelper.forward(UpdatePasswordActivity::class.java)
                }
                SettingViewModel.LineButton.UPGRADE -> {
                    Beta.checkUpgrade()
                    // If no upgrade info is held right after the check, the user is told there is
                    // none; otherwise nothing more happens here.
                    if(Beta.getUpgradeInfo() == null) {
                        Alert.open("暂无升级信息")
                    }
                }
                SettingViewModel.LineButton.WEBVIEW -> {
                    // Runs the row's own cmd string rather than a fixed destination.
                    Pdu.cmd.run(context, adapter.getItem(position).cmd)
                }
            }

        }

        this.btn_sign_out.setOnClickListener {

            // The logout request is sent only from the dialog's submit button, so dismissing the
            // dialog leaves the session alone.
            HAlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("是否确认退出当前账号？")
                .setSubmitButton("安全退出") {
                    doApi(false, "settings/loginOut", object : ApiResult {
                        override fun onSuccess(resp: String?) {
                            // Only success is handled: after logout the portal command is run, and
                            // a failed request has no handler here.
                            Pdu.cmd.run(context, "openUnit://portal")
                        }
                    })
                }
                .build()
                .show()

        }
    }

    // Created in initData; holds the rows shown in recyclerView and is read back by position on
    // clicks.
    lateinit var adapter: SettingLineButtonAdapter
    lateinit var viewModel: SettingViewModel
}
