/*
 * One search-result node; each string getter turns a null left by deserialization into an empty
 * string, and typeStr returns the nodes constant.
 */
package com.almeza.android.network.bean

class Node : IDataStr {
    val icon: String = ""
        get() = field ?: ""
    val id: String = ""
        get() = field ?: ""
    val name: String = ""
        get() = field ?: ""
    val summary: String = ""
        get() = field ?: ""
    val type: String = ""
        get() = field ?: ""
    override val typeStr: String
        get() = SearchConstant.TYPESTR_NODE
}
