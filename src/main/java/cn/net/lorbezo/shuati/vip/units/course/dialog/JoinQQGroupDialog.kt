/*
 * Shows a centered XPopup dialog with a tip text and one confirm button, using the
 * dialog_join_group_tips layout on a rounded white background. A caller may attach a listener
 * through the chainable setter; pressing the button runs it and then closes the dialog.
 */
package cn.net.lorbezo.shuati.vip.units.course.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import com.allen.library.SuperButton
import com.lxj.xpopup.core.CenterPopupView

class JoinQQGroupDialog(
    context: Context,
    private var tips: String,
    private var btn: String
) : CenterPopupView(context) {
    /**
     * Stays null unless set, so the button then only dismisses the dialog.
     */
    private var onClickListener: OnClickListener? = null
    override fun onCreate() {
        super.onCreate()
        // 弹窗提示和按钮文本
        findViewById<TextView>(R.id.tv_tips).text = tips
        findViewById<SuperButton>(R.id.btn_confirm).text = btn

        findViewById<SuperButton>(R.id.btn_confirm).setOnClickListener {
            // The listener runs before dismiss().
            onClickListener?.onClick()
            dismiss()
        }
    }

    interface OnClickListener {
        fun onClick()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_join_group_tips
    }

    override fun getPopupWidth(): Int {
        // Window width minus 100dp converted to pixels.
        return DisplayUtil.getWindowWidth(context) - DisplayUtil.dip2px(context, 100f)
    }

    override fun getBackground(): Drawable {
        return ThemeShapeUtils.getRound(context, 10, R.color.white)
    }

    /**
     * Returns this so the call can be chained.
     */
    fun setOnClickListener(onClickListener: OnClickListener?): JoinQQGroupDialog {
        this.onClickListener = onClickListener
        return this
    }
}
