package com.almeza.android.network.api

import com.almeza.android.entity.FileShareServerResult
import com.almeza.android.network.response.ApiResponse
import e.a.k.b.e_2
import i.b0.a
import i.b0.o
import okhttp3.RequestBody

interface BusinessApi {

    @o("/fs/share")
    fun shareFile(@a body: RequestBody): e_2<ApiResponse<FileShareServerResult>>
}
