/*
 * Lets the user write a note for one question, submit it, and hand the created note back to the
 * screen that opened this one. initData reads id, qid and any existing text from the launching
 * intent. initView fills the editor and listens for the title bar's right text action. A
 * successful addNote reply is combined with the typed text into a TNotes, returned as the activity
 * result just before navigating back.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page.other

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.do_exercises.Do_exercises
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TNotes
import cn.net.lorbezo.shuati.vip.units.do_exercises.viewmodel.DoExerciseViewModel
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_add_notes.*

class AddNotesActivity : BaseActivity(){
    // Created in initData, so initView and onConstructUnitData depend on initData having run
    // first.
    private lateinit var viewModel : DoExerciseViewModel
    // id and qid are passed unchanged to addNote, while content only prefills the editor.
    private var id: String? = ""
    private var qid: String? = ""
    private var content: String? =  ""

    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun initData(bundle: Bundle?) {
        viewModel = DoExerciseViewModel(this)
        id = intent.getStringExtra("id")
        qid = intent.getStringExtra("qid")
        content = intent.getStringExtra("content")
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        titleBar.rightTextView.setTextColor(Theme.instance().color(R.color.primary))

        // When the intent has no "content" extra, getStringExtra gives null and the editor starts
        // empty.
        edit.setText(content)
        titleBar.setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                // Blank input only raises an alert, and no request is sent.
                if (HUtil.ValueOf(edit).isNullOrEmpty()) {
                    Alert.open("请输入内容")
                } else {
                    viewModel.addNote(id,qid,
                        HUtil.ValueOf(edit),
                        object : ApiResult {
                            override fun onSuccess(s: String) {
                                var intent = Intent()
                                var note = TNotes()
                                // Id and addtime come from the server reply, but the content is
                                // read again from the editor rather than from the reply.
                                note.id = JsonUtil.getJsonData(s,"rt.d.data.id")
                                note.addtime = JsonUtil.getJsonData(s,"rt.d.data.addtime")
                                note.content = HUtil.ValueOf(edit)
                                // Marks the note as the user's own and uses the stored profile
                                // icon, so the caller can show it without reloading.
                                note.self = true
                                note.nickname = "我发表于"
                                note.portrait = Pdu.dp.get("p.user.profile.icon")
                                intent.putExtra("note",note)
                                // The result must be set before backward() closes the screen, or
                                // the caller gets no "note" extra.
                                setResult(Activity.RESULT_OK, intent)
                                routeHelper.backward()
                            }
                        }
                    )
                }

            }
        }
    }

    override fun bindLayout(): Int = R.layout.activity_add_notes

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
    }

    override fun reload(options: String?) {

    }




}
