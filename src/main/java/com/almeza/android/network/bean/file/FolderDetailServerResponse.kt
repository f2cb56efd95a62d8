/*
 * Folder contents: root node id and the items list, both null until Gson fills them.
 */
package com.almeza.android.network.bean.file

import com.google.gson.annotations.SerializedName

class FolderDetailServerResponse {
    @SerializedName("root_nid")
    var rootNid: String? = null
        private set

    @SerializedName("items")
    var fileList: ArrayList<FileBean>? = null
        private set

}
