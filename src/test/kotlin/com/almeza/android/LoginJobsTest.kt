/*
 * Covers the start of the app: the launcher's routing with and without a stored user, the SMS code
 * request with its length check and countdown, and phone login. Each test opens an activity, acts
 * on views by id, then checks the started intent, UserInfoManager's fields, the user rows in the
 * DAO, toasts, and the backend's request log and issued codes.
 */
package com.almeza.android

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.almeza.android.activity.LauncherActivity
import com.almeza.android.activity.MainActivity
import com.almeza.android.activity.login.LoginGuideActivity
import com.almeza.android.activity.login.PhoneLoginActivity
import com.almeza.android.database.DaoSessionHolder
import com.almeza.android.entity.UserInfoBean
import com.almeza.android.network.bean.UserLoginBean
import com.almeza.android.user.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginJobsTest : AppTest() {

    /**
     * With no user stored, the launcher routes to LoginGuideActivity and finishes itself.
     */
    @Test
    fun launcherWithoutStoredUserOpensLoginGuide() {
        val launcher = open(LauncherActivity::class.java)
        assertEquals(LoginGuideActivity::class.java.name, startedActivity()?.component?.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun startLoadsStoredUserAndOpensMain() {
        // Inserts a user row directly into the DAO; app.onCreate is run again afterwards so that
        // UserInfoManager loads this row.
        DaoSessionHolder.getDaoSession().userInfoBeanDao.insert(
            UserInfoBean(null, "u-9", "", true, "13900000009", "", "", "九号", false, "", "", "", "stored-token")
        )
        app.onCreate()
        assertEquals("stored-token", UserInfoManager.token)
        assertEquals("u-9", UserInfoManager.userId)
        open(LauncherActivity::class.java)
        assertEquals(MainActivity::class.java.name, startedActivity()?.component?.className)
    }

    @Test
    fun sendCodeChecksLengthThenCountsDown() {
        val screen = open(PhoneLoginActivity::class.java)
        val phone = screen.findViewById<EditText>(R.id.phoneEdit)
        val send = screen.findViewById<TextView>(R.id.sendCodeView)
        // Seven digits are too short, so the send button only shows the input_phone toast.
        phone.setText("1380000")
        send.tap()
        assertEquals(app.getString(R.string.input_phone), toastText())

        phone.setText("13800000003")
        send.tap()
        // The button is disabled right after the tap, before the code request has answered.
        assertFalse(send.isEnabled)
        waitFor("code sent") { toastText() == app.getString(R.string.request_sms_code_success) }
        assertTrue(backend.requests().contains("POST /sms_code"))
        // The backend must have issued a six-digit code for this number.
        assertEquals(6, backend.smsCode("13800000003").length)
        assertEquals(app.getString(R.string.count_down_s, 60L), send.text.toString())
        // Advancing the main looper 61 seconds runs the countdown past its start value of 60, so
        // the label and the enabled state come back.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61))
        assertEquals(app.getString(R.string.get_sms_code), send.text.toString())
        assertTrue(send.isEnabled)
    }

    @Test
    fun refusedCodeRequestEnablesSendAgain() {
        val screen = open(PhoneLoginActivity::class.java)
        // Eleven characters pass the length check, so the request is sent and refused; the button
        // must then be enabled again and some toast shown.
        screen.findViewById<EditText>(R.id.phoneEdit).setText("1380000000x")
        val send = screen.findViewById<TextView>(R.id.sendCodeView)
        send.tap()
        waitFor("failure") { send.isEnabled }
        assertFalse(toastText().isNullOrBlank())
    }

    @Test
    fun phoneLoginSavesUserAndOpensMain() {
        val screen = open(PhoneLoginActivity::class.java)
        screen.findViewById<EditText>(R.id.phoneEdit).setText("13800000004")
        screen.findViewById<TextView>(R.id.sendCodeView).tap()
        waitFor("code") { backend.smsCode("13800000004") != null }
        // The code is read from the backend's record for this number, the same code the login
        // request must present.
        screen.findViewById<EditText>(R.id.codeEdit).setText(backend.smsCode("13800000004"))
        screen.findViewById<TextView>(R.id.loginButton).tap()
        waitFor("login") { screen.isFinishing }

        val main = startedActivity()!!
        assertEquals(MainActivity::class.java.name, main.component?.className)
        val clearTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Both NEW_TASK and CLEAR_TASK must be set, so the login screens cannot be reached with
        // back.
        assertEquals(clearTask, main.flags and clearTask)
        assertTrue(UserInfoManager.isLoggedIn())
        assertEquals(UserLoginBean.token, UserInfoManager.token)
        assertEquals("13800000004", UserInfoManager.phone)
        // Exactly one user row must be stored after login, holding the same token UserInfoManager
        // keeps.
        val row = DaoSessionHolder.getDaoSession().userInfoBeanDao.loadAll().single()
        assertEquals(UserInfoManager.token, row.token)
        assertEquals(backend.user(row.token)!!["user_id"], row.userId)
    }
}
