/*
 * Suggestion reply holding the request id and the response array as SearchSuggestionBean items,
 * null when that key is missing.
 */
package com.almeza.android.network.bean

import com.google.gson.annotations.SerializedName

/**
 * * 搜索建议的返回数据
 */
class SearchSuggestServerData {
    @SerializedName("request_id")
    val requestId: String = ""
        get() = field ?: ""

    @SerializedName("response")
    var searchSuggestion: ArrayList<SearchSuggestionBean>? = null
        private set
}
