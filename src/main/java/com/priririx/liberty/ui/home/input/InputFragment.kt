/*
 * Shows the analog and optical input rows for one node, whose id comes from the arguments set by
 * newInstance. On resume it registers an observer on each of the view model's two input-detail
 * repositories and starts the property request off the main thread. Each event for this node that
 * is not a removal updates that row's label and image, then recomputes the bottom button text from
 * both repositories. Taps on either row or the button pass the same node id to the router.
 */
package com.priririx.liberty.ui.home.input

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.nodedetails.InputDetail
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InputFragment : HomeFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_input
    }

    /**
     * Read from the arguments on every access, so a fragment created without newInstance throws
     * NullPointerException here.
     */
    private val nodeId: String
        get() {
            return arguments?.getString(ARG_NODE_ID) ?: throw NullPointerException()
        }

    /**
     * Uses view!!, so this throws if it is called before the view exists or after it is destroyed.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? {
        return view!!.findViewById(R.id.fragment_input_appbar)
    }

    @dagger.Module
    abstract class Module {

        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): InputFragment

    }

    private lateinit var viewModel: InputViewModel

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The view model is obtained in onAttach so it is set before onResume registers observers
        // on its repositories.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(InputViewModel::class.java)
    }

    /**
     * Clears the back stack using the select-space tag and reports the press as handled by
     * returning true.
     */
    override fun onBackPressed(): Boolean {
        clearBackStack(HomeContract.TAG_SELECT_SPACE)
        return true
    }

    override fun onPause() {
        super.onPause()
        viewModel.analogInputDetailRepository.observe(this, analogObserver)
        viewModel.opticalInputDetailRepository.observe(this, opticalObserver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.analogInputDetailRepository.observe(this, analogObserver)
        viewModel.opticalInputDetailRepository.observe(this, opticalObserver)
        // getProperties is a suspend function that posts a network request, so it runs on the
        // Default dispatcher instead of the main thread.
        launch(Dispatchers.Default) {
            viewModel.getProperties(nodeId)
        }
    }

    private val analogObserver : Observer<NodeEvent<InputDetail>> = Observer {
        // Ignores nulls, removal events and events for other node ids, so only this node's analog
        // detail changes the screen.
        if (it != null && it !is NodeEvent.Removed && it.nodeId == nodeId) {
            // A null name shows the default analogue label, and any other name is shown as stored.
            if (it.value.name == null) {
                view!!.findViewById<LibertyTextView>(R.id.fragment_input_analog_text)?.setText(R.string.analogue_in)
            }
            else {
                view!!.findViewById<LibertyTextView>(R.id.fragment_input_analog_text)?.text = it.value.name
            }

            // The image comes from imageValue, with analog_in passed to getDrawableForValue as the
            // default drawable.
            view!!.findViewById<ImageView>(R.id.fragment_input_analog_image)?.setImageResource(
                InputDetail.getDrawableForValue(it.value.imageValue, R.drawable.analog_in))

            updateButton()
        }
    }

    private val opticalObserver : Observer<NodeEvent<InputDetail>> = Observer {
        // Same filter and update as the analog observer, applied to the optical row with its own
        // default label and image.
        if (it != null && it !is NodeEvent.Removed && it.nodeId == nodeId) {
            if (it.value.name == null) {
                view!!.findViewById<LibertyTextView>(R.id.fragment_input_optical_text)?.setText(R.string.optical_in)
            }
            else {
                view!!.findViewById<LibertyTextView>(R.id.fragment_input_optical_text)?.text = it.value.name
            }

            view!!.findViewById<ImageView>(R.id.fragment_input_optical_image)?.setImageResource(
                InputDetail.getDrawableForValue(it.value.imageValue, R.drawable.optical_in))

            updateButton()
        }
    }

    /**
     * Reads the current value of both repositories instead of the event, so the button reflects
     * the two rows together. It is launched on Main because it changes views.
     */
    private fun updateButton() = launch(Dispatchers.Main) {
        // Skip while neither input has a name, Next as soon as one has
        if (viewModel.analogInputDetailRepository.getValue(nodeId)?.name == null && viewModel.opticalInputDetailRepository.getValue(nodeId)?.name == null) {
            view!!.findViewById<LibertyTextView>(R.id.fragment_input_button_text)?.setText(R.string.skip)
        }
        else {
            view!!.findViewById<LibertyTextView>(R.id.fragment_input_button_text)?.setText(R.string.next)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The last argument to showSelectInputFragment is true for the analog row and false for
        // the optical row.
        DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_input_analog_in_row), object : View.OnClickListener {
            override fun onClick(view : View) {
                router.showSelectInputFragment(true, nodeId, true)
            }
        })

        DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_input_optical_in_row), object : View.OnClickListener {
            override fun onClick(view : View) {
                router.showSelectInputFragment(true, nodeId, false)
            }
        })

        // Goes to the device-ready screen for this node whether the button reads Skip or Next.
        DelayedClickListener(this.view!!.findViewById<FrameLayout>(R.id.fragment_input_button), object : View.OnClickListener {
            override fun onClick(view: View?) {
                router.showDeviceReadyFragment(nodeId)
            }
        })
    }


    /**
     * Hands this fragment's InputViewModel to the superclass as its HomeViewModel.
     */
    override fun requireViewModel() : HomeViewModel {
        return viewModel
    }

    companion object {

        private const val ARG_NODE_ID = "ARG_NODE_ID"

        @JvmStatic
        fun newInstance(nodeId: String): InputFragment {
            val fragment = InputFragment()
            val arguments = Bundle()
            arguments.putString(ARG_NODE_ID, nodeId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
