/*
 * Renders a question's stem as rich text with tappable images, plus optional video and audio
 * buttons that open the playback screen. initView styles both buttons with Theme resource colors.
 * loadTheme restyles the same views from ThemeModel's exercise palette and also colors the stem
 * text, so the later of the two calls decides the look. bindData applies the user's font scale,
 * shows or hides the media buttons based on the question's URLs, renders the title and rebinds the
 * click handlers. It can therefore be called repeatedly as the displayed question changes.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.ExercisePageBuildHelper
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.other.VideoActivity
import cn.net.lorbezo.shuati.vip.utils.RouteHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.PhotoBrowse

import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText

class QTopicView : QWidget {

    override fun initView() {
        // Each button gets a stroked rounded outline (radius argument 30, stroke argument 1) and
        // its icon gets a filled rounded background, both in the primary resource color.
        findViewById<LinearLayout>(R.id.btn_topic_video).background = ThemeShapeUtils.getStrokeRound(context, 30, 1, R.color.primary)
        findViewById<ImageView>(R.id.iv_topic_video).background = ThemeShapeUtils.getRound(context, 30, R.color.primary)
        findViewById<TextView>(R.id.tv_topic_video).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<ImageView>(R.id.iv_topic_video).setImageBitmap(Theme.instance().icon(R.drawable.ic_answer_video))

        findViewById<LinearLayout>(R.id.btn_topic_audio).background = ThemeShapeUtils.getStrokeRound(context, 30, 1, R.color.primary)
        findViewById<ImageView>(R.id.iv_topic_audio).background = ThemeShapeUtils.getRound(context, 30, R.color.primary)
        findViewById<TextView>(R.id.tv_topic_audio).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<ImageView>(R.id.iv_topic_audio).setImageBitmap(Theme.instance().icon(R.drawable.ic_answer_audio))

    }

    override fun loadTheme() {

        // The icons take the exercise background color, while the rounded shapes behind them take
        // the primary color, which is set just below.
        ThemeModel.tintImage(findViewById<ImageView>(R.id.iv_topic_video), ThemeModel.instance().exerciseColors.background)
        ThemeModel.tintImage(findViewById<ImageView>(R.id.iv_topic_audio), ThemeModel.instance().exerciseColors.background)
        findViewById<TextView>(R.id.tv_topic_text).setTextColor(ThemeModel.instance().exerciseColors.common333)

        findViewById<LinearLayout>(R.id.btn_topic_video).background = ThemeShapeUtils.getStrokeRoundDrawable(context, 30, 1, ThemeModel.instance().exerciseColors.primary)
        findViewById<ImageView>(R.id.iv_topic_video).background = ThemeShapeUtils.getRoundDrawable(context, 30, ThemeModel.instance().exerciseColors.primary)

        findViewById<LinearLayout>(R.id.btn_topic_audio).background = ThemeShapeUtils.getStrokeRoundDrawable(context, 30, 1, ThemeModel.instance().exerciseColors.primary)
        findViewById<ImageView>(R.id.iv_topic_audio).background = ThemeShapeUtils.getRoundDrawable(context, 30, ThemeModel.instance().exerciseColors.primary)

    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)


    fun bindData(question: TQuestion) {

        val fs = TPConfig.Menu.getFontScale(context)
        // The base size is 16sp multiplied by the menu font scale. For example, a scale of 1.25
        // gives 20sp.
        findViewById<TextView>(R.id.tv_topic_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F * fs)


        // A media button is shown only when its URL is non-null and non-empty, so a question with
        // neither URL shows neither button.
        findViewById<LinearLayout>(R.id.btn_topic_video).visibility = if (question.video.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.btn_topic_audio).visibility = if (question.audio.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The title goes through ExercisePageBuildHelper.buildUrl before RichText parses it into
        // the stem TextView. With autoFix and resetSize both off, image fixing goes through
        // CusImageFixCallback. Tapping an image opens a single-photo browser on the URL picked
        // from imageUrls by the tapped position.
        RichText
                .from(ExercisePageBuildHelper.buildUrl(question.title))
                .scaleType(ImageHolder.ScaleType.center)
                .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .resetSize(false)
                .autoFix(false)
                .fix(CusImageFixCallback.create(context))
                .imageClick { imageUrls, position -> PhotoBrowse.showSingle(context, imageUrls[position]).show() }
                .into(findViewById<TextView>(R.id.tv_topic_text))

        // These listeners are replaced on every bindData call and capture the current question, so
        // a tap opens the media of the question bound most recently. The final flag passed to
        // VideoActivity.start is false for video and true for audio.
        findViewById<LinearLayout>(R.id.btn_topic_video).setOnClickListener {
            VideoActivity.start(RouteHelper(context), "视频题干", question.video, false)
        }

        findViewById<LinearLayout>(R.id.btn_topic_audio).setOnClickListener {
            VideoActivity.start(RouteHelper(context), "音频题干", question.audio, true)
        }

    }

    override fun doBusiness() {

    }

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_topic
    }

    override fun bindListener() {
    }

}
