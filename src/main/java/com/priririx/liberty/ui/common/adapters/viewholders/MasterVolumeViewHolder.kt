/*
 * Binds one master volume row, choosing which control is visible from the item's in-flight flag
 * and volume, and sending taps and seek changes to a listener. When the item is in flight, only
 * the strummer shows. With no volume, the pull button shows and the seek bar is gone. With a
 * volume, the stop button and the seek bar show. Every callback captures the item from the latest
 * bind, so events are reported against the data currently shown.
 */
package com.priririx.liberty.ui.common.adapters.viewholders

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.priririx.android_liberty.ui.LibertySeekBar
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.ui.common.adapters.MasterVolumeAdapter
import com.priririx.liberty.ui.common.widgets.StrummerView
import java.lang.ref.WeakReference

class MasterVolumeViewHolder(inflater: LayoutInflater, parent: ViewGroup, listener: Listener) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.row_master_volume, parent, false)) {

	interface Listener {
		fun onPullSource(item: MasterVolumeAdapter.Data)
		fun onStopSource(item: MasterVolumeAdapter.Data)
		fun onVolumeChanged(volume: Int, item: MasterVolumeAdapter.Data)
	}

	/**
	 * Held weakly, so get() can return null once the listener is collected; every call site then
	 * skips the notification.
	 */
	private val listener = WeakReference<Listener>(listener)
	private val pullSourceIV: ImageView = itemView.findViewById(R.id.row_master_volume_pull_source)
	private val stopSourceIV: ImageView = itemView.findViewById(R.id.row_master_volume_stop_source)
	private val strummer: StrummerView = itemView.findViewById(R.id.row_master_volume_in_flight)
	private val volumeSeekBar: LibertySeekBar = itemView.findViewById(R.id.row_master_volume_seekbar)
	private val spaceNameTV: TextView = itemView.findViewById(R.id.row_master_volume_service_name)

	fun bind(item: MasterVolumeAdapter.Data) {

		// Hides the tapped button and shows the strummer at once, before the listener reacts, so
		// the row looks busy until a rebind with new data.
		DelayedClickListener(pullSourceIV, object : View.OnClickListener {
			override fun onClick(v: View?) {
				pullSourceIV.visibility = View.INVISIBLE
				strummer.visibility = View.VISIBLE
				listener.get()?.onPullSource(item)
			}
		})

		DelayedClickListener(stopSourceIV, object : View.OnClickListener {
			override fun onClick(v: View?) {
				stopSourceIV.visibility = View.INVISIBLE
				strummer.visibility = View.VISIBLE
				listener.get()?.onStopSource(item)
			}
		})

		// The branches below only change the icons when the item is not in flight, so this state
		// survives them.
		if (item.isInFlight) {
			pullSourceIV.visibility = View.INVISIBLE
			stopSourceIV.visibility = View.INVISIBLE
			strummer.visibility = View.VISIBLE
		}

		if (item.volume == null) {
			if (!item.isInFlight) {
				strummer.visibility = View.INVISIBLE
				stopSourceIV.visibility = View.INVISIBLE
				pullSourceIV.visibility = View.VISIBLE
			}
			volumeSeekBar.visibility = View.GONE
		} else {
			// A scale of -1f means use the volume as is; otherwise it is scaled and truncated,
			// e.g. volume 40 with scale 0.5 gives 20, and 0.33 gives 13.
			val volume = if (item.scale == -1f) item.volume!! else (item.volume!! * item.scale).toInt()

			if (!item.isInFlight) {
				strummer.visibility = View.INVISIBLE
				pullSourceIV.visibility = View.INVISIBLE
				stopSourceIV.visibility = View.VISIBLE
			}
			volumeSeekBar.setProgressWithoutCallback(volume)
			volumeSeekBar.visibility = View.VISIBLE
		}

		spaceNameTV.text = item.space


		// A new listener is built on each bind so that it reports the current item rather than the
		// one from an earlier recycle. The label turns amber while the user drags and light gray
		// otherwise.
		val seekListener = object : LibertySeekBar.Listener {
			override fun onProgressChanged(progress: Int, isTouching: Boolean) {
				if (isTouching) spaceNameTV.setTextColor(ContextCompat.getColor(spaceNameTV.context, R.color.accent_amber))
				else spaceNameTV.setTextColor(ContextCompat.getColor(spaceNameTV.context, R.color.light_gray))

				listener.get()?.onVolumeChanged(progress, item)
			}
		}

		volumeSeekBar.setListener(seekListener)
	}


}
