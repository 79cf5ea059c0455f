/*
 * Base frame for question widgets. Each constructor inflates bindLayout() into this frame, then
 * calls initView, bindListener and doBusiness in that order. setup never calls loadTheme.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

/**
 * 答题页题目组件基类（题目信息、题干、选项、材料、统计、解析、笔记）
 * 构造时填充 bindLayout() 布局，然后依次 initView → bindListener → doBusiness；
 * 主题切换时由外部调用 loadTheme() 重新着色
 */
abstract class QWidget : FrameLayout {

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setup()
    }

    /**
     * These calls run inside the superclass constructor, before a subclass's own property
     * initializers. Overrides therefore must not depend on subclass fields that are initialized at
     * declaration.
     */
    private fun setup() {
        LayoutInflater.from(context).inflate(bindLayout(), this, true)
        initView()
        bindListener()
        doBusiness()
    }

    // 绑定布局
    abstract fun bindLayout(): Int

    // 初始化控件
    abstract fun initView()

    // 绑定监听
    abstract fun bindListener()

    // 渲染数据
    abstract fun doBusiness()

    // 加载答题主题配色
    abstract fun loadTheme()
}
