/*
 * Shows one special-exam group (its name, intro, optional image and item list) and lets the user
 * open an item or share it first. initData reads the group id from the unit parameter and initView
 * attaches the adapter to the list. onResume calls constructUnitData on each resume, and
 * onConstructUnitData loads the group through the view model and refills the adapter. Items
 * without share permission get a confirm dialog, and confirming opens a share popup. A reported
 * share success posts the item id to the share_exam API.
 */
package cn.net.lorbezo.shuati.vip.units.special_exam.page

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.special_exam.Special_exam
import cn.net.lorbezo.shuati.vip.units.special_exam.adapter.SpecialGroupAdapter
import cn.net.lorbezo.shuati.vip.units.special_exam.viewmodel.SpecialGroupViewModel
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.ImageLoad
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.dialog.HAlertDialog
import cn.net.lorbezo.shuati.vip.widget.dialog.ShareDialog

import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class SpecialGroupActivity : BaseActivity() {
    lateinit var adapter: SpecialGroupAdapter
    private lateinit var viewmodel: SpecialGroupViewModel

    /**
     * Empty until initData fills it; onConstructUnitData passes it to the view model.
     */
    private var id = ""

    override fun unitInstance(): BaseUnit {
        return Special_exam()
    }

    override fun initData(savedInstanceState: Bundle?) {
        adapter = SpecialGroupAdapter(context)
        viewmodel = SpecialGroupViewModel()

        // The group id comes from the "id" key of the unit's JSON parameter.
        id = JsonUtil.getJsonData(baseUnit.param, "id")
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@SpecialGroupActivity.context)
            addItemDecoration(
                SpecialGroupAdapter.SpaceItemDecoration(
                    DisplayUtil.dip2px(
                        this@SpecialGroupActivity.context,
                        16f
                    )
                )
            )
        }.adapter = adapter
    }

    override fun bindLayout(): Int = R.layout.activity_special_exam_group

    override fun reload(options: String?) {

    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first, so the group data and item states are rebuilt
        // each time the screen returns.
        constructUnitData()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The result is read right after load returns; a null group counts as failure, so the
        // activity alerts and finishes before any field below is read.
        viewmodel.load(id)
        if (viewmodel.specialGroup == null) {
            Alert.open("\u83b7\u53d6\u8003\u8bd5\u4fe1\u606f\u9519\u8bef")
            this.finish()
            return
        }
        findViewById<CommonTitleBar>(R.id.titleBar).apply {
            centerTextView.text = viewmodel.specialGroup.name
        }
        findViewById<TextView>(R.id.tv_title).text = viewmodel.specialGroup.name
        findViewById<TextView>(R.id.tv_desc).text = viewmodel.specialGroup.intro
        // The icon is hidden when img is null or empty, but loadRound is still called with that
        // value.
        findViewById<ImageView>(R.id.iv_ico).visibility =
            if (viewmodel.specialGroup.img.isNullOrEmpty()) View.GONE else View.VISIBLE
        ImageLoad.loadRound(context, findViewById(R.id.iv_ico), viewmodel.specialGroup.img)
        // The adapter is cleared before adding items, so repeated resumes replace the list instead
        // of appending duplicates.
        adapter.clear()
        adapter.addAll(viewmodel.specialGroup.items)
        adapter.setOnItemClickListener {

            // it is the clicked position; an item with share permission opens through a command
            // string that carries its id.
            if (adapter.getItem(it).hasShareAuth()) {
                Pdu.cmd.run(
                    context,
                    "openUnit://special_exam?type=special&id=${adapter.getItem(it).id}"
                )
            } else {
                // Without share permission the item has to be shared first
                HAlertDialog.Builder(activity)
                    .setCancelButton("\u53d6\u6d88")
                    .setSubmitButton("\u786e\u8ba4", object : HAlertDialog.OnButtonClickListener {
                        override fun onClick(dialog: HAlertDialog?) {
                            // Confirming starts the share flow for this item's name and id.
                            share(
                                adapter.getItem(it).name, adapter.getItem(it).id
                            )
                        }
                    })
                    .setMessage("\u5206\u4eab\u8fdb\u5ea6\uff1a${adapter.getItem(it).sharePosition}")
                    .setTitle("\u6e29\u99a8\u63d0\u793a")
                    .build()
                    .show()
            }

        }
    }

    /**
     * Builds a share popup with the given name, a fixed share page address and a true flag. Only
     * its success callback reaches shareSuccess, so a cancelled share never calls the API.
     */
    fun share(chapterName: String, id: String) {
        XPopup.Builder(context)
            .asCustom(
                ShareDialog(
                    activity,
                    chapterName,
                    "http://share-host.example/v3/wv/share/share_exam",
                    true
                ).setShareSuccessListener(object : ShareDialog.OnShareSuccessListener {
                    override fun onShareSuccess() {
                        shareSuccess(id)
                    }
                })
            ).show()
    }

    /**
     * Sends the id as JSON under key "seid"; on success the response is only logged.
     */
    private fun shareSuccess(id: String) {
        val map = HashMap<String, String>()
        map["seid"] = id

        doApi(
            "special_exam/share_exam",
            JSON.toJSONString(map),
            object : ApiErrorResult {
                override fun onSuccess(data: String?) {
                    Log.e("ok", "result = $data")
                }

                override fun onError(data: String?) {
                }

            }
        )
    }

}
