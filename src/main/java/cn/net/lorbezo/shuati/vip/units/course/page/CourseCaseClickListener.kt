/*
 * Opens a bottom dialog over the product's case_list and hands the entry the user picks to
 * CourseActivity.setCaseInfo.
 */
package cn.net.lorbezo.shuati.vip.units.course.page

import android.view.View
import cn.net.lorbezo.shuati.vip.widget.dialog.BottomCaseDialog
import com.lxj.xpopup.XPopup

internal class CourseCaseClickListener(val courseActivity: CourseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        XPopup.Builder(courseActivity.activity)
                .asCustom(BottomCaseDialog(courseActivity.activity, courseActivity.viewModel.product.case_list, BottomCaseDialog.MyClick {
                    courseActivity.setCaseInfo(it)
                }))
                .show()
    }
}
