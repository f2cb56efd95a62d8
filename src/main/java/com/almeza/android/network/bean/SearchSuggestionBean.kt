/*
 * One suggestion; getters turn nulls left by parsing into empty strings.
 */
package com.almeza.android.network.bean

/**
 * * 搜索建议
 */
class SearchSuggestionBean {
    val id: String = ""
        get() = field ?: ""
    val text: String = ""
        get() = field ?: ""
    val type: String = ""
        get() = field ?: ""
}
