/*
 * Screen for changing the user's nickname: the view model is created in initData, then loaded when
 * unit data is constructed, and its nickname fills the edit box. The submit button takes its
 * colors from the theme and refuses an empty entry with an alert. Otherwise it posts the entered
 * text as JSON to the user-info endpoint and navigates back once the call succeeds.
 */
package cn.net.lorbezo.shuati.vip.units.settings.page

import android.os.Bundle
import android.view.View
import android.widget.EditText

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.settings.Settings
import cn.net.lorbezo.shuati.vip.units.settings.viewmodel.UserInfoViewModel
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton

class EditNicknameActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_edit_nickname
    }

    override fun initData(bundle: Bundle?) {
        viewModel = UserInfoViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<SuperButton>(R.id.btn_submit)
                .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()
    }

    /**
     * Assigned in initData. As a lateinit property, reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UserInfoViewModel
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<EditText>(R.id.et_nickname).setText(viewModel.nickname)
        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener {
            val nickname = HUtil.ValueOf(findViewById<EditText>(R.id.et_nickname))
            // Null or empty input stops here with an alert, and no request is sent.
            if (nickname.isNullOrEmpty()) {
                Alert.open("请填写您的昵称")
                return@setOnClickListener
            }
            // The body has one key, so typing Tom yields {"nickname":"Tom"}.
            val map = LinkedHashMap<String, String>()
            map["nickname"] = HUtil.ValueOf(findViewById<EditText>(R.id.et_nickname))
            doApi(
                    "settings/upadteUserInfo",
                    JSON.toJSONString(map),
                    object : ApiResult {
                        override fun onSuccess(result: String?) {
                            routeHelper.backward()
                        }
                    }
            )
        }
    }

    override fun reload(options: String?) {
    }
}
