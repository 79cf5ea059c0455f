/*
 * Opens a bottom XPopup that lists subjects. Picking one only writes that subject's name into the
 * tv_project label. This listener sends no request and keeps no state of its own.
 */
package cn.net.lorbezo.shuati.vip.units.progress.page

import android.view.View
import android.widget.TextView
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.model.SubjectBean
import cn.net.lorbezo.shuati.vip.widget.dialog.BottomSubjectDialog
import com.lxj.xpopup.XPopup

class SubjectSwitchClickListener(var activity: ProgressActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        XPopup.Builder(activity)
                .asCustom(BottomSubjectDialog(activity, object : BottomSubjectDialog.MyClick {
                    override fun onSelect(bean: SubjectBean) {
                        activity.findViewById<TextView>(R.id.tv_project).text = bean.name
                    }
                }))
                .show()
    }
}
