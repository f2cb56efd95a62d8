/*
 * Starts an activity of the given class from a context, and does nothing when the context is null.
 */
package com.almeza.android.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

object ActivityStarter {
    fun start(context: Context?, activityClass: Class<out Activity>) {
        context?.run {
            Intent(this, activityClass).run {
                startActivity(this)
            }
        }
    }
}
