/*
 * Collects a custom name for a new space, checks it, and then either opens the add-device screen
 * or explains why the space can't be used. On view creation the fragment becomes the input
 * widget's listener. onDoneAction validates the typed text and passes it to enteredSpace.
 * enteredSpace loads the current nodes, asks Node.canAddToSpace for a verdict, and routes with
 * this fragment as the target. The add-device screen reports back through onActivityResult. While
 * the fragment is resumed it watches Bluetooth state and leaves the flow when Bluetooth turns off.
 */
package com.priririx.liberty.ui.home.newspace

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyLabelInputWidget
import com.priririx.liberty.R
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.dialogs.SpaceAssignmentErrorDialog
import com.priririx.liberty.ui.common.widgets.SpaceLabelInputWidget
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.adddevice.AddDeviceFragment

import dagger.android.ContributesAndroidInjector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * When a user wants to assign a new Space to a device, they are prompted to enter a custom title
 * for the space.
 */
class NewSpaceFragment : HomeFragment(), LibertyLabelInputWidget.Listener {

    companion object {
        @JvmStatic
        val REQUEST_CODE = 41409

        @JvmStatic
        private val ARG_TYPE = "ARG_TYPE"
        @JvmStatic
        private val ARG_NUMBER_OF_DUOS = "ARG_NUMBER_OF_DUOS"

        /**
         * The type and duo count go into the arguments bundle, and the type and numberOfDuos
         * getters read them back from it. An instance created any other way has no arguments, so
         * those getters throw.
         */
        @JvmStatic
        fun newInstance(target: Fragment, type: String, numberOfDuos: Int): NewSpaceFragment {
            val fragment = NewSpaceFragment()
            fragment.setTargetFragment(target, REQUEST_CODE)
            val args = Bundle()
            args.putString(ARG_TYPE, type)
            args.putInt(ARG_NUMBER_OF_DUOS, numberOfDuos)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getAppBarLayout(): LibertyAppBarLayout?
        = view!!.findViewById<LibertyAppBarLayout>(R.id.fragment_new_space_appbar)

    /**
     * Returns the message for the first check that fails, or null when all pass. Emptiness is
     * checked first, so "" always gets the empty-name message and never a length or spacing
     * message.
     */
    override fun getErrorFor(value: String): String? {
        val resId = when {
            value.isEmpty() -> R.string.space_names_cant_be_empty
            Node.isSpaceNameTooLong(value) -> R.string.space_names_are_limited_to_16_characters
            Node.spaceStartsWithSpace(value) -> R.string.spaces_names_cant_begin_or_end_with_a_space
            else -> return null
        }
        return getString(resId)
    }

    override fun getLayoutRes() = R.layout.fragment_new_space

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for the add-device request code are handled, and of those only
        // OOBESaveSpaceFailed acts. Every other result is ignored.
        if (requestCode == AddDeviceFragment.REQUEST_CODE) {
            when (LibertyResult.from(resultCode)) {

                LibertyResult.OOBESaveSpaceFailed -> {
                    // The failure is logged to analytics with null mesh and connected-node ids
                    // plus the ids of all current nodes, and then the error dialog is shown.
                    launch(Dispatchers.Default) {
                        analytics.trackEvent(LibertyAnalytics.getFailureEventMessage(
                                meshId = null,
                                connectedNodeId = null,
                                nodeIds = viewModel.nodesRepository.getNodeIds(),
                                libertyResult = LibertyResult.OOBESaveSpaceFailed))
                        showErrorDialog(
                                title = R.string.invalid_space_name,
                                msg = R.string.an_error_occurred_trying_to_save_this_space)
                    }
                }
            }
        }
    }

    /**
     * Assigned in onAttach, so any read before attach throws.
     */
    private lateinit var viewModel: NewSpaceViewModel


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(NewSpaceViewModel::class.java)
    }

    override fun onDestroyView() {
        // The keyboard is closed while the view still exists. The nullable lookup skips this when
        // the widget is absent.
        view!!.findViewById<SpaceLabelInputWidget?>(R.id.fragment_new_space_input)?.closeKeyBoard()
        super.onDestroyView()
    }

