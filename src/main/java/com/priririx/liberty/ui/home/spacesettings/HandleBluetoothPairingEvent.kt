/*
 * Updates the space settings screen for one Bluetooth pairing status: each branch sets whether
 * pairing is enabled, true only in pairing mode, and shows or hides the connected-device row
 * without animation. PairingDeviceInfo writes the device's display name into that row before
 * showing it. PairingMode opens the pairing screen only when triggeredPairingMode was set.
 */
package com.priririx.liberty.ui.home.spacesettings

import com.priririx.liberty.models.BluetoothPairingStatus
import com.priririx.liberty.repositories.noderepository.NodeEvent
import kotlinx.android.synthetic.main.fragment_space_settings.view.*

internal suspend fun SpaceSettingsFragment.handleBluetoothPairingEvent(event: NodeEvent<BluetoothPairingStatus>) {
    when (event.value) {
        is BluetoothPairingStatus.Connected -> {
            showPairingEnabled(false)
            // Asks for the connected device's details; the row text is set only when a
            // PairingDeviceInfo event arrives.
            viewModel.getBluetoothConnectedDeviceInfo(space.spaceId)
        }
        is BluetoothPairingStatus.Disconnected -> {
            showPairingEnabled(false)
            hideView(
                view!!.fragment_space_settings_connected_device,
                animate = false
            )
        }
        is BluetoothPairingStatus.PairingMode -> {
            showPairingEnabled(true)
            hideView(
                view!!.fragment_space_settings_connected_device,
                animate = false
            )

            // Auto navigate to fragment when enabled session
            val node =
                viewModel.nodesRepository.getPrimaryNodeWithSpaceId(space.spaceId) ?: return
            if (triggeredPairingMode) {
                // Cleared before navigating so later PairingMode events do not open the screen
                // again.
                triggeredPairingMode = false
                router.showBluetoothPairingFragment(node.spaceName)
            }
        }
        is BluetoothPairingStatus.PairingDeviceInfo -> {
            showPairingEnabled(false)
            view!!.fragment_space_settings_connected_device_text.setText(event.value.displayName)
            showView(
                view!!.fragment_space_settings_connected_device,
                animate = false
            )
        }
    }
}
