/*
 * Binds one row of a spaces list, showing the space name, an active marker, what is playing, and
 * an updating label, a last-assigned label and a device count or missing-speaker notice. Each
 * child view is looked up once when the holder is built, and every bind call then sets its text,
 * color and visibility again, because RecyclerView reuses holders. The name color follows the
 * playback state, and the first decimal digit of a nullable device-count number chooses between a
 * plural count and a left or right missing-speaker label.
 */
package com.priririx.liberty.ui.common.adapters.viewholders

import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.priririx.liberty.R
import com.priririx.liberty.ui.common.adapters.SpacesAdapter
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * showRightIcon is fixed per holder when it is built, so every row bound by this holder follows
 * the same choice.
 */
class SpacesViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    private val showRightIcon: Boolean = false
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_spaces, parent, false)) {

    private val root = itemView.findViewById<ConstraintLayout>(R.id.row_spaces_root)
    private val spaceNameTV = itemView.findViewById<TextView>(R.id.row_spaces_space_text)
    private val lastAssignedTV = itemView.findViewById<TextView>(R.id.row_spaces_last_assigned)
    private val spaceSourceTV = itemView.findViewById<TextView>(R.id.row_spaces_source_text)
    private val rightIconIV = itemView.findViewById<ImageView>(R.id.row_spaces_right_icon)
    private val activeIconIV = itemView.findViewById<ImageView>(R.id.row_spaces_active)
    private val updatingTV = itemView.findViewById<TextView>(R.id.row_spaces_update_text)
    private val numberOfDevicesTV = itemView.findViewById<TextView>(R.id.row_spaces_number_of_devices)
    private val speakerMissingTV = itemView.findViewById<TextView>(R.id.row_spaces_speaker_missing)

    fun bind(item: SpacesAdapter.Data) {

        spaceNameTV.text = item.space.spaceName.value
        activeIconIV.visibility = if (item.activeSpace) View.VISIBLE else View.GONE

        // Both a non-null service and isPlaying == true are needed, so a playing item with no
        // service still takes the else branch and hides the source line.
        val playStatus = if (item.audioTileData?.service != null && item.audioTileData?.isPlaying == true) {
            spaceSourceTV.text = spaceSourceTV.resources.getString(R.string.listening_to, item.audioTileData?.service)
            spaceSourceTV.visibility = View.VISIBLE
            R.color.accent_amber
        } else {
            spaceSourceTV.visibility = View.GONE
            // Not playing gives white for a selectable space and dark gray otherwise, so the name
            // color alone shows whether the row can be chosen.
            if (item.isSelectable) R.color.primary_white else R.color.dark_gray
        }

        spaceNameTV.setTextColor(ContextCompat.getColor(root.context, playStatus))

        if (item.isUpdating) {
            updatingTV.visibility = View.VISIBLE
        } else {
            updatingTV.visibility = View.GONE
        }

        if (showRightIcon) {
            rightIconIV.visibility = View.VISIBLE
        }

        // Hidden when false, so a recycled row does not keep showing this label after binding an
        // item where it is false.
        if (item.wasLastAssignedSpace) {
            lastAssignedTV.visibility = View.VISIBLE
        } else {
            lastAssignedTV.visibility = View.GONE
        }

        // The fractional part of the device count marks a missing speaker
        val numCompFlt = item.numberOfDevicesInSpace
        if (numCompFlt == null) {
            speakerMissingTV.visibility = View.GONE
            numberOfDevicesTV.visibility = View.GONE
        } else if (((numCompFlt - floor(numCompFlt)) * 10).roundToInt() == 3) {
            speakerMissingTV.text = root.context!!.resources.getString(R.string.right_speaker_missing)
            numberOfDevicesTV.visibility = View.GONE
            speakerMissingTV.visibility = View.VISIBLE
        } else if (((numCompFlt - floor(numCompFlt)) * 10).roundToInt() == 7) {
            speakerMissingTV.text = root.context!!.resources.getString(R.string.left_speaker_missing)
            numberOfDevicesTV.visibility = View.GONE
            speakerMissingTV.visibility = View.VISIBLE
        } else {
            // Any other fraction falls through to a count. For example, 2.0 shows a count of 2 and
            // 2.5 rounds to 3, and the same rounded number picks the plural form and fills its
            // placeholder.
            numberOfDevicesTV.text = root.context!!.resources.getQuantityString(
                R.plurals.devices,
                numCompFlt.roundToInt(),
                numCompFlt.roundToInt()
            )

            numberOfDevicesTV.visibility = View.VISIBLE
            speakerMissingTV.visibility = View.GONE
        }

    }

}
