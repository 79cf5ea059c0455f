/*
 * Opens a bottom dialog listing the product's case_list and passes the case the user picks to
 * page.setCaseInfo.
 */
package cn.net.lorbezo.shuati.vip.units.question_set.page

import android.view.View
import cn.net.lorbezo.shuati.vip.widget.dialog.BottomCaseDialog

import com.lxj.xpopup.XPopup

/** 选择套餐 */
class QuestionSetCaseClickListener(private val page: QuestionSetActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        XPopup.Builder(page.activity).asCustom(BottomCaseDialog(page.activity, page.viewModel.product.case_list,
                BottomCaseDialog.MyClick { page.setCaseInfo(it) })).show()
    }
}
