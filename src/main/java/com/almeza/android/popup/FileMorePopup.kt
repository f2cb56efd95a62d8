/*
 * Fills the file action popup with a remove-from-folder row and, for non-folders, a red delete
 * row. Delete goes through a confirmation dialog before the request is sent. Both requests run on
 * the io scheduler and report back on the main thread. On success each posts an event on the bus
 * and closes the popup; on failure it shows the error and leaves the popup open.
 */
package com.almeza.android.popup

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.almeza.android.R
import com.almeza.android.base.bus.EventBusHelper
import com.almeza.android.base.util.ResourceUtils
import com.almeza.android.click.AlmezaClickListener
import com.almeza.android.dialog.message.MessageDialog
import com.almeza.android.model.FileChangedEvent
import com.almeza.android.model.FileItemEvent
import com.almeza.android.network.ApiClient
import com.almeza.android.network.callback.ResultCallback
import com.almeza.ui.toast.ToastUtils
import org.json.JSONObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FileMorePopup(context: Context) : FileActionPopup(context) {

    /**
     * The remove row is always added; the delete row only when the folder flag is not true.
     */
    override fun addItems(contentView: View) {
        addItemView(ResourceUtils.getString(R.string.string_remove_from_folder)) { removeFromFolder() }
        if (fileBean?.isFolder != true) {
            addItemView(
                ResourceUtils.getString(R.string.string_delete_word),
                R.color.color_ED4747
            ) { showDeleteConfirm() }
        }
    }



    private fun deleteFile() {
        // A missing eId is sent as an empty string.
        ApiClient.fileApi.deleteEssay(fileBean?.eId ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<JSONObject>() {
                override fun onFailure(errorCode: Int, errorMessage: String) {
                    ToastUtils.showToast(errorMessage)
                }

                // There is no success toast; listeners learn of the deletion through the
                // FileItemEvent.
                override fun onSuccess(code: Int, message: String, data: JSONObject?) {
                    fileBean?.let {
                        EventBusHelper.post(FileItemEvent(it.type, it.nId, it.eId))
                    }
                    dismiss()
                }
            })
    }

    private fun removeFromFolder() {
        val item = fileBean ?: return
        // Posts the eId together with the item's own nId as pId.
        ApiClient.fileApi.updateTrash(
            ApiClient.createRequestBody(
                JSONObject().apply {
                    put("eId", item.eId)
                    put("pId", item.nId)
                }
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<JSONObject>() {
                override fun onSuccess(code: Int, message: String, data: JSONObject?) {
                    fileBean?.let {
                        // Unlike deletion, this posts a FileChangedEvent, so listeners can tell a
                        // move out of a folder apart from a removal.
                        EventBusHelper.post(FileChangedEvent(it.type, it.nId, it.eId))
                    }
                    dismiss()
                }

                override fun onFailure(errorCode: Int, errorMessage: String) {
                    ToastUtils.showToast(errorMessage)
                }
            })
    }


    private fun showDeleteConfirm() {
        // Without a FragmentActivity no dialog can be shown, so the delete click does nothing.
        val activity = context as? FragmentActivity ?: return
        val dialog = MessageDialog()
        // The title is the confirm text followed by the file name in quotes and a question mark.
        dialog.title = ResourceUtils.getString(R.string.string_file_confirm_delete_title) + "\"${fileBean?.name}\"?"
        dialog.content = ResourceUtils.getString(R.string.string_delete_file_title)
        dialog.listener = object : AlmezaClickListener() {
            override fun onAlmezaClick(view: View) {
                // The request is sent first and the dialog closes at once; the popup closes later,
                // only when the request succeeds.
                deleteFile()
                dialog.dismissDialog()
            }
        }
        dialog.show(activity.supportFragmentManager)
    }
}
