/*
 * Starts a WeChat login by sending an auth request for user info, whose reply arrives in
 * WXEntryActivity.onResp. When WeChat is missing, it only shows a toast.
 */
package com.almeza.android.wxapi

import com.almeza.android.R
import com.almeza.ui.toast.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth

object WXLoginHelper {

    fun login() {
        if (!WXApiHolder.isAppInstalled()) {
            ToastUtils.showResToast(R.string.wx_is_not_installed)
            return
        }
        val req = SendAuth.Req().apply {
            this.scope = "snsapi_userinfo"
            this.state = "com.almeza.android"
        }
        WXApiHolder.sendRequest(req)
    }

}
