/*
 * Lets the user choose the space that a new device of the given type will be put into. It shows
 * two lists: spaces already holding nodes, and default spaces not yet in use. onResume subscribes
 * to the node and bluetooth repositories and rebuilds both lists from the current nodes. Node
 * events then move single spaces between the lists, and refreshViewForAdapters hides whichever
 * list is empty. A click re-checks Node.canAddToSpace and then either routes to device setup, with
 * extra branching for duo types, or shows an error dialog. The adapters live only from
 * onViewCreated to onDestroyView, so every adapter call is null-safe.
 */
package com.priririx.liberty.ui.home.selectspace

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.FrameLayout
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyRecyclerView
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.adapters.SpacesAdapter
import com.priririx.liberty.ui.common.dialogs.SpaceAssignmentErrorDialog
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.adddevice.AddDeviceFragment
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectSpaceFragment : HomeFragment(), SpacesAdapter.Listener {

    private lateinit var viewModel: SelectSpaceViewModel
    private var existingSpacesAdapter: SpacesAdapter? = null
    private var newSpacesAdapter: SpacesAdapter? = null

    /**
     * Re-read from the arguments on every access. It throws if the fragment was not built through
     * newInstance, because both non-null assertions would fail.
     */
    private val type: String
        get() = arguments!!.getString(ARG_TYPE)!!

    /**
     * Bundle.getInt returns 0 when the key is absent, so a missing argument acts like "no extra
     * duos".
     */
    private val numberOfDuos: Int
        get() = arguments!!.getInt(ARG_NUMBER_OF_DUOS)

    override fun getLayoutRes(): Int
        = R.layout.fragment_select_space

    override fun requireViewModel(): HomeViewModel = viewModel

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Obtained in onAttach so the view model exists before onViewCreated, onResume and
        // requireViewModel use it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SelectSpaceViewModel::class.java)
    }

    override fun getAppBarLayout(): LibertyAppBarLayout?
        = view?.findViewById(R.id.fragment_select_space_appbar)

    override fun onPause() {
        super.onPause()

        // The observers are removed here and re-added in onResume, so events arrive only while the
        // fragment is resumed. The full rebuild in onResume covers anything missed while paused.
        viewModel.nodesRepository.removeObserver(nodesObserver)
        viewModel.bluetoothRepository.removeObserver(bluetoothObserver)
    }

    override fun onResume() {
        super.onResume()

        viewModel.nodesRepository.observe(this, nodesObserver)
        viewModel.bluetoothRepository.observe(this, bluetoothObserver)

        launch(Dispatchers.Main) {

            val lastAssignedSpace = viewModel.internalSharedPreferences.getLastAssignedSpace()

            // addSpace appends, so without this clear every resume would add the default spaces
            // again. The existing list needs no clear because setSpaces replaces its contents.
            newSpacesAdapter?.clear()

            val nodes = viewModel.nodesRepository.getNodes()
            // The set difference of defaults and used spaces. With defaults {A, B, C} and nodes in
            // {B}, the new list shows A and C.
            val newSpaces = Space.getDefaultSpaces(requireActivityContext()).minus(nodes.getSpaces())

            existingSpacesAdapter?.let {
                it.setSpaces(nodes.getSpaces().toList())
            }

            nodes.getSpaces().forEach { space ->
                val error = Node.canAddToSpace(
                        type,
                        space.spaceName,
                        viewModel.nodesRepository.getNodes()
                )

                // A space is selectable when it has no assignment error, or when its only error is
                // IncompleteDuo and more than one duo is being added. For example, with
                // numberOfDuos = 2 and one duo already in the space, the space stays selectable.
                existingSpacesAdapter?.setSelectable(
                        space.spaceName,
                        error == Node.SpaceAssignmentError.None ||
                                error == Node.SpaceAssignmentError.IncompleteDuo && numberOfDuos > 1
                )

                // Equality with the stored preference decides which row is highlighted as the last
                // assigned space.
                if (space == lastAssignedSpace) {
                    existingSpacesAdapter?.setLastAssignedSpace(space.spaceName)
                }
            }

            if (nodes.getSpaces().size > 1) {
                view?.findViewById<LibertyTextView>(R.id.fragment_select_space_existing_label)
                        ?.setText(R.string.existing_spaces)
            } else {
                view?.findViewById<LibertyTextView>(R.id.fragment_select_space_existing_label)
                        ?.setText(R.string.existing_spaces)
            }

            newSpaces.forEach { space ->
                newSpacesAdapter?.addSpace(space)
            }

            // Runs after both adapters are filled, so an empty list and its label are hidden.
            refreshViewForAdapters()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the adapters with the view means later coroutine or observer callbacks turn
        // into no-ops through the safe calls.
        existingSpacesAdapter = null
        newSpacesAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<LibertyAppBarLayout>(R.id.fragment_select_space_appbar)?.setNavBar(activity)

        existingSpacesAdapter = SpacesAdapter(requireActivityContext(), this)
        newSpacesAdapter = SpacesAdapter(requireActivityContext(), this)

        view.findViewById<LibertyRecyclerView>(R.id.fragment_select_space_existing_list)?.adapter = existingSpacesAdapter
        view.findViewById<LibertyRecyclerView>(R.id.fragment_select_space_existing_list)?.layoutManager =
                LinearLayoutManager(requireActivityContext())

        view.findViewById<LibertyRecyclerView>(R.id.fragment_select_space_new_list)?.adapter = newSpacesAdapter
        view.findViewById<LibertyRecyclerView>(R.id.fragment_select_space_new_list)?.layoutManager =
                LinearLayoutManager(requireActivityContext())

        // The type and duo count are passed on so that the new-space screen checks the same
        // device.
        DelayedClickListener(view.findViewById<FrameLayout>(R.id.fragment_select_space_new_space_button), View.OnClickListener { rootView ->
            router.showNewSpaceFragment(this@SelectSpaceFragment, type, numberOfDuos)
        })
    }

    /**
     * Null events are ignored. Each real event is handled in its own main-thread coroutine.
     */
    private val nodesObserver = Observer<Event<Node>> { event ->
        if (event == null) {
            return@Observer
        }
        launch(Dispatchers.Main) {
            handleNodeEvent(event)
        }
    }

    suspend fun handleNodeEvent(event: Event<Node>) {
        log("handleNodeEvent(event = $event)")

        val defaultSpaces = Space.getDefaultSpaces(requireActivityContext())

        // This inner launch means handleNodeEvent returns before the list changes are applied.
        launch(Dispatchers.Main) {
            when (event) {
                is Event.Removed -> {
                    log("removing from existing")

                    // On removal the space leaves the existing list. It goes back into the new
                    // list only if it is one of the defaults, so a custom space simply disappears.
                    existingSpacesAdapter?.removeSpace(event.value.space)

                    if (defaultSpaces.contains(event.value.space)) {
                        newSpacesAdapter?.addSpace(event.value.space)
                    }

                    refreshViewForAdapters()
                }
                else -> {
                    log("adding to existing")

                    // A node event with an empty space name touches neither list.
                    if (event.value.spaceName.isEmpty()) {
                        return@launch
                    }

                    // Added or updated nodes move their space from the new list to the existing
                    // one.
                    existingSpacesAdapter?.addSpace(event.value.space)
                    newSpacesAdapter?.removeSpace(event.value.space)

                    refreshViewForAdapters()

                    // In this path only SpaceAssignmentError.None marks the space selectable.
                    val error = Node.canAddToSpace(type, event.value.spaceName, viewModel.nodesRepository.getNodes())
                    existingSpacesAdapter?.setSelectable(
                            event.value.spaceName,
                            error == Node.SpaceAssignmentError.None
                    )
                }
            }
        }
    }

    /**
     * Eligibility is computed again from the current nodes rather than read from the row's
     * selectable flag.
     */
    override fun onItemClicked(item: SpacesAdapter.Data) {

        log("onItemClicked(item = $item)")

        launch(Dispatchers.Main) {
            val error = Node.canAddToSpace(
                    type,
                    item.space.spaceName,
                    viewModel.nodesRepository.getNodes()
            )

            when (error) {
                Node.SpaceAssignmentError.None -> {
                    addDeviceFor(item.space.spaceName)
                }
                else -> {
                    if (error == Node.SpaceAssignmentError.IncompleteDuo && numberOfDuos > 1) { // Trying to add two duos to a space with one duo in it already.
                        addDeviceFor(item.space.spaceName)
                    } else {
                        // When no resources are returned for the error, no dialog is shown. The
                        // triple is title, message and error resource, in that order.
                        Node.getResourcesForSpaceAssignmentError(requireActivityContext(), error, type, item.space.spaceName)
                                ?.let { (dialogTitleRes, dialogMessageRes, errorRes) ->
                                    router.showDialog(
                                            SpaceAssignmentErrorDialog.newInstance(
                                                    this@SelectSpaceFragment,
                                                    dialogTitleRes,
                                                    dialogMessageRes,
                                                    errorRes
                                            ),
                                            HomeContract.TAG_SPACE_ASSIGNMENT_ERROR_DIALOG
                                    )
                                }
                    }
                }
            }
        }
    }

    /**
     * Only the add-device request code with OOBESaveSpaceFailed gets handling. Every other request
     * or result is ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            AddDeviceFragment.REQUEST_CODE -> {
                val result = LibertyResult.from(resultCode)
                when (result) {
                    LibertyResult.OOBESaveSpaceFailed -> {
                        // Analytics run on the Default dispatcher. The error dialog below is shown
                        // at once, without waiting for tracking to finish.
                        launch(Dispatchers.Default) {
                            val failureEventMessage = LibertyAnalytics.getFailureEventMessage(
                                    meshId = null,
                                    connectedNodeId = null,
                                    nodeIds = viewModel.nodesRepository.getNodeIds(),
                                    libertyResult = result
                            )

                            analytics.trackEvent(failureEventMessage)
                        }

                        showErrorDialog(
                                title = R.string.invalid_space_name,
                                msg = R.string.an_error_occurred_trying_to_save_this_space
                        )
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * For duo types this chooses between three screens by scanning all nodes. first means a duo
     * already sits in the chosen space, and sec means a duo exists anywhere. For example, with one
     * duo in a space K: choosing K goes to add-device with true, choosing another space goes with
     * false, and with no duos at all it goes to the duo position screen. Non-duo types go straight
     * to add-device.
     */
    private suspend fun addDeviceFor(spaceName: SpaceName) {
        if (Node.isTypeDuo(type)) {
            val nodes = viewModel.nodesRepository.getNodes()

            var sec = false
            var first = false

            nodes.forEach { node ->
                if (!node.isDuo()) {
                    return@forEach
                }
                if (node.spaceName == spaceName) {
                    first = true
                    sec = true
                    return@forEach
                }
                // Reached only for a duo in some other space, so sec is set without first.
                sec = true
            }

            when {
                first -> router.showAddDeviceFragment(this, type, spaceName, true)
                sec -> router.showAddDeviceFragment(this, type, spaceName, false)
                else -> router.showDuoPositionFragment(this, spaceName)
            }
        } else {
            router.showAddDeviceFragment(this, type, spaceName)
        }
    }

    private val bluetoothObserver = object : Observer<Event<Boolean>> {
        // Logs every delivery and forwards only non-null events.
        override fun onChanged(event: Event<Boolean>?) {
            log("bluetoothObserver = $event")

            event?.let {
                handleBluetoothEvent(it)
            }
        }
    }

    private fun handleBluetoothEvent(event: Event<Boolean>) {
        log("handleBluetoothEvent(event = $event)")

        // Comparing with false skips null values, so only an explicit bluetooth-off event clears
        // the back stack up to the select-space tag.
        if (event.value == false) {
            clearBackStack(HomeContract.TAG_SELECT_SPACE)
        }
    }

    /**
     * For each list, the label and the list are shown together when the adapter exists and is not
     * empty; otherwise both are hidden. A null adapter after onDestroyView therefore counts as
     * empty. All changes are made without animation on the main thread.
     */
    private suspend fun refreshViewForAdapters() {

        withContext(Dispatchers.Main) {

            val existingAdapter = existingSpacesAdapter
            if (existingAdapter != null
                    && !existingAdapter.isEmpty()) {
                showView(
                        view = view?.findViewById<LibertyTextView>(R.id.fragment_select_space_existing_label),
                        animate = false
                )

                showView(
                        view = view?.findViewById<LibertyRecyclerView>(R.id.fragment_select_space_existing_list),
                        animate = false
                )
            } else {
                hideView(
                        view = view?.findViewById<LibertyTextView>(R.id.fragment_select_space_existing_label),
                        animate = false
                )

                hideView(
                        view = view?.findViewById<LibertyRecyclerView>(R.id.fragment_select_space_existing_list),
                        animate = false
                )
            }

            val newAdapter = newSpacesAdapter
            if (newAdapter != null
                    && !newAdapter.isEmpty()) {
                showView(
                        view = view?.findViewById<LibertyTextView>(R.id.fragment_select_space_new_label),
                        animate = false
                )
                showView(
                        view = view?.findViewById<LibertyRecyclerView>(R.id.fragment_select_space_new_list),
                        animate = false
                )
            } else {
                hideView(
                        view = view?.findViewById<LibertyTextView>(R.id.fragment_select_space_new_label),
                        animate = false
                )
                hideView(
                        view = view?.findViewById<LibertyRecyclerView>(R.id.fragment_select_space_new_list),
                        animate = false
                )
            }
        }
    }

    companion object {

        private const val ARG_TYPE = "ARG_TYPE"
        private const val ARG_NUMBER_OF_DUOS = "ARG_NUMBER_OF_DUOS"

        /**
         * The only place the ARG_TYPE and ARG_NUMBER_OF_DUOS arguments are set, so it is the
         * required way to create this fragment.
         */
        @JvmStatic
        fun newInstance(type: String, numberOfDuos: Int): SelectSpaceFragment =
                SelectSpaceFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_TYPE, type)
                        putInt(ARG_NUMBER_OF_DUOS, numberOfDuos)
                    }
                }
    }

    /**
     * ContributesAndroidInjector makes Dagger generate an injector for this fragment. The injector
     * is given FragmentScoped and includes ViewModelModule, which supplies what the view model
     * factory needs.
     */
    @dagger.Module
    abstract class Module {

        @FragmentScoped
        @ContributesAndroidInjector(
                modules = [ViewModelModule::class]
        )
        abstract fun fragment(): SelectSpaceFragment
    }
}
