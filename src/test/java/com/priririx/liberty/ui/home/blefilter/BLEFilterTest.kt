/*
 * Drives the BLE filter screen from Settings against a running Speaker and reads BLEFilter_Table
 * directly through the database's open helper. Each node's Bluetooth MAC comes from its device
 * info property. The test waits until all of them show, adds one address from the available list,
 * and removes it again from the current list.
 */
package com.priririx.liberty.ui.home.blefilter

import android.view.View
import android.widget.TextView
import com.priririx.liberty.R
import com.priririx.liberty.data.LibertyDatabase
import com.priririx.liberty.ui.home.settings.Screen
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.speaker.Speaker

@RunWith(RobolectricTestRunner::class)
class BLEFilterTest {

    private val speaker = Speaker()

    @Before
    fun startSpeaker() { speaker.start() }

    @After
    fun stopSpeaker() = speaker.stop()

    /**
     * Reads every btMacAddress row straight from SQLite, without the DAO, in the order the query
     * returns them.
     */
    private fun filters(): List<String> = LibertyDatabase.Module.libertyDatabase(RuntimeEnvironment.getApplication()).openHelper
        .readableDatabase.query("SELECT btMacAddress FROM BLEFilter_Table").use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }

    /** Taps the add/remove mark of the list row showing that address. */
    private fun Screen.tapRow(listId: Int, mac: String) {
        val list = view(listId) as android.view.ViewGroup
        // The first child whose address text equals mac is used; first throws when no row shows
        // it.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.row_ble_mac_address_address).text == mac }
        row.findViewById<View>(R.id.row_ble_mac_address_add).performClick()
    }

    @Test
    fun nodesBluetoothAddressesAreAddedToAndRemovedFromTheFilter() = with(Screen.settings()) {
        click(R.id.fragment_settings_ble_filter)
        val bar = "00:1A:7D:DA:71:01"
        waitFor { current is BLEFilterFragment && speaker.home.nodes.all { shows(it.properties["liberty.oobed.device_info"].let { (it as Map<*, *>)["BTMacAddress"] as String }) } }
        tapRow(R.id.fragment_ble_filter_available_list, bar)
        waitFor { filters() == listOf(bar) && (view(R.id.fragment_ble_filter_current_list) as android.view.ViewGroup).childCount == 1 }
        tapRow(R.id.fragment_ble_filter_current_list, bar)
        waitFor { filters().isEmpty() && shows(bar) }
    }
}
