package com.almeza.android.entity

import com.google.gson.annotations.SerializedName

// ═══════════════════════════════════════════════════════════════════════════
// 类名: FileShareServerResult
// 功能: 文件分享的服务端返回结果
// 字段说明:
//   - name: JSON key="name"，名称
//   - summary: JSON key="summary"，摘要
//   - share_id: JSON key="share_id"，分享 ID
// 字段为 null 时对应的 getter 返回空字符串
// ═══════════════════════════════════════════════════════════════════════════
class FileShareServerResult {
    /**
     * Gson sets these fields directly and can write null when the JSON holds null. The public
     * getters then return an empty string.
     */
    @SerializedName("name")
    private val _name: String? = ""

    @SerializedName("summary")
    private val _summary: String? = ""

    @SerializedName("share_id")
    private val _shareId: String? = ""

    val name: String
        get() = _name ?: ""

    val shareId: String
        get() = _shareId ?: ""

    val summary: String
        get() = _summary ?: ""
}
