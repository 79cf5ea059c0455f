/*
 * Builds the home screen: a fragment whose unit is a Home instance and which, once unit data is
 * constructed, loads a HomeViewModel, attaches a HomeAdapter to the list and fills a top bar. The
 * title, tag, search and menu views each run a command from the view model's top bar through
 * Pdu.cmd.run. Sticky EventBus events either refresh the adapter's points or rebuild the unit
 * data. Each handled event is then removed so it is not delivered again. viewModel is lateinit and
 * assigned only in initData, so initData has to run before onConstructUnitData.
 */
package cn.net.lorbezo.shuati.vip.units.home.page

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.event.SubjectGroupEvent
import cn.net.lorbezo.shuati.vip.base.BaseMainFragment
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.home.Home
import cn.net.lorbezo.shuati.vip.units.home.adapter.HomeAdapter
import cn.net.lorbezo.shuati.vip.units.home.blocks.Adverts
import cn.net.lorbezo.shuati.vip.units.home.viewmodel.HomeViewModel
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.zhidian.rtk3.app.event.ExercisesEvent

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseMainFragment() {
    lateinit var adapter: HomeAdapter
    lateinit var viewModel: HomeViewModel
    override fun unitInstance(): BaseUnit {
        return Home()
    }

    override fun initData() {
        viewModel = HomeViewModel()
    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(view_status_bar)
        recyclerView.layoutManager = LinearLayoutManager(context)
        tv_profession_name.setTextColor(Theme.instance().color(R.color.common333))
        btn_search.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_search))
        btn_menu.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_menu))
    }

    /**
     * Each call reloads the view model and replaces the list adapter with a new HomeAdapter rather
     * than updating the old one.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        adapter = HomeAdapter(this)
        recyclerView.adapter = adapter

        tv_profession_name.text = viewModel.topBar.title.text
        tv_profession_name.setOnClickListener { view ->
            Pdu.cmd.run(context, viewModel.topBar.title.cmd)
        }

        iv_profession_tag.setOnClickListener { view ->
            Pdu.cmd.run(context, viewModel.topBar.title.cmd)
        }

        // Visibility is decided once here, while the click lambdas read topBar again at click
        // time.
        btn_search.visibility = if (viewModel.topBar.search == null) View.GONE else View.VISIBLE
        btn_search.setOnClickListener { view -> Pdu.cmd.run(context, viewModel.topBar.search.cmd) }

        btn_menu.visibility = if (viewModel.topBar.progress == null) View.GONE else View.VISIBLE
        btn_menu.setOnClickListener { view -> Pdu.cmd.run(context, viewModel.topBar.progress.cmd) }

        tv_exam_days.text = viewModel.topBar.examDaysRemain
        // The label is hidden when the text read back from it is empty, so an empty days-remaining
        // value leaves no blank badge.
        tv_exam_days.visibility = if (!TextUtils.isEmpty(HUtil.ValueOf(tv_exam_days))) View.VISIBLE else View.GONE
    }

    override fun loadingTarget(): View? {
        return loading_target
    }

    override fun onResume() {
        super.onResume()
        // The guard stops a repeated resume from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (Adverts.getInstance() != null) {
            Adverts.getInstance().pause()
        }
    }

    override fun onDestroy() {
        adapter.destoryBlocks()
        super.onDestroy()
        // Registration lasts through pause and stop, so events posted while the fragment is in the
        // background still reach it until destroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        if (Adverts.getInstance() != null) {
            Adverts.getInstance().start()
        }
    }

    /**
     * Because the subscription is sticky, an event posted before registration is delivered on
     * register. Removing it afterwards keeps a later registration from receiving it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ExercisesEvent) {
        if (null != adapter) {
            adapter.refreshPoint()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSubjectGroupEvent(event: SubjectGroupEvent) {
        // A change of subject group rebuilds the whole unit data, including the top bar and the
        // adapter.
        constructUnitData()
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_home
    }

    override fun initListener() {}
}
