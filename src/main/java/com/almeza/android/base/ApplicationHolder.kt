package com.almeza.android.base

import android.app.Application
import com.almeza.android.base.lifecycle.AlmezaActivityManager

/**
 * 持有 Application，供无 Context 的工具类使用
 */
object ApplicationHolder {

    lateinit var application: Application
        private set

    /**
     * Called first in Application.onCreate; also starts tracking the activity in front.
     */
    fun init(app: Application) {
        application = app
        app.registerActivityLifecycleCallbacks(AlmezaActivityManager.getInstance())
    }
}
