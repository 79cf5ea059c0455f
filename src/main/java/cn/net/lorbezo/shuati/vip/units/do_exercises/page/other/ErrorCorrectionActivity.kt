/*
 * Lets the user report an error in a question by choosing correction types and adding free text.
 * The question id comes from the intent in initData. The view model supplies the title and
 * selectable options, which are loaded into the adapter each time unit data is built. Submitting
 * posts qid, the checked types and the text to "do_exercises/addCorrection", and the screen closes
 * only after the call succeeds.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page.other

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.do_exercises.Do_exercises
import cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.other.ErrorCoeeectionAdapter
import cn.net.lorbezo.shuati.vip.units.do_exercises.viewmodel.ErrorCorrectionViewModel
import cn.net.lorbezo.shuati.vip.utils.HUtil
import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_error_correction.*

class ErrorCorrectionActivity : BaseActivity() {
    private var qid: String? = ""
    lateinit var viewModel : ErrorCorrectionViewModel
    lateinit var adapter: ErrorCoeeectionAdapter

    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun initData(bundle: Bundle?) {
        qid = intent.getStringExtra("qid")
        // Built in initData, before onConstructUnitData reads title and options from it.
        viewModel = ErrorCorrectionViewModel()
        adapter = ErrorCoeeectionAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun bindLayout(): Int = R.layout.activity_error_correction

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load() must run first, because title and options are read from the view model right
        // after it.
        viewModel.load()
        titleBar.centerTextView.text = viewModel.title
        // Clearing first keeps options from being added twice when unit data is built again.
        adapter.clear()
        adapter.addAll(viewModel.options)

        // The listener is attached here, so submitting is only possible once options have been
        // loaded.
        titleBar.setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                // With nothing checked, the user only sees an alert and nothing is posted.
                if (adapter.checked().isNullOrEmpty()) {
                    Alert.open("请选择纠错类型")
                } else {
                    // The request body holds qid, the checked types and the typed text, serialised
                    // to JSON by fastjson.
                    val map = mutableMapOf(
                        "qid" to qid!! ,
                        "type" to  adapter.checked(),
                        "content" to  HUtil.ValueOf(et_content)
                    )
                    doApi("do_exercises/addCorrection",JSON.toJSONString(map),object : ApiResult {
                        override fun onSuccess(s: String?) {
                            // The screen closes only after the server call succeeds.
                            routeHelper.backward()
                        }
                    })

                }

            }
        }
    }



    override fun reload(options: String?) {

    }



}
