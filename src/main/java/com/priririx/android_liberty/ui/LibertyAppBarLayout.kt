package com.priririx.android_liberty.ui

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A fragment's own app bar: a Toolbar with a centred title. The title is taken from android:text
 * in the layout and can be changed with setText.
 */
class LibertyAppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val toolbar = Toolbar(context)
    private val titleTV = LibertyTextView(context)

    init {
        val ta = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        try {
            titleTV.text = ta.getText(0)
        } finally {
            ta.recycle()
        }
        titleTV.textSize = 18f
        toolbar.addView(titleTV, Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(toolbar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Makes this Toolbar the activity's action bar, with a back arrow that acts as the back key
     * (the activity hands that on to the current fragment).
     */
    fun setNavBar(activity: FragmentActivity?) {
        val appCompatActivity = activity as? AppCompatActivity ?: return
        appCompatActivity.setSupportActionBar(toolbar)
        appCompatActivity.supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationOnClickListener { appCompatActivity.onBackPressed() }
    }

    fun setText(text: String?) {
        titleTV.text = text
    }
}
