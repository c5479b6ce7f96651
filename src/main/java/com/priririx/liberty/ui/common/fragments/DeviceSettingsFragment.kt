/*
 * Base screen for changing one node's settings. Subclasses supply the node id, the view model and
 * the back-stack tag. Restart, bass, treble and reset requests are forwarded to the view model.
 * Between onResume and onPause it watches the nodes repository, and clears the back stack to
 * tagToClearTo when the node is missing or removed. Reset goes through a confirmation dialog whose
 * OK result arrives in onActivityResult.
 */
package com.priririx.liberty.ui.common.fragments

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Intent
import android.support.annotation.CallSuper
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.models.Node
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.dialogs.ConfirmationDialog
import com.priririx.liberty.ui.common.viewmodels.DeviceSettingsViewModel
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class DeviceSettingsFragment : HomeFragment() {

    /**
     * Only non-null events are handled; the same instance is registered in onResume and removed in
     * onPause, so it must stay one field.
     */
    private val nodesObserver = object : Observer<Event<Node>> {
        override fun onChanged(event: Event<Node>?) {
            event?.let {
                handleNodeEvent(it)
            }
        }
    }

    abstract val nodeId: String
    abstract fun requireDeviceSettingsViewModel(): DeviceSettingsViewModel
    abstract val tagToClearTo: String

    /**
     * Defaults to this screen's node but accepts another id; the view model call runs on
     * Dispatchers.Default, off the main thread.
     */
    fun restart(nodeId: String = this.nodeId) {
        launch(Dispatchers.Default) {
            requireDeviceSettingsViewModel().restart(nodeId)
        }
    }

    /**
     * Runs in the caller's coroutine; the value is multiplied by 100 before reaching the view
     * model, so 3 is sent as 300.
     */
    suspend fun setBassValue(value: Int, id: String = nodeId) {
        log("setBassValue(value = $value)")
        requireDeviceSettingsViewModel().setBass(id, value * 100)
    }

    /**
     * Same scaling as setBassValue: a value of -2 is sent as -200.
     */
    suspend fun setTrebleValue(value: Int, id: String = nodeId) {
        log("setTrebleValue(value = $value)")
        requireDeviceSettingsViewModel().setTreble(id, value * 100)
    }

    protected fun showResetDialog() {
        router.showDialog(
            ConfirmationDialog.newInstance(
                this,
                getString(R.string.reset_device),
                getString(R.string.factory_reset_will_erase_all_information),
                getString(R.string.reset_now),
                getString(R.string.cancel)
            ),
            HomeContract.TAG_CONFIRMATION_DIALOG
        )
    }

    /**
     * Open so subclasses can change how a confirmed reset is carried out.
     */
    protected open fun performReset() {
        launch(Dispatchers.Default) {
            val id = nodeId
            requireDeviceSettingsViewModel().reset(id)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result from the confirmation dialog triggers a reset; every result is still
        // passed to super.
        if (requestCode == ConfirmationDialog.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            performReset()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    @CallSuper
    override fun onPause() {
        super.onPause()

        // Detaching here means removal events are not handled while the screen is paused.
        requireDeviceSettingsViewModel().nodesRepository.removeObserver(nodesObserver)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()

        // Listen for changes in the nodes
        requireDeviceSettingsViewModel().nodesRepository.observe(
            this as LifecycleOwner,
            nodesObserver
        )

        // Clear the back stack if the node no longer exists
        launch(Dispatchers.Main) {
            // When the node is already gone on resume, the Elvis branch pops back to tagToClearTo;
            // otherwise nothing happens.
            val nodesRepository = requireDeviceSettingsViewModel().nodesRepository
            nodesRepository.getNodeWithId(nodeId)
                ?: router.clearBackStack(tagToClearTo)
        }
    }

    protected open fun handleNodeEvent(event: Event<Node>) {
        log("handleNodeEvent(event = $event")

        when (event) {
            is Event.Removed -> {
                // Removals of other nodes are ignored, and event types other than Removed match no
                // branch.
                if (event.value.nodeId != nodeId) return

                launch(Dispatchers.Main) {
                    router.clearBackStack(tagToClearTo)
                }
            }
        }
    }

    /**
     * Lets Dagger inject ConfirmationDialog within a fragment scope.
     */
    @dagger.Module
    abstract class Module {

        @FragmentScoped
        @ContributesAndroidInjector
        abstract fun dialog(): ConfirmationDialog
    }
}
