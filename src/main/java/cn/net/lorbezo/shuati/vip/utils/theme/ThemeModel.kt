/*
 * Keeps one app-wide light or dark theme choice in shared preferences and derives from it a
 * palette of colour ints for the exercise screens. The companion holds a single instance that
 * init() creates and instance() returns; the constructor reads the stored theme and fills the
 * palette. Calling updateTheme() stores the new choice and refills the same ExerciseColors object
 * in place, so any code holding that reference sees the new colours. The companion's tintImage()
 * is a separate helper that recolours an ImageView's drawable.
 */
package cn.net.lorbezo.shuati.vip.utils.theme

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper

class ThemeModel(context: Context) {

    var context: Context
    /**
     * Holds THEME_LIGHT or THEME_DARK; any other value is drawn with the light palette, because
     * buildExerciseColors only tests for THEME_DARK.
     */
    private var theme: Int
    /**
     * Created once and then only mutated, so the reference handed out stays valid across theme
     * changes.
     */
    lateinit var exerciseColors: ExerciseColors

    companion object {

        val THEME_LIGHT: Int = 0
        val THEME_DARK: Int = 1

        private var instance: ThemeModel? = null

        /**
         * Must run before the first instance() call, or that call's `!!` throws a
         * NullPointerException; calling it again replaces the shared instance and its palette
         * object.
         */
        fun init(context: Context) {
            instance = ThemeModel(context)
        }

        fun instance(): ThemeModel {
            return instance!!
        }


        /**
         * mutate() gives this view its own drawable state, so the tint does not spread to other
         * views that share the same drawable resource.
         */
        fun tintImage(imageView: ImageView, color: Int) {

            val drawable= imageView.drawable.mutate()
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrappedDrawable, color)
        }
    }

    /**
     * The order matters: getThemeModel needs context, and buildExerciseColors reads theme.
     */
    init {
        this.context = context
        this.theme = getThemeModel()
        exerciseColors = buildExerciseColors()
    }

    fun getThemeModel(): Int {
        val helper = SharedPreferencesHelper(context)
        // Falls back to THEME_LIGHT when the "app_theme_model" key has never been written.
        return helper.getSharedPreference("app_theme_model", THEME_LIGHT) as Int
    }

    fun setThemeModel(model: Int) {
        val helper = SharedPreferencesHelper(context)
        helper.put("app_theme_model", model)
    }

    /**
     * The in-memory field, the stored preference and the palette all change together; the rebuilt
     * palette is the same object as before, so the return value can be ignored.
     */
    fun updateTheme(theme: Int) {
        this.theme = theme
        setThemeModel(theme)
        buildExerciseColors()
    }

    fun buildExerciseColors(): ExerciseColors {
        // On the call from init the lateinit field is still unassigned, and reading it would
        // throw; later calls reuse the existing object.
        if (!this::exerciseColors.isInitialized) {
            exerciseColors = ExerciseColors()
        }
        // Both branches assign every field of ExerciseColors. parseColor turns "#RRGGBB" into an
        // opaque ARGB int; for example, "#FFFFFF" becomes 0xFFFFFFFF, which is -1 as an Int.
        if (theme == THEME_DARK) {

            /**
             * primary
             */
            exerciseColors.primary = Color.parseColor("#2A598E")

            /**
             * appBar
             */
            exerciseColors.appBar = Color.parseColor("#2E3540")
            exerciseColors.appBarContent = Color.parseColor("#898991")

            /**
             * backgrounds
             */
            exerciseColors.background = Color.parseColor("#2E3540")
            exerciseColors.optionBorder = Color.parseColor("#666666")

            /**
             * answer results
             */
            exerciseColors.error = Color.parseColor("#993137")
            exerciseColors.right = Color.parseColor("#297C54")
            exerciseColors.rightRate = Color.parseColor("#8E5A24")
            exerciseColors.divider = Color.parseColor("#4F5158")

            exerciseColors.deaftPan = Color.parseColor("#EFEFEF")

            /**
             * sheets
             */
            exerciseColors.sheetNormal = Color.parseColor("#515761")
            exerciseColors.sheetNormalTitle = Color.parseColor("#898991")
            exerciseColors.sheetAnswered = Color.parseColor("#427A57")
            exerciseColors.sheetAnsweredTitle = Color.parseColor("#899F91")

            /**
             * common ones
             */
            exerciseColors.common333 = Color.parseColor("#898991")

            exerciseColors.common666 = Color.parseColor("#898991")

            exerciseColors.common999 = Color.parseColor("#5E5F66")
            exerciseColors.commonB6 = Color.parseColor("#5E5F66")
            exerciseColors.commonF6 = Color.parseColor("#2C3138")
            exerciseColors.commonWhite = Color.parseColor("#898991")

        } else {

            /**
             * primary
             */
            exerciseColors.primary = Color.parseColor("#3F81CB")

            /**
             * appBar
             */
            exerciseColors.appBar = Color.parseColor("#FFFFFF")
            exerciseColors.appBarContent = Color.parseColor("#333333")


            /**
             * backgrounds
             */
            exerciseColors.background = Color.parseColor("#FFFFFF")
            exerciseColors.optionBorder = Color.parseColor("#E5E5E5")


            /**
             * answer results
             */
            exerciseColors.error = Color.parseColor("#F85D65")
            exerciseColors.right = Color.parseColor("#31CC81")
            exerciseColors.rightRate = Color.parseColor("#EBA55A")
            exerciseColors.divider = Color.parseColor("#EEEEEE")


            exerciseColors.deaftPan = Color.parseColor("#000000")


            /**
             * sheets
             */
            exerciseColors.sheetNormal = Color.parseColor("#F5F5F5")
            exerciseColors.sheetNormalTitle = Color.parseColor("#666666")
            exerciseColors.sheetAnswered = Color.parseColor("#EBFFF2")
            exerciseColors.sheetAnsweredTitle = Color.parseColor("#6CCA8B")

            /**
             * common ones
             */
            exerciseColors.common333 = Color.parseColor("#333333")

            exerciseColors.common666 = Color.parseColor("#666666")

            exerciseColors.common999 = Color.parseColor("#999999")
            exerciseColors.commonB6 = Color.parseColor("#B6B6B6")
            exerciseColors.commonF6 = Color.parseColor("#F6F6F6")
            exerciseColors.commonWhite = Color.parseColor("#FFFFFF")
        }
        return exerciseColors
    }

    /**
     * Plain holder of colour ints; every field stays 0, which is fully transparent black, until
     * buildExerciseColors fills it.
     */
    class ExerciseColors {
        var primary: Int = 0

        var appBar: Int = 0
        var appBarContent: Int = 0

        var background: Int = 0
        var optionBorder: Int = 0

        var error: Int = 0
        var right: Int = 0
        var rightRate: Int = 0
        var divider: Int = 0
        var deaftPan: Int = 0


        var sheetNormal: Int = 0
        var sheetNormalTitle: Int = 0
        var sheetAnswered: Int = 0
        var sheetAnsweredTitle: Int = 0

        var common333: Int = 0
        var common666: Int = 0
        var common999: Int = 0
        var commonB6: Int = 0
        var commonF6: Int = 0
        var commonWhite: Int = 0

    }
}
