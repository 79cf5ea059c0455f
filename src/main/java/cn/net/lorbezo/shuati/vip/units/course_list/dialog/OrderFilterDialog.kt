/*
 * Bottom popup that lists order filter options and reports the one the user taps. onCreate binds
 * the list it was constructed with to a single-column RecyclerView. A tap closes the popup and
 * hands the chosen item to the optional listener. The list is only copied into the adapter in
 * onCreate, so later changes to mutableList do not show in an already created popup.
 */
package cn.net.lorbezo.shuati.vip.units.course_list.dialog

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.units.course_list.adapter.OrderFilterItemAdapter
import cn.net.lorbezo.shuati.vip.units.course_list.viewmodel.CourseListViewModel

import com.lxj.xpopup.core.BottomPopupView

class OrderFilterDialog(context: Context, var mutableList: List<CourseListViewModel.Order.Content>) : BottomPopupView(context) {

    companion object {}

    lateinit var adapter: OrderFilterItemAdapter
    lateinit var recyclerView: RecyclerView

    /**
     * Stays null until setOnItemSelectedListener is called. Until then, a tap only dismisses the
     * popup.
     */
    private var onItemSelectedListener: OnItemSelectedListener? = null


    override fun getImplLayoutId(): Int = R.layout.item_list


    override fun onCreate() {
        super.onCreate()


        adapter = OrderFilterItemAdapter(context)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        adapter.clear()
        adapter.addAll(mutableList)
        adapter.setOnItemClickListener { position ->
            dismiss()
            onItemSelectedListener?.onItemSelected(adapter.getItem(position))
        }
    }

    override fun onShow() {
        super.onShow()

    }

    /**
     * Returns this dialog through apply, so setting the listener can be chained onto the
     * construction.
     */
    fun setOnItemSelectedListener(onItemSelectedListener: OnItemSelectedListener) = apply {
        this.onItemSelectedListener = onItemSelectedListener
    }

    interface OnItemSelectedListener {
        fun onItemSelected(data: CourseListViewModel.Order.Content)
    }
}
