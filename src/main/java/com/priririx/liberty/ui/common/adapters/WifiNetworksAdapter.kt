package com.priririx.liberty.ui.common.adapters

import android.content.Context
import android.support.v7.util.SortedList
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.util.SortedListAdapterCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priririx.android_liberty.models.Network
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.ui.common.adapters.viewholders.WifiNetworksViewHolder
import java.lang.ref.WeakReference
import java.util.Comparator

/**
 * @file WifiNetworksAdapter.kt
 * @brief RecyclerView Adapter for displaying and interacting with Wifi Networks
 *
 * Networks are kept in a [SortedList] driven by the [Callback] class, with the home network first
 * and the rest sorted by name.
 *
 * @see android.support.v7.widget.RecyclerView
 * @see android.support.v7.util.SortedList
 * @see android.support.v7.widget.util.SortedListAdapterCallback
 *
 * @see Network
 */
class WifiNetworksAdapter(val context: Context, listener: WifiNetworksAdapter.Listener) :
        RecyclerView.Adapter<WifiNetworksViewHolder>() {

    /**
     * Ordering comes from the Callback, which delegates to sortMethod; a network whose isHome
     * flips after insertion is not re-sorted by the SortedList itself.
     */
    private val networks = SortedList(Network::class.java, Callback())
    private val sortMethod = Comparator<Network> { o1, o2 ->
        when {
            // Any home network sorts before every other; two home networks are sorted by name.
            o1.isHome && o2.isHome -> o1.name.compareTo(o2.name)
            o1.isHome -> -1
            o2.isHome -> +1
            else      -> o1.name.compareTo(o2.name)
        }
    }

    /**
     * Held weakly so the adapter does not keep the listener alive; clicks after it is collected
     * are silently dropped.
     */
    internal val listener = WeakReference<WifiNetworksAdapter.Listener>(listener)

    interface Listener {
        fun onItemClicked(item: Network)
    }

    fun addItem(item: Network) {

        // Duplicates are skipped by the SortedList's own lookup, which relies on compare and
        // areItemsTheSame; an equal network already present is not added again.
        if (networks.indexOf(item) == -1) networks.add(item)

        // Runs even when the item was a duplicate and not added, so adding the home network twice
        // still redraws the whole list.
        if (item.isHome) {

            // Notify entire data set change as the list will need to be sorted
            notifyDataSetChanged()
        }
    }

    fun addNetworks(items: List<Network>) {

        // Each item goes through addItem, so a list with several home networks triggers one full
        // redraw per home network.
        for (item in items) addItem(item)
    }

    override fun getItemCount(): Int {

        return networks.size()
    }

    /**
     * Marks the network with the given name as the home network and all others as not home.
     * Can pass nil in to erase all home networks from the list.
     *
     * @param [ssid] nullable name of the home network to be marked. Nil = no home network
     *
     * @warning does not check if matched network is actually a home network
     */
    fun markHomeNetwork(ssid: String?) {

        // Flags are changed in place on the stored objects; the SortedList positions are
        // recomputed after the loop.
        val count = networks.size()
        var foundNetwork: Boolean = false

        // Loop through all networks
        for (i in 0 until count) {

            val n = networks.get(i)
            when (ssid) {

                null -> n.isHome = false
                // Matches on the network name exactly; every network sharing that name is marked
                // as home.
                n.name -> {

                    n.isHome = true
                    foundNetwork = true
                }
                else -> n.isHome = false
            }

            // Every row is notified even when its flag did not change.
            this.notifyItemChanged(i)
        }

        // Re-insert every network so the SortedList orders them by the new flags
        val all = (0 until count).map { networks.get(it) }
        networks.clear()
        networks.addAll(all)

        // If no home network was found, skip the full redraw.
        if (!foundNetwork) return

        // Notify entire data set change as the list will need to be sorted
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: WifiNetworksViewHolder, position: Int) {

        // The let skips binding when the SortedList returns null at this position, leaving the
        // holder with its previous content.
        networks.get(position)?.let { network ->

            holder.bind(network)

            // A new click wrapper is attached on every bind, replacing the one from the holder's
            // previous item.
            DelayedClickListener(holder.itemView, listener = View.OnClickListener {

                listener.get()?.onItemClicked(network)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiNetworksViewHolder {

        return LayoutInflater.from(parent.context).let {
            WifiNetworksViewHolder(it, parent)
        }
    }

    /**
     * Callback methods for communication with the overlying SortedList data set
     *
     * @see android.support.v7.util.SortedList
     * @see android.support.v7.widget.util.SortedListAdapterCallback
     */
    inner class Callback: SortedListAdapterCallback<Network>(this@WifiNetworksAdapter) {

        /**
         * Compares two Network objects
         *
         * @param [o1] nullable object to be tested
         * @param [o2] nullable object to test against
         */
        override fun compare(o1: Network?, o2: Network?): Int {

            return sortMethod.compare(o1, o2)
        }

        /**
         * Force SortedList to follow the [Any.equals] standard.
         */
        override fun areItemsTheSame(oldItem: Network?, newItem: Network?): Boolean {

            // Identity is defined by equals, so two entries differing in any compared field count
            // as different items.
            return oldItem == newItem
        }

        /**
         * Force SortedList to follow the [Any.equals] standard.
         */
        override fun areContentsTheSame(oldItem: Network?, newItem: Network?): Boolean {

            return oldItem == newItem
        }
    }
}
