/*
 * Shows the practice points of the current subject as a list and lets the user reset a point's
 * progress, start its exercise, or unlock a share-gated point. initData creates the adapter and
 * view model, initView wires the list and empty state, and onConstructUnitData loads the view
 * model and fills the adapter from it. reload re-runs constructUnitData, so changing the subject
 * or finishing an unlock rebuilds the whole screen. Item clicks and exercise clicks both check
 * needShare first, and for share-gated points they divert to callShare2lock instead of the normal
 * action.
 */
package cn.net.lorbezo.shuati.vip.units.point.page

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.model.PointItemBean
import cn.net.lorbezo.shuati.vip.model.SubjectBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.point.Point
import cn.net.lorbezo.shuati.vip.units.point.adapter.PointItemAdapter
import cn.net.lorbezo.shuati.vip.units.point.viewmodel.PointViewModel
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.dialog.BottomSubjectDialog
import cn.net.lorbezo.shuati.vip.widget.dialog.ResetProgressDialog
import cn.net.lorbezo.shuati.vip.widget.dialog.ShareDialog
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup
import com.umeng.socialize.UMShareAPI
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class PointActivity : BaseActivity() {
    /**
     * Both lateinit fields are assigned in initData, so any earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: PointItemAdapter
    lateinit var viewModel: PointViewModel

    override fun unitInstance(): BaseUnit = Point()

    override fun bindLayout(): Int = R.layout.activity_point

    override fun initData(bundle: Bundle?) {
        adapter = PointItemAdapter(context)
        viewModel = PointViewModel()
    }

    /**
     * Loading, empty and success states are drawn over the recycler view rather than the whole
     * page.
     */
    override fun loadingTarget(): View = findViewById(R.id.recyclerView)

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)

        // Gives the empty-state callback its icon and message, so it has them whenever no points
        // are loaded.
        loadService?.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport(R.drawable.ic_no_content, "暂无题目信息")
        )

        findViewById<SuperButton>(R.id.btn_subject_tag)
            .setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
    }

    override fun onResume() {
        super.onResume()
        // This only redraws the items already held by the adapter; it does not call viewModel.load
        // again.
        adapter.refresh()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        // load must run first because title, subject and points are read from the view model right
        // after it.
        viewModel.load()

        with(findViewById<CommonTitleBar>(R.id.titleBar).centerTextView) {
            text = viewModel.title
        }

        findViewById<TextView>(R.id.tv_subject_name).text = viewModel.subject?.name

        // Clearing before addAll keeps a reload from appending a second copy of the points.
        adapter.clear()
        adapter.addAll(viewModel.points)
        adapter.refresh()
        // With zero points the empty-state callback is shown; with any points the loading layer
        // switches to the success view.
        if (adapter.count == 0) {
            loadService?.showCallback(EmptyCallback::class.java)
        } else {
            loadService?.showSuccess()
        }

        // This runs on every construct, so each reload replaces the previous listener rather than
        // adding another.
        adapter.setOnOperationListener(object : PointItemAdapter.OnOperationListener {
            override fun onItemClick(data: PointItemBean) {
                if (data.needShare()) {

                    callShare2lock(data)
                    return
                }
                XPopup.Builder(context).asCustom(
                    ResetProgressDialog(context)
                        .bindData(data.name, data.exercise != 0)
                        .setOnOperateListener(object : ResetProgressDialog.OnOperateListener {
                            override fun onReset() {
                                // For a point whose key is k, the body sent is the JSON of
                                // {"type": "point", "no": k}.
                                doApi("do_exercises/resetSchedule", data.key.let {
                                    mapOf(
                                        "type" to "point",
                                        "no" to it
                                    )
                                }.let { JSON.toJSONString(it) }, object : ApiResult {
                                    override fun onSuccess(s: String) {

                                        // After a successful reset, only the adapter is redrawn
                                        // and the point list is not reloaded.
                                        adapter.refresh()
                                    }
                                })
                            }

                            override fun onStart() {
                                // Opens the exercise screen through routeHelper, passing the
                                // point's key and name along with the fixed type "point".
                                ApiHelper.getInstance(activity).toExercise(
                                    routeHelper, data.key.let {
                                        mapOf(
                                            "type" to "point",
                                            "no" to it,
                                            "title" to data.name
                                        )
                                    })
                            }

                        })
                ).show()

            }

            // Unlike onItemClick, this goes straight to the exercise without showing the reset
            // dialog.
            override fun onExrciseClick(data: PointItemBean) {

                if (data.needShare()) {

                    callShare2lock(data)
                    return
                }

                ApiHelper.getInstance(activity).toExercise(routeHelper, data.key.let {
                    mapOf(
                        "type" to "point",
                        "no" to it,
                        "title" to data.name
                    )
                })

            }

        })


        findViewById<LinearLayout>(R.id.linear_subject).setOnClickListener {
            XPopup.Builder(this@PointActivity).asCustom(
                BottomSubjectDialog(this@PointActivity, object :BottomSubjectDialog.MyClick {
                    // The chosen SubjectBean is not used here; reload rebuilds the screen from
                    // whatever the view model loads next.
                    override fun onSelect(bean: SubjectBean) {
                        reload("")
                    }
                })
            ).show()
        }

    }

    /**
     * The options argument is ignored, so every reload is a full reconstruction.
     */
    override fun reload(options: String?) {
        constructUnitData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded to UMShareAPI so that share flows returning through this
        // activity can deliver their outcome.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }


    internal fun callShare2lock(data:PointItemBean){

        XPopup.Builder(context).asCustom(
            ShareDialog(activity, "share","","")
                .setShareSuccessListener(object : ShareDialog.OnShareSuccessListener {
                    override fun onShareSuccess() {

                        // The key is posted as {"no": k}, and a successful response triggers a
                        // full reload so the unlocked point is rebuilt from fresh data.
                        doApi("share/point_unlock", data.key.let {
                            mapOf(
                                "no" to it
                            )
                        }.let { JSON.toJSONString(it) }, object : ApiResult {
                            override fun onSuccess(s: String) {

                                reload("")
                            }
                        })

                    }
                })
        ).show()
    }

}
