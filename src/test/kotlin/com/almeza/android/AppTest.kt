package com.almeza.android

import android.app.Activity
import android.app.QueuedWork
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.UserLoginBean
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.user.UserInfoManager
import com.almeza.stubs.BackendStub
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Base of the app's tests: the Application comes from the manifest, the backend stand-in answers
 * on 127.0.0.1, and each test starts logged out with a fresh event bus.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetApp() {
        backend
        UserInfoManager.clear()
        UserLoginBean.token = ""
        FileBean.ROOT_NID = ""
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * X5 writes its settings from its own thread, which outlives the test. Robolectric drops pending
     * preference writes when it resets, and a write cut short there would block that thread and the
     * next app start, so the thread is let finish first.
     */
    @After
    fun letX5Finish() {
        val x5 = Thread.getAllStackTraces().keys.filterIsInstance<HandlerThread>().find { it.name == "TbsHandlerThread" }
        val idle = CountDownLatch(1)
        x5?.looper?.let { Handler(it).post { idle.countDown() } } ?: idle.countDown()
        for (i in 0 until 100) {
            QueuedWork.waitToFinish()
            if (idle.await(50, TimeUnit.MILLISECONDS)) break
        }
        QueuedWork.waitToFinish()
    }

    /** Logs in through the app's own API client and UserInfoManager; returns the session token. */
    protected fun login(pnum: String): String {
        ApiClient.loginApi.requestSmsCode(body("pnum" to pnum)).blockingFirst()
        val user = ApiClient.loginApi.loginWithSms(body("pnum" to pnum, "vcode" to backend.smsCode(pnum))).blockingFirst()
        UserInfoManager.saveLoginInfo(user.data)
        return UserInfoManager.token
    }

    protected fun body(vararg pairs: Pair<String, Any?>) = ApiClient.createRequestBody(JSONObject(pairs.toMap()))

    protected fun <A : Activity> open(type: Class<A>, intent: Intent = Intent(app, type)): A =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Opens the activity that the app started last. */
    protected fun openStarted(): Activity {
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no activity started")
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    protected fun startedActivity(): Intent? = shadowOf(app).nextStartedActivity

    /** Runs the main looper until the condition holds; network answers arrive on other threads. */
    protected fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** A tap as a person makes it: half a second after the last one, past the rapid-click guard. */
    protected fun View.tap() {
        Thread.sleep(510)
        assertTrue("view can be clicked", performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The latest toast's text: the app's own toast layout, or a plain system toast. */
    protected fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()
            ?: ShadowToast.getTextOfLatestToast()

    protected fun assertToast(expected: String) = assertEquals(expected, toastText())

    companion object {
        val backend: BackendStub by lazy {
            BackendStub().also { System.setProperty("almeza.backend.url", "http://127.0.0.1:${it.start(0)}") }
        }
    }
}
