/*
 * Lists the user's question sets from a MyQuestionSetViewModel and opens a set when it is tapped.
 * initData creates the view model and adapter. initView sets the refresh layout's themed
 * background, registers the empty-state view and attaches the adapter. onConstructUnitData calls
 * load() and then fills in the title and list. Both fields are lateinit, so initData must run
 * first.
 */
package cn.net.lorbezo.shuati.vip.units.mycourse.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.myquestion_set.Myquestion_set
import cn.net.lorbezo.shuati.vip.units.myquestion_set.adapter.MyQuestionSetItemAdapter
import cn.net.lorbezo.shuati.vip.units.myquestion_set.viewmodel.MyQuestionSetViewModel
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class MyQuestionSetActivity : BaseActivity() {


    lateinit var viewModel: MyQuestionSetViewModel
    lateinit var adapter: MyQuestionSetItemAdapter

    override fun unitInstance(): BaseUnit = Myquestion_set()
    override fun bindLayout(): Int = R.layout.activity_list


    override fun initData(bundle: Bundle?) {
        viewModel = MyQuestionSetViewModel()
        adapter = MyQuestionSetItemAdapter(context)

    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        // The background colour comes from Theme.instance().color for backgroundWhite, not
        // straight from resources.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(Theme.instance().color(R.color.backgroundWhite))
        loadService?.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport(R.drawable.ic_no_content, "暂无我的题集")
        )

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context);
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun loadingTarget(): View { //成功视图
        return findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Runs before the title and myQuestion reads below, which use the view model after this
        // call.
        viewModel.load()

        //标题设置
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title

        // Calling clear before addAll replaces the list, so a reload does not duplicate items. If
        // the count ends at 0, the empty-state view from initView is shown.
        adapter.clear()
        adapter.addAll(viewModel.myQuestion)

        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }

        adapter.setOnItemClickListener {
            Pdu.cmd.run(context, "openUnit://question_set?no=${adapter.getItem(it).no}")

        }
    }
    override fun reload(options: String?) {

    }

}
