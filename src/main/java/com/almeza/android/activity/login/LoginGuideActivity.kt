/*
 * Shows the login entry screen, where phone or WeChat login is allowed only after the agreement
 * check view is selected. Phone login opens PhoneLoginActivity. WeChat login calls
 * WXLoginHelper.login, and the resulting code arrives later as a TextModel on the event bus, which
 * loginWithWxCode posts to the server. A successful login is saved, then the user goes to
 * MainActivity if a phone is bound or to BindPhoneActivity otherwise, and this screen finishes.
 * Event bus registration spans preInit to releaseResources, so codes arriving outside that window
 * are not received.
 */
package com.almeza.android.activity.login

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.almeza.android.R
import com.almeza.android.activity.MainActivity
import com.almeza.android.activity.base.BaseActivity
import com.almeza.android.activity.mine.BindPhoneActivity
import com.almeza.android.base.bus.EventBusHelper
import com.almeza.android.base.util.ResourceUtils as Res
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.model.BaseModel
import com.almeza.android.model.TextModel
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.UserLoginBean
import com.almeza.android.network.callback.ResultCallback
import com.almeza.android.user.UserInfoManager
import com.almeza.android.wxapi.WXLoginHelper
import com.almeza.ui.toast.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LoginGuideActivity : BaseActivity() {

    /**
     * The view's selected state is the only record of whether the agreement is accepted.
     */
    private val agreementCheck by lazy { findViewById<ImageView>(R.id.agreementCheck) }

    private fun isAgreementChecked(): Boolean {
        if (!agreementCheck.isSelected) {
            // The toast text is assembled from string resources, with both titles wrapped in 《》.
            getString(R.string.read_and_agree).also {
                showToast("${it}${getString(R.string.connect_word)}《${getString(R.string.title_of_user_agreement)}》${getString(R.string.word_and)}《${getString(R.string.title_of_privacy_policy)}》")
            }
        }

        return agreementCheck.isSelected
    }

    private fun loginWithWxCode(wxCode: String?) {
        // A null or blank code ends here with a failure toast and no request.
        if (wxCode.isNullOrBlank()) {
            ToastUtils.showToastWithContext(this, Res.getString(R.string.wx_login_failed))
            return
        }
        val json = JSONObject()
        // The request body is a JSON object with the code under wx_code.
        json.put("wx_code", wxCode)
        val body = ApiClient.createRequestBody(json)
        ApiClient.loginApi.loginWithWxApp(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object :
                    ResultCallback<UserLoginBean>() {

                    override fun onFailure(code: Int, errorMessage: String) {
                        ToastUtils.showToastWithContext(this@LoginGuideActivity, errorMessage)
                    }

                    override fun onSuccess(code: Int, message: String, response: UserLoginBean?) {
                        // A success with no body is treated as a failure carrying the server
                        // message.
                        if (response == null) {
                            onFailure(code, message)
                        } else {
                            // Login info is saved before hasPhone is checked and before the next
                            // screen starts.
                            UserInfoManager.saveLoginInfo(response)
                            UserInfoManager.saveToDatabase()

                            if (UserInfoManager.hasPhone()) {
                                MainActivity.start(this@LoginGuideActivity)
                            }
                            else {
                                BindPhoneActivity.start(this@LoginGuideActivity, true)
                            }
                            finish()
                        }
                    }

                })

    }

    override fun setupViews() {
        super.setupViews()

        findViewById<View>(R.id.phoneLoginView)?.setAlmezaOnClickListener {
            if (isAgreementChecked()) {
                PhoneLoginActivity.start(this)
            }
        }

        findViewById<View>(R.id.wechatLoginView)?.setAlmezaOnClickListener {
            if (isAgreementChecked()) {
                WXLoginHelper.login()
            }
        }

        findViewById<View>(R.id.agreementCheckView)?.setAlmezaOnClickListener {
            // Each tap flips the selected state that isAgreementChecked reads.
            agreementCheck.isSelected = !agreementCheck.isSelected
        }

        // The title is shown wrapped in 《》; a tap opens the document in AlmezaWebActivity.
        findViewById<TextView>(R.id.agreementLinkView)?.also {
            it.text = "《${getString(R.string.title_of_user_agreement)}》"

            // The click object keeps the text view and opens the fixed user agreement document
            // with its context.
            it.setAlmezaOnClickListener(action = AgreementLinkClick(it))
        }

        findViewById<TextView>(R.id.policyLinkView)?.also {
            it.text = "《${getString(R.string.title_of_privacy_policy)}》"

            it.setAlmezaOnClickListener(action = PolicyLinkClick(it))
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveLoginEvent(loginEvent: BaseModel) {
        // Any TextModel is taken as a WeChat code; other BaseModel events are ignored.
        if (loginEvent is TextModel) {
            val wxCode = loginEvent.text
            loginWithWxCode(wxCode)
        }
    }

    override fun preInit() {
        EventBusHelper.register(this)
    }

    override fun releaseResources() {
        EventBusHelper.unregister(this)
    }

    override fun getContentViewId(): Int = R.layout.activity_loginguide

    companion object {

        fun start(context: Context?) {
            // A null context is ignored; there is no token check here, unlike
            // RecycleBinActivity.start.
            context ?: return
            Intent(
                context,
                LoginGuideActivity::class.java
            ).also {
                context.startActivity(it)
            }
        }

    }

}
