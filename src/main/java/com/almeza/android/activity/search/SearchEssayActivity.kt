package com.almeza.android.activity.search

import android.content.Context
import android.content.Intent
import com.almeza.android.adapter.file.FileListAdapter
import com.almeza.android.network.api.SearchApi
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.network.bean.file.FileListServerResponse
import com.almeza.android.network.callback.ResultCallback

class SearchEssayActivity : SearchBaseActivity<FileBean>() {

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, SearchEssayActivity::class.java))
        }
    }

    /**
     * The adapter holds the base items list, so results show after onLoadSuccess notifies it.
     */
    override fun createAdapter() = FileListAdapter(items)

    override fun loadResults(key: String) {
        SearchApi.getApiClient()
            .searchFileNameList(key, offset = offset)
            .j(e.a.k.h.a.a())
            .e(e.a.k.a.b.b.b())
            .a(object : ResultCallback<FileListServerResponse>() {
                override fun onSuccess(code: Int, message: String, response: FileListServerResponse?) {
                    // The key is passed back so the base class can drop results for outdated
                    // input.
                    onLoadSuccess(key, response?.fileList)
                }

                override fun onFailure(code: Int, errorMessage: String) {
                    onLoadError(key, code, errorMessage)
                }
            })
    }

    /**
     * File search has no suggestions; typing only toggles the clear icon and search button.
     */
    override fun loadSuggestions() {
    }
}
