/*
 * Shows an input dialog that creates a folder under parentNid. submit sends the typed name and the
 * parent id as JSON to the createFolder endpoint on an IO thread and handles the result on the
 * main thread. On success it shows a toast, posts a TextEvent carrying parentNid over EventBus so
 * views showing that folder can refresh, and dismisses. On failure it only shows the error message
 * and leaves the dialog open.
 */
package com.almeza.android.ui.input

import com.almeza.android.R
import com.almeza.android.base.bus.EventBusHelper
import com.almeza.android.base.util.StringUtils
import com.almeza.android.model.TextEvent
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.network.callback.ResultCallback
import com.almeza.ui.toast.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

/**
 * 新建文件夹
 * 只要设置好目标位置就进行新建
 * 新建成功后会发送目标位置的刷新事件
 */
class CreateFolderFragment : BaseInputFragment() {
    var parentNid: String? = ""

    override fun submit() {
        val name = inputView?.text?.toString() ?: return
        if (name.isBlank()) {
            return
        }
        val jsonObject = JSONObject()
        // A null or blank parentNid falls back to the root node id, but the event posted on
        // success still carries the raw parentNid.
        jsonObject.put("pid", StringUtils.orDefault(parentNid, FileBean.ROOT_NID))
        jsonObject.put("name", name)
        ApiClient.fileApi
            .createFolder(ApiClient.createRequestBody(jsonObject))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<JSONObject>() {
                override fun onSuccess(
                    code: Int,
                    message: String,
                    data: JSONObject?
                ) {
                    ToastUtils.showResToast(R.string.almeza_created_successfully_toast)
                    // 发送更新目标pNid的刷新请求
                    EventBusHelper.post(TextEvent(parentNid))
                    dismissDialog()
                }

                override fun onFailure(code: Int, errorMessage: String) {
                    ToastUtils.showToast(errorMessage)
                }
            })
    }
}
