/*
 * Bottom sheet that shares a web page link to a WeChat chat or to Moments. The caller sets
 * shareBean, then shows the dialog. Each button builds a webpage message from the bean and passes
 * it to WXApiHolder with the scene for that button.
 */
package com.almeza.android.dialog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.almeza.android.R
import com.almeza.android.base.lifecycle.AlmezaActivityManager
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.entity.ShareBean
import com.almeza.android.wxapi.WXApiHolder
import com.almeza.ui.toast.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.io.ByteArrayOutputStream

/**
 * 微信分享
 */
class ShareDialog : BaseDialog() {

    var shareBean:ShareBean? = null

    /**
     * Returns the PNG bytes of the bundled thumbnail. If decoding gives null, the stream stays
     * untouched and an empty array comes back. The quality value is ignored for PNG.
     */
    private fun thumbnailBytes():ByteArray?{
        val baos = ByteArrayOutputStream()
        val thumb = BitmapFactory.decodeResource(resources, R.drawable.ic_share_thumb)
        thumb?.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    override fun initViews(view: View) {
        view.findViewById<View>(R.id.vg_wechat).setAlmezaOnClickListener{
            sendWebpage(SendMessageToWX.Req.WXSceneSession)
        }
        view.findViewById<View>(R.id.vg_wechat_circle).setAlmezaOnClickListener{
            sendWebpage(SendMessageToWX.Req.WXSceneTimeline)
        }
    }

    override fun getGravity() = Gravity.BOTTOM

    override fun clearViewCache(){}

    override fun getLayoutId() = R.layout.dialog_wechat_share_layout

    // 链接分享
    private fun sendWebpage(flag:Int){
        // With no bean set, taps do nothing. When WeChat is not installed, a toast is shown
        // instead.
        shareBean?:return
        if (!WXApiHolder.isAppInstalled()){
            ToastUtils.showResToast(R.string.user_not_install_wechat)
            return
        }
        val webpage = WXWebpageObject()
        // Null bean fields become empty strings.
        webpage.webpageUrl = shareBean?.webpageUrl?:""
        val msg = WXMediaMessage(webpage).apply {
            title = shareBean?.title?:""
            description = shareBean?.description?:""
            thumbData = thumbnailBytes()
        }
        val req = SendMessageToWX.Req().apply {
            message = msg
            scene = flag
        }
        WXApiHolder.sendRequest(req)
    }

    fun showShareDialog(){
        // Shows only when the top activity is a FragmentActivity, and uses the tag "Share" rather
        // than the class name.
        val act = AlmezaActivityManager.getInstance().getTopActivity()
        if (act is FragmentActivity){
            show(act.supportFragmentManager, "Share")
        }
    }

}
