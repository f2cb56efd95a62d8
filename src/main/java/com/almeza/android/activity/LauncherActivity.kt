/*
 * Routes the entry screen by login state: logged-in users go to the main screen and everyone else
 * to the login guide. The launcher finishes in both cases, so Back never returns to it.
 */
package com.almeza.android.activity

import com.almeza.android.R
import com.almeza.android.activity.base.BaseActivity
import com.almeza.android.activity.login.LoginGuideActivity
import com.almeza.android.user.UserInfoManager

class LauncherActivity : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_launcher

    override fun setupViews() {
        super.setupViews()

        if (UserInfoManager.isLoggedIn()) {
            MainActivity.start(this)
            finish()
        } else {
            LoginGuideActivity.start(this)
            finish()
        }
    }
}
