package com.zhidian.rtk3.app.event

/**
 * 做题相关的 EventBus 事件（粘性），首页收到后刷新
 */
class ExercisesEvent(val refresh: Boolean)
