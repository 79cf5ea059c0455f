package cn.net.lorbezo.shuati.vip.units.task.page

import cn.net.lorbezo.shuati.vip.units.task.viewmodel.TaskDetailsViewModel

internal object TaskDetailsActivityViewModelClosure2 : Function0<TaskDetailsViewModel> {
    override fun invoke(): TaskDetailsViewModel = TaskDetailsViewModel()
}
