/*
 * Robolectric tests for the account flows: the agreement gate on the login guide, WeChat login and
 * binding, phone binding, the account tab, user info, account cancellation, the about screen, the
 * phone form and the click guard. Each test drives real screens through `open`, `tap` and
 * `waitFor` from `AppTest`. It then checks three layers: the backend stub's request log and user
 * records, `UserInfoManager`, and the local user rows. WeChat answers are simulated by starting
 * `WXEntryActivity` with a hand-built intent, because no WeChat app exists under Robolectric.
 * `startedActivity` pops the next started intent, so each check consumes one launch, and a null
 * result means nothing was started.
 */
package com.almeza.android

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.almeza.android.activity.LauncherActivity
import com.almeza.android.activity.MainActivity
import com.almeza.android.activity.login.LoginGuideActivity
import com.almeza.android.activity.login.PhoneLoginActivity
import com.almeza.android.activity.mine.AboutUsActivity
import com.almeza.android.activity.mine.BindPhoneActivity
import com.almeza.android.activity.mine.OtherClientsActivity
import com.almeza.android.activity.mine.UserInfoActivity
import com.almeza.android.activity.web.AlmezaWebActivity
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.database.DaoSessionHolder
import com.almeza.android.network.ApiClient
import com.almeza.android.user.UserInfoManager
import com.almeza.android.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.security.Permission
import java.time.Duration

class AccountJobsTest : AppTest() {

    /**
     * Toast text expected whenever a login button is tapped before the agreement box is ticked.
     */
    private val agreeFirst = "请阅读并同意本应用的《用户协议》和《隐私政策》"
    private val agreementUrl = "https://www.docsite.example/doc/3cd8d97b-9373-4d25-b332-8ea8aaa6c3f4"
    private val policyUrl = "https://www.docsite.example/doc/733efabf-f65a-495e-b2bd-36be756cb1a9"
    /**
     * A getter, so each use reloads every row from the DAO and sees writes made since the last
     * read.
     */
    private val userRows get() = DaoSessionHolder.getDaoSession().userInfoBeanDao.loadAll()

