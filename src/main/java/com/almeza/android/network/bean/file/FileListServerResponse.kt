/*
 * Files under the essays key, plus the server's total value.
 */
package com.almeza.android.network.bean.file

import com.google.gson.annotations.SerializedName

data class FileListServerResponse(
    @SerializedName("essays")
    val fileList: ArrayList<FileBean>,
    val total: Int
)
