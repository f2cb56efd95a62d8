package com.almeza.android.network

import com.almeza.android.network.api.BusinessApi
import com.almeza.android.network.api.FileApi
import com.almeza.android.network.api.LoginApi
import com.almeza.android.network.api.SearchApi
import com.almeza.android.network.bean.UserLoginBean
import i.u
import i.z.a.h_2
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object ApiClient {

    private val retrofit = u.b()
        .c("http://dev.backend.example:9301")
        .g(

            OkHttpClient.Builder()
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                        val newRequest = chain.request().newBuilder()
                            .addHeader("Authorization", UserLoginBean.token ?: "")
                            .build()
                        val response = chain.proceed(newRequest)
                        response.header("authorization")?.run {
                            UserLoginBean.token = this
                        }
                        return response
                    }
                })
                .addInterceptor(
                    HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.BODY
                        redactHeader("Authorization")
                    }
                )
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()

        )
        .a(h_2.d())
        .b(i.a0.a.a.f())
        .e()

    val businessApi = retrofit.b(BusinessApi::class.java)

    val fileApi = retrofit.b(FileApi::class.java)

    val loginApi = retrofit.b(LoginApi::class.java)

    val searchApi = retrofit.b(SearchApi::class.java)

    fun createRequestBody(params: JSONObject): okhttp3.RequestBody {
        return params.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

}
