package cn.net.lorbezo.shuati.vip.units.task.page

import cn.net.lorbezo.shuati.vip.units.task.viewmodel.TaskClockViewModel

/**
 * ViewModel初始化
 */
internal object ClockInActivityViewModelClosure2 : () -> TaskClockViewModel {
    override operator fun invoke(): TaskClockViewModel {
        return TaskClockViewModel()
    }
}
