/*
 * Draws a divider drawable below every attached child of the RecyclerView. Each divider spans the
 * parent's width inside its left and right padding.
 */
package com.priririx.android_liberty.ui.decorations

import android.content.Context
import android.graphics.Canvas
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import com.priririx.android_liberty.R

class LibertyItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val divider = ContextCompat.getDrawable(context, R.drawable.liberty_item_decoration_divider)!!

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as? RecyclerView.LayoutParams

            if (null != params) {
                // The divider starts below the child's bottom margin and is as tall as the
                // drawable's intrinsic height. For example, a child ending at 100 with an 8 margin
                // and a 2-pixel drawable gets 108 to 110.
                val top = child.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
    }
}
