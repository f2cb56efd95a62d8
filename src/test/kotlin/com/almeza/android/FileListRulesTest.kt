/*
 * Robolectric tests for the rules the file lists depend on: folder and latest-files paging, empty
 * and error states, event-driven folder reloads, the root folder's blank id, and two `FileBean`
 * derivations. Data is seeded straight into the backend stub; the screens then load it through the
 * app's own client, driven by pulls on the refresh layout. Request counts from the stub's log show
 * when a reload did or did not happen. Each step waits on the list adapter or the stub, because
 * answers arrive on other threads.
 */
package com.almeza.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.almeza.android.activity.file.FileMoveActivity
import com.almeza.android.activity.file.FolderDetailActivity
import com.almeza.android.model.EmptyEvent
import com.almeza.android.model.FileItemEvent
import com.almeza.android.model.MessageEvent
import com.almeza.android.model.NamedMessageEvent
import com.almeza.android.model.TextEvent
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.UserLoginBean
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.tab.FileListFragment
import com.almeza.ui.refresh.AlmezaRefreshLayout
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The paging, list states and event rules that the file screens rest on. */
class FileListRulesTest : AppTest() {

    /**
     * Toast expected when the backend rejects the session; tests cause it by setting
     * `UserLoginBean.token` to a value the stub does not know.
     */
    private val expired = "登录已失效，请重新登录"

