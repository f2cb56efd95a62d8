/*
 * A MagicIndicator subclass that adds only a lazily created private list to the base indicator.
 */
package com.almeza.ui.tablayout

import android.content.Context
import android.util.AttributeSet
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * @Desc 文本
 */
class TextTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MagicIndicator(context, attrs) {

    private val mBeanList: ArrayList<Any> by lazy { ArrayList<Any>() }

}