    /**
     * Each failed check shows its message on the widget and returns early, so the keyboard stays
     * open and enteredSpace is not called.
     */
    override fun onDoneAction(value: String) {
        when {
            value.isEmpty() -> {
                view!!.findViewById<SpaceLabelInputWidget>(R.id.fragment_new_space_input).setError(getString(R.string.space_names_cant_be_empty))
                return
            }

            Node.isSpaceNameTooLong(value) -> {
                view!!.findViewById<SpaceLabelInputWidget>(R.id.fragment_new_space_input).setError(getString(R.string.space_names_are_limited_to_16_characters))
                return
            }

            Node.spaceNameHasInvalidSpacing(value) -> {
                view!!.findViewById<SpaceLabelInputWidget>(R.id.fragment_new_space_input).setError(getString(R.string.spaces_names_cant_begin_or_end_with_a_space))
                return
            }
        }

        view!!.findViewById<SpaceLabelInputWidget>(R.id.fragment_new_space_input).closeKeyBoard()
        enteredSpace(spaceName = SpaceName(value))
    }

    /**
     * User has entered a custom Space for the [Node].
     */
    private fun enteredSpace(spaceName: SpaceName) {
        // Runs on the main dispatcher because both outcomes navigate or show a dialog.
        launch(Dispatchers.Main) {
            val type = type
            val nodes = viewModel.nodesRepository.getNodes()
            val spaceError = Node.canAddToSpace(type, spaceName, nodes)
            when {
                spaceError == Node.SpaceAssignmentError.None -> {
                    router.showAddDeviceFragment(
                            target = this@NewSpaceFragment,
                            type = type,
                            spaceName = spaceName)
                }
                // An incomplete duo is still accepted when more than one duo is being set up. For
                // example, numberOfDuos = 2 opens the add-device screen, while 1 falls through to
                // the error dialog.
                spaceError == Node.SpaceAssignmentError.IncompleteDuo && numberOfDuos > 1 -> {
                    router.showAddDeviceFragment(
                            target = this@NewSpaceFragment,
                            type = type,
                            spaceName = spaceName)
                }
                else -> {
                    // If no resources exist for this error, no dialog is shown. Otherwise the
                    // triple's three values become the dialog's content.
                    Node.getResourcesForSpaceAssignmentError(requireActivityContext(), spaceError, type, spaceName)?.apply {
                        router.showDialog(SpaceAssignmentErrorDialog.newInstance(this@NewSpaceFragment, first, second, third), HomeContract.TAG_SPACE_ASSIGNMENT_ERROR_DIALOG)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The observer is only registered while the fragment is resumed and is removed in onPause,
        // so Bluetooth changes are ignored while it is paused.
        viewModel.bluetoothRepository.observe(this, bluetoothObserver)
    }

    override fun onPause() {
        super.onPause()
        viewModel.bluetoothRepository.removeObserver(bluetoothObserver)
    }

    /**
     * Null events are skipped.
     */
    private val bluetoothObserver = Observer<Event<Boolean>> { event ->
        log("bluetoothObserver = $event")
        event?.apply {
            handleBluetoothEvent(this)
        }
    }

    private fun handleBluetoothEvent(event: Event<Boolean>) {
        log("handleBluetoothEvent(event = $event)")
        // Event.None carries no state. Any other event holds a Boolean, and only false acts.
        when (event) {
            is Event.None -> return
            else -> {
                val bluetoothOn = event.value
                if (!bluetoothOn) {
                    setResultForBluetoothOff()
                }
            }
        }
    }

    private fun setResultForBluetoothOff() {
        log("setResultForBluetoothOff()")
        // Pops the back stack to the select-space entry, which leaves this screen.
        clearBackStack(tag = HomeContract.TAG_SELECT_SPACE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wires the listener and then focuses the field. If the widget is missing, both calls do
        // nothing.
        this.view!!.findViewById<SpaceLabelInputWidget?>(R.id.fragment_new_space_input)?.setListener(this)
        this.view!!.findViewById<SpaceLabelInputWidget?>(R.id.fragment_new_space_input)?.focus()
    }

    /**
     * Hands the same view model instance to the HomeFragment base class.
     */
    override fun requireViewModel(): HomeViewModel = viewModel

    /**
     * Throws if the arguments or the type are missing.
     */
    private val type : String
        get() = arguments!!.getString(ARG_TYPE)!!

    /**
     * Bundle.getInt returns 0 when the key is absent.
     */
    private val numberOfDuos : Int
        get() = arguments!!.getInt(ARG_NUMBER_OF_DUOS)

    /**
     * Module used to satisfy dependencies through Dagger
     */
    @dagger.Module
    abstract class Module {

        // Dagger generates a fragment-scoped injector for this fragment that includes the
        // ViewModelModule bindings.
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): NewSpaceFragment
    }
}
