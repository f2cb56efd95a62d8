/*
 * Keeps a weak reference to the activity most recently created or resumed, so code without a
 * Context can reach the screen in front. One shared instance serves as the lifecycle callbacks;
 * `getTopActivity` returns null once that activity is destroyed or collected.
 */
package com.almeza.android.base.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * 记录当前位于前台的 Activity
 */
class AlmezaActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    private var topActivity: WeakReference<Activity>? = null

    fun getTopActivity(): Activity? = topActivity?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        topActivity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        topActivity = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Compared by identity, so destroying an older activity behind the front one leaves the
        // held reference as it is.
        if (getTopActivity() === activity) {
            topActivity = null
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = AlmezaActivityManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
