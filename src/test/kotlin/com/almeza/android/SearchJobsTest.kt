/*
 * Exercises SearchActivity's suggestions, essay-only results, dropping of stale answers, refresh
 * and error view, plus SearchEssayActivity's essay search. Activity extension properties find the
 * input, button and result list by id, and the empty, error and loading overlays by child position
 * inside default_view, so they rely on that child order. rows() lays a list out at 1080 by 1920 so
 * its rows exist as views, and counts come from the adapter, which does not depend on layout.
 */
package com.almeza.android

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almeza.android.activity.file.EssayDetailActivity
import com.almeza.android.activity.search.SearchActivity
import com.almeza.android.activity.search.SearchEssayActivity
import com.almeza.android.entity.constant.AlmezaWebUrls
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchJobsTest : AppTest() {

    private val Activity.input get() = findViewById<EditText>(R.id.edit_search_input)
    private val Activity.searchButton get() = findViewById<View>(R.id.tv_search)
    private val Activity.results get() = findViewById<RecyclerView>(R.id.recycler_search_result)
    /**
     * Fails with a NullPointerException if the result list has no adapter yet.
     */
    private val Activity.resultCount get() = results.adapter!!.itemCount
    /** AlmezaDefaultView's overlays: content, empty, error, loading. */
    private val Activity.emptyView get() = findViewById<ViewGroup>(R.id.default_view).getChildAt(1)
    private val Activity.errorView get() = findViewById<ViewGroup>(R.id.default_view).getChildAt(2)
    private val Activity.loadingView get() = findViewById<ViewGroup>(R.id.default_view).getChildAt(3)

    private fun rows(list: RecyclerView): List<View> {
        // Only rows that fit in 1920 px are created as views, so rowTexts reads the rows on
        // screen, not every result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rowTexts(list: RecyclerView, id: Int) = rows(list).map { it.findViewById<TextView>(id).text.toString() }

    private fun assertOpensEssay(eid: String) {
        val intent = startedActivity()!!
        assertEquals(EssayDetailActivity::class.java.name, intent.component?.className)
        // The full detail URL built from the essay id must match, not only its ending.
        assertEquals(AlmezaWebUrls.getEssayDetailUrl(eid), intent.getStringExtra("Url"))
    }

    private fun pullToRefresh(screen: Activity) {
        val layout = screen.findViewById<SmartRefreshLayout>(R.id.refresh_search_result)
        // Reads SmartRefreshLayout's private mRefreshListener by reflection and calls it directly,
        // which runs the refresh without a drag gesture and depends on that field name in the
        // library.
        val listener = SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }
        (listener.get(layout) as OnRefreshListener).onRefresh(layout)
    }

    /**
     * Typing asks for suggestions covering both essays and folders; picking one fills the input,
     * hides the list and searches, and the single essay result opens its page.
     */
    @Test
    fun typingSuggestsAndPickingSearchesThenResultOpensEssay() {
        val token = login("13700700011")
        val eid = backend.addEssay(token, null, "鲸鱼观察")
        backend.addFolder(token, null, "鲸鱼资料")
        val screen = open(SearchActivity::class.java)
        val suggestions = screen.findViewById<RecyclerView>(R.id.recycler_suggestion)

        screen.input.setText("鲸鱼")
        // Typing alone, with no button tap, is what leads to the querySuggest request.
        waitFor("suggestions") { suggestions.visibility == View.VISIBLE && suggestions.adapter!!.itemCount == 2 }
        assertTrue(backend.requests().contains("GET /service/searching/querySuggest"))
        assertEquals(setOf("鲸鱼观察", "鲸鱼资料"), rowTexts(suggestions, R.id.search_suggestion_view).toSet())

        rows(suggestions).single { it.findViewById<TextView>(R.id.search_suggestion_view).text == "鲸鱼观察" }.tap()
        assertEquals("鲸鱼观察", screen.input.text.toString())
        assertEquals(View.GONE, suggestions.visibility)
        // The folder also matches but only the essay is listed, because results hold essays only.
        waitFor("results") { screen.resultCount == 1 }
        assertTrue(backend.requests().contains("GET /service/unisearch"))
        assertEquals(listOf("鲸鱼观察"), rowTexts(screen.results, R.id.tv_name))

        rows(screen.results).single().tap()
        assertOpensEssay(eid)
    }

    /**
     * Both the button and the Enter key start a search; a hit hides the empty view, and a keyword
     * with no matches shows it.
     */
    @Test
    fun buttonAndEnterListEssaysOnlyAndEmptyResultShowsEmptyView() {
        val token = login("13700700012")
        backend.addEssay(token, null, "星图笔记")
        backend.addFolder(token, null, "星图资料")
        val screen = open(SearchActivity::class.java)

        screen.input.setText("星图")
        screen.searchButton.tap()
        waitFor("results") { screen.resultCount == 1 }
        assertEquals(listOf("星图笔记"), rowTexts(screen.results, R.id.tv_name))
        assertEquals(View.GONE, screen.emptyView.visibility)

        screen.input.setText("没有这个词")
        // Taken before Enter so the final assertion proves that one key press sent exactly one
        // search.
        val searches = backend.requests().count { it == "GET /service/unisearch" }
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        // Both conditions are needed: the empty view alone could appear before loading ends.
        waitFor("empty view") { screen.emptyView.visibility == View.VISIBLE && screen.loadingView.visibility == View.GONE }
        assertEquals(0, screen.resultCount)
        assertEquals(searches + 1, backend.requests().count { it == "GET /service/unisearch" })
    }

    @Test
    fun resultForAnOldKeywordIsDropped() {
        val token = login("13700700013")
        backend.addEssay(token, null, "旧词笔记")
        backend.addEssay(token, null, "新词笔记")
        val screen = open(SearchActivity::class.java)
        // The same key event is sent for both keywords.
        val enter = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)
        // The main looper does not run in between, so the first answer can only come after the input changed.
        screen.input.setText("旧词")
        screen.dispatchKeyEvent(enter)
        screen.input.setText("新词")
        screen.dispatchKeyEvent(enter)
        waitFor("results") { "新词笔记" in rowTexts(screen.results, R.id.tv_name) }
        // Only the new keyword's essay is listed, so the answer for 旧词 was discarded.
        assertEquals(listOf("新词笔记"), rowTexts(screen.results, R.id.tv_name))
    }

    /**
     * Refresh has to start over from the first page: with 25 matching essays the first page holds
     * 20, and a refresh that appended a page would give 25 rather than 20.
     */
    @Test
    fun refreshStartsTheSearchOver() {
        val token = login("13700700014")
        repeat(25) { backend.addEssay(token, null, "分页笔记$it") }
        val screen = open(SearchActivity::class.java)
        screen.input.setText("分页")
        screen.searchButton.tap()
        waitFor("first page") { screen.resultCount == 20 }

        val searches = backend.requests().count { it == "GET /service/unisearch" }
        pullToRefresh(screen)
        // Waits for a new unisearch request and for the button to be enabled, then checks the
        // count.
        waitFor("refreshed") { screen.searchButton.isEnabled && backend.requests().count { it == "GET /service/unisearch" } > searches }
        assertEquals(20, screen.resultCount)
    }

    @Test
    fun failedSearchShowsTheErrorView() {
        // Logged out, so the backend refuses the search.
        val screen = open(SearchActivity::class.java)
        screen.input.setText("任意")
        screen.searchButton.tap()
        // The refusal has to end in the error view with the loading overlay hidden and the
        // backend's message shown as a toast.
        waitFor("error view") { screen.errorView.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.loadingView.visibility)
        assertToast("登录已失效，请重新登录")
    }

    /**
     * SearchEssayActivity searches through /fs/essays and finds an essay that sits inside a
     * folder, not in root.
     */
    @Test
    fun essaySearchListsMatchingEssaysAndRowOpensEssay() {
        val token = login("13700700015")
        val folder = backend.addFolder(token, null, "项目")
        val eid = backend.addEssay(token, folder, "项目周报")
        val screen = open(SearchEssayActivity::class.java)

        screen.input.setText("周报")
        screen.searchButton.tap()
        waitFor("results") { screen.resultCount == 1 }
        assertTrue(backend.requests().contains("GET /fs/essays"))
        assertEquals(listOf("项目周报"), rowTexts(screen.results, R.id.tv_name))

        rows(screen.results).single().tap()
        assertOpensEssay(eid)
    }
}
