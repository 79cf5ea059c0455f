/*
 * Lists the wrong-answer knowledge points for the current subject and starts consolidation
 * exercises from them. initData must run before initView and initListener, because both use the
 * viewModel and adapter it creates. loadData runs on every onResume and after a subject is picked
 * in the bottom dialog. It asks the view model to load, then shows its subject name and rebuilds
 * the adapter from its points. The two consolidation callbacks build the same route parameters,
 * differing only in the consolidate flag.
 */
package cn.net.lorbezo.shuati.vip.units.wrongs.page

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.model.PointItemBean
import cn.net.lorbezo.shuati.vip.model.SubjectBean
import cn.net.lorbezo.shuati.vip.units.wrongs.adapter.WrongsPointAdapter
import cn.net.lorbezo.shuati.vip.units.wrongs.viewmodel.PointViewModel
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.dialog.BottomSubjectDialog
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup

class PointFragment : BaseFragment() {

    override fun getLayout(): Int {
        return R.layout.fragment_wrongs_point
    }

    lateinit var viewModel: PointViewModel;
    lateinit var adapter: WrongsPointAdapter;

    override fun initData() {
        viewModel = PointViewModel()
        adapter = WrongsPointAdapter(context)
    }

    override fun loadingTarget(): View? {
        // The recycler view is the area that loadService swaps for the empty or success state.
        return requireView().findViewById(R.id.recyclerView)
    }

    override fun initView() {
        requireView().findViewById<SuperButton>(R.id.btn_subject_tag).setShapeStrokeColor(
            Theme.instance().color(R.color.primary)
        ).setUseShape()

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Registers the placeholder for an empty list: a no-content icon with a message saying
        // there is no wrong-answer information yet.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无错题信息"))


        requireView().findViewById<LinearLayout>(R.id.linear_subject).setOnClickListener {
            val builder = XPopup.Builder(context)
            val dialog = BottomSubjectDialog(activity as BaseActivity?, object : BottomSubjectDialog.MyClick {
                // The selected bean is ignored; loadData takes the subject from viewModel again.
                override fun onSelect(bean: SubjectBean) {
                    loadData()
                }
            })
            builder.asCustom(dialog).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment returns to the foreground, for example after coming back
        // from an exercise started below.
        loadData()
    }

    override fun initListener() {
        adapter.setOnOperationListener(object : WrongsPointAdapter.OnOperationListener {
            override fun onItemClick(data: PointItemBean?) {
            }

            override fun onConsolidateClick(data: PointItemBean) {
                // Consolidate "1" starts consolidation of this point. For a point named
                // "Functions", the title becomes "错题巩固 Functions".
                var param = mutableMapOf<String, String>()

                // 基础信息
                param.put("type", "wrong")
                param.put("mode", "point")

                // 其他信息
                param.put("no", data.key)
                param.put("title", "错题巩固 " + data.name)
                param.put("consolidate", "1")
                param.put("item_no", "")

                ApiHelper.getInstance(this@PointFragment).toExercise(routeHelper, param)
            }

            // Same parameters as onConsolidateClick, except that consolidate is "0".
            override fun onWaitConsolidateClick(data: PointItemBean) {
                var param = mutableMapOf<String, String>()

                // 基础信息
                param.put("type", "wrong")
                param.put("mode", "point")

                // 其他信息
                param.put("no", data.key)
                param.put("title", "错题巩固 " + data.name)
                param.put("consolidate", "0")
                param.put("item_no", "")

                ApiHelper.getInstance(this@PointFragment).toExercise(routeHelper, param)
            }
        })
    }

    // 加载数据
    fun loadData() {
        // The reads below use viewModel.subject and viewModel.points right after this call, so
        // they rely on load having filled both by the time it returns.
        viewModel.load()

        // 显示标题
        val subjectBean = viewModel.subject
        requireView().findViewById<TextView>(R.id.tv_subject_name).text = subjectBean?.name

        // Clearing first replaces the list instead of appending to it, so repeated resumes do not
        // duplicate rows.
        adapter.clear();
        adapter.addAll(viewModel.points)
        adapter.refresh()

        // 是否空数据
        if (adapter.count == 0) {
            loadService?.showCallback(EmptyCallback::class.java)
        } else {
            loadService?.showSuccess()
        }
    }
}
