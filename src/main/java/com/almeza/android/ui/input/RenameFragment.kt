/*
 * Shows an input dialog that renames file. submit sends the node id and the new name as JSON to
 * updateNode off the main thread, and the result arrives on the main thread in RenameCallback. A
 * blank name, or no file set, sends nothing and leaves the dialog open. On success a
 * NamedMessageEvent with the node id and the new name is posted and the dialog is dismissed; a
 * failure only shows a toast.
 */
package com.almeza.android.ui.input

import com.almeza.android.R
import com.almeza.android.base.bus.EventBusHelper
import com.almeza.android.model.NamedMessageEvent
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.network.callback.ResultCallback
import com.almeza.ui.toast.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

/**
 * 重命名
 * 只要设置好目标就可以了
 * 重命名成功后会发送重命名事件
 */
class RenameFragment : BaseInputFragment() {
    var file: FileBean? = null
    override fun submit() {
        val name = inputView?.text?.toString().orEmpty()
        if (name.isBlank()) {
            return
        }
        val fileObj = file
        if (fileObj != null) {
            val jsonObject = JSONObject()
            jsonObject.put("nid", fileObj.nId)
            jsonObject.put("name", name)
            ApiClient.fileApi
                .updateNode(ApiClient.createRequestBody(jsonObject))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RenameCallback(fileObj, this@RenameFragment, name))
        }
    }

    /**
     * Holds the bean, fragment and name captured at submit time, so assigning file afterwards does
     * not change which node the success event names.
     */
    class RenameCallback(
        private val bean: FileBean,
        private val fragment: RenameFragment,
        private val newName: String
    ) : ResultCallback<JSONObject>() {
        override fun onSuccess(code: Int, message: String, data: JSONObject?) {
            ToastUtils.showResToast(R.string.almeza_rename_successfully_toast)
            // 发送更新目标pNid的刷新请求
            EventBusHelper.post(
                NamedMessageEvent(
                    bean.nId,
                    newName
                )
            )
            fragment.dismissDialog()
        }

        override fun onFailure(code: Int, errorMessage: String) {
            ToastUtils.showToast(errorMessage)
        }
    }
}
