/*
 * Sets up a single Retrofit client for the backend and exposes one proxy per API interface. All
 * four proxies share the same OkHttp client, so every call gets the same auth handling, logging
 * and 8-second timeouts. The first interceptor puts the token from UserLoginBean on each request.
 * It also stores any authorization header that comes back, so UserLoginBean.token is the shared
 * state that ties logins and later calls together. Request bodies for the APIs are JSON and are
 * built with createRequestBody.
 */
package com.almeza.android.network

import com.almeza.android.network.api.BusinessApi
import com.almeza.android.network.api.FileApi
import com.almeza.android.network.api.LoginApi
import com.almeza.android.network.api.SearchApi
import com.almeza.android.network.bean.UserLoginBean
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {

    /**
     * This is built once, when ApiClient is first touched, and the base URL is read from the
     * system property at that moment. The property must be set before any API is used.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("almeza.backend.url", "http://dev.backend.example:9301"))
        .client(

            OkHttpClient.Builder()
                .addInterceptor(object : Interceptor {
                    // Runs ahead of the logging interceptor, so the logger sees the added
                    // Authorization header.
                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                        val newRequest = chain.request().newBuilder()
                            .addHeader("Authorization", UserLoginBean.token ?: "")
                            .build()
                        val response = chain.proceed(newRequest)
                        // OkHttp matches header names without regard to case, so a returned
                        // "Authorization" header is found too. Any response that carries the
                        // header replaces the stored token, and every later request sends the new
                        // one.
                        response.header("authorization")?.run {
                            UserLoginBean.token = this
                        }
                        return response
                    }
                })
                .addInterceptor(
                    HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.BODY
                        // Request and response bodies are logged, but the Authorization value is
                        // masked.
                        redactHeader("Authorization")
                    }
                )
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()

        )
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val businessApi = retrofit.create(BusinessApi::class.java)

    val fileApi = retrofit.create(FileApi::class.java)

    val loginApi = retrofit.create(LoginApi::class.java)

    val searchApi = retrofit.create(SearchApi::class.java)

    /**
     * Serialises the JSON object as UTF-8 JSON text. For example, a JSONObject holding eid "a1"
     * becomes the body {"eid":"a1"}, sent with a JSON content type.
     */
    fun createRequestBody(params: JSONObject): okhttp3.RequestBody {
        return params.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

}
