/*
 * Wraps a centered seek bar with a label, min/mid/max captions and a live value text, converting
 * between the bar's raw progress and a signed value. Callbacks report raw progress minus
 * |minValue|, and setProgressWithoutCallback adds it back. Setup comes from XML attributes in the
 * constructor. After that, bar changes go to a weakly held Listener, and the widget tracks whether
 * the user is touching the bar.
 */
package com.priririx.liberty.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.priririx.android_liberty.ui.LibertySeekBar
import com.priririx.android_liberty.ui.LibertySeekBarCentered
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.liberty.R
import java.lang.ref.WeakReference

class LabeledLibertySeekBarCenteredWidget: LinearLayout, LibertySeekBar.Listener {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.widget_labeled_liberty_seekbar_centered, this)

        //Set the orientation
        orientation = VERTICAL

        //Read the configured attributes
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.LabeledLibertySeekBarCenteredWidget, defStyle, 0)

        // Attributes are read by index into the styleable, so these indices must match its order.
        // Missing integers default to 0 and a missing label reads as null.
        minValue = a.getInteger(2, 0)
        maxValue = a.getInteger(1, 0)
        val progress = a.getInteger(4, 0)
        val origin = a.getInteger(3, 0)
        val label = a.getString(0)
        a.recycle()

        //Update the views
        findViewById<LibertySeekBarCentered>(R.id.widget_labeled_liberty_seekbar_centered_seekbarcentered).setMaxValue(maxValue)
        findViewById<LibertySeekBarCentered>(R.id.widget_labeled_liberty_seekbar_centered_seekbarcentered).setMinValue(minValue)
        findViewById<LibertySeekBarCentered>(R.id.widget_labeled_liberty_seekbar_centered_seekbarcentered).setOriginValue(origin)
        findViewById<LibertySeekBarCentered>(R.id.widget_labeled_liberty_seekbar_centered_seekbarcentered).setProgressWithoutCallback(progress)
        findViewById<TextView>(R.id.widget_labeled_liberty_seekbar_centered_label).text = label
        findViewById<LibertyTextView>(R.id.widget_labeled_liberty_seekbar_centered_min).text = minValue.toString()
        findViewById<LibertyTextView>(R.id.widget_labeled_liberty_seekbar_centered_mid).text = origin.toString()
        findViewById<LibertyTextView>(R.id.widget_labeled_liberty_seekbar_centered_max).text = context.getString(R.string.positive_number, maxValue)
        // The progress attribute is in raw bar units, so the shown value is offset by the minimum.
        // With min -10 and progress 10 the text reads 0, matching progress - |minValue| in
        // onProgressChanged.
        findViewById<TextView>(R.id.widget_labeled_liberty_seekbar_centered_value).text = (minValue + progress).toString()

        //Update the weightings
        (findViewById<LibertyTextView>(R.id.widget_labeled_liberty_seekbar_centered_min).layoutParams as LayoutParams).weight = Math.abs(minValue).toFloat()
        (findViewById<LibertyTextView>(R.id.widget_labeled_liberty_seekbar_centered_max).layoutParams as LayoutParams).weight = Math.abs(maxValue).toFloat()

        // The caption weights above are |min| and |max|, so with min -10 and max 30 the min and
        // max captions split their width 1:3. The bar listener is attached only after this setup.
        findViewById<LibertySeekBarCentered>(R.id.widget_labeled_liberty_seekbar_centered_seekbarcentered).setListener(this)
    }

    //region - LibertySeekBar.Listener
    private var listener = WeakReference<Listener>(null)
    private var minValue = 0
    private var maxValue = 0
    private var isTouchingBar = false

    override fun onProgressChanged(progress: Int, isTouching: Boolean) {
        //So we can update the value text when a setProgressWithoutCallback is made
        isTouchingBar = isTouching

        //Update the value
        findViewById<TextView>(R.id.widget_labeled_liberty_seekbar_centered_value).text = (progress - Math.abs(minValue)).toString()

        //Call back the listener with the adjusted value
        listener.get()?.onProgressChanged(progress - Math.abs(minValue), isTouching)
    }
    //endregion

    fun setListener(listener: Listener?) {
        // Weak reference: the widget does not keep the listener alive, so the caller must hold it
        // or callbacks stop. Null clears it.
        this.listener = WeakReference(listener)
    }

    fun setProgressWithoutCallback(progress: Int) {
        // Converts the signed value back to raw bar units, so -3 with min -10 becomes 7.
        findViewById<LibertySeekBarCentered>(R.id.widget_labeled_liberty_seekbar_centered_seekbarcentered).setProgressWithoutCallback(progress + Math.abs(minValue))

        //Update the progress in the widget if they arent (currently) touching it
        if (isTouchingBar) {
            // While the user is touching the bar, the bar still moves but the text keeps showing
            // the value from the drag callbacks.
            return
        }

        //Update the value
        findViewById<TextView>(R.id.widget_labeled_liberty_seekbar_centered_value).text = progress.toString()
    }

    interface Listener {
        fun onProgressChanged(progress: Int, isTouching: Boolean)
    }
}
