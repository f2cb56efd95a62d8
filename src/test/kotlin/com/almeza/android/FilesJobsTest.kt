/*
 * Drives the file screens under Robolectric: the files tab hosted in a bare FragmentActivity,
 * FolderDetailActivity, FileMoveActivity and RecycleBinActivity. Each test logs in with its own
 * phone number, prepares data through backend or ApiClient, then taps views and checks started
 * intents, dialogs found by fragment tag, toasts, and the backend's state read back through
 * ApiClient. Request counts are read before an action and compared after it, so each assertion
 * proves that exactly one matching request went out. The helpers at the bottom lay lists out so
 * their rows exist as child views, read titles from tv_name, and pick items from the latest popup
 * window.
 */
package com.almeza.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.almeza.android.activity.file.EssayDetailActivity
import com.almeza.android.activity.file.FileMoveActivity
import com.almeza.android.activity.file.FolderDetailActivity
import com.almeza.android.activity.file.RecycleBinActivity
import com.almeza.android.activity.search.SearchEssayActivity
import com.almeza.android.dialog.file.AddFileDialog
import com.almeza.android.model.FileChangedEvent
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.file.FileBean
import com.almeza.android.tab.FileListFragment
import com.almeza.android.ui.input.CreateFolderFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Jobs 10-20: latest files, folders, the add menu, the row menu's actions and the recycle bin. */
class FilesJobsTest : AppTest() {

    /**
     * Checks the tab's latest-files list, its reload on a file event, and that each header entry
     * opens its own screen.
     */
    @Test
    fun latestFilesListNewestFirstAndOpenTheirScreens() {
        // The token is needed to add data for this account on the backend.
        val token = login("13810000010")
        val (host, tab) = filesTab()
        val list = host.findViewById<RecyclerView>(R.id.rv_file_list)
        // The rows arrive after the tab is attached, so the test waits for all five instead of
        // asserting at once.
        waitFor("latest files") { list.adapter?.itemCount == 5 }
        // 时间管理读书笔记 sits inside the 读书笔记 folder (see the remove test), so this list draws from more
        // than one folder.
        assertEquals(listOf("欢迎使用", "快速上手指南", "本周计划", "会议记录", "时间管理读书笔记"), list.titles())

        // Added straight on the backend, so the tab can only learn of it through the event posted
        // next.
        backend.addEssay(token, null, "新写的")
        EventBus.getDefault().post(FileChangedEvent(3, "", ""))
        // The new essay has to come first, which proves the reload and the newest-first order
        // together.
        waitFor("reload on file event") { list.titles().firstOrNull() == "新写的" }

        host.findViewById<View>(R.id.iv_search).tap()
        assertEquals(SearchEssayActivity::class.java.name, startedActivity()?.component?.className)
        host.findViewById<View>(R.id.vg_all_files).tap()
        val all = startedActivity()!!
        assertEquals(FolderDetailActivity::class.java.name, all.component?.className)
        // An empty Nid is how the all-files entry asks FolderDetailActivity for the root.
        assertEquals("", all.getStringExtra("Nid"))
        assertEquals(app.getString(R.string.WenJianCangKu), all.getStringExtra("Title"))
        host.findViewById<View>(R.id.vg_deleted_files).tap()
        assertEquals(RecycleBinActivity::class.java.name, startedActivity()?.component?.className)
        host.findViewById<View>(R.id.fab_add).tap()
        // The dialog is looked up in the tab's child fragment manager, not the host activity's.
        assertTrue(tab.childFragmentManager.findFragmentByTag("AddFileDialog") is AddFileDialog)
    }

