/*
 * Text view that, on inflation, reads a fontType and an underline flag from the LibertyTextView
 * styleable, sets the matching font resource as its typeface and can underline its text.
 */
package com.priririx.android_liberty.ui

import android.content.Context
import android.graphics.Paint
import android.support.annotation.FontRes
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.priririx.android_liberty.R

class LibertyTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.LibertyTextView, 0, 0)
        try {
            // The default of 2 selects the regular font; a value outside 0..3 matches no branch
            // and leaves the inherited typeface.
            val fontType = ta.getInt(R.styleable.LibertyTextView_fontType, 2)
            val underline = ta.getBoolean(R.styleable.LibertyTextView_underline, false)

            when (fontType) {
                0 -> setFont(R.font.light)
                1 -> setFont(R.font.light_italic)
                2 -> setFont(R.font.regular)
                3 -> setFont(R.font.regular_italic)
            }

            if (underline) {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        } finally {
            // Recycling in finally releases the typed array even if a font lookup throws.
            ta.recycle()
        }

    }

    private fun setFont(@FontRes resId: Int) {
        typeface = ResourcesCompat.getFont(context, resId)
    }
}
