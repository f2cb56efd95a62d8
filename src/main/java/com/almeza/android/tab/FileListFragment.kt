/*
 * Shows the file tab: a paged list of the latest server files plus buttons for search, all files,
 * the recycle bin and adding a file. loadData installs an adapter over the base class's dataList.
 * requestPage fetches the page whose offset comes from that adapter and hands the result to
 * onDataLoaded or onLoadError. Between onViewBound and onRelease the fragment subscribes to
 * EventBus, and a FileChangedEvent reloads from the first page.
 */
package com.almeza.android.tab

import android.view.View
import com.almeza.android.R
import com.almeza.android.activity.file.FolderDetailActivity
import com.almeza.android.activity.file.RecycleBinActivity
import com.almeza.android.activity.search.SearchEssayActivity
import com.almeza.android.adapter.file.ImageFileListAdapter
import com.almeza.android.base.bus.EventBusHelper
import com.almeza.android.base.util.ResourceUtils
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.dialog.file.AddFileDialog
import com.almeza.android.model.BaseEvent
import com.almeza.android.model.FileChangedEvent
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.file.FileListServerResponse
import com.almeza.android.network.callback.ResultCallback
import com.almeza.android.ui.list.BaseListFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 功能描述：文件列表首页
 */
class FileListFragment : BaseListFragment() {
    private var adapter: ImageFileListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_page_file
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)

        rootView.findViewById<View>(R.id.iv_search).setAlmezaOnClickListener {
            SearchEssayActivity.start(it.context)
        }
        rootView.findViewById<View>(R.id.vg_all_files).setAlmezaOnClickListener {
            FolderDetailActivity.startFolder(it.context, "", ResourceUtils.getString(R.string.WenJianCangKu))
        }
        rootView.findViewById<View>(R.id.vg_shared_files).setAlmezaOnClickListener {
            //空实现
        }
        rootView.findViewById<View>(R.id.vg_deleted_files).setAlmezaOnClickListener {
            RecycleBinActivity.start(it.context)
        }

        rootView.findViewById<View>(R.id.fab_add).setAlmezaOnClickListener {
            AddFileDialog().show(childFragmentManager)
        }
    }

    override fun onViewBound() {
        super.onViewBound()
        // Registration happens after views are bound, so events delivered at once, including
        // sticky ones, find the list ready.
        EventBusHelper.register(this)
    }

    override fun onRelease() {
        super.onRelease()
        EventBusHelper.unregister(this)
    }

    override fun loadData() {
        // The adapter reference is kept so that requestPage can read the item count as the next
        // offset.
        recyclerView?.adapter = ImageFileListAdapter(dataList).also { adapter = it }
    }

    override fun requestPage(isRefresh: Boolean) {
        // The offset is 0 on refresh and otherwise the current item count. For example, with 20
        // items shown the next request asks from offset 20, and with no adapter yet it falls back
        // to 0. The call runs on the io scheduler and the callbacks on the main thread.
        ApiClient.fileApi.getLatestFileInServer(if (isRefresh) 0 else (adapter?.itemCount ?: 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<FileListServerResponse>() {
                override fun onSuccess(code: Int, message: String, response: FileListServerResponse?) {
                    onDataLoaded(response?.fileList, isRefresh)
                }

                override fun onFailure(code: Int, errorMessage: String) {
                    onLoadError(code, errorMessage)
                }
            })
    }

    /**
     * Because the parameter is BaseEvent, every subclass reaches this handler. Being sticky, the
     * latest such event posted before registration is also delivered when the fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveFileEvent(event: BaseEvent) {
        onEvent(event)
        if (event is FileChangedEvent) {
            //文件有变化刷新列表
            requestPage(true)
        }
    }
}
