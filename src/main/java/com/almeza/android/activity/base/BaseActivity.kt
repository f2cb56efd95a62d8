/*
 * Base class for the app's screens. onCreate runs a fixed chain of hooks: preInit, handleIntent,
 * initImmersionBar, setContentView with the subclass layout, setupViews, then initData. Subclasses
 * override only the steps they need and can count on intent data and views being ready in the
 * later steps. The class re-applies the status bar on configuration changes, and also on resume
 * under EMUI 3.x. It calls releaseResources before destroy and offers helpers for the title,
 * toasts and restarting the app.
 */
package com.almeza.android.activity.base

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OSUtils
import com.almeza.android.R
import com.almeza.android.user.UserInfoManager
import com.almeza.ui.titlebar.TextTitleBar
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

abstract class BaseActivity : RxAppCompatActivity() {
    protected open fun setupViews() {
        supportActionBar?.let {
            it.hide()
        }
    }

    protected open fun initData() {
    }

    protected open fun handleIntent(intent: Intent) {
    }

    protected open fun releaseResources() {
    }

    /**
     * A null text falls back to the app name. Nothing happens if the layout has no title bar with
     * this id.
     */
    protected fun setTitleText(text: String?) {
        this.findViewById<TextTitleBar>(R.id.activity_base_title_bar)?.apply {
            setTitleString(text ?: this@BaseActivity.getString(R.string.app_name))
        }
    }

    protected fun setTitleRes(resId: Int) {
        this.findViewById<TextTitleBar>(R.id.activity_base_title_bar)?.apply {
            setTitleStringId(resId)
        }
    }

    protected open fun preInit() {
    }

    protected open fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ImmersionBar.with(this).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        preInit()
        // Runs before setContentView and setupViews, so subclasses can read extras that their view
        // setup then uses.
        intent?.run {
            handleIntent(this)
        }
        initImmersionBar()
        // Must come before setupViews, because subclasses look up views there.
        setContentView(getContentViewId())
        setupViews()
        initData()
    }

    override fun onDestroy() {
        // Subclass resources are released before the framework tears the activity down. The status
        // bar library tears its own state down with the activity.
        releaseResources()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // EMUI 3.x 系统上重新初始化沉浸式状态栏
        if (OSUtils.isEMUI3_x()) {
            ImmersionBar.with(this).init()
        }
    }

    abstract fun getContentViewId(): Int

    /**
     * Clears the stored user info and starts the package's launch activity in a fresh task with no
     * transition. It then ends this process so the app starts over.
     */
    protected fun restartApp() {
        UserInfoManager.clear()

        application?.packageManager?.run {
            this.getLaunchIntentForPackage(packageName)?.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(this)
            }
        }
        overridePendingTransition(0, 0)
        (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.run {
            killBackgroundProcesses(packageName)
        }
        Process.killProcess(Process.myPid())
        System.exit(0)
        finish()
    }

    protected fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }
}
