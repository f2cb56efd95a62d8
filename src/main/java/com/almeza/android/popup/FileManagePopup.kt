/*
 * Fills the file action popup with move, remove, rename, share and delete rows, depending on
 * whether fileBean is a folder. Each row runs its own action. Move and rename open another screen
 * or fragment and close the popup. Remove, share and delete send an RxJava request on the io
 * scheduler and handle the result on the main thread. After remove and delete succeed, the result
 * goes out on the event bus so other screens can refresh, and the popup closes.
 */
package com.almeza.android.popup

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.almeza.android.R
import com.almeza.android.activity.file.FileMoveActivity
import com.almeza.android.base.bus.EventBusHelper
import com.almeza.android.base.util.ResourceUtils
import com.almeza.android.dialog.ShareDialog
import com.almeza.android.ui.input.RenameFragment
import com.almeza.android.entity.FileShareServerResult
import com.almeza.android.entity.ShareBean
import com.almeza.android.entity.constant.AlmezaWebUrls
import com.almeza.android.model.FileItemEvent
import com.almeza.android.model.MessageEvent
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.network.callback.ResultCallback
import com.almeza.ui.toast.ToastUtils
import org.json.JSONObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FileManagePopup(context: Context) : FileActionPopup(context) {

    /**
     * Move is always first and delete always last, in red. A folder gets Move, Rename and Delete.
     * A non-null non-folder item gets Move, Remove, Share and Delete.
     */
    override fun addItems(contentView: View) {
        addItemView(ResourceUtils.getString(R.string.string_move_title), action = { moveFile() })

        // "!= true" means a null folder flag also counts as a non-folder here, unlike the share
        // check below.
        if (fileBean?.isFolder != true) {
            addItemView(ResourceUtils.getString(R.string.string_remove_title), action = { removeFromFolder() })
        }

        if (fileBean?.isFolder == true) {
            addItemView(ResourceUtils.getString(R.string.string_rename_title), action = { showRenameDialog() })
        }

        if (fileBean?.isFolder == false) {
            addItemView(ResourceUtils.getString(R.string.string_share_title), action = { shareFile() })
        }

        addItemView(
            ResourceUtils.getString(R.string.string_delete_title),
            R.color.color_ED4747,
            action = { deleteNode() }
        )
    }

    private fun removeFromFolder() {
        val item = fileBean ?: return
        // Sends the item's eid and pid; on success the server message is shown, and a MessageEvent
        // carrying the parent id pId tells listeners which folder changed.
        ApiClient.fileApi.duplicateEssay(
            ApiClient.createRequestBody(
                JSONObject().apply {
                    put("eid", item.eId)
                    put("pid", item.pId)
                }
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<JSONObject>() {
                override fun onSuccess(code: Int, message: String, data: JSONObject?) {
                    ToastUtils.showToast(message)
                    EventBusHelper.post(MessageEvent(item.pId))
                    dismiss()
                }

                // On failure the popup stays open so the user can retry.
                override fun onFailure(errorCode: Int, errorMessage: String) {
                    ToastUtils.showToast(errorMessage)
                }
            })
    }

    private fun moveFile() {
        fileBean?.let {
            // Opens the move screen starting at the root node, titled with the select-folder text,
            // and passes the node id and essay id of the item being moved.
            FileMoveActivity.startMove(
                context,
                FileBean.ROOT_NID,
                ResourceUtils.getString(R.string.string_select_folder),
                it.nId,
                it.eId
            )
            dismiss()
        }
    }

    /**
     * Does nothing, and leaves the popup open, when the context is not a FragmentActivity, because
     * the fragment manager is needed to show the rename fragment.
     */
    private fun showRenameDialog() {
        (context as? FragmentActivity)?.supportFragmentManager?.let {
            RenameFragment().apply {
                // The hint reuses the create-new-folder string; the fragment gets the whole bean
                // through file.
                hint = ResourceUtils.getString(R.string.string_create_new_folder)
                file = fileBean
            }.show(it)
            dismiss()
        }
    }

    private fun shareFile() {
        ApiClient.apply {
            businessApi.shareFile(
                createRequestBody(
                    JSONObject().apply {
                        // The payload carries nid for a folder and eid otherwise, with an empty
                        // string when the id is missing.
                        if (fileBean?.isFolder == true) put("nid", fileBean?.nId ?: "")
                        else put("eid", fileBean?.eId ?: "")
                    }
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultCallback<FileShareServerResult>() {
                    override fun onSuccess(code: Int, message: String, result: FileShareServerResult?) {
                        // A null result shows nothing.
                        result?.let {
                            val dialog = ShareDialog()
                            // The share card has no image; its link is built from the
                            // server-issued shareId, and its title and description come from the
                            // result's name and summary.
                            dialog.shareBean = ShareBean(
                                imageUrl = "",
                                title = it.name,
                                description = it.summary,
                                webpageUrl = AlmezaWebUrls.getEssayShareUrl(it.shareId)
                            )
                            dialog.showShareDialog()
                        }
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        ToastUtils.showToast(errorMessage)
                    }
                })
        }
    }

    /**
     * Deletes by node id, so this works for both folders and files.
     */
    private fun deleteNode() {
        fileBean?.let { bean ->
            ApiClient.fileApi.deleteNode(bean.nId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultCallback<JSONObject>() {
                    override fun onSuccess(code: Int, message: String, data: JSONObject?) {
                        // The success toast always uses the folder-delete text and ignores the
                        // server message.
                        ToastUtils.showToastWithContext(context, ResourceUtils.getString(R.string.string_folder_delete_success))
                        // Carries type, nId and eId so list screens can find and drop the deleted
                        // entry.
                        EventBusHelper.post(FileItemEvent(bean.type, bean.nId, bean.eId))
                        dismiss()
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String) {
                        ToastUtils.showToastWithContext(context, errorMessage)
                    }
                })
        }
    }
}
