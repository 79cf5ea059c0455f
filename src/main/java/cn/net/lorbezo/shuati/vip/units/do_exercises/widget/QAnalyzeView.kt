/*
 * Shows a question's analysis section: the rich-text explanation, audio and video entries,
 * knowledge-point labels, an error-correction button and, for paid analyses, a purchase prompt in
 * place of the analysis body. initView sets colors from Theme, and loadTheme re-applies
 * overlapping views from the exercise palette in ThemeModel, so whichever runs later decides those
 * colors. All per-question work happens in bindData. The listener and business hooks are empty, so
 * click handlers are attached only when bindData runs.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.ExercisePageBuildHelper
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.other.ErrorCorrectionActivity
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.other.VideoActivity
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper
import cn.net.lorbezo.shuati.vip.utils.RouteHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.PhotoBrowse
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.allen.library.SuperButton
import com.donkingliang.labels.LabelsView
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.OnImageClickListener
import java.util.LinkedHashMap

class QAnalyzeView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun initView() {
        findViewById<ImageView>(R.id.iv_analyze_ico).setImageBitmap(Theme.instance()
            .icon(R.drawable.ic_exercises_analyze))
        findViewById<TextView>(R.id.btn_analyze_audio).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<TextView>(R.id.btn_analyze_video).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<SuperButton>(R.id.btn_analyze_correction).setShapeStrokeColor(Theme.instance()
            .color(R.color.primary)).setUseShape()
        findViewById<SuperButton>(R.id.btn_analyze_correction).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<LabelsView>(R.id.labels).setLabelTextColor(Theme.instance().color(R.color.primary))
        findViewById<LabelsView>(R.id.labels).setLabelBackgroundDrawable(ThemeShapeUtils.getRoundDrawable(context,
            20,
            ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)))
        // Assigning flags replaces the whole flag set with UNDERLINE_TEXT_FLAG, which clears
        // anti-aliasing. The next line turns anti-aliasing back on, so that order must stay.
        findViewById<TextView>(R.id.btn_analyze_buy).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.btn_analyze_buy).paint.isAntiAlias = true

    }

    // 绑定监听
    override fun bindListener() {

    }


    // 渲染数据
    override fun doBusiness() {
    }


    // 绑定布局
    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_analyze
    }

    /**
     * Beyond initView, this also colors the section labels, the divider, the analysis text and the
     * buy tips. The label background drawable keeps the translucent primary shape that initView
     * set.
     */
    override fun loadTheme() {
        ThemeModel.tintImage(findViewById<ImageView>(R.id.iv_analyze_ico), ThemeModel.instance().exerciseColors.common333)
        findViewById<TextView>(R.id.tv_analyze_label).setTextColor(ThemeModel.instance().exerciseColors.common333)
        findViewById<TextView>(R.id.tv_analyze_audio_label).setTextColor(ThemeModel.instance().exerciseColors.common333)
        findViewById<TextView>(R.id.tv_analyze_video_label).setTextColor(ThemeModel.instance().exerciseColors.common333)
        findViewById<TextView>(R.id.btn_analyze_audio).setTextColor(ThemeModel.instance().exerciseColors.primary)
        findViewById<TextView>(R.id.btn_analyze_video).setTextColor(ThemeModel.instance().exerciseColors.primary)
        findViewById<SuperButton>(R.id.btn_analyze_correction).setTextColor(ThemeModel.instance().exerciseColors.primary)
        findViewById<SuperButton>(R.id.btn_analyze_correction).setShapeStrokeColor(ThemeModel.instance().exerciseColors.primary).setUseShape()
        findViewById<LabelsView>(R.id.labels).setLabelTextColor(ThemeModel.instance().exerciseColors.primary)
        findViewById<View>(R.id.view_border).setBackgroundColor(ThemeModel.instance().exerciseColors.divider)

        findViewById<TextView>(R.id.tv_analyze_text).setTextColor(ThemeModel.instance().exerciseColors.common666)
        findViewById<TextView>(R.id.tv_analyze_buy_tips).setTextColor(ThemeModel.instance().exerciseColors.common666)
        findViewById<TextView>(R.id.btn_analyze_buy).setTextColor(ThemeModel.instance().exerciseColors.primary)
    }

    /**
     * Does nothing when question.analyze is null, so every view keeps the visibility, text and
     * listeners left by the previous bind. Handlers are set with setOnClickListener, so each bind
     * replaces the earlier ones instead of adding to them.
     */
    fun bindData(question: TQuestion) {
        question.analyze?.let { analyze ->
            findViewById<TextView>(R.id.tv_analyze_text).visibility =
                if (analyze.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A null text is rendered as an empty string after buildUrl. Image sizing goes to
            // CusImageFixCallback with library autoFix off. Tapping an image opens only the tapped
            // URL, picked by position, in PhotoBrowse.
            RichText.from(ExercisePageBuildHelper.buildUrl(analyze.text ?: "")) // 数据源，可以是String, spanned或html
                .scaleType(ImageHolder.ScaleType.center)
                .size(Int.MIN_VALUE, Int.MIN_VALUE)
                .resetSize(false)
                .autoFix(false)
                .fix(CusImageFixCallback.create(context))
                .imageClick(object : OnImageClickListener {
                    override fun imageClicked(imageUrls: MutableList<String>?, position: Int) {
                        PhotoBrowse.showSingle(context, imageUrls!![position]).show()
                    }
                })
                .into(findViewById<TextView>(R.id.tv_analyze_text))
            // Audio and video rows are hidden when their string is null or empty. Their click
            // handlers below are still attached, but a row set to GONE cannot be tapped.
            findViewById<LinearLayout>(R.id.linear_analyze_audio).visibility =
                if (analyze.audio.isNullOrEmpty()) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_analyze_video).visibility =
                if (analyze.video.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Null and empty knowledge lists both hide the labels view.
            if (analyze.knowledges == null || analyze.knowledges!!.isEmpty()) {
                findViewById<LabelsView>(R.id.labels).visibility = View.GONE
            } else {
                findViewById<LabelsView>(R.id.labels).visibility = View.VISIBLE
                // Each label shows the value field of its knowledge entry.
                findViewById<LabelsView>(R.id.labels).setLabels(analyze.knowledges) { label, position, data -> data!!.value }
            }

            // The video and audio rows open the same VideoActivity with different titles. The last
            // argument is true only for audio. Each row passes its own string from the analysis.
            findViewById<LinearLayout>(R.id.linear_analyze_video).setOnClickListener {
                VideoActivity.start(RouteHelper(context), "视频解析", analyze.video, false)
            }

            findViewById<LinearLayout>(R.id.linear_analyze_audio).setOnClickListener {
                VideoActivity.start(RouteHelper(context), "音频解析", analyze.audio, true)
            }

            // Opens ErrorCorrectionActivity with the question id under the key qid.
            findViewById<SuperButton>(R.id.btn_analyze_correction).setOnClickListener {
                RouteHelper(context)
                    .builder()
                    .setCls(ErrorCorrectionActivity::class.java)
                    .addParams("qid", question.id)
                    .build()
                    .forward()
            }

            // For a paid analysis, the buy row is shown and the analysis body hidden; otherwise
            // the reverse. After any non-null bind, exactly one of the two is visible.
            if (analyze.needPay()) {
                findViewById<LinearLayout>(R.id.linear_analyze_buy).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linear_analyze).visibility = View.GONE
                findViewById<TextView>(R.id.btn_analyze_buy).setOnClickListener {
                    // Only the first identity of the analysis is used. Its no becomes the query
                    // value of the openUnit identity command run through Pdu.
                    analyze.getFirstIdentity()?.let {
                        val productList = JSONArray()
                        val product: MutableMap<String, Any> = LinkedHashMap()
                        product["no"] = it.no
                        product["case"] = DataStructureHelper.getInstance(context)
                            .buildProductCase(it).id
                        product["count"] = 1
                        productList.add(JSON.toJSON(product))

                        Pdu.cmd.run(context, "openUnit://identity?no=${it.no}")
                    }
                        ?: run {
                            Alert.open("身份信息获取错误，请联系客服")
                        }
                }
            } else {
                findViewById<LinearLayout>(R.id.linear_analyze_buy).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linear_analyze).visibility = View.VISIBLE
            }
        }
    }
}
