// Stand-in for the MagicIndicator library, written for this project (not the library's code).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/** Draws a line along the bottom of the selected title, following the pager while it scrolls. */
class LinePagerIndicator(context: Context?) : View(context), IPagerIndicator {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lineColors: List<Int> = emptyList()
    private var titleBounds: List<Rect> = emptyList()
    private var position = 0
    private var offset = 0f

    /** The line's colour; with several, the colour for a page is picked by its index. */
    fun setColors(vararg colors: Int) {
        lineColors = colors.toList()
        invalidate()
    }

    override fun onTitleBoundsChanged(bounds: List<Rect>) {
        titleBounds = bounds
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        this.position = position
        offset = 0f
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val current = titleBounds.getOrNull(position) ?: return
        val next = titleBounds.getOrNull(position + 1) ?: current
        val left = current.left + (next.left - current.left) * offset
        val right = current.right + (next.right - current.right) * offset
        val lineHeight = 3f * resources.displayMetrics.density
        linePaint.color = if (lineColors.isEmpty()) Color.WHITE else lineColors[position % lineColors.size]
        canvas.drawRect(left, height - lineHeight, right, height.toFloat(), linePaint)
    }
}
