/*
 * Holds one tab's selected and normal drawable IDs and its title, which reads back as an empty
 * string when set to null.
 */
package com.almeza.ui.tablayout

import androidx.annotation.DrawableRes

class TabItem {

    /**
     * 选中状态下的icon
     */
    @DrawableRes
    var selectedIcon: Int = 0
    /**
     * 未选中状态下的icon
     */
    @DrawableRes
    var normalIcon: Int = 0
    /**
     * 标题
     */
    var title: String? = ""
        get() = field ?: ""
}
