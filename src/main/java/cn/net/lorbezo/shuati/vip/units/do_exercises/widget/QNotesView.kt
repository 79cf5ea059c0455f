/*
 * Lists a question's notes, shows an empty-state view when there are none, and offers an add
 * button that opens AddNotesActivity. bindData stores the question, refills the adapter and
 * decides whether the add button and the empty state are shown. bindListener sends adds and edits
 * to AddNotesActivity with the question id, plus the note's id and content for an edit. Praise
 * goes through a DoExerciseViewModel, which initView creates only when findActivity finds a
 * BaseActivity by unwrapping the context.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.EexerciseNotesAdapter
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TNotes
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.other.AddNotesActivity
import cn.net.lorbezo.shuati.vip.units.do_exercises.viewmodel.DoExerciseViewModel
import cn.net.lorbezo.shuati.vip.utils.RouteHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.view_do_exercise_notes.view.*

class QNotesView : QWidget {
    // Stays null until bindData; the routes read question?.id, so a tap before binding passes a
    // null id.
    private var question: TQuestion? = null

    private lateinit var adapter: EexerciseNotesAdapter
    // Non-null only when initView found an enclosing BaseActivity; onPraise does nothing while it
    // is null.
    private var viewModel: DoExerciseViewModel? = null
    private lateinit var loadSir: LoadService<Any>

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun initView() {
        if (findActivity(context) != null) {
            viewModel =
                DoExerciseViewModel(findActivity(context))
        }
        iv_note_ico.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_note))
        tv_note_label.setTextColor(Theme.instance().color(R.color.common333))
        adapter = EexerciseNotesAdapter(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The reload listener is empty, so a retry from a LoadSir state view does nothing; the
        // empty callback shows the given text when there are no notes.
        loadSir = LoadSir.getDefault().register(recyclerView, object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
            }
        })
        loadSir.setCallBack(
            EmptyCallback::class.java, EmptyTransport(
                "暂无笔记"
            )
        )
    }

    // Tints the icon and add button with the current exercise colours, then rebinds every row
    // through notifyDataSetChanged.
    override fun loadTheme() {
        ThemeModel.tintImage(
            iv_note_ico,
            ThemeModel.instance().exerciseColors.common333
        )
        ThemeModel.tintImage(
            btn_add,
            ThemeModel.instance().exerciseColors.primary
        )
        tv_note_label.setTextColor(ThemeModel.instance().exerciseColors.common333)
        adapter.notifyDataSetChanged()
    }

    override fun doBusiness() {
    }

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_notes
    }

    override fun bindListener() {
        btn_add.setOnClickListener {
            RouteHelper(findActivity(context)).builder()
                .setCls(AddNotesActivity::class.java)
                .addParams("qid", question?.id)
                .build()
                .forward(0)
        }
        // An edit also passes the note's id and content, so AddNotesActivity receives the existing
        // note along with the question id.
        adapter.setOnOperateListener(object : EexerciseNotesAdapter.OnOperateListener {
            override fun onAddNote(data: TNotes) {
                RouteHelper(findActivity(context)).builder()
                    .setCls(AddNotesActivity::class.java)
                    .addParams("qid", question?.id)
                    .addParams("id", data.id)
                    .addParams("content", data.content)
                    .build()
                    .forward(0)
            }

            // Sends the note's current praised() state along with the note and question ids; the
            // last argument is null.
            override fun onPraise(data: TNotes) {
                if (viewModel != null) {
                    viewModel?.praiseNote(data.id, question?.id, data.praised(), null)
                }
            }

        })
    }

    /**
     * 绑定数据
     */
    @SuppressLint("CheckResult")
    fun bindData(question: TQuestion) {
        this.question = question
        adapter.clear()
        adapter.addAll(question.notes)
        // Only the first note is checked: when it belongs to the user, the add button is hidden
        // but still takes its space (INVISIBLE). With no notes, or a first note that is not the
        // user's own, the button stays visible.
        if (question.notes.size > 0 && question.notes[0].self) {
            //已经填写
            btn_add.visibility = View.INVISIBLE
        } else {
            btn_add.visibility = View.VISIBLE
        }
        // Checked after addAll, so an empty notes list shows the empty callback and any note shows
        // the list.
        if (adapter.count == 0) {
            loadSir.showCallback(EmptyCallback::class.java)
        } else {
            loadSir.showSuccess()
        }
    }

    // Returns the context itself when it is a BaseActivity. Any other ContextWrapper is unwrapped
    // one baseContext at a time through recursion, and a context that is neither gives null.
    fun findActivity(context: Context): BaseActivity? {
        if (context is BaseActivity) {
            return context
        } else if (context is ContextWrapper) {
            var baseContext = context.baseContext
            return findActivity(baseContext)
        }
        return null
    }
}
