/*
 * Binds one Wi-Fi network row, showing its name, a security icon unless security is NONE, a home
 * label when the network is marked home, and a strength icon taken from the drawable resource of
 * its signal strength.
 */
package com.priririx.liberty.ui.common.adapters.viewholders

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.priririx.android_liberty.models.Network
import com.priririx.android_liberty.models.Security
import com.priririx.liberty.R

class WifiNetworksViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_wifi_network, parent, false)) {

    private val networkNameTV = itemView.findViewById<TextView>(R.id.row_wifi_network_name)
    private val networkSecurity = itemView.findViewById<ImageView>(R.id.row_wifi_network_security)
    private val networkStrengthIV = itemView.findViewById<ImageView>(R.id.row_wifi_network_strength)
    private val networkHomeTV = itemView.findViewById<TextView>(R.id.row_wifi_network_home)

    fun bind(item: Network) {

        if (Security.NONE == item.security) {
            // INVISIBLE keeps the icon's space in the layout, so open and secured networks keep
            // the same row shape, while the home label below uses GONE and gives up its space.
            networkSecurity.visibility = View.INVISIBLE
        } else {
            networkSecurity.visibility = View.VISIBLE
        }

        if (item.isHome) {
            networkHomeTV.visibility = View.VISIBLE
        } else {
            networkHomeTV.visibility = View.GONE
        }

        networkStrengthIV.setImageResource(item.signalStrength.drawableRes)

        networkNameTV.text = item.name

    }

}
