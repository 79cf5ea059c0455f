/*
 * A centered popup asks the user to accept a privacy policy, showing a title, a body whose listed
 * phrases become underlined, colored and clickable, a description, and cancel and agree buttons.
 * Chainable setters store the texts, the phrases and a listener; onCreate reads them once, fills
 * any empty text with a default built from the app name, and binds the views. Setters therefore
 * take effect only if called before onCreate runs. Both buttons dismiss the popup before notifying
 * the listener, and a tapped phrase is passed as text to onClickPrivacy.
 */
package cn.net.lorbezo.shuati.vip.units.startup.dialog

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.StringUtils
import cn.net.lorbezo.shuati.vip.utils.theme.Theme

import com.allen.library.SuperButton
import com.lxj.xpopup.core.CenterPopupView

class PrivacyPolicyDialog(context: Context) : CenterPopupView(context) {
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnCancel: TextView
    private lateinit var btnAgree: SuperButton
    private lateinit var tvDesc: TextView
    private var title: String = ""
    private var content: String = ""
    /**
     * Phrases to turn into links; each is searched for in content, and a phrase that is not found
     * is left as plain text.
     */
    private var privacy: MutableList<String> = ArrayList()
    private var desc: String = ""
    private var onButtonClickListener: OnButtonClickListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy_policy
    }

    override fun onCreate() {
        super.onCreate()
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        btnCancel = findViewById(R.id.btn_passive)
        btnAgree = findViewById(R.id.btn_positive)
        tvDesc = findViewById(R.id.tv_desc)
        // 设置默认
        val appName = StringUtils.getString(context, R.string.app_name)
        if (TextUtils.isEmpty(title)) title = appName + "隐私政策"
        // The default phrases are added only when content is empty. So custom content with no
        // setPrivacy call gets no links, while a list passed to setPrivacy with empty content gets
        // the two defaults appended to that same list.
        if (TextUtils.isEmpty(content)) {
            content =
                "欢迎使用“" + appName + "”！我们非常重视您的个人信息和隐私保护。在您使用“" + appName + "”服务之前，请仔细阅读" + appName + "《隐私政策》与《用户协议》，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。"
            privacy.add("《隐私政策》")
            privacy.add("《用户协议》")
        }
        if (TextUtils.isEmpty(desc)) desc =
            "如您同意隐私政策，请点击“同意”并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。"
        // 设置数据
        tvTitle.setText(title)
        tvContent.setText(getClickableSpan(content, privacy))
        // Without this movement method the ClickableSpans never receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance())//开始响应点击事件
        tvDesc.setText(desc)
        btnCancel.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                // The listener is optional, so a null listener just closes the dialog.
                if (onButtonClickListener != null) onButtonClickListener!!.onClickCancel()
            }
        })
        btnAgree.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                if (onButtonClickListener != null) onButtonClickListener!!.onClickAgree()
            }
        })
    }

    override fun onShow() {
        super.onShow()
    }

    override fun getPopupWidth(): Int {
        // The popup is the window width divided by 1.2, truncated, e.g. 1080 px gives 900 px.
        return (DisplayUtil.getWindowWidth(context) / 1.2).toInt() //最外层容器的宽度
    }


    fun setOnButtonClickListener(onButtonClickListener: OnButtonClickListener): PrivacyPolicyDialog {
        this.onButtonClickListener = onButtonClickListener
        return this
    }

    fun setTitle(title: String): PrivacyPolicyDialog {
        this.title = title
        return this
    }

    fun setContent(content: String): PrivacyPolicyDialog {
        this.content = content
        return this
    }

    fun setPrivacy(privacy: MutableList<String>): PrivacyPolicyDialog {
        this.privacy = privacy
        return this
    }

    fun setDesc(desc: String): PrivacyPolicyDialog {
        this.desc = desc
        return this
    }

    /**
     * For each phrase, only its first occurrence is styled, with three spans over the same range.
     * For example, phrase "AB" in "xxABxAB" gets start 2 and end 4, and the second "AB" stays
     * plain.
     */
    private fun getClickableSpan(content: String, privacy: List<String>): SpannableString {
        val spannableString = SpannableString(content)
        run {
            var count = 0
            while (count < privacy.size) {
                val str: String = privacy[count]
                // The empty check matters because indexOf("") returns 0, which would otherwise add
                // zero-length spans.
                if (content.indexOf(str) != -1 && !TextUtils.isEmpty(str)) {
                    val start: Int = content.indexOf(str)
                    val end: Int = content.indexOf(str) + str.length
                    //修改文本样式：添加下划线
                    val underlineSpan = UnderlineSpan()
                    spannableString.setSpan(
                        underlineSpan,
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    //添加点击事件
                    spannableString.setSpan(object : ClickableSpan() {
                        // The listener field is read at tap time, so a listener set after creation
                        // is still used.
                        override fun onClick(widget: View) {
                            if (onButtonClickListener != null)
                                onButtonClickListener!!.onClickPrivacy(str)
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    //修改文本样式：设置字体颜色
                    spannableString.setSpan(
                        ForegroundColorSpan(Theme.instance().color(R.color.primary)),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                count++
            }
        }
        return spannableString
    }

    interface OnButtonClickListener {
        fun onClickAgree()
        fun onClickCancel()
        /**
         * Receives the matched phrase itself, e.g. "《用户协议》", for the caller to map to a page.
         */
        fun onClickPrivacy(url: String)
    }
}
