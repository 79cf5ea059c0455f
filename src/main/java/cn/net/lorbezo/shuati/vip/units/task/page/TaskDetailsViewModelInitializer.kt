/*
 * Supplies a no-argument factory that builds a new TaskDetailsViewModel on every call.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import cn.net.lorbezo.shuati.vip.units.task.viewmodel.TaskDetailsViewModel

internal object TaskDetailsViewModelInitializer : Function0<TaskDetailsViewModel> {
    override fun invoke(): TaskDetailsViewModel = TaskDetailsViewModel()
}
