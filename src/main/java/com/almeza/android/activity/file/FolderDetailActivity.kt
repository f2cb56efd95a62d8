/*
 * Paged list of one folder's files and subfolders, fetched from the file API and refreshed in
 * response to bus events. The folder id comes from the Nid extra. When it is absent,
 * currentFolderNid falls back to the shared FileBean.ROOT_NID, which a successful load may replace
 * with the server's root id. onReceiveFileEvent sorts incoming events by type: folder-id events
 * reload only if they name this folder, and in this class a move event reloads unconditionally. A
 * named-message event reloads when any listed item has that id, and a file-item event removes the
 * matching row. Bus registration lasts from preInit to releaseResources.
 */
package com.almeza.android.activity.file

import android.content.Context
import android.content.Intent
import android.view.View
import com.almeza.android.R
import com.almeza.android.activity.base.BaseListActivity
import com.almeza.android.adapter.BaseListAdapter
import com.almeza.android.adapter.file.ImageFileListAdapter
import com.almeza.android.base.bus.EventBusHelper
import com.almeza.android.base.util.StringUtils
import com.almeza.android.dialog.file.AddFileDialog
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.model.BaseEvent
import com.almeza.android.model.EmptyEvent
import com.almeza.android.model.FileItemEvent
import com.almeza.android.model.MessageEvent
import com.almeza.android.model.NamedMessageEvent
import com.almeza.android.model.TextEvent
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.network.bean.file.FolderDetailServerResponse
import com.almeza.android.network.callback.ResultCallback
import com.almeza.android.network.response.ApiResponse
import com.almeza.ui.toast.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

open class FolderDetailActivity : BaseListActivity<FileBean>() {
    private var folderNid = ""

    companion object {
        const val EXTRA_NAME_NID = "Nid"

        fun startFolder(c: Context?, folderNid: String?, title: String?) {
            if (c == null) {
                return
            }
            val intent = Intent(c, FolderDetailActivity::class.java)
            intent.putExtra("Title", title)
            intent.putExtra(EXTRA_NAME_NID, folderNid)
            c.startActivity(intent)
        }
    }

    /**
     * Resolves the folder id on every read, so a root screen opened with no id picks up a later
     * change to FileBean.ROOT_NID.
     */
    protected val currentFolderNid: String
        get() = StringUtils.orDefault(folderNid, FileBean.ROOT_NID)

    override fun createAdapter(): BaseListAdapter<FileBean, *> {
        return ImageFileListAdapter(items)
    }

    override fun loadData(isRefresh: Boolean) {
        ApiClient.fileApi
            .getFolderDetail(currentFolderNid, if (isRefresh) 0 else itemCount)
            .subscribeOn(Schedulers.io())
            .map(object : Function<ApiResponse<*>, ApiResponse<ArrayList<FileBean>>> {
                // Runs on the IO thread and rebuilds the response with a typed list, tagging each
                // file with this folder's id as its pId. A null payload yields an empty list, with
                // the status and message kept.
                override fun apply(source: ApiResponse<*>): ApiResponse<ArrayList<FileBean>> {
                    val ret = ApiResponse<ArrayList<FileBean>>()
                    ret.statusCode = source.statusCode
                    ret.message = source.message
                    val fileList = arrayListOf<FileBean>()
                    val data = (source.data as FolderDetailServerResponse?)
                    data?.fileList?.let { fList ->
                        fList.forEach {
                            it.pId = folderNid
                            fileList.add(it)
                        }
                    }
                    ret.data = fileList
                    // A non-blank root id from the server replaces the shared FileBean.ROOT_NID,
                    // which later root fallbacks read.
                    data?.let { responseData ->
                        val rootNid = responseData.rootNid
                        if (!rootNid.isNullOrBlank()) {
                            FileBean.ROOT_NID = rootNid
                        }
                    }
                    return ret
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<ArrayList<FileBean>>() {
                override fun onSuccess(code: Int, message: String, data: ArrayList<FileBean>?) {
                    onDataLoaded(isRefresh, data)
                }

                override fun onFailure(code: Int, errorMessage: String) {
                    // The error is passed to onLoadError and also shown as a toast.
                    onLoadError(errorMessage)
                    ToastUtils.showToastWithContext(this@FolderDetailActivity, errorMessage)
                }
            })
    }

    /**
     * Reloads whatever folder the event names; FileMoveActivity overrides this to close instead.
     */
    protected open fun onMoveEvent(moveEvent: EmptyEvent) {
        loadData(true)
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        folderNid = intent.getStringExtra(EXTRA_NAME_NID) ?: ""
    }

    override fun setupViews() {
        super.setupViews()
        findViewById<View>(R.id.hln_btn_create_sub_folder)?.let {
            it.visibility = View.VISIBLE
            it.setAlmezaOnClickListener {
                AddFileDialog().let { fragment ->
                    fragment.parentNid = currentFolderNid
                    fragment.show(supportFragmentManager)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFileEvent(fileEvent: BaseEvent) {
        if (fileEvent is TextEvent) {
            handleFolderEvent(fileEvent)
        } else if (fileEvent is EmptyEvent) {
            onMoveEvent(fileEvent)
        } else if (fileEvent is MessageEvent) {
            handleFolderChangeEvent(fileEvent)
        } else if (fileEvent is NamedMessageEvent) {
            reloadIfContains(fileEvent)
        } else if (fileEvent is FileItemEvent) {
            removeFileFromList(fileEvent)
        }
    }

    private fun handleFolderEvent(event: TextEvent) {
        // Only an event for this folder triggers a reload; a blank id names the root, as for
        // folderNid.
        if (StringUtils.orDefault(event.text, FileBean.ROOT_NID) == currentFolderNid) {
            loadData(true)
        }
    }

    private fun handleFolderChangeEvent(event: MessageEvent) {
        // Follows the same rule as handleFolderEvent, for MessageEvent: a blank message stands for
        // the root.
        if (StringUtils.orDefault(event.message, FileBean.ROOT_NID) == currentFolderNid) {
            loadData(true)
        }
    }

    private fun removeFileFromList(fileItemEvent: FileItemEvent) {
        items?.let {
            val itemIterator = it.iterator()
            while (itemIterator.hasNext()) {
                val next = itemIterator.next()
                // A row matches only when type, nId (against the event's path) and eId (against
                // its name) all agree. Only the first match is removed.
                if (next.type == fileItemEvent.type && next.nId == fileItemEvent.path && next.eId == fileItemEvent.name) {
                    items?.remove(next)
                    adapter?.notifyDataSetChanged()
                    // Stopping right after the removal keeps the iterator from advancing over the
                    // list it was reading.
                    break
                }
            }
        }
    }

    private fun reloadIfContains(namedMessageEvent: NamedMessageEvent) {
        items?.let {
            val itemIterator = it.iterator()
            while (itemIterator.hasNext()) {
                // One matching child is enough to reload the whole folder once.
                if (itemIterator.next().nId == namedMessageEvent.message) {
                    loadData(true)
                    break
                }
            }
        }
    }

    override fun preInit() {
        super.preInit()
        EventBusHelper.register(this)
    }

    override fun releaseResources() {
        // Unregistering before the base release pairs with the register call in preInit.
        EventBusHelper.unregister(this)
        super.releaseResources()
    }
}
