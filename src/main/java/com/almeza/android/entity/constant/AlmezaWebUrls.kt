/*
 * Builds web page addresses from one host constant, alongside fixed document links; every builder
 * appends a path or a query to WEB_HOST.
 */
package com.almeza.android.entity.constant

/**
 * 网页地址常量及拼接方法
 */
object AlmezaWebUrls {
    const val WEB_HOST = "https://dev.editor.example"
    const val DISCLAIMER = "https://www.docs.example/doc/b39d5c54-01ce-4bc8-8b4e-2de0b65dbd13"
    const val PRIVACY_POLICY = "https://www.docs.example/doc/733efabf-f65a-495e-b2bd-36be756cb1a9"
    const val USER_AGREEMENT = "https://www.docs.example/doc/3cd8d97b-9373-4d25-b332-8ea8aaa6c3f4"

    /**
     * fileId is inserted without encoding, and a null fileId becomes the text null in the address.
     */
    fun getEditorUrl(fileId: String?): String {
        return "$WEB_HOST/seditor?eid=new&pid=$fileId"
    }

    fun getEssayDetailUrl(fileId: String?): String {
        return "$WEB_HOST/seditor?eid=$fileId"
    }

    fun getEssayShareUrl(fileId: String?): String {
        return "$WEB_HOST/share/$fileId"
    }

    fun getTopologyUrl(): String {
        return "$WEB_HOST/home"
    }
}
