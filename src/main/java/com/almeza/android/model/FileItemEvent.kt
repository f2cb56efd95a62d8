/*
 * Event carrying an integer type plus a nullable path and name.
 */
package com.almeza.android.model

class FileItemEvent(val type: Int, val path: String?, val name: String?) :
    BaseEvent()
