/*
 * Forwards a click on a view to fragment.updateClicked with the release notes given at
 * construction.
 */
package com.priririx.liberty.ui.home.settings

import android.view.View
import com.priririx.liberty.models.ReleaseNotes

internal class UpdateTextClickListener(
    private val fragment: SettingsFragment,
    private val notes: ReleaseNotes
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.updateClicked(notes)
    }

}
