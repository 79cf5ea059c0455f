/*
 * Lets the user add a new shipping address or edit an existing one, then save it or delete it
 * through backend calls. initData reads an optional AddressBean from the "address" extra and sets
 * up a province, city and district wheel picker. initView applies theme colors and, in edit mode,
 * fills the form. onConstructUnitData wires the area picker, submit and delete clicks. The address
 * field decides the mode everywhere: null means add, non-null means edit. A successful save or
 * delete sets RESULT_OK and navigates back.
 */
package cn.net.lorbezo.shuati.vip.units.address.page

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.model.AddressBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.address.Address
import cn.net.lorbezo.shuati.vip.units.address.viewmodel.AddressViewModel
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.KeyboardUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.dialog.HAlertDialog

import com.alibaba.fastjson.JSON
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import kotlinx.android.synthetic.main.activity_add_address.*

class AddAddressActivity : BaseActivity() {

    // This is lateinit and is first assigned in initData, so reading it before then throws.
    lateinit var viewModel: AddressViewModel

    // Null means add mode and non-null means edit mode. It sets the title, the form prefill, the
    // id sent on save, and whether delete is available.
    private var address: AddressBean? = null

    // The picker exists from construction but must have init(context) called, as initData does,
    // before its config is set or it is shown.
    var cityPicker: CityPickerView = CityPickerView()

    override fun bindLayout(): Int {
        return R.layout.activity_add_address
    }

    override fun unitInstance(): BaseUnit {
        return Address()
    }

    override fun reload(options: String?) {

    }

    override fun initData(bundle: Bundle?) {
        viewModel = AddressViewModel()
        // A missing extra casts to null, which selects add mode. initView reads this field, so it
        // must run after initData to see edit mode.
        address = intent.getSerializableExtra("address") as AddressBean?

        cityPicker.init(context)

        // The PRO_CITY_DIS wheel type makes the picker offer three levels, which the listener in
        // initView concatenates. It opens on the given default province, city and district.
        cityPicker.setConfig(CityConfig.Builder()
                .title("所在地区")//标题
                .titleTextSize(18)//标题文字大小
                .titleTextColor("#333333")//标题文字颜色
                .titleBackgroundColor("#ffffff")//标题栏背景色
                .confirTextColor("#333333")//确认按钮文字颜色
                .confirmText("确定")//确认按钮文字
                .confirmTextSize(16)//确认按钮文字大小
                .cancelTextColor("#999999")//取消按钮文字颜色
                .cancelText("取消")//取消按钮文字
                .cancelTextSize(16)//取消按钮文字大小
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示类，只显示省份一级，显示省市两级还是显示省市区三级
                .showBackground(true)//是否显示半透明背景
                .visibleItemsCount(5)//显示item的数量
                .province("北京市")//默认显示的省份
                .city("北京市")//默认显示省份下面的城市
                .district("东城区")//默认显示省市下面的区县数据
                .provinceCyclic(false)//省份滚轮是否可以循环滚动
                .cityCyclic(false)//城市滚轮是否可以循环滚动
                .districtCyclic(false)//区县滚轮是否循环滚动
                .drawShadows(true)//滚轮显示模糊效果
                .setLineColor("#EEEEEE")
                .setCustomItemLayout(R.layout.item_area)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .setLineHeigh(3)
                .build())

    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        titleBar.rightTextView.setTextColor(Theme.instance().color(R.color.primary))
        btn_submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.5f))
                .setUseShape()

        ThemeShapeUtils.setSwitchColor(switch_default)

        // In add mode the right title action is emptied and made INVISIBLE. An invisible view
        // takes no clicks, so the delete flow below, which dereferences address, cannot start.
        if (address == null) {
            titleBar.centerTextView.text = "新增地址"
            titleBar.rightTextView.text = ""
            titleBar.rightTextView.visibility = View.INVISIBLE
        } else {
            titleBar.centerTextView.text = "编辑地址"
            titleBar.rightTextView.text = "删除"

            et_name.setText(address?.consignee)
            et_mobile.setText(address?.phone)
            tv_area.setText(address?.text)
            et_address.setText(address?.address)
            // Comparing with true treats a null result as not default.
            switch_default.isChecked = address?.isDefault() == true
        }

        cityPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            @SuppressLint("SetTextI18n")
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                super.onSelected(province, city, district)
                // The names are joined with no separator, so 北京市, 北京市 and 东城区 become "北京市北京市东城区".
                // This exact string is later sent as "text".
                tv_area.text = "${province!!.name}${city!!.name}${district!!.name}"
            }
        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        tv_area.setOnClickListener {
            // The keyboard is closed first so it does not cover the wheel picker.
            KeyboardUtil.closeKeyboard(this@AddAddressActivity)
            cityPicker.showCityPicker()
        }

        // The fields are checked in order: name, mobile, area, then detail. The first failure
        // shows an alert and returns, so no request is sent.
        btn_submit.setOnClickListener {
            val name = HUtil.ValueOf(et_name)
            if (name.isNullOrEmpty()) {
                Alert.open("请输入收货人姓名")
                return@setOnClickListener
            }
            // Any value that HUtil.hasMobile rejects, including an empty one, blocks the save.
            if (!HUtil.hasMobile(HUtil.ValueOf(et_mobile))) {
                Alert.open("请输入正确的手机号码")
                return@setOnClickListener
            }
            val text = HUtil.ValueOf(tv_area)
            if (text.isNullOrEmpty()) {
                Alert.open("请选择所在地区")
                return@setOnClickListener
            }
            val detail = HUtil.ValueOf(et_address)
            if (detail.isNullOrEmpty()) {
                Alert.open("请输入详细地址")
                return@setOnClickListener
            }

            // Add and edit use the same endpoint. The id is an empty string when adding and the
            // existing id when editing. The fields are re-read from the views, and the default
            // flag is sent as "1" or "0".
            doApi("address/save_add", JSON.toJSONString(mapOf(
                    "id" to (if (address == null) "" else address!!.id),
                    "consignee" to HUtil.ValueOf(et_name),
                    "phone" to HUtil.ValueOf(et_mobile),
                    "text" to HUtil.ValueOf(tv_area),
                    "address" to HUtil.ValueOf(et_address),
                    "default" to if (switch_default.isChecked) "1" else "0")
            ), object : ApiResult {
                // Only the success path is handled here. The caller gets RESULT_OK and can reload
                // its list.
                override fun onSuccess(result: String) {
                    setResult(Activity.RESULT_OK)
                    routeHelper.backward()
                }
            })
        }

        // Only the right text action, which is "删除" in edit mode, reacts. Other title bar
        // positions are ignored.
        titleBar.setListener { v, position, title ->
            if (position == CommonTitleBar.ACTION_RIGHT_TEXT) {
                // A confirmation dialog is shown first, so a single tap does not delete the
                // address.
                HAlertDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setMessage("是否确认删除该地址？")
                        .setSubmitButton(object : HAlertDialog.OnButtonClickListener {
                            override fun onClick(dialog: HAlertDialog) {
                                // The delete request sends only the id. Reaching this code
                                // requires edit mode, where address is non-null.
                                doApi("address/del_address", JSON.toJSONString(mapOf(
                                        "id" to address!!.id)
                                ), object : ApiResult {
                                    override fun onSuccess(result: String) {
                                        // This sets the same result as a save, so the caller
                                        // handles both outcomes alike.
                                        setResult(Activity.RESULT_OK)
                                        routeHelper.backward()
                                    }
                                })
                            }
                        }).build().show()
            }
        }

    }

}
