/*
 * Builds a new TaskClockViewModel each time it is invoked, acting as a no-argument factory
 * function.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import cn.net.lorbezo.shuati.vip.units.task.viewmodel.TaskClockViewModel

/**
 * ViewModel初始化
 */
internal object ClockInViewModelInitializer : () -> TaskClockViewModel {
    override operator fun invoke(): TaskClockViewModel {
        return TaskClockViewModel()
    }
}
