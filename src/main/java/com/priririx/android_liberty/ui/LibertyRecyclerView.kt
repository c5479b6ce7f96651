/*
 * Sets up a RecyclerView at construction for flat scrolling with no nested scrolling, glow,
 * scrollbars or change animations, and drops its adapter whenever it leaves the window.
 */
package com.priririx.android_liberty.ui

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.util.AttributeSet
import android.view.View

class LibertyRecyclerView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    init {
        this.isNestedScrollingEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        setItemViewCacheSize(30)
        isDrawingCacheEnabled = true
        drawingCacheQuality = DRAWING_CACHE_QUALITY_HIGH
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A reattached view shows nothing until its adapter is set again.
        adapter = null
    }

}
