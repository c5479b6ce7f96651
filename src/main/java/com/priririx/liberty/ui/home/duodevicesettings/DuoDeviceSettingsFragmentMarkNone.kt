/*
 * Hides the swap text and image in the fragment's view and sets both the left and right indicator
 * images to the lst drawable. The fragment must have a view when this runs, because view!! throws
 * otherwise.
 */
package com.priririx.liberty.ui.home.duodevicesettings

import android.view.View
import android.widget.ImageView
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.liberty.R
import kotlinx.coroutines.sync.withLock

internal class DuoDeviceSettingsFragmentMarkNone(private val fragment: DuoDeviceSettingsFragment) {

    suspend operator fun invoke() {
        with(fragment) {
            log("markNone()")

            // Holding the fragment's markMutex keeps these changes from interleaving with other
            // code that takes the same lock.
            markMutex.withLock {
                view!!.findViewById<LibertyTextView>(R.id.fragment_duo_device_settings_swap_text)?.visibility =
                    View.INVISIBLE
                view!!.findViewById<ImageView>(R.id.fragment_duo_device_settings_swap_image)?.visibility =
                    View.INVISIBLE

                view!!.findViewById<ImageView>(R.id.fragment_duo_device_settings_right_lst)?.apply {
                    setImageResource(R.drawable.lst)
                }
                view!!.findViewById<ImageView>(R.id.fragment_duo_device_settings_left_lst)?.apply {
                    setImageResource(R.drawable.lst)
                }
            }
        }
    }
}
