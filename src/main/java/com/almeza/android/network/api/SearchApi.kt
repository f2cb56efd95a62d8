package com.almeza.android.network.api

import com.almeza.android.network.bean.SearchServerData
import com.almeza.android.network.bean.SearchSuggestServerData
import com.almeza.android.network.bean.file.FileListServerResponse
import com.almeza.android.network.response.ApiResponse
import e.a.k.b.e_2
import i.b0.f_2
import i.b0.t

interface SearchApi {

    @f_2("/service/unisearch")
    fun getUniSearch(
        @t("text") text: String = "",
        @t("scope") scope: String = "essay",
        @t("node_id") nodeId: String = "",
        @t("request_id") requestId: String = "",
        @t("offset") offset: Int = 0,
        @t("limit") limit: Int = 20
    ): e_2<ApiResponse<SearchServerData>>

    @f_2("/service/searching/querySuggest")
    fun getSearchSuggestions(
        @t("text") text: String,
        @t("type") type: String = "searchQuery",
        @t("version") version: Int = 2,
    ): e_2<ApiResponse<SearchSuggestServerData>>

    @f_2("/fs/essays")
    fun getFileSearch(
        @t(value = "keyword", encoded = true) keyword: String = "",
        @t("name_only") nameOnly: Boolean = false,
        @t("offset") offset: Int = 0,
        @t("limit") limit: Int = 20,
    ): e_2<ApiResponse<FileListServerResponse>>

}
