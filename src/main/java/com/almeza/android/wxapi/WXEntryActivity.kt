/*
 * Receives WeChat SDK results and finishes after each one. It builds its own API handle, passes
 * each incoming intent to it, and the SDK then calls onResp, which posts a login code on the event
 * bus or shows the error as a toast.
 */
package com.almeza.android.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.almeza.android.base.bus.EventBusHelper
import com.almeza.android.model.TextModel
import com.almeza.ui.toast.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler  {

    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        wxApi?.apply {
            try {
                handleIntent(intent, this@WXEntryActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so getIntent matches the one handled next.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    /**
     * 请求回调
     */
    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        // Share results are ignored. Any other successful response is treated as a login result,
        // and its code is posted as a TextModel. A null response shows no toast, because
        // ToastUtils skips null text.
        if (resp !is SendMessageToWX.Resp) {
            if (resp?.errCode == BaseResp.ErrCode.ERR_OK) {
                val code = (resp as SendAuth.Resp).code
                EventBusHelper.post(TextModel(code))
            } else {
                ToastUtils.showToast(resp?.errStr)
            }
        }
        finish()
    }

}
