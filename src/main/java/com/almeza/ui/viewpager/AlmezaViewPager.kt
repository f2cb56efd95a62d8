/*
 * A ViewPager whose swipe paging can be switched off through switchEnable, while currentItem can
 * still be set in code.
 */
package com.almeza.ui.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class AlmezaViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * 拦截事件
     *
     * true - 支持左右滑动切换
     * false - 不支持左右滑动切换
     */
    var switchEnable = true

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (switchEnable) {
            super.onInterceptTouchEvent(event)
        } else {
            // Not intercepting lets child views still receive their touches.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (switchEnable){
            super.onTouchEvent(ev)
        }else{
            // Returning true consumes touches that reach the pager itself, so no paging happens.
            true
        }
    }
}
