/*
 * Top-level search reply carrying the request id, the SearchResponse payload and end_flag; setters
 * are private, so only the class or Gson reflection fills them.
 */
package com.almeza.android.network.bean

import com.google.gson.annotations.SerializedName

/**
 * * 服务器返回的查询结果
 */
class SearchServerData {
    @SerializedName("request_id")
    val requestId: String = ""
        get() = field ?: ""

    @SerializedName("response")
    var response: SearchResponse? = null
        private set

    @SerializedName("end_flag")
    var endFlag: Boolean = false
        private set


}
