/*
 * Shows the user's profile and lets them bind a phone or WeChat. setupViews sets the avatar and
 * nickname once. The phone and WeChat rows are rebuilt in onResume and after a WeChat bind, so a
 * phone bound in BindPhoneActivity shows up on return. For WeChat, startWechatLogin calls
 * WXLoginHelper.login. A TextModel on the event bus then carries the code to loginWithWechat,
 * which posts it to bindWxApp. The bus subscription runs from preInit to releaseResources.
 */
package com.almeza.android.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.almeza.android.R
import com.almeza.android.activity.ActivityStarter
import com.almeza.android.activity.base.BaseActivity
import com.almeza.android.base.bus.EventBusHelper
import com.almeza.android.base.util.ResourceUtils
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.model.BaseModel
import com.almeza.android.model.TextModel
import com.almeza.android.network.ApiClient
import com.almeza.android.network.callback.ResultCallback
import com.almeza.android.user.UserInfoManager
import com.almeza.android.wxapi.WXLoginHelper
import com.almeza.image.ImageLoader
import com.almeza.ui.toast.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class UserInfoActivity : BaseActivity() {

    /**
     * Runs on the main thread and acts only on TextModel events; any other BaseModel is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveLoginEvent(loginEvent: BaseModel) {
        if (loginEvent is TextModel) {
            loginWithWechat(loginEvent.text)
        }
    }

    override fun onResume() {
        super.onResume()

        refreshUserInfo()
    }

    override fun setupViews() {
        super.setupViews()

        setTitleRes(R.string.my_user_info)

        ImageLoader.load(findViewById<ImageView>(R.id.image_icon), UserInfoManager.getAvatarUrl(), R.drawable.placeholder_white)
        findViewById<TextView>(R.id.text_nick_name)?.text = UserInfoManager.getDisplayName()

        findViewById<View>(R.id.menu_mobile_bind)?.setAlmezaOnClickListener { openBindPhone() }
        findViewById<View>(R.id.menu_wx_bind)?.setAlmezaOnClickListener { startWechatLogin() }

        findViewById<View>(R.id.menu_cancel_account)?.setAlmezaOnClickListener {
            scheduleRestart(it)
        }
    }

    override fun preInit() {
        super.preInit()
        EventBusHelper.register(this)
    }

    override fun releaseResources() {
        EventBusHelper.unregister(this)

        super.releaseResources()
    }

    private fun refreshUserInfo() {
        // A bound phone shows the number itself; otherwise the row shows the bind prompt string.
        findViewById<TextView>(R.id.text_mobile_bind)?.text = if (UserInfoManager.hasPhone()) {
            UserInfoManager.phone
        } else {
            ResourceUtils.getString(R.string.bind_phone)
        }

        // A bound account shows the bound label; otherwise the row reuses the same bind prompt
        // string as the phone row.
        findViewById<TextView>(R.id.text_wx_bind)?.text = ResourceUtils.getString(if (UserInfoManager.wxBinded) R.string.wechat_binded else R.string.bind_phone)
    }

    private fun openBindPhone() {
        // Once a phone is bound, tapping the row does nothing.
        if (!UserInfoManager.hasPhone()) {
            ActivityStarter.start(this, BindPhoneActivity::class.java)
        }
    }

    private fun loginWithWechat(code: String?) {
        // A null or blank code shows a toast of the app name and returns before any request is
        // made.
        if (code.isNullOrBlank()) {
            ToastUtils.showToastWithContext(this, ResourceUtils.getString(R.string.app_name))
            return
        }

        // The code is sent as wx_code, fetched on io and handled on the main thread.
        ApiClient.loginApi.bindWxApp(
            ApiClient.createRequestBody(JSONObject().apply {
                put("wx_code", code)
            })
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<JSONObject>() {
                override fun onFailure(code: Int, errorMessage: String) {
                    ToastUtils.showToastWithContext(this@UserInfoActivity, errorMessage)
                }

                override fun onSuccess(code: Int, message: String, result: JSONObject?) {
                    // A success code with no result body goes to the failure toast, so the flag
                    // stays unset.
                    if (result == null) {
                        onFailure(code, message)

                    } else {
                        // The flag is set and saved before refreshUserInfo, so the row reads the
                        // new state.
                        with(UserInfoManager) {
                            wxBinded = true
                            saveToDatabase()
                        }

                        refreshUserInfo()
                    }
                }
            })
    }

    private fun startWechatLogin() {
        // Login is only started while WeChat is unbound, so a bound account cannot start a second
        // bind.
        if (!UserInfoManager.wxBinded) {
            WXLoginHelper.login()
        }
    }

    /**
     * Posts restartApp through the view's message queue so it runs 500 ms after the tap on the
     * cancel-account row.
     */
    private fun scheduleRestart(view: View) {
        view.postDelayed({
            restartApp()
        }, 500L)
    }

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, UserInfoActivity::class.java))
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_user_info
    }

}
