/*
 * Holds the type string that Node returns as its typeStr.
 */
package com.almeza.android.network.bean

/**
 * * 存放常量数据
 */
class SearchConstant {
    companion object{
        //节点类型
        val TYPESTR_NODE = "nodes"
    }
}
