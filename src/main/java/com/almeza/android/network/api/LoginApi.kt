package com.almeza.android.network.api

import com.almeza.android.network.bean.UserLoginBean
import com.almeza.android.network.response.ApiResponse
import e.a.k.b.e_2
import i.b0.a
import i.b0.o
import i.b0.p
import okhttp3.RequestBody
import org.json.JSONObject

interface LoginApi {

    @o("/sms_code")
    fun requestSmsCode(@a body: RequestBody): e_2<ApiResponse<String>>

    @o("/sms_login")
    fun loginWithSms(@a body: RequestBody): e_2<ApiResponse<UserLoginBean>>

    @o("/wxapp_login")
    fun loginWithWxApp(@a body: RequestBody): e_2<ApiResponse<UserLoginBean>>

    @p("/user/bind/wxapp")
    fun bindWxApp(@a body: RequestBody): e_2<ApiResponse<JSONObject>>

    @p("/user/bind/phone_number")
    fun bindPhoneNumber(@a body: RequestBody): e_2<ApiResponse<JSONObject>>
}
