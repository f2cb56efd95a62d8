/*
 * Completes SMS login on the shared phone form. doLogin posts the phone and code, and on success
 * saves the login info, opens MainActivity and finishes; errors, and successes without a body,
 * show a toast.
 */
package com.almeza.android.activity.login

import android.content.Context
import android.content.Intent
import com.almeza.android.activity.MainActivity
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.UserLoginBean
import com.almeza.android.network.callback.ResultCallback
import com.almeza.android.user.UserInfoManager
import com.almeza.ui.toast.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

class PhoneLoginActivity : BasePhoneActivity() {

    override fun doLogin() {
        // The body is a JSON object with the phone under pnum and the code under vcode.
        val json = JSONObject()
        json.put("pnum", phoneNumber)
        json.put("vcode", verifyCode)
        val body = ApiClient.createRequestBody(json)
        ApiClient.loginApi.loginWithSms(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object :
                    ResultCallback<UserLoginBean>() {

                    override fun onFailure(code: Int, errorMessage: String) {
                        ToastUtils.showToastWithContext(this@PhoneLoginActivity, errorMessage)
                    }

                    override fun onSuccess(code: Int, message: String, response: UserLoginBean?) {

                        // A success with no body is handled as a failure with the server message.
                        if (response == null) {
                            onFailure(code, message)
                        } else {
                            UserInfoManager.saveLoginInfo(response)

                            UserInfoManager.saveToDatabase()

                            // This path opens MainActivity directly, with no phone-binding check.
                            MainActivity.start(this@PhoneLoginActivity)
                            finish()
                        }
                    }

                })

    }

    companion object {

        fun start(context: Context?, enforce: Boolean = false) {
            context ?: return
            Intent(
                context,
                PhoneLoginActivity::class.java
            ).also {
                // The enforce flag, false by default, travels under the Enforce extra; a null
                // context starts nothing.
                it.putExtra("Enforce", enforce)
                context.startActivity(it)
            }
        }

    }

}
