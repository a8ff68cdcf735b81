/*
 * Copies the "task_id" intent extra into TaskDetailActivity.mTaskId when the activity calls
 * ARouter inject. The current value, 0 by default, is kept when the extra is absent, and the
 * target must be a TaskDetailActivity.
 */
package com.dorteto.task.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter looks this class up by name to inject the task id.
 */
class `TaskDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TaskDetailActivity
        substitute.mTaskId = substitute.intent.getIntExtra(TaskDetailActivity.INTENT_TASK_ID, substitute.mTaskId)
    }
}
