/*
 * Runs the phone-binding screen on top of BasePhoneActivity's phone and code inputs. handleIntent
 * reads the Enforce flag; setupViews uses it to hide back and show skip, so the flag only counts
 * if handleIntent has run first. doLogin sends the entered phone and code to the bind endpoint. On
 * success it stores the phone in UserInfoManager and saves it. An enforced bind then opens the
 * main screen before finishing.
 */
package com.almeza.android.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.almeza.android.R
import com.almeza.android.activity.MainActivity
import com.almeza.android.activity.login.BasePhoneActivity
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.network.ApiClient
import com.almeza.android.network.callback.ResultCallback
import com.almeza.android.user.UserInfoManager
import com.almeza.ui.toast.ToastUtils
import org.json.JSONObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class BindPhoneActivity : BasePhoneActivity() {
    /**
     * A missing extra leaves this false, which gives a normal back button and no skip button.
     */
    private var enforce = false

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        enforce = intent.getBooleanExtra("Enforce", false)
    }

    override fun setupViews() {
        super.setupViews()
        // With enforce set, the back button is hidden, so the screen offers skip instead.
        backButton.visibility = if (enforce) View.GONE else View.VISIBLE

        findViewById<View>(R.id.button_skip)?.visibility = if (enforce) View.VISIBLE else View.GONE
        // Skip follows the same exit as an enforced success: it opens the main screen, then
        // finishes this one.
        findViewById<View>(R.id.button_skip)?.setAlmezaOnClickListener {
            MainActivity.start(this)
            finish()
        }
        findViewById<TextView>(R.id.text_title)?.setText(R.string.bind_phone)
    }

    override fun doLogin() {
        // The body carries the phone number and verify code as pnum and vcode. The request runs on
        // the io scheduler and its callbacks run on the main thread, where the toast and finish
        // calls must happen.
        ApiClient.loginApi.bindPhoneNumber(
            ApiClient.createRequestBody(JSONObject().apply {
                put("pnum", phoneNumber)
                put("vcode", verifyCode)
            })
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<JSONObject>() {
                override fun onFailure(code: Int, errorMessage: String) {
                    ToastUtils.showToastWithContext(this@BindPhoneActivity, errorMessage)
                }

                override fun onSuccess(code: Int, message: String, result: JSONObject?) {
                    // A success code with no result body is handled as a failure, so its message
                    // is shown as a toast.
                    if (result == null) {
                        onFailure(code, message)

                    } else {
                        with(UserInfoManager) {
                            this.phone = phoneNumber
                            saveToDatabase()
                        }

                        // An enforced bind has no screen under it, so it goes on to the main screen.
                        if (enforce) MainActivity.start(this@BindPhoneActivity)
                        // A non-enforced bind simply finishes, which returns to whichever screen
                        // opened it.
                        finish()
                    }
                }
            })
    }

    companion object {
        fun start(context: Context?, enforce: Boolean) {
            context?.startActivity(Intent(context, BindPhoneActivity::class.java).apply {
                putExtra("Enforce", enforce)
            })
        }
    }

}