    @Test
    fun folderPagesAppendAtItemCountAndStatesKeepShownRows() {
        val token = login("13810000101")
        val nid = backend.addFolder(token, null, "多页")
        // Titles are zero-padded, p01 to p22, so the expected newest-first order is easy to spell
        // out.
        repeat(22) { backend.addEssay(token, nid, "p%02d".format(it + 1)) }
        val screen = open(FolderDetailActivity::class.java, folderIntent(nid))
        val list = screen.list()
        // The first page holds 20 rows, newest first, so p22 leads.
        waitFor("first page") { list.adapter?.itemCount == 20 }
        assertEquals("p22", list.titles().first())

        screen.pull(up = true)
        waitFor("second page") { list.adapter!!.itemCount == 22 }
        assertEquals((22 downTo 1).map { "p%02d".format(it) }, list.titles())
        // Counts folder fetches in the stub's log; a third pull adds no rows, so only this count
        // shows that it ran.
        val folderGets = { backend.requests().count { it == "GET /fs/folder" } }
        val gets = folderGets()
        screen.pull(up = true)
        // Loading more past the end keeps all 22 rows and does not show the empty overlay.
        waitFor("empty third page") { folderGets() > gets }
        settle()
        assertEquals(22, list.adapter!!.itemCount)
        assertEquals(View.GONE, screen.emptyView().visibility)

        // Refreshing drops back to one page of 20 rows instead of keeping the 22.
        screen.pull(up = false)
        waitFor("refresh replaces") { list.adapter!!.itemCount == 20 }
        settle()

        // A failed refresh toasts but keeps the 20 shown rows and does not show the error layout.
        UserLoginBean.token = "expired"
        screen.pull(up = false)
        waitFor("error toast") { toastText() == expired }
        assertEquals(20, list.adapter!!.itemCount)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.vg_error).visibility)

        UserLoginBean.token = token
        // A folder with no items shows the empty overlay with zero rows.
        val empty = open(FolderDetailActivity::class.java, folderIntent(backend.addFolder(token, null, "空")))
        waitFor("empty view") { empty.emptyView().visibility == View.VISIBLE }
        assertEquals(0, empty.list().adapter!!.itemCount)
    }

    @Test
    fun latestFilesRefreshReplacesLoadMoreAppendsErrorToasts() {
        val token = login("13810000102")
        repeat(22) { backend.addEssay(token, null, "q%02d".format(it + 1)) }
        // A plain host activity with the fragment committed at once, so its list can be looked up
        // right away.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FileListFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.rv_file_list)
        waitFor("first page") { list.adapter?.itemCount == 20 }

        host.pull(up = true)
        // The first page has 20 rows and loading more brings the total to 27. Since all 27 titles
        // are distinct, the second page repeats nothing from the first. Its last row is not one of
        // the q essays, so the list holds more than the essays added here.
        waitFor("more") { list.adapter!!.itemCount == 27 }
        val titles = list.titles()
        assertEquals(27, titles.toSet().size)
        assertEquals(listOf("q22", "q21"), titles.take(2))
        assertEquals("时间管理读书笔记", titles.last())

        host.pull(up = false)
        waitFor("refresh replaces") { list.adapter!!.itemCount == 20 }
        settle()
        UserLoginBean.token = "expired"
        // As on the folder screen, a failed refresh toasts and keeps the 20 rows.
        host.pull(up = false)
        waitFor("error toast") { toastText() == expired }
        assertEquals(20, list.adapter!!.itemCount)
    }

    @Test
    fun folderReloadsOnlyForEventsAboutItAndPickersFinishOnMove() {
        val token = login("13810000103")
        val nid = backend.addFolder(token, null, "事件")
        backend.addEssay(token, nid, "a")
        val screen = open(FolderDetailActivity::class.java, folderIntent(nid))
        val list = screen.list()
        waitFor("rows") { list.adapter?.itemCount == 1 }
        // Reads essay a's type and ids straight from the API, so the events below can name it
        // exactly.
        val a = ApiClient.fileApi.getFolderDetail(nid, 0).blockingFirst().data!!.fileList!!.single()
        val folderGets = { backend.requests().count { it == "GET /fs/folder" } }
        val bus = EventBus.getDefault()

        // The stub gains an essay without the screen being told, so only a reload can show it.
        backend.addEssay(token, nid, "b")
        val gets = folderGets()
        // None of these names this folder: two carry another id, one a nid not in the list, and
        // one a's nid with a different eid.
        bus.post(TextEvent("elsewhere"))
        bus.post(MessageEvent("elsewhere"))
        bus.post(NamedMessageEvent("not-listed", "x"))
        bus.post(FileItemEvent(a.type, a.nId, "other-eid"))
        // Time for any reload the events wrongly started; the unchanged fetch count and single row
        // show that none did.
        Thread.sleep(300)
        settle()
        assertEquals(gets, folderGets())
        assertEquals(1, list.adapter!!.itemCount)

        bus.post(TextEvent(nid))
        waitFor("text event reload") { list.adapter!!.itemCount == 2 }
        backend.addEssay(token, nid, "c")
        bus.post(MessageEvent(nid))
        waitFor("message event reload") { list.adapter!!.itemCount == 3 }
        backend.addEssay(token, nid, "d")
        // A named event matches on a listed item's nid, not only on the folder's own nid.
        bus.post(NamedMessageEvent(a.nId, "renamed"))
        waitFor("named event reload") { list.adapter!!.itemCount == 4 }

        // An item event with a's exact eid removes a from the list at once, with no wait and no
        // reload, leaving d, c, b.
        bus.post(FileItemEvent(a.type, a.nId, a.eId))
        assertEquals(listOf("d", "c", "b"), list.titles())

        val picker = open(FileMoveActivity::class.java, Intent(app, FileMoveActivity::class.java)
            .putExtra("Nid", nid).putExtra("ObjectEid", a.eId))
        // The empty event closes the open move picker and makes the folder reload. The reload
        // brings back 4 rows, because a was removed only locally.
        bus.post(EmptyEvent(nid))
        assertTrue(picker.isFinishing)
        waitFor("empty event reload") { list.adapter!!.itemCount == 4 }
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun rootFolderTakesBlankParentEventsAsItsOwn() {
        val token = login("13810000104")
        // A blank nid opens the root folder; the wait also covers `ROOT_NID` being filled in,
        // since `AppTest` resets it to blank.
        val screen = open(FolderDetailActivity::class.java, folderIntent(""))
        val list = screen.list()
        waitFor("root rows") { (list.adapter?.itemCount ?: 0) > 0 && FileBean.ROOT_NID.isNotBlank() }
        val before = list.adapter!!.itemCount
        backend.addEssay(token, null, "根目录新笔记")
        // An event with a blank id is treated as one about the root, so the root screen reloads
        // and gains the new essay.
        EventBus.getDefault().post(MessageEvent(""))
        waitFor("root reload") { list.adapter!!.itemCount == before + 1 }
    }

    @Test
    fun folderCodesAndLaterTimestamp() {
        val gson = Gson()
        fun bean(type: Int, created: Int = 0, updated: Int = 0) = gson.fromJson(
            """{"type":$type,"created_ts":$created,"updated_ts":$updated}""", FileBean::class.java)
        // Of type codes 2 to 7, only 2, 5 and 6 count as folders.
        assertEquals(listOf(2, 5, 6), (2..7).filter { bean(it).isFolder })
        // `timeStamp` is the later of the two second counts, in milliseconds. Here created
        // 1_700_000_500 beats updated 1_700_000_000, giving 1_700_000_500_000; below, updated
        // 1_700_000_900 wins instead.
        assertEquals(1_700_000_500_000L, bean(3, 1_700_000_500, 1_700_000_000).timeStamp)
        assertEquals(1_700_000_900_000L, bean(3, 1_700_000_000, 1_700_000_900).timeStamp)
    }

    // ------------------------------------------------------------------ helpers

    private fun folderIntent(nid: String) =
        Intent(app, FolderDetailActivity::class.java).putExtra("Nid", nid).putExtra("Title", "t")

    private fun Activity.list(): RecyclerView = findViewById(R.id.content_list_recycler_view)

    /** The list's empty overlay: the AlmezaDefaultView child after the content. */
    private fun Activity.emptyView(): View = (findViewById<android.view.ViewGroup>(R.id.default_view)).getChildAt(1)

    /** A pull on the list's refresh layout: up loads more, down refreshes. */
    private fun Activity.pull(up: Boolean) {
        // The folder screen's refresh layout, falling back to the file list fragment's own layout.
        val layout = findViewById<AlmezaRefreshLayout>(R.id.content_list_refresh_layout)
            ?: findViewById(R.id.smart_refresh)
        // Settling first lets any earlier pull finish, so the auto call can start and return true.
        // Settling after gives the new pull time to fire its request.
        settle()
        assertTrue(if (up) layout.autoLoadMore() else layout.autoRefresh())
        settle()
    }

    /**
     * Moves the main looper's clock ahead two seconds, running delayed animations and callbacks.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun RecyclerView.titles(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        // Forces an off-screen layout 6000 pixels tall. `childCount` covers only rows that were
        // laid out, so the list must fit that height for every title to be read.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }
}
