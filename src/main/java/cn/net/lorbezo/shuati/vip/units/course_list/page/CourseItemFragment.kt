/*
 * Shows one tab's courses filtered by a subject key, as a two-column image grid or a single-column
 * list depending on the view model's overflow value. The key is stored in the fragment arguments
 * by newInstance and read back in initData. onConstructUnitData builds the list, and refresh can
 * later re-filter it by a chosen order. An empty result switches the load service to the
 * empty-content state.
 */
package cn.net.lorbezo.shuati.vip.units.course_list.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment
import cn.net.lorbezo.shuati.vip.units.course_list.Course_list
import cn.net.lorbezo.shuati.vip.units.course_list.adapter.CourseItemAdapter
import cn.net.lorbezo.shuati.vip.units.course_list.viewmodel.CourseListViewModel
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

class CourseItemFragment : BaseUnitFragment() {
    lateinit var subjectKey: String
    lateinit var viewModel: CourseListViewModel
    lateinit var adapter: CourseItemAdapter

    companion object {
        /**
         * The key is stored under "subjectKey", and initData reads that same key, so both strings
         * must match. The parent passes an empty key for its all-courses tab.
         */
        fun newInstance(subjectKey: String): CourseItemFragment {
            val args = Bundle()
            val fragment = CourseItemFragment()
            args.putString("subjectKey", subjectKey)
            fragment.arguments = args
            return fragment
        }
    }

    override fun unitInstance(): BaseUnit {
        return Course_list()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        // The !! throws if the fragment was created without this argument, so pages should only be
        // made through newInstance.
        subjectKey = requireArguments().getString("subjectKey")!!

    }

    override fun initView() {
        // Registers the no-content icon and message shown whenever the list comes back empty.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))
    }

    override fun initListener() {
    }

    override fun loadingTarget(): View? {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel = CourseListViewModel.getInstance()

        val context = this.context
        adapter = CourseItemAdapter(context, viewModel.overflow)

        // Overflow "img" gives a grid of two cards per row; any other value, including null, gives
        // a vertical list.
        if (TextUtils.equals(viewModel.overflow, "img")) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 2)
            // The old decoration is removed first so that spacing does not stack when this method
            // runs again on the same view.
            if(requireView().findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount > 0) {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).removeItemDecorationAt(0)
            }
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CourseItemAdapter.SpaceItemDecoration(DisplayUtil.dip2px(getContext(), 16f)))
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.clear()
        // A null order asks for the filtered list with no ordering applied; refresh passes the
        // user's choice instead.
        adapter.addAll(viewModel.getFilterCourseList(subjectKey, null))

        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }

        adapter.setOnItemClickListener{ position ->
            routeHelper.forwardCourse(adapter.getItem(position))
        }

    }


    /**
     * onConstructUnitData must have run first, because viewModel and adapter are lateinit and
     * would throw otherwise.
     */
    fun refresh(order: CourseListViewModel.Order.Content) {
        adapter.clear()
        adapter.addAll(viewModel.getFilterCourseList(subjectKey, order))
        // showSuccess runs first, so a non-empty result ends on the list and an empty one is then
        // overridden by the empty state.
        loadService.showSuccess()

        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        }
    }
}
