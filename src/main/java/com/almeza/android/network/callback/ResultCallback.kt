/*
 * Turns an RxJava stream of ApiResponse into two callbacks: onSuccess when the status code is 0,
 * and onFailure for any other code, a null response or a stream error. Subclasses implement only
 * those two, since subscription and completion are ignored.
 */
package com.almeza.android.network.callback

import com.almeza.android.network.response.ApiResponse
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

abstract class ResultCallback<T> : Observer<ApiResponse<T>> {

    override fun onSubscribe(disposable: Disposable) {

    }

    override fun onNext(response: ApiResponse<T>?) {

        val msg = response?.message
        val message = if (msg.isNullOrBlank()) "" else msg

        if (response == null) {
            // Int.MIN_VALUE marks both a null response and a stream error, so callers cannot tell
            // these apart by the code alone.
            onFailure(Int.MIN_VALUE, "")

        } else if (response.statusCode != 0) {
            onFailure(response.statusCode, message)
        } else {
            onSuccess(response.statusCode, message, response.data)
        }
    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        onFailure(Int.MIN_VALUE, "请检查网络后重试")
    }

    abstract fun onSuccess(statusCode: Int, message: String, data: T?)

    abstract fun onFailure(statusCode: Int, message: String)

}
