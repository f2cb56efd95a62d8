/*
 * Lists the user's trashed files fetched from the server, page by page, and lets each row's more
 * button open a file popup. loadData asks the file API for a page on an IO thread and hands the
 * result, on the main thread, to the base list's onDataLoaded or onLoadError. The activity
 * registers on the event bus in preInit and unregisters in releaseResources. In between, file
 * change and file item events remove the matching row from the shared items list. The companion
 * start sends users without a token to the login guide instead.
 */
package com.almeza.android.activity.file

import android.content.Context
import android.content.Intent
import android.view.View
import com.almeza.android.R
import com.almeza.android.activity.base.BaseListActivity
import com.almeza.android.activity.login.LoginGuideActivity
import com.almeza.android.adapter.BaseListAdapter
import com.almeza.android.adapter.OnItemClickListener
import com.almeza.android.adapter.file.ImageFileListAdapter
import com.almeza.android.base.bus.EventBusHelper
import com.almeza.android.base.util.ResourceUtils as Res
import com.almeza.android.model.BaseEvent
import com.almeza.android.model.FileChangedEvent
import com.almeza.android.model.FileItemEvent
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.network.bean.file.FileListServerResponse
import com.almeza.android.network.callback.ResultCallback
import com.almeza.android.popup.FileMorePopup
import com.almeza.android.user.UserInfoManager
import com.almeza.ui.toast.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class RecycleBinActivity : BaseListActivity<FileBean>() {

    /**
     * The adapter and the click handler read the same items list, so a position reported by the
     * adapter indexes straight into it.
     */
    override fun createAdapter(): BaseListAdapter<FileBean, *> =
        ImageFileListAdapter(items)
            .also { adapter ->
                adapter.itemClickListener = object : OnItemClickListener {

                    override fun onItemClick(view: View, position: Int): Boolean {
                        // Only taps on the more button open the popup; any other view reports the
                        // tap as not handled.
                        if (view.id != R.id.file_more_button) {
                            return false
                        }
                        // getOrNull turns a stale or out-of-range position into a declined tap
                        // instead of an exception.
                        val fileBean = items?.getOrNull(position)
                            ?: return false
                        FileMorePopup(this@RecycleBinActivity).also { popup ->
                            popup.fileBean = fileBean
                            popup.showAtAnchor(view)
                        }
                        return true
                    }

                }
            }

    override fun loadData(refresh: Boolean) {
        // A refresh starts from offset 0; otherwise the offset is the number of rows already
        // loaded, e.g. 20 loaded rows request the page starting at 20.
        val offset = if (refresh) {
            0
        } else {
            itemCount
        }
        val call = ApiClient.fileApi.getTrashFileInServer(offset)
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ResultCallback<FileListServerResponse>() {

                override fun onFailure(code: Int, errorMessage: String) {
                    onLoadError(errorMessage)
                    ToastUtils.showToastWithContext(this@RecycleBinActivity, errorMessage)
                }

                // A null response passes a null list to onDataLoaded.
                override fun onSuccess(
                    code: Int,
                    message: String,
                    response: FileListServerResponse?
                ) =
                    onDataLoaded(refresh, response?.fileList)

            })
    }

    override fun setupViews() {
        super.setupViews()
        Res.getString(R.string.trash_bin).also {
            setHeaderText(it)
        }
    }

    /**
     * Matches type, nId against path and eId against name; only the first match is removed, and
     * the adapter is notified even when nothing matched.
     */
    private fun removeFileBean(type: Int, path: String?, name: String?) {
        val fileBean = items?.find {
            it.type == type
                    && it.nId == path
                    && it.eId == name
        }
        items?.remove(fileBean)
        notifyAdapterChanged()
    }

    /**
     * Delivered on the main thread, so the list change and adapter notification happen on the UI
     * thread; both event types are handled the same way, and any other BaseEvent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onReceiveFileEvent(fileEvent: BaseEvent) {
        when (fileEvent) {
            is FileChangedEvent -> {
                fileEvent.also {
                    removeFileBean(it.type, it.path, it.name)
                }
            }
            is FileItemEvent -> {
                fileEvent.also {
                    removeFileBean(it.type, it.path, it.name)
                }
            }
        }
    }

    override fun preInit() {
        super.preInit()

        EventBusHelper.register(this)
    }

    override fun releaseResources() {
        // Unregistering before the base cleanup means no event reaches removeFileBean once cleanup
        // has begun.
        EventBusHelper.unregister(this)

        super.releaseResources()
    }

    companion object {

        fun start(context: Context?) {
            // The token check comes before the null check, so an empty token leads to the login
            // guide even when context is null.
            if (UserInfoManager.isTokenEmpty()) {
                LoginGuideActivity.start(context)
                return
            }
            context ?: return
            Intent(
                context,
                RecycleBinActivity::class.java
            ).also {
                context.startActivity(it)
            }
        }

    }

}
