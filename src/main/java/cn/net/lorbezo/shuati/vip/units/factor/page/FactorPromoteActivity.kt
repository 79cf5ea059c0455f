/*
 * Shows a paged list of promoters for the factor whose id arrives in the "fid" intent extra, and
 * lets the user revoke the named person's promoter status. When the unit data is constructed, the
 * view model is loaded, the title and the optional bottom button are set, and reload fetches page
 * 1 behind a loading view. Pull-to-refresh resets the page to 1, while load-more reuses the
 * current page, which loadData advances only after a non-empty response. Confirming the revoke
 * dialog posts the id to factor/del, then returns RESULT_OK and navigates back.
 */
package cn.net.lorbezo.shuati.vip.units.factor.page

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.factor.Factor
import cn.net.lorbezo.shuati.vip.units.factor.adapter.PromoteItemAdapter
import cn.net.lorbezo.shuati.vip.units.factor.model.FactorPromoterBean
import cn.net.lorbezo.shuati.vip.units.factor.viewmodel.FactorViewModel
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.dialog.HAlertDialog
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.android.synthetic.main.activity_promote_list.*

class FactorPromoteActivity:BaseActivity() {
    private val viewModel by lazy { FactorViewModel() }
    private val adapter by lazy { PromoteItemAdapter(context) }
    // Read lazily from the intent, so it is null when the "fid" extra is absent, and that null is
    // sent as-is in both requests.
    internal val id by lazy{intent.getStringExtra("fid")}

    // Next page number to request: set to 1 by reload and refresh, and incremented only when a
    // request returns rows.
    var page=1
    override fun unitInstance(): BaseUnit {
        return Factor()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        btn_cancel_user.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape()
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        // Auto load-more fires on scroll, but not while the list is too short to fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)
        recyclerView.layoutManager= LinearLayoutManager(context)
        recyclerView.adapter=adapter
        // Registers the empty-state view that loadData shows when the adapter holds no rows.
        loadService?.setCallBack(EmptyCallback::class.java,
            EmptyTransport(R.drawable.ic_no_content,"暂无推广信息"))
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.text="${intent.getStringExtra("name")}的团队"
        btn_cancel_user.text=viewModel.lowerBottomButton
        // The button is hidden when the view model provides a null or empty label.
        btn_cancel_user.visibility=if (viewModel.lowerBottomButton.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The first fetch starts before the refresh listeners are attached.
        reload("")
        refreshLayout.setOnRefreshListener {
            page=1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is not changed here, because the previous successful load already moved it
            // to the next page.
            loadData()
        }
        btn_cancel_user.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                HAlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("是否确认取消${intent.getStringExtra("name")}的推广资格")
                    .setSubmitButton(object :HAlertDialog.OnButtonClickListener{
                        override fun onClick(dialog: HAlertDialog?) {
                            val baseReq=JSONObject()
                            baseReq["id"]=id
                            // Only success is handled; RESULT_OK is set before backward so the
                            // caller receives it when this screen closes.
                            doApi("factor/del", JSON.toJSONString(baseReq),object : ApiResult{
                                override fun onSuccess(t: String?) {
                                    setResult(Activity.RESULT_OK)
                                    routeHelper.backward()
                                }
                            })
                        }
                    }).build().show()
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_promote_list;
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun loadingTarget(): View {
        return recyclerView
    }

    override fun reload(options: String) {
        loadService?.showCallback(LoadingCallback::class.java)
        page=1
        loadData()
    }

    private fun loadData(){
        var map= mutableMapOf<String,Any>()
        map["fid"]=id
        map["page"]=page
        doApi("factor/lists", JSON.toJSONString(map),object : ApiErrorResult{
            override fun onError(error: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // A failure replaces the list with the timeout view only on the first page; later
                // pages keep the rows already shown.
                if(page==1){
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            }
            override fun onSuccess(data: String?) {
                // Rows are taken from the rt.d.data path of the response.
                val result= JsonUtil.getJsonData(data,"rt.d.data")
                val list= JsonUtil.toJSONArray(result,FactorPromoterBean::class.java)
                // Clearing on page 1 makes refresh and reload replace the rows instead of
                // appending to them.
                if(page==1){
                    adapter.clear()
                }
                adapter.addAll(list)
                loadService.showSuccess()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // For example, if page 2 returns 10 rows, page becomes 3; if page 3 then returns
                // nothing, load-more is closed and page stays at 3.
                if(null==list||list.isEmpty()){
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }else{
                    page++
                }
                // The empty state depends on the total rows held, not this response alone, so an
                // empty later page still shows the list.
                if (adapter.count==0){
                    loadService.showCallback(EmptyCallback::class.java)
                }else{
                    loadService.showSuccess()
                }
                if(loadService.currentCallback == EmptyCallback::class.java && adapter.count>0){
                    loadService.showSuccess()
                }
            }
        })
    }
}