    /**
     * Checks the icon, time and shared tag of each row in the root folder, and which screen a
     * folder row and an essay row open.
     */
    @Test
    fun folderRowsShowIconTitleTimeTagAndOpenTheirPages() {
        val token = login("13810000012")
        val eid = backend.addEssay(token, null, "新笔记")
        // Sharing the new essay is what makes its row show the shared tag checked below.
        ApiClient.businessApi.shareFile(body("eid" to eid)).blockingFirst()
        val screen = folder("")
        val rows = screen.list().rows()
        // The folder comes before every essay, and the new essay leads the essays; the account's
        // four starting essays follow it.
        assertEquals(listOf("读书笔记", "新笔记", "欢迎使用", "快速上手指南", "本周计划", "会议记录"), screen.list().titles())
        // Icons are compared by the drawable resource id that Robolectric's shadow records.
        assertEquals(R.drawable.file_ic_folder, shadowOf(rows[0].findViewById<ImageView>(R.id.file_file_icon_view).drawable).createdFromResId)
        assertEquals(R.drawable.ic_file_file, shadowOf(rows[1].findViewById<ImageView>(R.id.file_file_icon_view).drawable).createdFromResId)
        assertEquals(app.getString(R.string.ganggang), rows[1].text(R.id.file_file_time_view))
        val tag = rows[1].findViewById<TextView>(R.id.file_file_tag_view)
        assertTrue(tag.visibility == View.VISIBLE && tag.text == app.getString(R.string.file_tag_shared))
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.file_file_tag_view).visibility)

        // A folder row opens a nested FolderDetailActivity that carries its own nId and its name
        // as the title.
        rows[0].tap()
        val sub = startedActivity()!!
        assertEquals(FolderDetailActivity::class.java.name, sub.component?.className)
        assertEquals(node("读书笔记").nId, sub.getStringExtra("Nid"))
        assertEquals("读书笔记", sub.getStringExtra("Title"))
        rows[1].tap()
        val essay = startedActivity()!!
        assertEquals(EssayDetailActivity::class.java.name, essay.component?.className)
        // Only the URL's ending is checked, so the test does not depend on the base address.
        assertTrue(essay.getStringExtra("Url")!!.endsWith(eid))
    }

    /**
     * Opens a folder id that the account does not have and expects the error view and a toast that
     * carry the same message.
     */
    @Test
    fun missingFolderShowsErrorViewAndToast() {
        login("13810000112")
        val screen = open(FolderDetailActivity::class.java, folderIntent("n-none"))
        val error = screen.findViewById<View>(R.id.vg_error)
        waitFor("error") { error.visibility == View.VISIBLE }
        assertEquals("文件夹不存在", error.findViewById<TextView>(R.id.tv_message).text.toString())
        assertToast("文件夹不存在")
    }

    /**
     * Each item of the add menu is checked in turn: create folder, new essay and import.
     */
    @Test
    fun addMenuOpensCreateFolderEditorAndImport() {
        login("13810000013")
        val nid = node("读书笔记").nId
        val screen = folder(nid)
        // Choosing an item closes AddFileDialog (asserted below), so the lambda taps the button
        // again before each item.
        val menu = { screen.findViewById<View>(R.id.hln_btn_create_sub_folder).tap(); dialog(screen, "AddFileDialog")!!.requireView() }

        menu().findViewById<View>(R.id.layout_create_folder).tap()
        val create = dialog(screen, "CreateFolderFragment") as CreateFolderFragment
        // The create dialog must target the folder the menu was opened from.
        assertEquals(nid, create.parentNid)
        assertNull(dialog(screen, "AddFileDialog"))
        // The dialog is dismissed so that the next menu starts with no CreateFolderFragment
        // present.
        create.dismiss()

        menu().findViewById<View>(R.id.layout_essay).tap()
        val editor = startedActivity()!!
        assertEquals(EssayDetailActivity::class.java.name, editor.component?.className)
        // The editor gets Type 1 and the current folder as PID.
        assertEquals(1, editor.getIntExtra("Type", 0))
        assertEquals(nid, editor.getStringExtra("PID"))

        menu().findViewById<View>(R.id.layout_import_file).tap()
        // Import has only a toast to check here.
        assertToast("导入文档")
    }

    /**
     * A name made only of spaces must send no request and keep the dialog open, while a real name
     * creates the folder and closes the dialog.
     */
    @Test
    fun createFolderPostsAndReloadsParentButBlankNameSendsNothing() {
        login("13810000014")
        val nid = node("读书笔记").nId
        val screen = folder(nid)
        screen.findViewById<View>(R.id.hln_btn_create_sub_folder).tap()
        dialog(screen, "AddFileDialog")!!.requireView().findViewById<View>(R.id.layout_create_folder).tap()
        val input = dialog(screen, "CreateFolderFragment")!!.requireView()
        val before = count("POST /fs/folder")
        input.findViewById<EditText>(R.id.tv_content).setText("   ")
        input.findViewById<View>(R.id.tv_confirm).tap()
        // A check that nothing happened cannot wait for a condition, so a fixed pause gives any
        // stray request time to reach the count.
        Thread.sleep(300)
        assertEquals(before, count("POST /fs/folder"))
        assertNotNull(dialog(screen, "CreateFolderFragment"))

        input.findViewById<EditText>(R.id.tv_content).setText("草稿")
        input.findViewById<View>(R.id.tv_confirm).tap()
        // The new folder has to appear first, ahead of the folder's essay rows.
        waitFor("folder listed") { screen.list().titles().firstOrNull() == "草稿" }
        assertToast(app.getString(R.string.almeza_created_successfully_toast))
        assertEquals(before + 1, count("POST /fs/folder"))
        assertNull(dialog(screen, "CreateFolderFragment"))
        // Looked up inside the parent folder nid, which confirms where the backend put it.
        assertTrue(node("草稿", nid).isFolder)
    }

    /**
     * Renames a folder from its row menu and expects one PATCH and the new name in the list and on
     * the backend.
     */
    @Test
    fun renameFolderPatchesAndReloadsList() {
        login("13810000015")
        val screen = folder("")
        val patches = count("PATCH /fs/node")
        screen.list().row("读书笔记").more()
        popupItem(R.string.string_rename_title).tap()
        val input = dialog(screen, "RenameFragment")!!.requireView()
        input.findViewById<EditText>(R.id.tv_content).setText("读书")
        input.findViewById<View>(R.id.tv_confirm).tap()
        // Folders sort first, so the renamed folder is the top row.
        waitFor("renamed row") { screen.list().titles().firstOrNull() == "读书" }
        assertToast(app.getString(R.string.almeza_rename_successfully_toast))
        assertEquals(patches + 1, count("PATCH /fs/node"))
        assertEquals("读书", node("读书").name)
    }

    /**
     * Moves an essay through two FileMoveActivity pickers into a folder and checks that the source
     * folder drops the row.
     */
    @Test
    fun moveGoesThroughPickersAndReloadsFolder() {
        login("13810000016")
        val screen = folder("")
        val target = node("读书笔记").nId
        val moves = count("POST /fs/node")
        screen.list().row("本周计划").more()
        popupItem(R.string.string_move_title).tap()
        val root = openStarted() as FileMoveActivity
        assertEquals(FileBean.ROOT_NID, root.intent.getStringExtra("Nid"))
        // The root picker shows five entries: the folder and the four essays this account starts
        // with in root.
        waitFor("picker rows") { root.list().adapter!!.itemCount == 5 }
        root.list().row("会议记录").tap()
        // Tapping an essay row in the picker only shows this toast and opens no new picker.
        assertToast(app.getString(R.string.hln_text_file_can_not_be_selected))
        root.list().row("读书笔记").tap()
        val deeper = openStarted() as FileMoveActivity
        assertEquals(target, deeper.intent.getStringExtra("Nid"))
        // Inside 读书笔记 the deeper picker lists its single essay.
        waitFor("deeper rows") { deeper.list().adapter!!.itemCount == 1 }

        deeper.findViewById<View>(R.id.hln_tv_move).tap()
        // Confirming in the deeper picker must finish both pickers, not just the one on top.
        waitFor("moved") { root.isFinishing && deeper.isFinishing }
        assertEquals(moves + 1, count("POST /fs/node"))
        assertToast("已移动到“读书笔记”")
        waitFor("folder reloaded") { "本周计划" !in screen.list().titles() }
        // The essay is now found under the target folder, with that folder as its pId.
        assertEquals(target, node("本周计划", target).pId)
    }

    /**
     * The remove item on a row inside a folder leads to one duplicate request, and the copy shows
     * up in the reloaded list.
     */
    @Test
    fun removeFromFolderDuplicatesAndReloadsParent() {
        login("13810000017")
        val nid = node("读书笔记").nId
        val screen = folder(nid)
        val copies = count("POST /fs/essay/duplicate")
        screen.list().row("时间管理读书笔记").more()
        popupItem(R.string.string_remove_title).tap()
        // The folder held one essay, so two rows means the original and its copy.
        waitFor("parent reloaded") { screen.list().adapter!!.itemCount == 2 }
        assertEquals(copies + 1, count("POST /fs/essay/duplicate"))
        assertToast("复制成功")
        assertTrue("时间管理读书笔记 副本" in screen.list().titles())
    }

    /**
     * Sharing from the row menu marks the entry shared on the backend and shows the share dialog,
     * whose two buttons both end in the same toast.
     */
    @Test
    fun shareShowsDialogOnTopActivityAndNeedsWeChat() {
        login("13810000018")
        val screen = folder("")
        val shares = count("POST /fs/share")
        screen.list().row("会议记录").more()
        popupItem(R.string.string_share_title).tap()
        waitFor("share dialog") { dialog(screen, "Share") != null }
        assertEquals(shares + 1, count("POST /fs/share"))
        assertTrue(node("会议记录").shared)
        val view = dialog(screen, "Share")!!.requireView()
        view.findViewById<View>(R.id.vg_wechat).tap()
        assertToast(app.getString(R.string.user_not_install_wechat))
        // Clearing Robolectric's toast record keeps the next assertion from passing on the first
        // button's toast.
        org.robolectric.shadows.ShadowToast.reset()
        view.findViewById<View>(R.id.vg_wechat_circle).tap()
        assertToast(app.getString(R.string.user_not_install_wechat))
    }

    /**
     * Deleting from the row menu moves the entry to the trash and takes it off the list.
     */
    @Test
    fun deleteSendsToTrashAndRowLeaves() {
        login("13810000019")
        val screen = folder("")
        val nid = node("快速上手指南").nId
        val deletes = count("DELETE /fs/node")
        screen.list().row("快速上手指南").more()
        popupItem(R.string.string_delete_title).tap()
        // Root had five rows here (the folder and four essays), so four means exactly one row
        // left.
        waitFor("row gone") { screen.list().adapter!!.itemCount == 4 }
        assertFalse("快速上手指南" in screen.list().titles())
        assertToast(app.getString(R.string.string_folder_delete_success))
        assertEquals(deletes + 1, count("DELETE /fs/node"))
        // The same nId must now be listed in the trash.
        assertTrue(ApiClient.fileApi.getTrashFileInServer(0).blockingFirst().data!!.fileList.any { it.nId == nid })
    }

    /**
     * Moves two essays to the trash through the API, then restores one from the bin and erases the
     * other after confirming.
     */
    @Test
    fun recycleBinRestoresAndDeletesForGood() {
        login("13810000020")
        val a = node("欢迎使用")
        val b = node("会议记录")
        ApiClient.fileApi.deleteNode(a.nId).blockingFirst()
        ApiClient.fileApi.deleteNode(b.nId).blockingFirst()
        // The bin is opened after both deletions, so it lists two entries from the start.
        val bin = open(RecycleBinActivity::class.java)
        waitFor("trash") { bin.list().adapter?.itemCount == 2 }
        val restores = count("PATCH /fs/trash")
        val erases = count("DELETE /fs/essay")

        bin.list().row("欢迎使用").more()
        popupItem(R.string.string_remove_from_folder).tap()
        waitFor("restored row gone") { bin.list().adapter!!.itemCount == 1 }
        assertEquals(restores + 1, count("PATCH /fs/trash"))
        // The restored essay is back in root with its old nId.
        assertEquals(a.nId, node("欢迎使用").nId)

        bin.list().row("会议记录").more()
        popupItem(R.string.string_delete_word).tap()
        val confirm = dialog(bin, "MessageDialog")!!.requireView()
        // Opening the confirm dialog alone must not send the erase request.
        assertEquals(erases, count("DELETE /fs/essay"))
        confirm.findViewById<View>(R.id.dialog_message_confirm).tap()
        waitFor("deleted row gone") { bin.list().adapter!!.itemCount == 0 }
        assertEquals(erases + 1, count("DELETE /fs/essay"))
        assertTrue(ApiClient.fileApi.getTrashFileInServer(0).blockingFirst().data!!.fileList.isEmpty())
        // The erased essay is gone from both the trash and the latest-files list.
        assertTrue(ApiClient.fileApi.getLatestFileInServer().blockingFirst().data!!.fileList.none { it.name == "会议记录" })
    }

    // ------------------------------------------------------------------ helpers

    private fun filesTab(): Pair<FragmentActivity, FileListFragment> {
        // setup() takes the activity through its lifecycle, and commitNow attaches the tab
        // synchronously, so the tab's views can be found through host as soon as this returns.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = FileListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return host to tab
    }

    /**
     * Counts exact "METHOD path" entries in the backend's request log; matching is by equality, so
     * query strings or other paths are not counted.
     */
    private fun count(request: String) = backend.requests().count { it == request }

    /**
     * The title is fixed to "t"; the tests that check titles read them from started intents
     * instead.
     */
    private fun folderIntent(nid: String) =
        Intent(app, FolderDetailActivity::class.java).putExtra("Nid", nid).putExtra("Title", "t")

    /**
     * Waits until at least one row is shown, so a folder with no entries would never satisfy this
     * wait.
     */
    private fun folder(nid: String): FolderDetailActivity =
        open(FolderDetailActivity::class.java, folderIntent(nid)).also { s ->
            waitFor("folder rows") { (s.list().adapter?.itemCount ?: 0) > 0 }
        }

    /** An entry of the logged-in user's folder (blank = root), as the stand-in lists it. */
    private fun node(name: String, folder: String = ""): FileBean =
        ApiClient.fileApi.getFolderDetail(folder, 0, 200).blockingFirst().data!!.fileList!!.first { it.name == name }

    /**
     * FolderDetailActivity, FileMoveActivity and RecycleBinActivity are all read through this id
     * in these tests.
     */
    private fun Activity.list(): RecyclerView = findViewById(R.id.content_list_recycler_view)

    private fun dialog(screen: FragmentActivity, tag: String): DialogFragment? {
        // Idling the main looper first runs pending fragment transactions, so a dialog just shown
        // or dismissed is reflected in the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        // A null result is how the tests check that a dialog has closed.
        return screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
    }

    /** Lays the list out tall enough to hold every row, and returns the rows. */
    private fun RecyclerView.rows(): List<View> {
        // Idling first applies pending adapter updates before the layout pass.
        shadowOf(Looper.getMainLooper()).idle()
        // RecyclerView only creates views for rows that fit, so a 6000 px height is used to hold
        // every row; with a short height the later rows would be missing from titles() and row().
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        // Children come back top to bottom, which is the order the title assertions compare
        // against.
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun RecyclerView.titles() = rows().map { it.text(R.id.tv_name) }

    /**
     * Matches the exact title; with no match, first() throws NoSuchElementException and the test
     * fails there.
     */
    private fun RecyclerView.row(title: String) = rows().first { it.text(R.id.tv_name) == title }

    private fun View.more() = findViewById<View>(R.id.file_more_button).tap()

    private fun popupItem(text: Int): View {
        // Robolectric keeps the last popup window the app showed, so this must be called right
        // after more() taps the row's overflow button.
        val popup = shadowOf(app).latestPopupWindow
        assertTrue("popup shown", popup != null && popup.isShowing)
        val items = popup.contentView as ViewGroup
        // Each direct child of the popup's content view is taken as a TextView and matched on the
        // resource string's text.
        return (0 until items.childCount).map { items.getChildAt(it) }
            .first { (it as TextView).text == app.getString(text) }
    }
}
