/*
 * One entry of FileBean.pathList holding name, node id and sharing flags; string getters never
 * return null.
 */
package com.almeza.android.network.bean.file

import com.google.gson.annotations.SerializedName

class PathBean {
    var name: String = ""
        get() = field ?: ""
    @SerializedName("nid")
    var nId: String = ""
        get() = field ?: ""
    //共享相关的属性
    @SerializedName("share_id")
    var shareId: String = ""
        get() = field ?: ""
    var shared: Boolean = false
    @SerializedName("read_only")
    var readOnly: Boolean = false
}
