/*
 * Shows a list of cache items passed in as fragment arguments, lets the user tick some or all of
 * them, then starts a download for each ticked item and opens the download list. initData copies
 * the arguments into a local list and builds the adapter, initView hands that list to the adapter,
 * and initListener keeps the "check all" box and the adapter's selection in step. The adapter is
 * created in initData, so it must run before initView and initListener touch it.
 */
package cn.net.lorbezo.shuati.vip.units.download.page

import android.os.Bundle
import android.graphics.drawable.StateListDrawable

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.units.download.adapter.DownloadPrepareAdapter
import cn.net.lorbezo.shuati.vip.units.download.model.DownloadModule
import cn.net.lorbezo.shuati.vip.units.download.model.VCacheBean
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils

import kotlinx.android.synthetic.main.fragment_cache_prepare.*

import java.io.Serializable

class DownloadPrepareFragment : BaseFragment() {

    private val list = mutableListOf<VCacheBean>()
    lateinit var adapter: DownloadPrepareAdapter

    companion object {

        /**
         * Stores the list under the "cache" key; the cast only succeeds when the list's runtime
         * class is Serializable, such as ArrayList.
         */
        fun newInstance(cache: List<VCacheBean>) = DownloadPrepareFragment().apply {
            arguments = Bundle().apply {
                putSerializable("cache", cache as Serializable)
            }
        }
    }

    override fun initData() {
        list.apply {
            clear()
            // Reads back the list stored by newInstance under the same "cache" key, replacing
            // anything left from an earlier call.
            addAll(arguments?.getSerializable("cache") as MutableList<VCacheBean>)
        }
        adapter = DownloadPrepareAdapter(context)
    }

    override fun initView() {


        tv_tips.setBackgroundColor(
            ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)
        )

        // The first state that matches wins, so the checked entry must be added before the empty
        // state set, which matches every state.
        val sl = StateListDrawable()
        sl.addState(
            intArrayOf(android.R.attr.state_checked),
            resources.getDrawable(R.drawable.ic_btn_select)
        )
        sl.addState(intArrayOf(), resources.getDrawable(R.drawable.ic_btn_normal))

        checkBox.background = sl

        btn_handle.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = this.adapter
        adapter.apply {
            clear()
            addAll(list)
        }
        // Starts the box ticked only when the adapter reports that every item is already ticked.
        checkBox.isChecked = adapter.isCheckAll()

    }

    override fun initListener() {
        tv_check_all.setOnClickListener {
            // Clicking the label does not toggle the box by itself, so it is flipped here before
            // the new value is pushed to the adapter.
            checkBox.isChecked = !checkBox.isChecked
            adapter.checkAll(checkBox.isChecked)
        }
        // The box has already toggled when this runs, so isChecked is the new state.
        checkBox.setOnClickListener { adapter.checkAll(checkBox.isChecked) }
        btn_handle.setOnClickListener {
            // With nothing ticked the button does nothing and the page stays open.
            if (adapter.getChecks().isNullOrEmpty()) {
                return@setOnClickListener
            }
            for (data in adapter.getChecks()) {
                DownloadModule.getInstance().download(data)
            }
            routeHelper.forward(DownloadListActivity::class.java)
            // Closes this page after opening the list, so going back from the list skips it.
            routeHelper.backward()
        }
        adapter.setOperateListener(object : DownloadPrepareAdapter.OperateListener {
            override fun onCheck(data: VCacheBean) {
                // Re-syncs the box after each single tick, e.g. unticking one of three ticked
                // items clears it.
                checkBox.isChecked = adapter.isCheckAll()
            }

            override fun onItemClick(data: VCacheBean) {

            }
        })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_cache_prepare
    }
}
