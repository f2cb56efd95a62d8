/*
 * Returns content unless it is null or blank, otherwise def, otherwise an empty string.
 */
package com.almeza.android.base.util

/**
 * 字符串处理工具方法
 */
object StringUtils {
    /**
     * 选择非空值或默认值
     * 基于Kotlin扩展方法ifBlank进行构建
     */
    @JvmStatic
    fun orDefault(content: String?, def: String?): String {
        return content?.ifBlank { def } ?: def ?: ""
    }
}
