/*
 * Sets up process-wide services when the app starts. attachBaseContext installs MultiDex before
 * anything else runs, then onCreate stores the application in ApplicationHolder and registers with
 * WeChat. Next it initialises DaoSessionHolder, UserInfoManager and DatabaseInitializer, in that
 * order. Last, it starts the X5 WebView environment and hands WebView URLs to a SchemeUrlHandler.
 */
package com.almeza.android

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.multidex.MultiDex
import com.almeza.android.base.ApplicationHolder
import com.almeza.android.user.UserInfoManager
import com.almeza.android.database.DaoSessionHolder
import com.almeza.android.database.DatabaseInitializer
import com.almeza.android.scheme.SchemeUrlHandler
import com.almeza.android.wxapi.WXApiHolder
import com.almeza.ui.webview.AlmezaWebViewClient
import com.tencent.smtt.sdk.QbSdk
import java.util.HashMap

class AlmezaApplication : Application() {

    /**
     * Receives the X5 init results; only the view result is used, and it is only logged.
     */
    private class WebViewInitCallback : QbSdk.PreInitCallback {

        override fun onViewInitFinished(isSuccess: Boolean) {
            Log.v("WebView", "WebView初始化结果：$isSuccess")
        }

        override fun onCoreInitFinished() {
        }
    }

    private fun initModules() {
        DaoSessionHolder.init(this)
        UserInfoManager.loadFromDatabase()
        DatabaseInitializer.init(this)
    }

    private fun initX5WebView() {
        // X5 WebView 设置
        val map = HashMap<String, Any>()
        // Three loader options passed to QbSdk.initTbsSettings before the environment is
        // initialised.
        map["use_private_classloader"] = true
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        // Lets the X5 core download on non-Wi-Fi networks.
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.initX5Environment(this, WebViewInitCallback())

        AlmezaWebViewClient.setUrlListener(SchemeUrlHandler())
    }

    private fun regToWx() {
        WXApiHolder.register(this)
        // 收到微信刷新广播时重新注册
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                WXApiHolder.reRegister()
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Must run here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        ApplicationHolder.init(this)
        regToWx()
        initModules()
        initX5WebView()
    }
}
