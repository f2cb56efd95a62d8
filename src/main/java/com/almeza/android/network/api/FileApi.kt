package com.almeza.android.network.api

import com.almeza.android.network.bean.file.FileListServerResponse
import com.almeza.android.network.bean.file.FolderDetailServerResponse
import com.almeza.android.network.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * 文件相关
 */
interface FileApi {

    /**
     * 获取最新的文件
     */
    @GET("/fs/essays")
    fun getLatestFileInServer(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20,
        @Query("orders") orders: String = "udesc"
    ): Observable<ApiResponse<FileListServerResponse>>

    /**
     * 获取文件夹内容
     */
    @GET("/fs/folder")
    fun getFolderDetail(
        @Query("nid") nid: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int = 20,
        @Query("is_mobile") isMobile: Boolean = true,
    ): Observable<ApiResponse<FolderDetailServerResponse>>

    /**
     * 回收站
     */
    @GET("/fs/trash")
    fun getTrashFileInServer(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int = 20
    ): Observable<ApiResponse<FileListServerResponse>>

    /**
     * 更新回收站
     */
    @PATCH("/fs/trash")
    fun updateTrash(@Body body: RequestBody): Observable<ApiResponse<JSONObject>>

    /**
     * 移动节点
     */
    @POST("/fs/node")
    fun moveNode(@Body body: RequestBody): Observable<ApiResponse<JSONObject>>

    /**
     * 删除节点
     */
    @HTTP(method = "DELETE", path = "/fs/node", hasBody = true)
    fun deleteNode(@Query("nid") nid: String): Observable<ApiResponse<JSONObject>>

    /**
     * 更新节点
     */
    @PATCH("/fs/node")
    fun updateNode(@Body body: RequestBody): Observable<ApiResponse<JSONObject>>

    /**
     * 创建文件夹
     */
    @POST("/fs/folder")
    fun createFolder(@Body body: RequestBody): Observable<ApiResponse<JSONObject>>

    /**
     * 删除文件/笔记
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/fs/essay")
    fun deleteEssay(@Query("eid") eid: String): Observable<ApiResponse<JSONObject>>

    /**
     * 文件拷贝
     */
    @POST("/fs/essay/duplicate")
    fun duplicateEssay(@Body body: RequestBody): Observable<ApiResponse<JSONObject>>
}
