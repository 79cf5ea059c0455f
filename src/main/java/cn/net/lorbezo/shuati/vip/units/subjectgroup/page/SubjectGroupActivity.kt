/*
 * Lets the user pick a subject group within an area and submits that choice to the server.
 * onConstructUnitData loads the view model, shows its area name or a placeholder, and fills the
 * list; tapping a child submits its key with the area key held in viewModel.area. Tapping the
 * address opens AreaActivity for a result. Picking an area there updates viewModel.area and
 * reloads the groups. The screen then either submits at once or shows the list again in
 * change-area mode. A successful submit posts a sticky SubjectGroupEvent(true) and navigates back.
 */
package cn.net.lorbezo.shuati.vip.units.subjectgroup.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.event.SubjectGroupEvent
import cn.net.lorbezo.shuati.vip.model.AreaBean
import cn.net.lorbezo.shuati.vip.model.SubjectGroupBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.subjectgroup.Subjectgroup
import cn.net.lorbezo.shuati.vip.units.subjectgroup.adapter.SubjectGroupAdapter
import cn.net.lorbezo.shuati.vip.units.subjectgroup.viewmodel.SubjectGroupViewModel
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.activity_subject_group.*

import org.greenrobot.eventbus.EventBus

class SubjectGroupActivity : BaseActivity() {
    /**
     * Shared by list building, commit and the area result; its area field holds the key sent with
     * each submission.
     */
    lateinit var viewModel: SubjectGroupViewModel
    lateinit var adapter: SubjectGroupAdapter

    override fun unitInstance(): BaseUnit = Subjectgroup()

    override fun initData(bundle: Bundle?) {

        viewModel = SubjectGroupViewModel()
        adapter = SubjectGroupAdapter(context)

    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        recyclerView.layoutManager = LinearLayoutManager(context);
        recyclerView.adapter = adapter

        StatusBarHelper.setStatusBarViewHeight(view_status_bar)
        // Closing only finishes the screen; nothing is submitted and no event is posted.
        img_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish();
            }
        })
        iv_profession_tag.setColorFilter(Theme.instance().color(R.color.primary))

        tv_address.setTextColor(Theme.instance().color(R.color.primary))
        tv_address.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Request code 1 must match the check in onActivityResult, or the chosen area is
                // ignored.
                val intent = Intent(activity, AreaActivity::class.java)
                intent.putExtra("name", tv_address.text)
                startActivityForResult(intent, 1)
            }
        })

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        tv_address.text = viewModel.areaName
        // TextUtils.isEmpty treats null as empty, so a missing area name also shows the
        // placeholder.
        if (TextUtils.isEmpty(viewModel.areaName)) {
            tv_address.text = "请选择"
        }
        adapter.clear()
        adapter.addAll(viewModel.list)
        adapter.setOnSubjectGroupClickListener(object : SubjectGroupAdapter.OnSubjectGroupClickListener {
            override fun onSubjectGroupClick(bean: SubjectGroupBean?, child: SubjectGroupBean.ChildBean?) {
                // Only the tapped child's key is sent, paired with whatever area key the view
                // model holds at that moment.
                commit(child!!.key, viewModel.area)
            }

        })
    }

    override fun bindLayout(): Int = R.layout.activity_subject_group

    override fun reload(options: String?) {
    }


    /**
     * The two values are serialized by fastjson into one JSON object string with "sg_key" and
     * "area" members. Only the success path is handled here.
     */
    fun commit(sg_key: String, area: String) {
        val map: MutableMap<String, String> = mutableMapOf<String, String>()
        map.put("sg_key", sg_key)
        map.put("area", area)

        doApi("subjectgroup/submit", JSON.toJSONString(map), object : ApiResult {
            override fun onSuccess(s: String?) {

                // A sticky post is kept by EventBus, so a subscriber that registers after this
                // screen closes still receives it.
                EventBus.getDefault().postSticky(SubjectGroupEvent(true));
                routeHelper.backward()
            }

        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or any other request code, leaves the area and the list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            val bean = data!!.getSerializableExtra("data") as AreaBean
            tv_address.text = bean.name
            viewModel.area = bean.key
            viewModel.getAreaGroup()
            // Children of every group are flattened into one list, and groups whose child is null
            // are skipped. For example, groups with one child and with no children give a size of
            // 1.
            val choices: MutableList<SubjectGroupBean.ChildBean?> = ArrayList()
            for (groupBean in viewModel.list) {
                if (groupBean?.child != null) {
                    choices.addAll(groupBean.child)
                }
            }
            // A single choice for the new area is submitted right away
            if (choices.size == 1) {
                // With exactly one choice, no list is shown; commit submits it and navigates back
                // on success.
                commit(choices.get(0)!!.key, viewModel.area)
            } else {
                adapter.clear()
                // The adapter is switched to change-area mode before the new groups are added.
                adapter.setChangeArea(true)
                adapter.addAll(viewModel.list)
            }
        }
    }

}
