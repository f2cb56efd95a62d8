/*
 * Holds one process-wide WeChat API handle. register must run first, because every other method
 * works on the stored handle and does nothing, or reports not installed, while that handle is
 * null.
 */
package com.almeza.android.wxapi

import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXApiHolder {

    private var api: IWXAPI? = null

    fun register(context:Context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
        api?.registerApp("YOUR_WECHAT_APP_ID")
    }

    fun isAppInstalled(): Boolean = api?.isWXAppInstalled ?: false

    fun getApi() = api

    fun reRegister() {
        api?.registerApp("YOUR_WECHAT_APP_ID")
    }

    fun sendRequest(baseReq: BaseReq) {
        api?.sendReq(baseReq)
    }
}
