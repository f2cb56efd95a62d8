package com.almeza.android.network.api

import com.almeza.android.network.bean.file.FileListServerResponse
import com.almeza.android.network.bean.file.FolderDetailServerResponse
import com.almeza.android.network.response.ApiResponse
import e.a.k.b.e_2
import i.b0.a
import i.b0.f_2
import i.b0.h_2
import i.b0.n
import i.b0.o
import i.b0.t
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * 文件相关
 */
interface FileApi {

    /**
     * 获取最新的文件
     */
    @f_2("/fs/essays")
    fun getLatestFileInServer(
        @t("offset") offset: Int = 0,
        @t("limit") limit: Int = 20,
        @t("orders") orders: String = "udesc"
    ): e_2<ApiResponse<FileListServerResponse>>

    /**
     * 获取文件夹内容
     */
    @f_2("/fs/folder")
    fun getFolderDetail(
        @t("nid") nid: String,
        @t("offset") offset: Int,
        @t("limit") limit: Int = 20,
        @t("is_mobile") isMobile: Boolean = true,
    ): e_2<ApiResponse<FolderDetailServerResponse>>

    /**
     * 回收站
     */
    @f_2("/fs/trash")
    fun getTrashFileInServer(
        @t("offset") offset: Int,
        @t("limit") limit: Int = 20
    ): e_2<ApiResponse<FileListServerResponse>>

    /**
     * 更新回收站
     */
    @n("/fs/trash")
    fun updateTrash(@a body: RequestBody): e_2<ApiResponse<JSONObject>>

    /**
     * 创建节点
     */
    @o("/fs/node")
    fun createNode(@a body: RequestBody): e_2<ApiResponse<JSONObject>>

    /**
     * 删除节点
     */
    @h_2(method = "DELETE", path = "/fs/node", hasBody = true)
    fun deleteNode(@t("nid") nid: String): e_2<ApiResponse<JSONObject>>

    /**
     * 更新节点
     */
    @n("/fs/node")
    fun updateNode(@a body: RequestBody): e_2<ApiResponse<JSONObject>>

    /**
     * 创建文件夹
     */
    @o("/fs/folder")
    fun createFolder(@a body: RequestBody): e_2<ApiResponse<JSONObject>>

    /**
     * 删除文件/笔记
     */
    @h_2(hasBody = true, method = "DELETE", path = "/fs/essay")
    fun deleteEssay(@t("eid") eid: String): e_2<ApiResponse<JSONObject>>

    /**
     * 文件拷贝
     */
    @o("/fs/essay/duplicate")
    fun duplicateEssay(@a body: RequestBody): e_2<ApiResponse<JSONObject>>
}
