/*
 * Runs the shared phone-and-SMS-code form: it gates the send-code view and login button on the
 * input, requests a code, shows a 60-second countdown, and leaves the actual login to a subclass
 * through doLogin. Typing a phone number enables sending only at 11 characters while no countdown
 * runs. A send tap validates, disables the view and posts the request; success starts the
 * countdown and failure re-enables the view. Edits to the code field enable the login button, and
 * a login tap re-validates both fields before calling doLogin. The timer is cancelled in
 * onDestroy.
 */
package com.almeza.android.activity.login

import android.os.CountDownTimer
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.almeza.android.R
import com.almeza.android.activity.base.BaseActivity
import com.almeza.android.base.util.ResourceUtils as Res
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.network.ApiClient
import com.almeza.android.network.callback.ResultCallback
import com.almeza.ui.toast.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

abstract class BasePhoneActivity : BaseActivity() {

    /**
     * Views are looked up on first use, so they must not be touched before the content view is
     * set.
     */
    protected val backButton by lazy { findViewById<View>(R.id.backButton) }
    private val phoneEdit by lazy { findViewById<EditText>(R.id.phoneEdit) }
    private val codeEdit by lazy { findViewById<EditText>(R.id.codeEdit) }
    private val sendCodeView by lazy { findViewById<TextView>(R.id.sendCodeView) }
    private val loginButton by lazy { findViewById<View>(R.id.loginButton) }

    private var countDownTimer: CountDownTimer? = null
    private var counting = false

    /**
     * A null text becomes an empty string, which then fails the length check.
     */
    protected val phoneNumber: String
        get() = phoneEdit.text?.toString() ?: ""

    protected val verifyCode: String
        get() = codeEdit.text?.toString() ?: ""

    private fun isPhoneValid(): Boolean {
        val phone = phoneNumber
        // Validity is only a length of exactly 11 characters; a failure also shows a toast.
        if (phone.length != 11) {
            ToastUtils.showToastWithContext(this, getString(R.string.input_phone))

            return false
        }

        return true
    }

    private fun isCodeFilled(): Boolean {
        val code = verifyCode
        if (code.isBlank()) {

            ToastUtils.showToastWithContext(this, getString(R.string.input_sms_code))

            return false
        }

        return true
    }

    private fun startCountdown() {
        // The timer is built once and reused; cancel followed by start restarts a full 60 seconds
        // with a tick every second.
        if (null == countDownTimer) {
            countDownTimer = object : CountDownTimer(60_000, 1_000) {
                override fun onFinish() {
                    // Clearing counting lets the phone watcher enable the send view again.
                    counting = false
                    sendCodeView.also {
                        it.text = Res.getString(R.string.get_sms_code)
                        it.isEnabled = true
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Uses integer division of the remaining milliseconds, e.g. 59_400 shows 59.
                    sendCodeView.text = getString(R.string.count_down_s, millisUntilFinished / 1000)
                }

            }
        }
        counting = true
        countDownTimer?.also {
            it.cancel()
            it.start()
        }
    }

    private fun requestVerifyCode() {
        // Disabled while the request is in flight; failure re-enables it, while success leaves it
        // disabled until the countdown finishes.
        sendCodeView.isEnabled = false
        val json = JSONObject()
        // The request body is a JSON object with the phone under pnum.
        json.put("pnum", phoneNumber)
        val body = ApiClient.createRequestBody(json)
        ApiClient.loginApi.requestSmsCode(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object :
                    ResultCallback<String>() {

                    override fun onFailure(code: Int, errorMessage: String) {
                        ToastUtils.showToastWithContext(this@BasePhoneActivity, errorMessage)

                        sendCodeView.isEnabled = true
                    }

                    override fun onSuccess(code: Int, message: String, response: String?) {
                        ToastUtils.showToastWithContext(this@BasePhoneActivity, Res.getString(R.string.request_sms_code_success))

                        startCountdown()
                    }

                })

    }

    override fun setupViews() {
        super.setupViews()

        backButton.setAlmezaOnClickListener {
            finish()
        }

        phoneEdit.addTextChangedListener(object :
            android.text.TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Sending is enabled only at exactly 11 characters, and not while the countdown runs.
                sendCodeView.isEnabled = s?.length == 11 && !counting

            }

        })

        codeEdit.addTextChangedListener(object :
            android.text.TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // isPhoneValid runs on every code edit, so an invalid phone shows its toast each
                // time the code changes.
                loginButton.isEnabled = isPhoneValid() && !s.isNullOrBlank()

            }

        })

        sendCodeView.setAlmezaOnClickListener {
            if (isPhoneValid()) {
                requestVerifyCode()
            }
        }

        loginButton.setAlmezaOnClickListener {
            if (isPhoneValid() && isCodeFilled()) {
                doLogin()
            }
        }
    }

    override fun onDestroy() {
        // Stops ticks from updating sendCodeView after the activity is destroyed.
        countDownTimer?.cancel()

        super.onDestroy()
    }

    /**
     * Called only after both the phone and code checks pass.
     */
    protected abstract fun doLogin()

    override fun getContentViewId(): Int = R.layout.activity_phone

}
