package com.almeza.android.rootfolder

import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.network.bean.file.FolderDetailServerResponse
import com.almeza.android.network.callback.ResultCallback
import e.a.k.a.b.b

object RootNidLoader {

    fun loadRootNid() {
        ApiClient.fileApi.getFolderDetail("", 0, 1)
            .j(e.a.k.h.a.a())
            .e(b.b())
            .a(RootNidCallback())
    }

    class RootNidCallback : ResultCallback<FolderDetailServerResponse>() {
        override fun onSuccess(code: Int, message: String, data: FolderDetailServerResponse?) {
            FileBean.ROOT_NID = data?.rootNid ?: ""
        }

        override fun onFailure(code: Int, error: String) {
            // Ignore
        }
    }

}
