/*
 * Searches files by keyword and lists them with FileListAdapter over the shared items list. Each
 * response or error is passed back to the base class, which handles paging, stale keys and the
 * refresh states. No suggestions are fetched here.
 */
package com.almeza.android.activity.search

import android.content.Context
import android.content.Intent
import com.almeza.android.adapter.file.FileListAdapter
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.network.bean.file.FileListServerResponse
import com.almeza.android.network.callback.ResultCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SearchEssayActivity : SearchBaseActivity<FileBean>() {

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, SearchEssayActivity::class.java))
        }
    }

    override fun createAdapter() = FileListAdapter(items)

    /**
     * offset is read when the request is built, so it reflects the firstPage value that the caller
     * set before reload.
     */
    override fun loadResults(key: String) {
        ApiClient.searchApi
            .getFileSearch(key, offset = offset)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<FileListServerResponse>() {
                override fun onSuccess(code: Int, message: String, response: FileListServerResponse?) {
                    onLoadSuccess(key, response?.fileList)
                }

                override fun onFailure(code: Int, errorMessage: String) {
                    onLoadError(key, code, errorMessage)
                }
            })
    }

    /**
     * Called on each non-empty text change but does nothing, so no suggestion list appears on this
     * screen.
     */
    override fun loadSuggestions() {
    }
}
