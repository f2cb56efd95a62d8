/*
 * Asks /fs/folder for an empty nid with offset 0 and limit 1, only to learn the root folder id.
 * The request runs on the io scheduler, and the result is handled on the main thread. The result
 * is stored in the shared FileBean.ROOT_NID.
 */
package com.almeza.android.rootfolder

import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.network.bean.file.FolderDetailServerResponse
import com.almeza.android.network.callback.ResultCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

object RootNidLoader {

    fun loadRootNid() {
        ApiClient.fileApi.getFolderDetail("", 0, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RootNidCallback())
    }

    class RootNidCallback : ResultCallback<FolderDetailServerResponse>() {
        override fun onSuccess(code: Int, message: String, data: FolderDetailServerResponse?) {
            // A reply that has no data or no rootNid still overwrites any earlier value, leaving
            // an empty string.
            FileBean.ROOT_NID = data?.rootNid ?: ""
        }

        /**
         * On failure ROOT_NID keeps whatever value it had before.
         */
        override fun onFailure(code: Int, error: String) {
            // Ignore
        }
    }

}
