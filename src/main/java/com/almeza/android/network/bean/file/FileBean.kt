/*
 * Describes one file or folder entry from the server. Gson fills the fields, and their getters map
 * nulls to empty. Derived getters pick the newer of two timestamps in milliseconds, choose a
 * display time string, classify folders from the numeric type code, and parse the HTML name into
 * styled text.
 */
package com.almeza.android.network.bean.file

import android.text.Html
import android.text.Spanned
import com.google.gson.annotations.SerializedName

class FileBean {
    companion object {
        /**
         * Values compared against type; isFolder treats 2, 5 and 6 as folders.
         */
        var TYPE_FOLDER: Int = 2 //文件夹（folder）
        var TYPE_FILE_DOC: Int = 3 //是文件
        var TYPE_FILE_DOC_SHARED: Int = 4//是共享文件
        var TYPE_FOLDER_DEFAULT: Int = 5 //默认文件夹
        var TYPE_FOLDER_SHARED: Int = 6//共享文件夹
        var TYPE_FILE_IMPORT: Int = 7//导入的文件
        var ROOT_NID: String = ""
    }

    /**
     * Read as seconds by timeStamp.
     */
    @SerializedName("created_ts")
    private var createdTimeStamp: Int = 0
    @SerializedName("updated_ts")
    private var updatedTimeStamp: Int = 0
    @SerializedName("created_at")
    private var createdTimeStr: String = ""
        get() = field ?: ""
    @SerializedName("updated_at")
    private var updatedStr: String = ""
        get() = field ?: ""
    @SerializedName(value = "nid")
    //文件节点id
    var nId: String = ""
        get() = field ?: ""

    //父文件夹id
    @SerializedName("pid")
    var pId: String? = ""
        get() = field ?: ""

    var name: String = "" //文件名称
        get() = field ?: ""

    @SerializedName("eid")
    var eId: String = ""
        get() = field ?: ""


    //摘要
    @SerializedName("summary")
    var summary: String = ""
        get() = field ?: ""


    @SerializedName("word_num")
    //文章字数
    var wordNum: Int = 0

    @SerializedName("file_type")
    //文件类型
    var fileType: String = ""
        get() = field ?: ""

    @SerializedName("edit_id")
    var editId: String = ""
        get() = field ?: ""

    /**
     * Holds one of the companion TYPE_ codes.
     */
    var type: Int = 0 //文件类型，folder文件夹，文件，分享文件， 默认文件夹，共享文件夹
    var version = 0

    /**
     * * 共享相关的属性
     */
    @SerializedName("share_id")
    var shareId: String = ""
    @SerializedName("group_edit")
    var groupEdit: Boolean = false
    var shared: Boolean = false

    //是否在回收站
    @SerializedName("is_trash")
    var isTrash: Boolean = false

    @SerializedName("path")
    var pathList: ArrayList<PathBean>? = null

    val timeStamp: Long
        get() {
            // The larger value wins, e.g. created 100 and updated 250 give 250000 ms; both zero
            // give 0.
            val maxNum = if (createdTimeStamp > updatedTimeStamp) createdTimeStamp else updatedTimeStamp
            return maxNum * 1000L
        }

    val timeStr: String
        get() {
            // Falls back to the creation string only when updatedStr is empty.
            return if (updatedStr.isNotEmpty()) updatedStr else createdTimeStr
        }

    val isFolder: Boolean get() {
        return type == TYPE_FOLDER || type == TYPE_FOLDER_DEFAULT || type == TYPE_FOLDER_SHARED
    }

    val title: Spanned
        get() {
            // HTML tags in the name become spans, e.g. <b>a</b> shows a in bold.
            return Html.fromHtml(name.orEmpty())
        }

}
