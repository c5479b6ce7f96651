/*
 * Shows the current space's name and a list of default spaces not yet in use, and lets the user
 * pick one or open the rename screen. The space is read from arguments or saved state in onCreate.
 * onResume registers nodeObserver, reloads the space's node on a background dispatcher, then
 * refreshes the name label and the default-space list; onPause removes the observer. Node events
 * are handled off the main thread, and each view update switches to Dispatchers.Main. Picking an
 * item stores the chosen name in the view model and routes to the save screen, whose result is
 * checked in onActivityResult.
 */
package com.priririx.liberty.ui.home.changespacelist

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyRecyclerView
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.Space
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.adapters.SpacesAdapter
import com.priririx.liberty.ui.common.dialogs.OkDialog
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.savechangedspace.SaveChangedSpaceFragment
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangeSpaceListFragment : HomeFragment(), SpacesAdapter.Listener {

    override fun getAppBarLayout() = view!!.findViewById<LibertyAppBarLayout?>(R.id.fragment_change_space_list_appbar)

    override fun getLayoutRes() = R.layout.fragment_change_space_list


    /**
     * Returns the lateinit viewModel, which is only assigned in onAttach, so calling this earlier
     * throws.
     */
    override fun requireViewModel(): HomeViewModel = viewModel
    private lateinit var viewModel: ChangeSpaceListViewModel
    /**
     * Created in onViewCreated and cleared in onDestroyView, so addSpace calls made while no view
     * exists are skipped by the safe call.
     */
    private var newSpacesAdapter: SpacesAdapter? = null

    /**
     * Set in onCreate, replaced from background coroutines in handleNodeEvent and onResume, and
     * written to the saved state in onSaveInstanceState.
     */
    private lateinit var space: Space


    companion object {

        @JvmStatic
        fun newInstance(space: Space): ChangeSpaceListFragment {

            val fragment = ChangeSpaceListFragment()
            val args = Bundle()
            args.putParcelable(HomeFragment.ARG_SPACE, space)
            fragment.arguments = args
            return fragment

        }

    }

    /**
     * Null events are dropped; the rest are handled on Dispatchers.Default.
     */
    private val nodeObserver = Observer<Event<Node>> { event ->
        event ?: return@Observer
        launch(Dispatchers.Default) { handleNodeEvent(event) }
    }

    private suspend fun handleNodeEvent(event: Event<Node>) = withContext(Dispatchers.Default) {

        log("handleNodeEvent(event = $event)")

        if (event is Event.Removed) {
            // removed nodes are ignored
            return@withContext
        }

        // Only events whose spaceId matches the shown space change it. For example, a node renamed
        // elsewhere updates the label here.
        if (event.value.spaceId == space.spaceId) {
            space = event.value.space
            refreshCurrentSpaceName()
        }

    }

    /**
     * Runs on Main because it touches views; view!! throws if this runs after the view is
     * destroyed.
     */
    private suspend fun refreshCurrentSpaceName() = withContext(Dispatchers.Main) {
        view!!.findViewById<LibertyTextView?>(R.id.fragment_change_space_list_current_value)?.text = space.spaceName.value
    }

    private suspend fun refreshDefaultSpaces() = withContext(Dispatchers.Main) {

        val nodes = viewModel.nodesRepository.getNodes()
        val availableSpaces = nodes.getSpaces()

        val defaultSpaces = Space.getDefaultSpaces(requireActivityContext())
        // Collection minus drops every default equal to a space already used by a node, then the
        // current one. For example, defaults A, B, C with B in use and current A leaves only C.
        val remainingSpaces = defaultSpaces - availableSpaces - space

        // With nothing to offer, both the label and the list are hidden, so no empty section
        // shows.
        if (remainingSpaces.isEmpty()) {
            view!!.findViewById<LibertyTextView?>(R.id.fragment_change_space_list_new_label)?.visibility = View.GONE
            view!!.findViewById<LibertyRecyclerView?>(R.id.fragment_change_space_list_new_list)?.visibility = View.GONE
            return@withContext
        }

        view!!.findViewById<LibertyTextView?>(R.id.fragment_change_space_list_new_label)?.visibility = View.VISIBLE
        view!!.findViewById<LibertyRecyclerView?>(R.id.fragment_change_space_list_new_list)?.visibility = View.VISIBLE

        remainingSpaces.forEach {
            newSpacesAdapter?.addSpace(it)
        }

    }

    override fun onItemClicked(item: SpacesAdapter.Data) {
        // Runs on Main for navigation. The desired name is stored in the view model before the
        // save screen is shown.
        launch(Dispatchers.Main) {
            viewModel.desiredSpaceName = item.space.spaceName.value
            router.showSaveChangedSpaceFragment(this@ChangeSpaceListFragment, space, item.space.spaceName)
        }
    }


    @dagger.Module
    abstract class Module {

        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): ChangeSpaceListFragment

    }


    /***********************************************************************************************
     *
     *      Life Cycle
     *
     ***********************************************************************************************/

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Done in onAttach so the view model exists before onCreate and onResume use it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ChangeSpaceListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the space comes from the arguments; after recreation it comes from
        // EXTRA_SPACE, which holds any later updates. Either !! throws if the value is missing.
        if (savedInstanceState == null) {
            space = arguments!!.getParcelable(HomeFragment.ARG_SPACE)!!
        } else {
            space = savedInstanceState.getParcelable(HomeFragment.EXTRA_SPACE)!!
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with removeObserver in onPause, so node events are only handled between resume
        // and pause.
        viewModel.nodesRepository.observe(this, nodeObserver)
        launch(Dispatchers.Default) {
            val spaceNodes = viewModel.nodesRepository.getNodesInSpaceId(space.spaceId)
            // With no node for this space, the current space is kept and both refreshes are
            // skipped.
            val spaceNode = spaceNodes.firstOrNull() ?: return@launch
            // The space is replaced only when the node's name differs from the one held.
            if (spaceNode.spaceName != space.spaceName) {
                space = spaceNode.space
            }
            refreshCurrentSpaceName()
            refreshDefaultSpaces()
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.nodesRepository.removeObserver(nodeObserver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(HomeFragment.EXTRA_SPACE, space)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Until onViewCreated builds a new adapter, refreshDefaultSpaces adds nothing.
        newSpacesAdapter = null
    }

    /***********************************************************************************************
     *
     *      UI
     *
     ***********************************************************************************************/

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        newSpacesAdapter = SpacesAdapter(requireActivityContext(), this)
        view.findViewById<LibertyRecyclerView>(R.id.fragment_change_space_list_new_list)?.layoutManager = LinearLayoutManager(requireActivityContext())
        view.findViewById<LibertyRecyclerView>(R.id.fragment_change_space_list_new_list)?.adapter = newSpacesAdapter
        DelayedClickListener(view.findViewById<LibertyTextView>(R.id.fragment_change_space_list_button), View.OnClickListener { newSpaceClicked() })
    }

    private fun newSpaceClicked() {
        router.showRenameSpaceFragment(space)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the save screen are checked, and only RenameSpaceAlreadyExists shows a
        // dialog; every other result is ignored.
        if (requestCode == SaveChangedSpaceFragment.REQUEST_CODE) {
            val libertyResult = LibertyResult.from(resultCode)
            when (libertyResult) {
                LibertyResult.RenameSpaceAlreadyExists -> {
                    val dialog = OkDialog.newInstance(
                        this,
                        getString(R.string.space_already_exists),
                        getString(R.string.please_use_a_different_space_name)
                    )
                    showOkDialog(dialog)
                }
                else -> {} // ignore
            }
        }
    }
}
