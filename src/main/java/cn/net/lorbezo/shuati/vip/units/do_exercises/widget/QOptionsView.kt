/*
 * Shows a question's answer options in a vertically stacked RecyclerView and passes option taps on
 * to whoever sets onOperateListener. initView must run before bindListener or bindData, because
 * both use the lateinit adapter that initView creates. A tap goes from the adapter's listener,
 * through the forwarder set up in bindListener, to onOperate.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.EexerciseOptionsAdapter
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion

class QOptionsView : QWidget {

    private lateinit var question: TQuestion

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    lateinit var adapter: EexerciseOptionsAdapter
    override fun initView() {
        adapter = EexerciseOptionsAdapter(context)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun bindListener() {
        // Forwards each option tap to onOperateListener. If no listener is set, the safe call
        // drops the tap without any effect.
        adapter.setOnOperateListener(object : EexerciseOptionsAdapter.OnOperateListener {
            override fun onItemClick(question: TQuestion) {
                onOperateListener?.onOperate(question)
            }
        })
    }

    override fun loadTheme() {

    }

    fun bindData(question: TQuestion) {
        this.question = question
        // Clears the adapter before binding so that options from the previously shown question do
        // not stay next to the new ones.
        adapter.clear()
        adapter.bindQuestion(question)
    }

    override fun doBusiness() {
    }

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_options
    }

    var onOperateListener: OnOperateListener? = null
    interface OnOperateListener {
        fun onOperate(question: TQuestion)
    }

}
