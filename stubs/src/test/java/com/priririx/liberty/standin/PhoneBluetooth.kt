package com.priririx.liberty.standin

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment

/**
 * Stand-in for the phone's Bluetooth system service, which Robolectric lacks: when the adapter is switched on or off
 * (by the app's enable() or by the user) it broadcasts ACTION_STATE_CHANGED with the new state, as Android does.
 */
class PhoneBluetooth {
    private val main = Handler(Looper.getMainLooper())
    private val context = RuntimeEnvironment.getApplication()
    val adapter: BluetoothAdapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private var state = adapter.state

    private val watch = object : Runnable {
        override fun run() {
            // Broadcasts only what each 100 ms poll sees; Android broadcasts every change.
            if (adapter.state != state) {
                context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, state).putExtra(BluetoothAdapter.EXTRA_STATE, adapter.state))
                state = adapter.state
            }
            main.postDelayed(this, 100)
        }
    }

    init {
        main.post(watch)
    }
}
