/*
 * Inflates R.layout.view_strummer into itself and adds no behavior of its own, so all of its
 * content comes from that layout.
 */
package com.priririx.liberty.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.priririx.liberty.R

class StrummerView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_strummer, this)
    }
}
