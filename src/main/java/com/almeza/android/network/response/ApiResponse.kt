/*
 * Gson envelope for server replies; statusCode stays Int.MIN_VALUE when unset, which
 * ResultCallback treats as failure, and message never reads as null.
 */
package com.almeza.android.network.response

import com.google.gson.annotations.SerializedName

class ApiResponse<T> {

    @SerializedName("status_code")
    var statusCode: Int = Int.MIN_VALUE

    @SerializedName("payload")
    var data: T? = null

    var message: String? = ""
        get() {
            return field ?: ""
        }

}
