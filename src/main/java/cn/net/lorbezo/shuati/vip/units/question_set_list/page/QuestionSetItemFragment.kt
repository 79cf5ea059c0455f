/*
 * Shows one page of question sets for a single subject key, which reaches the fragment through the
 * arguments bundle built by newInstance. initData reads that key, initView registers the
 * empty-state view, and onConstructUnitData wires the view model and adapter into the RecyclerView
 * and fills the list with no order. refresh later refills the same adapter with an order chosen by
 * the hosting activity. Tapping an item runs an openUnit command built from that item's number.
 */
package cn.net.lorbezo.shuati.vip.units.question_set_list.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment
import cn.net.lorbezo.shuati.vip.units.course_list.Course_list
import cn.net.lorbezo.shuati.vip.units.course_list.viewmodel.CourseListViewModel
import cn.net.lorbezo.shuati.vip.units.question_set_list.adapter.QuestionSetItemAdapter
import cn.net.lorbezo.shuati.vip.units.question_set_list.viewmodel.QuestionSetListViewModel
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

class QuestionSetItemFragment : BaseUnitFragment() {
    lateinit var viewModel: QuestionSetListViewModel
    lateinit var adapter: QuestionSetItemAdapter
    /**
     * Read from arguments in initData, so any use before initData throws because the property is
     * still uninitialised.
     */
    lateinit var subjectKey: String

    override fun getLayout() = R.layout.fragment_list

    override fun initData() {
        // The `!!` throws if the fragment was created without newInstance, because the
        // "subjectKey" argument would then be missing.
        subjectKey = requireArguments().getString("subjectKey")!!
    }

    override fun initView() {
        // Registers the empty view's icon and text once, so later showCallback(EmptyCallback)
        // calls show this content.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无题集"))
    }

    override fun loadingTarget(): View = requireView().findViewById(R.id.recyclerView)

    override fun initListener() {}

    override fun unitInstance(): BaseUnit = Course_list()

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Taken from getInstance(), not from the activity's own constructed instance.
        viewModel = QuestionSetListViewModel.getInstance()
        adapter = QuestionSetItemAdapter(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Clearing first stops rows from being duplicated if this method runs again on the same
        // adapter.
        adapter.clear()
        // A null order gives the initial, unsorted filter result.
        adapter.addAll(viewModel.getFilterList(subjectKey, null))
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }
        adapter.setOnItemClickListener {
            Pdu.cmd.run(
                context,
                "openUnit://question_set?no=${adapter.getItem(it).no}"
            )
        }
    }

    /**
     * Needs onConstructUnitData to have run first, since it uses the lateinit adapter and
     * viewModel.
     */
    fun refresh(order: CourseListViewModel.Order.Content) {
        adapter.clear()
        adapter.addAll(viewModel.getFilterList(subjectKey, order))
        // Success is shown first and is then replaced by the empty view when the filtered list has
        // no items.
        loadService.showSuccess()
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        }
    }

    companion object {
        fun newInstance(subjectKey: String): QuestionSetItemFragment {
            val args = Bundle()
            val fragment = QuestionSetItemFragment()
            args.putString("subjectKey", subjectKey)
            fragment.arguments = args
            return fragment
        }
    }
}
