/*
 * Declares the share call: a POST of a body the caller builds to /fs/share, with the reply parsed
 * as an ApiResponse wrapping a FileShareServerResult.
 */
package com.almeza.android.network.api

import com.almeza.android.entity.FileShareServerResult
import com.almeza.android.network.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import okhttp3.RequestBody

interface BusinessApi {

    @POST("/fs/share")
    fun shareFile(@Body body: RequestBody): Observable<ApiResponse<FileShareServerResult>>
}