    /** The intent the WeChat app sends back after an auth request, as its SDK checks it. */
    private fun wechatAnswer(errCode: Int, code: String?, errStr: String? = null): Intent {
        val extras = Bundle()
        // The response fields travel in the extras in the SDK's own bundle form, so
        // `WXEntryActivity` can read them back as a real answer.
        SendAuth.Resp().also { it.errCode = errCode; it.code = code; it.errStr = errStr }.toBundle(extras)
        // The same version and sender go into the checksum call below and into the extras, so
        // change them together.
        val version = 638058496
        val sender = "com.tencent.mm"
        val checksum = Class.forName("com.tencent.mm.opensdk.channel.a.a")
            .getMethod("a", String::class.java, Int::class.javaPrimitiveType, String::class.java)
            .invoke(null, null, version, sender) as ByteArray
        // Targets the app's entry activity directly, as the WeChat app's answer would.
        return Intent(app, WXEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_sdkVersion", version)
            .putExtra("_mmessage_appPackage", sender)
            .putExtra("_mmessage_checksum", checksum)
    }

    /** Logs in through the app's API client with a WeChat code: a user without a phone. */
    private fun wechatLogin(code: String): String {
        // Skips the UI and calls the WeChat login endpoint with a made-up code, which the stub
        // accepts. It blocks until the answer arrives and then stores the session exactly as the
        // app does.
        UserInfoManager.saveLoginInfo(ApiClient.loginApi.loginWithWxApp(body("wx_code" to code)).blockingFirst().data)
        return UserInfoManager.token
    }

    /**
     * Consumes the next started intent, so a second call looks at a later launch.
     */
    private fun startedClass() = startedActivity()?.component?.className

    private fun TextView.string() = text.toString()

    @Test
    fun loginGuideNeedsAgreementAndOpensDocuments() {
        val guide = open(LoginGuideActivity::class.java)
        val phoneLogin = guide.findViewById<View>(R.id.phoneLoginView)
        // Before the agreement is ticked, the tap only toasts and starts nothing.
        phoneLogin.tap()
        assertToast(agreeFirst)
        assertNull(startedActivity())

        guide.findViewById<View>(R.id.agreementCheckView).tap()
        assertTrue(guide.findViewById<ImageView>(R.id.agreementCheck).isSelected)
        // The same button now starts the phone login screen, which shows that only the agreement
        // state changed.
        phoneLogin.tap()
        assertEquals(PhoneLoginActivity::class.java.name, startedClass())

        // Each link tap must start the web screen with its own document URL as the extra.
        for ((id, url) in listOf(R.id.agreementLinkView to agreementUrl, R.id.policyLinkView to policyUrl)) {
            guide.findViewById<TextView>(id).tap()
            val page = startedActivity()!!
            assertEquals(AlmezaWebActivity::class.java.name, page.component?.className)
            assertEquals(url, page.getStringExtra(AlmezaWebActivity.BUNDLE_KEY_URL))
        }
        assertEquals("《用户协议》", guide.findViewById<TextView>(R.id.agreementLinkView).string())
        assertEquals("《隐私政策》", guide.findViewById<TextView>(R.id.policyLinkView).string())
    }

    @Test
    fun wechatLoginWithoutPhoneOpensEnforcedBindPhone() {
        val guide = open(LoginGuideActivity::class.java)
        guide.findViewById<View>(R.id.agreementCheckView).tap()
        // After agreeing, the tap gets as far as checking for WeChat, which is absent here, so the
        // test sends the answer itself next.
        guide.findViewById<View>(R.id.wechatLoginView).tap()
        assertToast(app.getString(R.string.wx_is_not_installed))

        val entry = open(WXEntryActivity::class.java, wechatAnswer(BaseResp.ErrCode.ERR_OK, "wx-ha-5"))
        // The entry activity finishes at once after handing the code on; the login itself
        // completes later on a network thread.
        assertTrue(entry.isFinishing)
        waitFor("WeChat login") { guide.isFinishing }

        assertTrue(backend.requests().contains("POST /wxapp_login"))
        // `single()` fails unless the login stored exactly one local row.
        val row = userRows.single()
        assertEquals(UserInfoManager.token, row.token)
        assertEquals(backend.user(row.token)!!["user_id"], row.userId)
        assertTrue(row.wxBinding)
        assertEquals("", row.phoneNumber)
        // Opens the intent the login started, which must be the bind screen in its enforced form.
        val bind = openStarted()
        assertTrue(bind is BindPhoneActivity)
        // When binding is enforced the back button is hidden and only skip is offered; skipping
        // goes to the main screen and closes the bind screen.
        assertEquals(View.GONE, bind.findViewById<View>(R.id.backButton).visibility)
        assertEquals(View.VISIBLE, bind.findViewById<View>(R.id.button_skip).visibility)
        bind.findViewById<View>(R.id.button_skip).tap()
        assertEquals(MainActivity::class.java.name, startedClass())
        assertTrue(bind.isFinishing)
    }

    /** Fills the bind screen's form with a fresh code for pnum and binds; waits until it closes. */
    private fun bindPhone(bind: BindPhoneActivity, pnum: String) {
        bind.findViewById<EditText>(R.id.phoneEdit).setText(pnum)
        bind.findViewById<View>(R.id.sendCodeView).tap()
        // Sending the code is asynchronous, so the stub is polled until it holds a code for this
        // number.
        waitFor("code") { backend.smsCode(pnum) != null }
        bind.findViewById<EditText>(R.id.codeEdit).setText(backend.smsCode(pnum))
        bind.findViewById<View>(R.id.loginButton).tap()
        waitFor("bound") { bind.isFinishing }
    }

    @Test
    fun enforcedBindOpensMainScreen() {
        val token = wechatLogin("wx-ha-7")
        // The `Enforce` extra set to true makes a successful bind go on to the main screen.
        bindPhone(open(BindPhoneActivity::class.java, Intent(app, BindPhoneActivity::class.java).putExtra("Enforce", true)), "13912340707")
        assertEquals("13912340707", backend.user(token)!!["phone_number"])
        assertEquals(MainActivity::class.java.name, startedClass())
    }

    @Test
    fun bindPhoneFromUserInfoSavesPhoneAndCloses() {
        val token = wechatLogin("wx-ha-6")
        val info = open(UserInfoActivity::class.java)
        // With no phone bound, the row shows the bind prompt instead of a number.
        assertEquals(app.getString(R.string.bind_phone), info.findViewById<TextView>(R.id.text_mobile_bind).string())
        info.findViewById<View>(R.id.menu_mobile_bind).tap()
        val bind = openStarted() as BindPhoneActivity
        // Opened from user info, the bind screen is not enforced: back is visible and skip is
        // hidden.
        assertEquals(View.VISIBLE, bind.findViewById<View>(R.id.backButton).visibility)
        assertEquals(View.GONE, bind.findViewById<View>(R.id.button_skip).visibility)

        val pnum = "13912340606"
        bindPhone(bind, pnum)
        // A non-enforced bind only closes itself and starts nothing.
        assertNull(startedActivity())

        // The new number is checked in the backend, in `UserInfoManager` and in the stored row, so
        // all three must be updated.
        assertTrue(backend.requests().contains("PUT /user/bind/phone_number"))
        assertEquals(pnum, backend.user(token)!!["phone_number"])
        assertEquals(pnum, UserInfoManager.phone)
        assertEquals(pnum, userRows.single().phoneNumber)
    }

    @Test
    fun accountTabShowsUserAndOpensItsEntries() {
        val token = login("13912342424")
        val main = open(MainActivity::class.java)
        // Page index 2 holds the account views; idling the looper lets that page attach before it
        // is read.
        main.findViewById<ViewPager>(R.id.activity_main_pager).currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()

        val user = backend.user(token)!!
        assertEquals(user["user_name"], main.findViewById<TextView>(R.id.tvUserName).string())
        assertEquals(user["user_id"], main.findViewById<TextView>(R.id.tvUserId).string())
        // These entries open real screens, while the entries in the next loop only show
        // placeholder toasts.
        for ((id, type) in listOf(
            R.id.vgUserInfo to UserInfoActivity::class.java,
            R.id.vgOtherClients to OtherClientsActivity::class.java,
            R.id.vgAboutUs to AboutUsActivity::class.java
        )) {
            main.findViewById<View>(id).tap()
            assertEquals(type.name, startedClass())
        }
        for ((id, toast) in listOf(
            R.id.vgInviteFriends to "点击【邀请好友】", R.id.vgScan to "点击【扫一扫】",
            R.id.vgForum to "点击【社区讨论】", R.id.vgAutoDownOnMobileNet to "点击【移动网络下自动保存】"
        )) {
            main.findViewById<View>(id).tap()
            assertToast(toast)
        }
    }

    @Test
    fun userInfoShowsPhoneAndBindsWechat() {
        val token = login("13912342525")
        val info = open(UserInfoActivity::class.java)
        assertEquals(app.getString(R.string.my_user_info), info.findViewById<TextView>(R.id.tvTitle).string())
        assertEquals("13912342525", info.findViewById<TextView>(R.id.text_mobile_bind).string())
        info.findViewById<View>(R.id.menu_mobile_bind).tap()
        // Once a phone is bound, tapping the phone row starts nothing.
        assertNull(startedActivity())

        info.findViewById<View>(R.id.menu_wx_bind).tap()
        assertToast(app.getString(R.string.wx_is_not_installed))
        // Because a user is logged in, the same kind of WeChat answer that logs in on the guide
        // binds here, as the `PUT /user/bind/wxapp` check shows.
        open(WXEntryActivity::class.java, wechatAnswer(BaseResp.ErrCode.ERR_OK, "wx-ha-25"))
        waitFor("WeChat bound") { UserInfoManager.wxBinded }

        assertTrue(backend.requests().contains("PUT /user/bind/wxapp"))
        assertEquals(true, backend.user(token)!!["wx_binded"])
        assertTrue(userRows.single().wxBinding)
        // The already open screen refreshes its WeChat label without being reopened.
        assertEquals(app.getString(R.string.wechat_binded), info.findViewById<TextView>(R.id.text_wx_bind).string())
    }

    @Test
    fun cancelAccountClearsUserAndRelaunches() {
        val token = login("13912342526")
        val cookies = android.webkit.CookieManager.getInstance()
        // Login must have put the session token into the web view cookie for the web app's domain.
        assertTrue(cookies.getCookie(".webapp.example").orEmpty().contains("jwt=$token"))
        val info = open(UserInfoActivity::class.java)
        // Cancellation ends in `System.exit` on the main looper after a delay, so exit is
        // intercepted before that delay runs.
        info.findViewById<View>(R.id.menu_cancel_account).tap()

        var exitStatus: Int? = null
        val previous = System.getSecurityManager()
        // Records the exit status and throws instead of letting the JVM running the tests stop.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("exit refused in test")
            }
            // Both overrides permit everything else, including restoring the previous manager
            // afterwards.
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
        })
        try {
            // 600 ms of looper time runs the delayed steps; the refused exit surfaces here as the
            // expected `SecurityException`.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        } catch (expected: SecurityException) {
        } finally {
            // Restored in `finally` so later tests run without the intercepting manager.
            System.setSecurityManager(previous)
        }

        assertEquals(0, exitStatus)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        val relaunch = startedActivity()!!
        assertEquals(LauncherActivity::class.java.name, relaunch.component?.className)
        // Masking with both flags checks that both are set, whatever other flags the relaunch
        // intent carries.
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        assertEquals(flags, relaunch.flags and flags)
        // Cancellation must clear the session, the local user rows and the web cookie.
        assertFalse(UserInfoManager.isLoggedIn())
        assertTrue(userRows.isEmpty())
        assertNull(cookies.getCookie(".webapp.example"))
    }

    @Test
    fun aboutUsShowsVersionAndOpensTitledDocuments() {
        val about = open(AboutUsActivity::class.java)
        assertEquals(app.getString(R.string.title_about_us), about.findViewById<TextView>(R.id.tvTitle).string())
        // Version label expected as a `V` prefix on the app version name.
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.text_menu_version).string())
        // Each about entry must start the web screen with its document URL, and opening that same
        // intent must show the matching title.
        for ((id, doc, title) in listOf(
            Triple(R.id.text_menu_protocol, "3cd8d97b-9373-4d25-b332-8ea8aaa6c3f4", R.string.title_user_protocol),
            Triple(R.id.text_menu_privacy, "733efabf-f65a-495e-b2bd-36be756cb1a9", R.string.title_privacy),
            Triple(R.id.text_menu_copyright, "b39d5c54-01ce-4bc8-8b4e-2de0b65dbd13", R.string.item_copyright)
        )) {
            about.findViewById<View>(id).tap()
            val page = startedActivity()!!
            assertEquals("https://www.app-docs.example/doc/$doc", page.getStringExtra(AlmezaWebActivity.BUNDLE_KEY_URL))
            val web = open(AlmezaWebActivity::class.java, page)
            assertEquals(app.getString(title), web.findViewById<TextView>(R.id.tvTitle).string())
        }
    }

    @Test
    fun otherClientsIsTitledListScreen() {
        val screen = open(OtherClientsActivity::class.java)
        assertEquals(app.getString(R.string.title_other_cliens), screen.findViewById<TextView>(R.id.tvTitle).string())
        // `performClick` skips `tap`'s half-second wait and looper idle, and the finishing state
        // is checked right away.
        screen.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun agreementGatesWechatLoginAndTogglesOff() {
        val guide = open(LoginGuideActivity::class.java)
        val checkView = guide.findViewById<View>(R.id.agreementCheckView)
        val wechat = guide.findViewById<View>(R.id.wechatLoginView)
        wechat.tap()
        assertToast(agreeFirst)
        checkView.tap()
        wechat.tap()
        assertToast(app.getString(R.string.wx_is_not_installed))
        // A second tap unticks the box, and the gate comes back for the next login tap.
        checkView.tap()
        assertFalse(guide.findViewById<ImageView>(R.id.agreementCheck).isSelected)
        wechat.tap()
        assertToast(agreeFirst)
    }

    @Test
    fun wechatAnswersWithoutCodeSendNothing() {
        val guide = open(LoginGuideActivity::class.java)
        // Request count is taken first so the test can prove neither answer below reaches the
        // backend.
        val sent = backend.requests().size
        // An OK answer with an empty code is treated as a failed login.
        open(WXEntryActivity::class.java, wechatAnswer(BaseResp.ErrCode.ERR_OK, ""))
        assertToast(app.getString(R.string.wx_login_failed))
        // A cancelled answer shows the error string WeChat sent, as it stands.
        open(WXEntryActivity::class.java, wechatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null, "用户取消"))
        assertToast("用户取消")
        // Looper time is given to any stray request before the count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(sent, backend.requests().size)
        assertFalse(guide.isFinishing)
        assertFalse(UserInfoManager.isLoggedIn())
    }

    @Test
    fun phoneFormNeedsElevenCharactersAndCode() {
        val screen = open(PhoneLoginActivity::class.java)
        val phone = screen.findViewById<EditText>(R.id.phoneEdit)
        val code = screen.findViewById<EditText>(R.id.codeEdit)
        val login = screen.findViewById<View>(R.id.loginButton)
        val sent = backend.requests().size
        // Ten digits are rejected with the phone prompt, and eleven digits without a code get the
        // code prompt; neither sends a request.
        phone.setText("1391234000")
        login.tap()
        assertToast(app.getString(R.string.input_phone))
        phone.setText("13912340002")
        login.tap()
        assertToast(app.getString(R.string.input_sms_code))
        assertEquals(sent, backend.requests().size)

        code.setText("1234")
        assertTrue(login.isEnabled)
        // A code made only of whitespace counts as empty and disables the button.
        code.setText(" ")
        assertFalse(login.isEnabled)
        // An invalid phone disables the button even with a code entered. The phone prompt is then
        // expected as the latest toast even though the last shown toast was the code prompt, so
        // this text change itself shows the phone toast again.
        phone.setText("1391234000")
        code.setText("1234")
        assertFalse(login.isEnabled)
        assertToast(app.getString(R.string.input_phone))
    }

    @Test
    fun guardedClicksDropRepeatsAndAskForLogin() {
        val guide = open(LoginGuideActivity::class.java)
        val checkView = guide.findViewById<View>(R.id.agreementCheckView)
        // `performClick` right after `tap` falls inside the rapid-click window and is dropped; if
        // it were accepted, the box would toggle back off.
        checkView.tap()
        checkView.performClick()
        assertTrue(guide.findViewById<ImageView>(R.id.agreementCheck).isSelected)

        var runs = 0
        // A bare view with the login-guarded listener. While logged out, a tap starts the login
        // guide and skips the block. After login, the same tap runs the block once and starts
        // nothing.
        val view = View(guide).apply { setAlmezaOnClickListener(needLogin = true) { runs++ } }
        view.tap()
        assertEquals(0, runs)
        assertEquals(LoginGuideActivity::class.java.name, startedClass())
        login("13912340001")
        view.tap()
        assertEquals(1, runs)
        assertNull(startedActivity())
    }
}
