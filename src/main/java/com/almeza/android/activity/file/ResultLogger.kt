/*
 * Logs each string value the callback receives at debug level under a fixed tag, through one
 * shared instance.
 */
package com.almeza.android.activity.file

import android.util.Log
import com.tencent.smtt.sdk.ValueCallback

internal class ResultLogger : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        Log.d("HCY", "结果：" + value)
    }

    companion object {
        val instance = ResultLogger()
    }

}
