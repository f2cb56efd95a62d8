/*
 * Declares the search calls, all GETs driven by query parameters. There is a unified search by
 * scope and node, query suggestions, and a keyword search over the essay list. Each call returns
 * an ApiResponse-wrapped Observable with paging given by offset and limit.
 */
package com.almeza.android.network.api

import com.almeza.android.network.bean.SearchServerData
import com.almeza.android.network.bean.SearchSuggestServerData
import com.almeza.android.network.bean.file.FileListServerResponse
import com.almeza.android.network.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApi {

    /**
     * With only text given, the defaults search the "essay" scope and return the first 20 hits.
     */
    @GET("/service/unisearch")
    fun getUniSearch(
        @Query("text") text: String = "",
        @Query("scope") scope: String = "essay",
        @Query("node_id") nodeId: String = "",
        @Query("request_id") requestId: String = "",
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20
    ): Observable<ApiResponse<SearchServerData>>

    @GET("/service/searching/querySuggest")
    fun getSearchSuggestions(
        @Query("text") text: String,
        @Query("type") type: String = "searchQuery",
        @Query("version") version: Int = 2,
    ): Observable<ApiResponse<SearchSuggestServerData>>

    /**
     * This uses the same /fs/essays path as the latest-files call in FileApi, filtered by keyword.
     * Because encoded is true, Retrofit does not percent-encode the keyword, so callers must pass
     * it already encoded.
     */
    @GET("/fs/essays")
    fun getFileSearch(
        @Query(value = "keyword", encoded = true) keyword: String = "",
        @Query("name_only") nameOnly: Boolean = false,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20,
    ): Observable<ApiResponse<FileListServerResponse>>

}
