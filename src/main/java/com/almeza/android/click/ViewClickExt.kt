/*
 * Installs a debounced click listener. When needLogin is set, it checks the token at click time
 * and opens the login guide instead of running action.
 */
package com.almeza.android.click

import android.view.View
import com.almeza.android.activity.login.LoginGuideActivity
import com.almeza.android.user.UserInfoManager

/**
 * 点击事件，防止快速点击，可指定需要登录
 */
fun View.setAlmezaOnClickListener(needLogin: Boolean = false, action: (View) -> Unit) {
    this.setOnClickListener(object : AlmezaClickListener() {
        override fun onAlmezaClick(v: View) {
            if (needLogin && UserInfoManager.isTokenEmpty()) {
                LoginGuideActivity.start(v.context)//如果指定需要登录，并且 Token 为空则跳转登录引导页，否则直接执行动作
            } else {
                action.invoke(v)
            }
        }
    })
}
