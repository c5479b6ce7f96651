/*
 * Binds one row_headphone row and picks the actions it offers from the headphone's state.
 * Connected headphones get a remove action on the connect text, paired but unconnected ones get
 * connect plus a separate remove link inside the paired content, and unpaired ones get pair.
 * Clicks go to this holder's Listener, obtained by casting the listener stored by
 * AbstractViewHolder.
 */
package com.priririx.liberty.ui.common.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.priririx.android_liberty.ui.adapters.AbstractViewHolder
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.models.Headphone

class HeadphonesViewHolder(inflater: LayoutInflater, parent: ViewGroup, listener: Listener) : AbstractViewHolder<Headphone>(
        inflater.inflate(R.layout.row_headphone, parent, false),
        listener
) {

    private val nameTV: TextView = itemView.findViewById(R.id.row_headphone_name)
    private val connectTV: TextView = itemView.findViewById(R.id.row_headphone_connect)
    private val removeTV: TextView = itemView.findViewById(R.id.row_headphone_remove)
    private val pairedContent: LinearLayout = itemView.findViewById(R.id.row_headphone_paired_content)

    override fun bind(item: Headphone) {

        super.bind(item)

        nameTV.setText(item.name)

        // The checks run in this order, so isConnected wins over isPaired: a headphone that is
        // both connected and paired shows only the remove action.
        if (item.isConnected) {

            connectTV.setText(R.string.remove)

            DelayedClickListener(connectTV, listener = View.OnClickListener {

                typedListener.onRemoveClicked(item)
            })

        } else {

            if (item.isPaired) {

                connectTV.setText(R.string.connect)

                DelayedClickListener(connectTV, listener = View.OnClickListener {

                    typedListener.onConnectClicked(item)
                })

                DelayedClickListener(removeTV, listener = View.OnClickListener {

                    typedListener.onRemoveClicked(item)
                })


                pairedContent.visibility = View.VISIBLE

                // Returning here keeps the paired content visible; every other path falls through
                // to hide it, which matters because a reused holder may still show it from an
                // earlier item.
                return
                
            } else {

                connectTV.setText(R.string.pair)

                DelayedClickListener(connectTV, listener = View.OnClickListener {

                    typedListener.onPairClicked(item)
                })
            }
        }

        pairedContent.visibility = View.GONE
    }

    /**
     * Narrows the returned type to this holder's Listener through the cast in typedListener.
     */
    override fun getListener(): Listener {
        return typedListener
    }

    // Listener cast to this holder's own interface
    protected val typedListener: Listener
        get() = super.getListener() as Listener

    interface Listener : AbstractViewHolder.Listener {

        fun onPairClicked(item: Headphone)

        fun onConnectClicked(item: Headphone)

        fun onRemoveClicked(item: Headphone)
    }
}
