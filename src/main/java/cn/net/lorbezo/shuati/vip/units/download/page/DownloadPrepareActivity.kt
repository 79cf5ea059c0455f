/*
 * Builds the screen where the user picks videos of one product to cache. The product is resolved
 * through DownloadViewModel from the "productNo" extra. Its no and item_no are posted to
 * "download/listData", and the result at "rt.d.data" is parsed into VCacheBean entries. Entries
 * already known to DownloadModule are dropped, and the entry whose no equals the "checkId" extra
 * is pre-checked. The list is then shown as tabs: an "全部" tab with every item, plus one tab per
 * group when the data is grouped. An API error shows TimeoutCallback, and the caching button opens
 * DownloadListActivity.
 */
package cn.net.lorbezo.shuati.vip.units.download.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.download.Download
import cn.net.lorbezo.shuati.vip.units.download.model.DownloadModule
import cn.net.lorbezo.shuati.vip.units.download.model.VCacheBean
import cn.net.lorbezo.shuati.vip.units.download.viewmodel.DownloadViewModel
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.adapter.FragmentTitlePagerAdapter
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.activity_download_prepare.*

class DownloadPrepareActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit = Download()

    override fun reload(options: String?) {
    }

    override fun bindLayout() = R.layout.activity_download_prepare


    lateinit var viewModel: DownloadViewModel
    // Both values come from intent extras in initData. getStringExtra returns null when the extra
    // is absent, so the types stay nullable.
    private var productNo: String? = ""
    private var checkId: String? = ""

    lateinit var adapter: FragmentTitlePagerAdapter

    override fun initData(bundle: Bundle?) {
        viewModel = DownloadViewModel()
        productNo = intent.getStringExtra("productNo")
        checkId = intent.getStringExtra("checkId")
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        tv_title.setTextColor(Theme.instance().color(R.color.common333))
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))

        // ColorStateList uses the first state set that matches. The selected tab gets primary, and
        // the empty set matches every other tab, giving common666. Putting the empty set first
        // would colour every tab common666.
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_selected)
        states[1] = intArrayOf()
        val colors = intArrayOf(Theme.instance().color(R.color.primary), Theme.instance().color(R.color.common666))

        tabLayout.setTabTextColors(ColorStateList(states, colors))
        //空布局
        with(loadService) {
            // Replaces the empty view's text for this screen. Here "empty" also covers the case
            // where every item was filtered out as already cached or queued.
            this.setCallBack(EmptyCallback::class.java, EmptyTransport("所有视频已缓存或添加至缓存队列"))
        }
        btn_back.setOnClickListener {
            routeHelper.backward()
        }
    }

    override fun loadingTarget(): View {
        return loading_target
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load must run first, because title, product and productNo all read what it sets.
        viewModel.load(productNo)
        tv_title.text = viewModel.title
        loadService?.showCallback(LoadingCallback::class.java)

        // LinkedHashMap keeps the keys in insertion order when the map is serialized.
        var params = LinkedHashMap<String, String>()
        params["no"] = viewModel.product.no
        params["item_no"] = viewModel.product.item_no
        doApi("download/listData", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String) {
                loadService.showSuccess()
                val json = JSON.parseObject(result)
                val jsonData = JsonUtil.getJsonData(json, "rt.d.data")
                val taskList = JsonUtil.toJSONArray<VCacheBean>(jsonData, VCacheBean::class.java)
                if (taskList == null || taskList.isEmpty()) {
                    loadService?.showCallback(EmptyCallback::class.java)
                    return
                }

                adapter.clear()

                // Every entry and child is stamped with the product number, because the cache
                // filter below matches on productNo as well as no and type.
                for (task in taskList) {
                    task.productNo = viewModel.productNo
                    if (task.child == null || task.child.isEmpty()) {
                        continue
                    }
                    for (chl in task.child) {
                        chl.productNo = viewModel.productNo
                    }
                }

                //过滤已缓存数据
                val allCaches = DownloadModule.getInstance().getAllTask2VCache()
                // An explicit iterator is used so entries can be removed during the walk without a
                // ConcurrentModificationException.
                val taskIterator = taskList.iterator()
                while (taskIterator.hasNext()){
                    val task = taskIterator.next()
                    // The branch is chosen from the first entry's group and then used for every
                    // entry. For group 0, a whole entry is dropped when any cache entry has the
                    // same no, type and productNo. For example, a cached no "a", type 1 removes
                    // entry "a"/1 but keeps "a"/2.
                    if(taskList[0].group == 0){
                        for(cache in allCaches){
                            if(task!=null && cache!=null && task.no == cache.no && task.type == cache.type && task.productNo == cache.productNo){
                                taskIterator.remove()
                                break
                            }
                        }
                    }else{
                        // In the grouped case only children are removed, so a group stays in the
                        // list even if all its children were already cached.
                        val childIterator = task.child.iterator()
                        while (childIterator.hasNext()){
                            val child = childIterator.next()
                            for(cache in allCaches){
                                if(child!=null && cache!=null && child.no == cache.no && child.type == cache.type && child.productNo == cache.productNo){
                                    try {
                                        childIterator.remove()
                                    }catch (e:Exception){
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }

                if (taskList == null || taskList.isEmpty()) {
                    loadService?.showCallback(EmptyCallback::class.java)
                    return
                }

                // 设置选中项
                if (!checkId.isNullOrEmpty()) {
                    for (task in taskList) {
                        task.productNo = viewModel.productNo
                        if (task.no == checkId) {
                            task.check = true
                        }
                        if (task.child == null || task.child.isEmpty()) {
                            continue
                        }
                        for (chl in task.child) {
                            chl.productNo = viewModel.productNo
                            if (chl.no == checkId) {
                                chl.check = true
                            }
                        }
                    }
                }


                // The flattened list for the "全部" tab: group 1 entries contribute their children,
                // and any other entry contributes itself.
                val allItems = ArrayList<VCacheBean>()
                for (task in taskList) {
                    if (task.group == 1) {
                        allItems.addAll(task.child)
                    } else {
                        allItems.add(task)
                    }
                }

                // 添加全部项
                adapter.add(DownloadPrepareFragment.newInstance(allItems),"全部")
                // 添加子项
                if (taskList[0].group == 1) {
                    for (task in taskList) {
                        adapter.add(DownloadPrepareFragment.newInstance(task.child), task.name)
                    }
                }

                viewPager.adapter = adapter
                viewPager.setScroll(true)
                // Keeps every tab's fragment alive rather than only the neighbours of the current
                // page.
                viewPager.offscreenPageLimit = adapter.count
                tabLayout.setupWithViewPager(viewPager)

                // With a single tab, such as an ungrouped list that has only "全部", the count is 1,
                // so the tab strip is hidden.
                tabLayout.visibility = if (adapter.count <= 1) View.GONE else View.VISIBLE
            }

            override fun onError(error: String?) {
                loadService?.showCallback(TimeoutCallback::class.java)
            }
        })


        // This listener is set right away, whether or not the request succeeds.
        btn_cacheing.setOnClickListener {
            routeHelper.forward(DownloadListActivity::class.java)
        }


    }
}
