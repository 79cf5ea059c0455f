/*
 * Shows the user's courses plus optional history and cache entry rows, all taken from a
 * MyCourseViewModel. initData creates the view model and adapter. initView attaches the adapter to
 * the RecyclerView, registers the empty-state view and sets the two entry icons.
 * onConstructUnitData calls load() and then copies the title, the entry rows and the course list
 * into the views. The view model and adapter are lateinit, so initData has to run before the other
 * two methods or reading them throws.
 */
package cn.net.lorbezo.shuati.vip.units.mycourse.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.mycourse.Mycourse
import cn.net.lorbezo.shuati.vip.units.mycourse.adapter.MyCourseItemAdapter
import cn.net.lorbezo.shuati.vip.units.mycourse.viewmodel.MyCourseViewModel
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport

import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class MyCourseActivity : BaseActivity() {


    /**
     * Created in initData. onConstructUnitData calls load() on it before it reads title, history,
     * cache and myCourse.
     */
    lateinit var viewModel: MyCourseViewModel
    lateinit var adapter:MyCourseItemAdapter
    override fun unitInstance(): BaseUnit = Mycourse()

    override fun bindLayout(): Int {
        return R.layout.activity_my_course
    }

    override fun initData(bundle: Bundle?) {
        viewModel= MyCourseViewModel()
        adapter= MyCourseItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
       // Registers the empty-state view, a no-content drawable with its message, which
       // onConstructUnitData shows when no courses come back.
       loadService?.setCallBack(EmptyCallback::class.java,
            EmptyTransport(R.drawable.ic_no_content,"暂无我的课程"))

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context);
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        findViewById<ImageView>(R.id.iv_history).setImageBitmap(Theme.instance().icon(R.drawable.ic_course_history_back))
        findViewById<ImageView>(R.id.iv_cache).setImageBitmap(Theme.instance().icon(R.drawable.ic_course_cache_back))
    }

    override fun loadingTarget(): View {
       return  findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Called before any of the reads below, which take title, history, cache and myCourse from
        // the view model after this call.
        viewModel.load()

        //标题设置
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text=viewModel.title

        //历史入口
        if(viewModel.history==null){
            // A null history hides the whole row. Otherwise the row is shown, labeled with
            // history.text, and a tap runs history.cmd through Pdu.cmd.
            findViewById<RelativeLayout>(R.id.relative_history).visibility= View.GONE
        }else{
            findViewById<RelativeLayout>(R.id.relative_history).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_history).text=viewModel.history.text
            findViewById<RelativeLayout>(R.id.relative_history).setOnClickListener {
                // The lambda reads viewModel.history at tap time, not when the listener is set.
                Pdu.cmd.run(context,viewModel.history.cmd)
            }
        }

        //缓存入口
        if(viewModel.cache==null){
            // Uses the same pattern as the history row, with cache.text and cache.cmd.
            findViewById<RelativeLayout>(R.id.relative_cache).visibility= View.GONE
        }else{
            findViewById<RelativeLayout>(R.id.relative_cache).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_cache).text=viewModel.cache.text
            findViewById<RelativeLayout>(R.id.relative_cache).setOnClickListener {
                Pdu.cmd.run(context,viewModel.cache.cmd)
            }
        }

        // Clearing before addAll replaces the list instead of appending to it, so a repeated call
        // does not duplicate courses.
        adapter.clear()
        adapter.addAll(viewModel.myCourse)

        // For example, an empty myCourse leaves count at 0 and shows the empty-state view
        // registered in initView, while one or more courses show the list.
        if(adapter.count==0){
            loadService.showCallback(EmptyCallback::class.java)
        }else{
            loadService.showSuccess()
        }

        adapter.setOnItemClickListener {
            // it is the tapped position. The course at that position at tap time is passed to
            // routeHelper.forwardCourse.
            routeHelper.forwardCourse(adapter.getItem(it))
        }
    }

    override fun reload(options: String?) {

    }

}
