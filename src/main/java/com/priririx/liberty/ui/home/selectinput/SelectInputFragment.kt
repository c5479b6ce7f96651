/*
 * Shows a node's current analog or optical input and a list of other inputs to choose from, and
 * sends a chosen input, or a tap on the current row, to router.showNameInputFragment. The mode,
 * OOBE flag and node id are read only from the arguments bundle that newInstance builds. While the
 * fragment is resumed, it observes the repository that matches its mode and requests the node's
 * properties through the view model. Each event for this node redraws the current row and rebuilds
 * the adapter's list.
 */
package com.priririx.liberty.ui.home.selectinput

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyRecyclerView
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.ui.adapters.AbstractRecyclerViewAdapter
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.nodedetails.InputDetail
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.adapters.InputAdapter
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectInputFragment : HomeFragment(), AbstractRecyclerViewAdapter.Listener<InputAdapter.Data> {

    companion object {

        /**
         * Bundle keys that newInstance writes and isForOOBE, isForAnalog and getNodeId read back.
         */
        private const val ARG_NODE_ID = "ARG_NODE_ID"
        private const val ARG_FOR_ANALOG = "ARG_FOR_ANALOG"
        private const val ARG_FOR_OOBE = "ARG_FOR_OOBE"

        /**
         * The private getters dereference arguments with !!, so a fragment built without this
         * factory fails on its first lookup.
         */
        @JvmStatic
        fun newInstance(forOOBE: Boolean, nodeId: String, forAnalog: Boolean) =
            SelectInputFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_FOR_OOBE, forOOBE)
                    putString(ARG_NODE_ID, nodeId)
                    putBoolean(ARG_FOR_ANALOG, forAnalog)
                }
            }

    }

    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [(ViewModelModule::class)])
        abstract fun fragment(): SelectInputFragment
    }

    /**
     * Assigned in onAttach, so it is ready before onViewCreated and onResume use it.
     */
    private lateinit var viewModel: SelectInputViewModel

    /**
     * view!! means this may only be called while the fragment's view exists.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout?
        = view!!.findViewById(R.id.fragment_select_input_appbar)

    override fun getLayoutRes(): Int = R.layout.fragment_select_input

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Scoped to this fragment through ViewModelProviders, so the same instance is returned
        // while the fragment lives.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SelectInputViewModel::class.java)
    }

    override fun onItemClicked(item: InputAdapter.Data) {
        // item.input is resolved to text, and item.image is turned into the stored value by
        // InputDetail.getValueForDrawable.
        router.showNameInputFragment(isForOOBE(), getNodeId(), getString(item.input), InputDetail.getValueForDrawable(item.image), isForAnalog())
    }

    override fun onPause() {
        super.onPause()
        // Removes the same observer that onResume added, chosen by the same flag.
        if (isForAnalog()) {
            viewModel.analogInputDetailRepository.removeObserver(analogInputObserver)
        } else {
            viewModel.opticalInputDetailRepository.removeObserver(opticalInputObserver)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isForAnalog()) {
            viewModel.analogInputDetailRepository.observe(this, analogInputObserver)
        } else {
            viewModel.opticalInputDetailRepository.observe(this, opticalInputObserver)
        }
        // Runs off the main thread on Dispatchers.Default because getProperties suspends on a
        // network post, and it repeats on every resume.
        launch(Dispatchers.Default) {
            viewModel.getProperties(getNodeId())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In OOBE mode the app bar keeps the text set in the layout.
        if (!isForOOBE()) {
            if (isForAnalog()) {
                view.findViewById<LibertyAppBarLayout>(R.id.fragment_select_input_appbar)?.setText(getString(R.string.analogue_in))
            } else {
                view.findViewById<LibertyAppBarLayout>(R.id.fragment_select_input_appbar)?.setText(getString(R.string.optical_in))
            }
        }
        view.findViewById<LibertyRecyclerView>(R.id.fragment_select_input_list)?.let {
            // The adapter gets this fragment as its listener, so list taps reach onItemClicked.
            it.adapter = InputAdapter(requireActivityContext(), this)
        }
        view.findViewById<LibertyRecyclerView>(R.id.fragment_select_input_list)?.let {
            it.layoutManager = LinearLayoutManager(requireActivityContext())
        }
    }

    override fun requireViewModel(): HomeViewModel = viewModel

    private fun handleInputEvent(event: NodeEvent<InputDetail>) {
        // A removal event is handled the same way as any other.
        // Events for other nodes share the same repository, so anything not for this fragment's
        // node is ignored.
        if (event.nodeId != getNodeId()) return
        // Per-mode fallbacks that are used when the event carries no name and that mark the
        // default list entry.
        var defaultDrawable: Int
        var defaultString: Int
        if (isForAnalog()) {
            defaultDrawable = R.drawable.analog_in
            defaultString = R.string.analogue_in
        } else {
            defaultDrawable = R.drawable.optical_in
            defaultString = R.string.optical_in
        }
        val drawable = InputDetail.getDrawableForValue(event.value.imageValue, defaultDrawable)
        view!!.findViewById<ImageView>(R.id.fragment_select_input_current_image)?.setImageResource(drawable)
        // A null name shows the mode's default label.
        view!!.findViewById<LibertyTextView>(R.id.fragment_select_input_current_value)?.text = event.value.name ?: getString(defaultString)
        // The list is reset to its full set first. When the current input is not the default, the
        // default entry is added back and the current drawable's entry is removed, so the list
        // never repeats the current input. For example, on an optical node showing a non-default
        // image X, the list is the full set plus optical_in, minus X.
        if (drawable == defaultDrawable) {
            (view!!.findViewById<LibertyRecyclerView>(R.id.fragment_select_input_list)?.adapter as? InputAdapter)?.resetList()
        } else {
            (view!!.findViewById<LibertyRecyclerView>(R.id.fragment_select_input_list)?.adapter as? InputAdapter)?.resetList()
            (view!!.findViewById<LibertyRecyclerView>(R.id.fragment_select_input_list)?.adapter as? InputAdapter)?.addItem(defaultString, defaultDrawable)
            (view!!.findViewById<LibertyRecyclerView>(R.id.fragment_select_input_list)?.adapter as? InputAdapter)?.removeItemWithDrawable(drawable)
        }
        // A new listener is attached on every event and captures that event, so a tap on the
        // current row reopens name input with the latest name and value.
        DelayedClickListener(view!!.findViewById<LinearLayout>(R.id.fragment_select_input_current_row), listener = {
            router.showNameInputFragment(isForOOBE(), getNodeId(), event.value.name ?: getString(defaultString), InputDetail.getValueForDrawable(drawable), isForAnalog())
        })
    }

    private fun isForAnalog(): Boolean {
        return arguments!!.getBoolean(ARG_FOR_ANALOG)
    }

    private fun isForOOBE(): Boolean {
        return arguments!!.getBoolean(ARG_FOR_OOBE)
    }

    private fun getNodeId(): String {
        return arguments!!.getString(ARG_NODE_ID)!!
    }

    /**
     * Logs every event and ignores null ones, and it is registered only in analog mode.
     */
    private val analogInputObserver = object : Observer<NodeEvent<InputDetail>> {
        override fun onChanged(event: NodeEvent<InputDetail>?) {
            log("analogInputObserver = $event")
            if (event != null) {
                handleInputEvent(event)
            }
        }
    }

    /**
     * Same as the analog observer, but for optical mode.
     */
    private val opticalInputObserver = object : Observer<NodeEvent<InputDetail>> {
        override fun onChanged(event: NodeEvent<InputDetail>?) {
            log("opticalInputObserver = $event")
            if (event != null) {
                handleInputEvent(event)
            }
        }
    }
}
