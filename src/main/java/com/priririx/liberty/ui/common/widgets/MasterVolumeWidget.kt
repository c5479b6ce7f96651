/*
 * Hosts a master volume seek bar and an available-spaces row, and forwards user events to a weakly
 * held Listener. Bar changes go out unchanged as onSpaceVolumeChanged, with the touching flag
 * dropped. Clicks on the row go through DelayedClickListener to onAvailableSpacesClicked. Callers
 * push the volume back with setSpaceVolume and toggle the row with showAvailableSpaces.
 */
package com.priririx.liberty.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.priririx.android_liberty.ui.LibertySeekBar
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import java.lang.ref.WeakReference

class MasterVolumeWidget : FrameLayout, LibertySeekBar.Listener {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.widget_master_volume, this)
        // The listener is read at click time, so one set later still receives clicks.
        DelayedClickListener(findViewById<LinearLayout>(R.id.widget_master_volume_available_spaces), View.OnClickListener {
            listener.get()?.onAvailableSpacesClicked()
        })
        findViewById<LibertySeekBar>(R.id.widget_master_volume_seekbar)?.apply {
            setListener(this@MasterVolumeWidget)
        }
    }

    //region - LibertySeekBar.Listener
    private var listener = WeakReference<Listener>(null)

    override fun onProgressChanged(progress: Int, isTouching: Boolean) {
        listener.get()?.onSpaceVolumeChanged(progress)
    }
    //endregion

    fun setListener(listener: Listener?) {
        // Held weakly, so callers must keep their own reference. Null stops callbacks.
        this.listener = WeakReference(listener)
    }

    fun setSpaceVolume(volume: Int) {
        findViewById<LibertySeekBar>(R.id.widget_master_volume_seekbar)?.apply {
            setProgressWithoutCallback(volume)
        }
    }

    fun showAvailableSpaces(show: Boolean) {
        if(show) {
            findViewById<LinearLayout>(R.id.widget_master_volume_available_spaces)?.apply {
                setVisibility(View.VISIBLE)
            }
        } else {
            findViewById<LinearLayout>(R.id.widget_master_volume_available_spaces)?.apply {
                // GONE rather than INVISIBLE, so the hidden row also gives up its layout space.
                setVisibility(View.GONE)
            }
        }
    }

    interface Listener {
        fun onAvailableSpacesClicked()
        fun onSpaceVolumeChanged(volume: Int)
    }

}
