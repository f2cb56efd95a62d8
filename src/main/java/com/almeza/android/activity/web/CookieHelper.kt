/*
 * Manages the web view cookie store: one call wipes every cookie, and the other writes the
 * signed-in user's token as a jwt cookie for the web app domain.
 */
package com.almeza.android.activity.web

import android.util.Log
import com.almeza.android.base.ApplicationHolder
import com.almeza.android.user.UserInfoManager
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager

object CookieHelper {


    fun clearCookies() {
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            //移除
            cookieManager.removeSessionCookie()
            cookieManager.removeAllCookie()
            //同步
            CookieSyncManager.createInstance(ApplicationHolder.application)
            CookieSyncManager.getInstance().sync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setJwtCookie() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        val token = UserInfoManager.token
        cookieManager.setCookie(".webapp.example", "jwt=$token")
        // Flush persists the new cookie to storage.
        cookieManager.flush()
        Log.v("WebView", "设置Cookis")
    }
}
