/*
 * Shows a transaction-success screen with a themed forward button, a back button and, when gift
 * data is supplied, a gift popup. `initData` reads the `cmd` and `data` intent extras into fields
 * that `initView` later uses. `initView` hides the forward button when there is no command.
 * Otherwise a tap runs the command through `Pdu.cmd` and then leaves the screen via `routeHelper`.
 * `data` is parsed as JSON into a `GiftDialogBean`, and a `GiftDialog` is shown only when that
 * bean has a non-empty `list`.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.model.GiftDialogBean
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.webview.Webview
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.dialog.GiftDialog

import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class TransationSuccessActivity : BaseActivity() {
    /**
     * Starts as an empty string, but the intent extra may replace it with null; both null and
     * empty hide the forward button.
     */
    private var forwardCmd: String? = ""
    private var data: String? = null
    override fun unitInstance(): BaseUnit = Webview()

    override fun initData(bundle: Bundle?) {
        // Both extras are optional; a missing extra leaves the field null.
        forwardCmd = this.intent.getStringExtra("cmd")
        data = intent.getStringExtra("data")
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val ivCover: ImageView = findViewById(R.id.iv_cover)
        ivCover.setImageBitmap(Theme.instance().icon(R.drawable.ic_transation_success))
        val btnForward: SuperButton = findViewById(R.id.btn_forward)
        val btnBack: SuperButton = findViewById(R.id.btn_back)
        btnForward.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(
                        ThemeShapeUtils.getTranColor(R.color.primary, 0.5f)
                )
                .setUseShape()
        btnBack.setShapeSelectorNormalColor(Theme.instance().color(R.color.divider))
                .setShapeSelectorPressedColor(
                        ThemeShapeUtils.getTranColor(R.color.divider, 0.5f)
                )
                .setUseShape()
        val titleBar: CommonTitleBar = findViewById(R.id.titleBar)
        val ivNavBack = titleBar.leftCustomView.findViewById<ImageView>(R.id.iv_nav_back)
        ivNavBack.setImageBitmap(Theme.instance().icon(R.drawable.ic_nav_close))

        // The forward button is shown only when a command was passed in.
        btnForward.visibility = if (forwardCmd.isNullOrEmpty()) View.GONE else View.VISIBLE
        btnForward.setOnClickListener {
            // Runs the command before going back, so the command starts from this screen's
            // context.
            Pdu.cmd.run(context, forwardCmd)
            routeHelper.backward()
        }
        btnBack.setOnClickListener {
            routeHelper.backward()
        }
        // The early returns below skip only the popup, because both buttons are already wired
        // above.
        if (data.isNullOrEmpty()) {
            return
        }
        val dialogData = JsonUtil.toJSONObject(data, GiftDialogBean::class.java)
        // Any failure here leaves the screen without a popup: a null parse result, a null list or
        // an empty list.
        if (dialogData == null || dialogData.list == null || dialogData.list.size <= 0) {
            return
        }
        // The popup is passed an empty string as its second argument along with the parsed bean.
        val dialog = XPopup.Builder(activity).asCustom(GiftDialog(activity, "", dialogData))
        dialog.show()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    }

    override fun reload(options: String?) {
    }

    override fun bindLayout(): Int = R.layout.activity_transation_success
}
