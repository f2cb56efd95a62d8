/*
 * Folder browser for picking where a file or folder goes. Each tapped subfolder opens another
 * instance carrying the same object ids, and the move button asks the server to move the object
 * into the folder currently shown. On success it posts an EmptyEvent, which every registered
 * FolderDetailActivity hands to onMoveEvent. Here that call finishes the screen, so the whole
 * chain of move screens closes while ordinary folder screens reload.
 */
package com.almeza.android.activity.file

import android.content.Context
import android.content.Intent
import android.view.View
import com.almeza.android.R
import com.almeza.android.adapter.BaseListAdapter
import com.almeza.android.adapter.OnItemClickListener
import com.almeza.android.adapter.file.FileListAdapter
import com.almeza.android.base.bus.EventBusHelper
import com.almeza.android.base.util.ResourceUtils
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.model.EmptyEvent
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.network.callback.ResultCallback
import com.almeza.ui.toast.ToastUtils
import org.json.JSONObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FileMoveActivity : FolderDetailActivity() {
    private var objectNid = ""
    private var objectEid = ""

    companion object {
        fun startMove(c: Context?, parentNid: String?, title: String?, objectNid: String?, objectEid: String?) {
            // With neither an nId nor an eId there is nothing to move, so no screen opens.
            if (objectNid.isNullOrBlank() && objectEid.isNullOrBlank()) {
                return
            }
            c?.let { nonNullContext ->
                val intent = Intent(nonNullContext, FileMoveActivity::class.java)
                intent.putExtra(EXTRA_NAME_NID, parentNid)
                intent.putExtra("Title", title)
                intent.putExtra("ObjectNid", objectNid)
                intent.putExtra("ObjectEid", objectEid)
                nonNullContext.startActivity(intent)
            }
        }
    }

    override fun preInit() {
        super.preInit()
        EventBusHelper.register(this)
    }

    override fun releaseResources() {
        EventBusHelper.unregister(this)
        super.releaseResources()
    }

    override fun getContentViewId(): Int = R.layout.activity_hln_file_move

    override fun createAdapter(): BaseListAdapter<FileBean, *> {
        return FileListAdapter(items).apply {
            itemClickListener = object : OnItemClickListener {
                override fun onItemClick(view: View, pos: Int): Boolean {
                    // getOrNull ignores a position outside the list instead of throwing.
                    val itemData = items?.getOrNull(pos)
                    if (null != itemData) {
                        if (itemData.isFolder) {
                            startMove(view.context, itemData.nId, itemData.name, objectNid, objectEid)
                        } else {
                            ToastUtils.showToastWithContext(view.context, ResourceUtils.getString(R.string.hln_text_file_can_not_be_selected))
                        }
                    }
                    return true
                }
            }
        }
    }

    /**
     * Finishes instead of reloading, so a completed move closes this screen rather than refreshing
     * it.
     */
    override fun onMoveEvent(moveEvent: EmptyEvent) {
        finish()
    }

    /**
     * Missing extras become empty strings, which submitMove treats as blank when choosing between
     * eId and nId.
     */
    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        objectNid = intent.getStringExtra("ObjectNid") ?: ""
        objectEid = intent.getStringExtra("ObjectEid") ?: ""
    }

    override fun setupViews() {
        super.setupViews()
        findViewById<View>(R.id.hln_tv_move)?.setAlmezaOnClickListener {
            submitMove()
        }
        findViewById<View>(R.id.hln_iv_close)?.setAlmezaOnClickListener {
            finish()
        }
    }

    private fun submitMove() {
        ApiClient.fileApi.moveNode(ApiClient.createRequestBody(JSONObject().also { params ->
            if (objectEid.isNotBlank()) {
                params.put("eId", objectEid)
            } else {
                params.put("nId", objectNid)
            }
            // currentFolderNid turns an empty folder id into FileBean.ROOT_NID, so a move chosen
            // at the top level targets the root.
            params.put("target", currentFolderNid)
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultCallback<JSONObject>() {
            override fun onSuccess(code: Int, message: String, data: JSONObject?) {
                ToastUtils.showToastWithContext(this@FileMoveActivity, message)
                // The event carries the target folder id, though onMoveEvent does not read it.
                EventBusHelper.post(EmptyEvent(currentFolderNid))
            }

            override fun onFailure(code: Int, errorMessage: String) {
                ToastUtils.showToastWithContext(this@FileMoveActivity, errorMessage)
            }
        })
    }
}
