/*
 * Shows or hides the Bluetooth pairing content without animation according to the flag; the
 * fragment's view must exist, since view!! throws otherwise.
 */
package com.priririx.liberty.ui.home.spacesettings

import kotlinx.android.synthetic.main.fragment_space_settings.view.*

internal suspend fun SpaceSettingsFragment.updatePairingContentVisibility(visible: Boolean) {
    if (visible) {
        showView(
            view!!.fragment_space_settings_bluetooth_pairing_content,
            animate = false
        )
    } else {
        hideView(
            view!!.fragment_space_settings_bluetooth_pairing_content,
            animate = false
        )
    }
}
