/*
 * Declares the sign-in calls. They request an SMS code, log in by SMS or through the wxapp path,
 * and bind a wxapp account or phone number with PUT. Each call takes a RequestBody the caller
 * builds.
 */
package com.almeza.android.network.api

import com.almeza.android.network.bean.UserLoginBean
import com.almeza.android.network.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import okhttp3.RequestBody
import org.json.JSONObject

interface LoginApi {

    @POST("/sms_code")
    fun requestSmsCode(@Body body: RequestBody): Observable<ApiResponse<String>>

    /**
     * The login calls return a UserLoginBean. ApiClient's interceptor also saves the token
     * whenever the response carries an authorization header.
     */
    @POST("/sms_login")
    fun loginWithSms(@Body body: RequestBody): Observable<ApiResponse<UserLoginBean>>

    @POST("/wxapp_login")
    fun loginWithWxApp(@Body body: RequestBody): Observable<ApiResponse<UserLoginBean>>

    @PUT("/user/bind/wxapp")
    fun bindWxApp(@Body body: RequestBody): Observable<ApiResponse<JSONObject>>

    @PUT("/user/bind/phone_number")
    fun bindPhoneNumber(@Body body: RequestBody): Observable<ApiResponse<JSONObject>>
}
