/*
 * Event with type, path and name; FileListFragment reloads its list on it.
 */
package com.almeza.android.model

class FileChangedEvent(val type: Int, val path: String?, val name: String?) :
    BaseEvent()
