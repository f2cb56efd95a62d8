/*
 * Search payload whose nodeList Gson fills from the nodes key; getDataList returns a fresh list of
 * only its essay nodes.
 */
package com.almeza.android.network.bean

import com.google.gson.annotations.SerializedName

/**
 * * 服务器返回的查询结果
 */
class SearchResponse {
    @SerializedName("nodes")
    var nodeList: ArrayList<Node>? = null
        private set

    fun getDataList(): ArrayList<IDataStr> {
        val list: ArrayList<IDataStr> = ArrayList()
        // A null nodeList leaves the returned list empty.
        nodeList?.filter { it.type == "essay" }?.let { list.addAll(it) }

        return list
    }
}
