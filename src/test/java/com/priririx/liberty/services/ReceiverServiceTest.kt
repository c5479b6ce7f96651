/*
 * Sends Bluetooth adapter state broadcasts to the started app. After each one it waits up to five
 * seconds for the BluetoothRepository singleton to report true after STATE_ON and false after
 * STATE_OFF. AppHost.start runs before the singleton is fetched.
 */
package com.priririx.liberty.services

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import com.priririx.liberty.AppHost
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReceiverServiceTest {
    @Test
    fun bluetoothTurningOffAndOnReachesTheRepository() {
        AppHost.start()
        val bluetooth = AppHost.singleton<BluetoothRepository>()
        fun send(state: Int) = RuntimeEnvironment.getApplication()
            .sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))

        send(BluetoothAdapter.STATE_ON)
        // getValue is a suspend call, so each check inside runUntil blocks on it.
        assertTrue(AppHost.runUntil(5) { runBlocking { bluetooth.getValue() } == true })
        send(BluetoothAdapter.STATE_OFF)
        assertTrue(AppHost.runUntil(5) { runBlocking { bluetooth.getValue() } == false })
    }
}
