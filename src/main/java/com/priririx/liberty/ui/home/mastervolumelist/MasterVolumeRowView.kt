/*
 * Displays one row of a master volume list in one of three states: an animation while a pull or
 * stop request is pending, a volume seek bar with a stop button, or a pull button. Clicks and seek
 * bar changes are reported with the row's node id to a weakly held listener, and nothing is
 * reported until setRowInfo supplies that id. The owner drives the state through setVolume, which
 * also ends the pending animation, and through setRatio, which scales the volume shown on the seek
 * bar.
 */
package com.priririx.liberty.ui.home.mastervolumelist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.priririx.android_liberty.ui.LibertySeekBar
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R

import java.lang.ref.WeakReference

class MasterVolumeRowView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), LibertySeekBar.Listener {
    interface Listener {
        fun onPullSource(nodeId: String)

        fun onStopSource(nodeId: String)

        fun onVolumeChanged(volume: Int, nodeId: String)
    }

    /**
     * Held weakly so the row does not keep its listener alive; once the listener has been
     * collected, callbacks are dropped.
     */
    private var listener: WeakReference<Listener> = WeakReference(null)

    private var nodeId: String? = null

    /**
     * A value of -1 means unscaled; any other value multiplies the volume before it reaches the
     * seek bar.
     */
    private var ratio: Float = -1f

    private var showStrummer: Boolean = false

    private var volume: Int? = null

    /**
     * updateView is not called here, so visibility starts as the layout defines it. It stays that
     * way until a click, or until a setVolume call that triggers a refresh.
     */
    init {
        View.inflate(context, R.layout.view_master_volume_row, this)

        DelayedClickListener(findViewById<ImageView>(R.id.view_master_volume_row_pull), View.OnClickListener {
            // Switches to the animation before notifying the listener, and stays there until the
            // next setVolume call.
            nodeId?.also {
                showStrummer = true

                updateView()

                listener.get()?.onPullSource(it)
            }
        })

        DelayedClickListener(findViewById<ImageView>(R.id.view_master_volume_row_stop), View.OnClickListener {
            nodeId?.also {
                showStrummer = true

                updateView()

                listener.get()?.onStopSource(it)
            }
        })

        findViewById<LibertySeekBar>(R.id.view_master_volume_row_volume)?.setListener(this)
    }

    private fun updateView() {
        // The pending animation takes priority over everything else; next, a known volume shows
        // the seek bar and stop button; otherwise only the pull button is shown.
        when {
            showStrummer -> {
                findViewById<LibertyTextView>(R.id.view_master_volume_row_space_with_volume).visibility = View.GONE

                findViewById<ImageView>(R.id.view_master_volume_row_pull).visibility = View.GONE

                findViewById<ImageView>(R.id.view_master_volume_row_stop).visibility = View.GONE

                findViewById<LibertySeekBar>(R.id.view_master_volume_row_volume)?.visibility = View.GONE

                findViewById<LottieAnimationView>(R.id.view_master_volume_row_strummer).visibility = View.VISIBLE

                findViewById<LibertyTextView>(R.id.view_master_volume_row_space_without_volume).visibility = View.VISIBLE
            }
            volume != null -> {
                findViewById<LibertyTextView>(R.id.view_master_volume_row_space_without_volume).visibility = View.GONE

                findViewById<LottieAnimationView>(R.id.view_master_volume_row_strummer).visibility = View.GONE

                findViewById<ImageView>(R.id.view_master_volume_row_pull).visibility = View.GONE

                findViewById<LibertySeekBar>(R.id.view_master_volume_row_volume)?.visibility = View.VISIBLE

                findViewById<ImageView>(R.id.view_master_volume_row_stop).visibility = View.VISIBLE

                findViewById<LibertyTextView>(R.id.view_master_volume_row_space_with_volume).visibility = View.VISIBLE
            }
            else -> {
                findViewById<LibertyTextView>(R.id.view_master_volume_row_space_with_volume).visibility = View.GONE

                findViewById<LottieAnimationView>(R.id.view_master_volume_row_strummer).visibility = View.GONE

                findViewById<LibertySeekBar>(R.id.view_master_volume_row_volume)?.visibility = View.GONE

                findViewById<ImageView>(R.id.view_master_volume_row_stop).visibility = View.GONE

                findViewById<ImageView>(R.id.view_master_volume_row_pull).visibility = View.VISIBLE

                findViewById<LibertyTextView>(R.id.view_master_volume_row_space_without_volume).visibility = View.VISIBLE
            }
        }
    }

    private fun updateVolume() {
        val volume = volume

        if (volume == null) {
            return
        }

        // Example: volume 7 with ratio 0.5 gives 3.5, which is truncated to progress 3; with ratio
        // -1 the progress is 7.
        if (ratio == -1f) {
            findViewById<LibertySeekBar>(R.id.view_master_volume_row_volume)?.setProgressWithoutCallback(volume)
        } else {
            findViewById<LibertySeekBar>(R.id.view_master_volume_row_volume)?.setProgressWithoutCallback((volume * ratio).toInt())
        }
    }

    override fun onProgressChanged(progress: Int, touching: Boolean) {
        // Copied to a local val so the null check smart-casts the mutable property.
        val nodeId = nodeId

        if (nodeId != null) {
            listener.get()?.onVolumeChanged(progress, nodeId)
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = WeakReference(listener)
    }

    fun setRatio(ratio: Float) {
        this.ratio = ratio

        updateVolume()
    }

    /**
     * Only sets the id and both labels; visibility is left untouched.
     */
    fun setRowInfo(nodeId: String, space: String) {
        this.nodeId = nodeId

        findViewById<LibertyTextView>(R.id.view_master_volume_row_space_with_volume).text = space

        findViewById<LibertyTextView>(R.id.view_master_volume_row_space_without_volume).text = space
    }

    fun setVolume(volume: Int?) {
        var refresh = false

        if (showStrummer) {
            showStrummer = false

            refresh = true
        }

        // Refreshes only when the volume goes from null to a value or back. For example, 30 to 50
        // only moves the seek bar, while null to 30 swaps the pull button for the seek bar.
        if (volume == null && this.volume != null || volume != null && this.volume == null) {
            refresh = true
        }

        this.volume = volume

        updateVolume()

        if (refresh) {
            updateView()
        }
    }
}
