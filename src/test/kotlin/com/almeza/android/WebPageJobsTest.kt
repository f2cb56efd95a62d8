package com.almeza.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.almeza.android.activity.file.EssayDetailActivity
import com.almeza.android.activity.file.FolderDetailActivity
import com.almeza.android.activity.file.ResultLogger
import com.almeza.android.activity.login.LoginGuideActivity
import com.almeza.android.activity.web.AlmezaWebActivity
import com.almeza.android.entity.constant.AlmezaWebUrls
import com.almeza.android.network.bean.file.FileBean
import com.almeza.ui.webview.AlmezaWebView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class WebPageJobsTest : AppTest() {

    /** The system web view that the X5 web view runs on when its own core is absent. */
    private fun Activity.web() = findViewById<AlmezaWebView>(R.id.web_view).view as WebView

    private fun openWebPage(url: String = AlmezaWebUrls.USER_AGREEMENT, title: String = "用户协议"): Activity =
        open(AlmezaWebActivity::class.java, Intent(app, AlmezaWebActivity::class.java).putExtra("Url", url).putExtra("Title", title))

    /** A navigation the page makes, as the system web view hands it to its client. */
    private fun Activity.follow(url: String): Boolean {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        return shadowOf(web()).webViewClient.shouldOverrideUrlLoading(web(), request)
    }

    private fun assertStarted(type: Class<*>): Intent {
        val intent = startedActivity()!!
        assertEquals(type.name, intent.component?.className)
        return intent
    }

    @Test
    fun essayPageReadsOrEditsSavesAndReloadsParentOnClose() {
        val token = login("13700700021")
        val eid = backend.addEssay(token, null, "读写笔记")
        val nid = backend.addFolder(token, null, "草稿")
        val folder = open(FolderDetailActivity::class.java, Intent(app, FolderDetailActivity::class.java).putExtra(FolderDetailActivity.EXTRA_NAME_NID, nid))
        waitFor("folder") { backend.requests().contains("GET /fs/folder") }

        EssayDetailActivity.openArticle(folder, eid)
        val reader = openStarted()
        assertEquals(AlmezaWebUrls.getEssayDetailUrl(eid), shadowOf(reader.web()).lastLoadedUrl)
        assertEquals(View.GONE, reader.findViewById<View>(R.id.hln_tv_save).visibility)

        EssayDetailActivity.openEditor(folder, nid)
        val editor = openStarted()
        assertEquals(AlmezaWebUrls.getEditorUrl(nid), shadowOf(editor.web()).lastLoadedUrl)
        val save = editor.findViewById<View>(R.id.hln_tv_save)
        assertEquals(View.VISIBLE, save.visibility)
        save.tap()
        assertEquals("saveArticle()", shadowOf(editor.web()).lastEvaluatedJavascript)
        assertSame(ResultLogger.instance, shadowOf(editor.web()).lastEvaluatedJavascriptCallback)

        val loads = backend.requests().count { it == "GET /fs/folder" }
        editor.findViewById<View>(R.id.hln_action_back).tap()
        assertTrue(editor.isFinishing)
        waitFor("parent folder reloaded") { backend.requests().count { it == "GET /fs/folder" } > loads }
    }

    @Test
    fun essayPageNeedsTokenAndIdAndRootParentBecomesBlank() {
        val page = openWebPage()
        EssayDetailActivity.openArticle(page, "e1")
        assertStarted(LoginGuideActivity::class.java)
        EssayDetailActivity.openEditor(page, "n1")
        assertStarted(LoginGuideActivity::class.java)

        val token = login("13700700022")
        EssayDetailActivity.openArticle(page, " ")
        assertToast("无效的文章id")
        assertNull(startedActivity())

        FileBean.ROOT_NID = backend.user(token)!!["root_nid"] as String
        EssayDetailActivity.openEditor(page, FileBean.ROOT_NID)
        val intent = assertStarted(EssayDetailActivity::class.java)
        assertEquals(AlmezaWebUrls.getEditorUrl(""), intent.getStringExtra("Url"))
        assertEquals("", intent.getStringExtra("PID"))
    }

    @Test
    fun webPageShowsTitleLoadsUrlAndPullReloads() {
        val page = openWebPage(AlmezaWebUrls.PRIVACY_POLICY, "隐私政策")
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(AlmezaWebUrls.PRIVACY_POLICY, shadowOf(page.web()).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.web().settings.mixedContentMode)

        val layout = page.findViewById<SmartRefreshLayout>(R.id.web_refresh_layout)
        layout.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(layout.isRefreshing)
        assertEquals(1, shadowOf(page.web()).reloadInvocations)
        shadowOf(page.web()).webViewClient.onPageFinished(page.web(), AlmezaWebUrls.PRIVACY_POLICY)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(layout.isRefreshing)
    }

    @Test
    fun pageDialogsAreAnsweredSoTheScriptGoesOn() {
        val page = openWebPage()
        val chrome = shadowOf(page.web()).webChromeClient
        val confirmed = mutableListOf<Boolean>()
        val receiver = JsResult.ResultReceiver { confirmed += it.result }
        val url = AlmezaWebUrls.USER_AGREEMENT
        val confirm = JsResult(receiver)
        val prompt = JsPromptResult(receiver)
        assertTrue(chrome.onJsAlert(page.web(), url, "a", JsResult(receiver)))
        assertTrue(chrome.onJsBeforeUnload(page.web(), url, "b", JsResult(receiver)))
        assertTrue(chrome.onJsConfirm(page.web(), url, "c", confirm))
        assertTrue(chrome.onJsPrompt(page.web(), url, "d", "e", prompt))
        assertEquals(listOf(true, true), confirmed)
        assertTrue(shadowOf(confirm).wasCancelled() && shadowOf(prompt).wasCancelled())
    }

    @Test
    fun appLinksOpenEssayPageOrLoginGuide() {
        login("13700700023")
        val page = openWebPage()
        assertTrue(page.follow("demoapp://app/openDocDetail?data={\"eid\":\"e71\"}"))
        assertEquals("https://dev.editor.example/seditor?eid=e71", assertStarted(EssayDetailActivity::class.java).getStringExtra("Url"))

        assertTrue(page.follow("demoapp://app/createDocument?data={\"pId\":\"n72\"}"))
        val editor = assertStarted(EssayDetailActivity::class.java)
        assertEquals(AlmezaWebUrls.getEditorUrl("n72"), editor.getStringExtra("Url"))
        assertEquals(1, editor.getIntExtra("Type", 0))

        assertTrue(page.follow("demoapp://app/editDocument?data={\"eid\":\"e73\"}"))
        assertEquals(AlmezaWebUrls.getEssayDetailUrl("e73"), assertStarted(EssayDetailActivity::class.java).getStringExtra("Url"))

        assertTrue(page.follow("demoapp://app/goLogin"))
        assertStarted(LoginGuideActivity::class.java)

        assertTrue(page.follow("demoapp://app/openDocDetail?data=e75"))
        assertToast("无效的文章id")
        assertNull(startedActivity())
    }

    @Test
    fun unknownAppLinkAndOtherPagesOpenNothing() {
        login("13700700024")
        val page = openWebPage()
        assertTrue(page.follow("demoapp://app/shareDocument?data={\"eid\":\"e74\"}"))
        assertNull(startedActivity())
        assertFalse(page.follow("https://www.docs.example/doc/next"))
        assertFalse(page.follow("https://app/next"))
        assertNull(startedActivity())
    }
}
