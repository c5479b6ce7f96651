/*
 * Asks the user for location permission and shows one of three flipper screens (first request,
 * retry after cancel, open settings) based on the view model's state. onResume, permission results
 * and the decline button all feed refreshView on the main dispatcher. refreshView dismisses the
 * fragment through the router once permission is held, or when the user declines and location is
 * optional. The view model is fetched in onAttach, so it exists before any of these paths read its
 * state.
 */
package com.priririx.liberty.ui.home.enablelocation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.arch.lifecycle.ViewModelProviders
import android.view.View
import android.widget.FrameLayout

import com.priririx.android_liberty.ui.LibertyViewFlipper
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.android_liberty.utils.LocationPermission
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.common.fragments.EnableFragment
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EnableLocationFragment : EnableFragment() {

    /**
     * Its state (STATE_NONE, STATE_CANCELED or STATE_DENIED) decides which flipper child
     * refreshView shows and which button gets a listener.
     */
    private lateinit var viewModel: EnableLocationViewModel

    //region Fragment functions

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The view model is bound to this fragment with viewModelFactory. It must be created before
        // onResume and the permission callbacks read its state.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EnableLocationViewModel::class.java)
    }

    //endregion

    //region EnableFragment functions

    override fun getLayoutRes(): Int {
        return R.layout.fragment_enable_location
    }

    //endregion

    //region BaseFragment functions

    override fun onBackPressed(): Boolean {
        // When location is required, backing out leaves the whole onboarding flow rather than
        // skipping this screen. Returning true always marks the press as consumed.
        if(isLocationRequired()){
            router.exitFromOOBE()
        }else{
            removeFragment()
        }
        return true
    }

    //endregion

    //region LifeCycle functions

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the system settings screen with the permission
        // granted dismisses the fragment.
        launch(Dispatchers.Main){
            refreshView()
        }
    }

    //endregion

    //region Permission function

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        activity?.let {
            // Only results that LocationPermission.onPermissionReceived accepts are handled here;
            // any other result is ignored.
            if(LocationPermission.onPermissionReceived(it, requestCode, permissions, grantResults)){
                if(LocationPermission.checkPermission(it)){
                    // Permission granted
                    removeFragment()
                }else{
                    // Permission denied
                    // Check if we can ask again
                    if(!LocationPermission.canShowRationale(it)){
                        // Permission denied permanently
                        viewModel.state = EnableLocationViewModel.STATE_DENIED
                    }else{
                        // The user can still be asked again, so this is treated like pressing "No
                        // thanks".
                        viewModel.state = EnableLocationViewModel.STATE_CANCELED
                    }
                    launch(Dispatchers.Main){
                        refreshView()
                    }
                }
            }
        }
    }

    private fun askForPermission(){
        activity?.let {
            LocationPermission.requestPermission(it)
        }
    }

    //endregion

    //region HomeViewModel functions

    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    //endregion

    //region EnableLocationFragment functions

    private fun isLocationRequired(): Boolean {
        // Throws if the fragment was created without newInstance, because arguments would then be
        // null.
        return arguments!!.getBoolean(ARG_REQUIRE_LOCATION)
    }

    private fun removeFragment(){
        // Every path that closes this screen goes through this call with TAG_ENABLE_LOCATION.
        router.clearBackStack(HomeContract.TAG_ENABLE_LOCATION)
    }

    private fun setUpStateNoneClickListeners(){
        // Allow click
        DelayedClickListener(view!!.findViewById<FrameLayout>(R.id.fragment_enable_location_allow), View.OnClickListener {
            askForPermission()
        })
        // No thanks click
        DelayedClickListener(view!!.findViewById<FrameLayout>(R.id.fragment_enable_location_no_thanks), View.OnClickListener {
            // Declining leads refreshView either to remove the fragment, when location is
            // optional, or to show the retry screen.
            viewModel.state = EnableLocationViewModel.STATE_CANCELED
            launch(Dispatchers.Main){
                refreshView()
            }
        })
    }

    /**
     * withContext(Main) keeps the view lookups and flipper changes on the main thread whichever
     * dispatcher the caller used.
     */
    private suspend fun refreshView() = withContext(Dispatchers.Main){
        // Check if we have the permission
        if(LocationPermission.checkPermission(requireActivityContext())){
            // We have permission dismiss
            removeFragment()
        }
        // Example with location required: a first denial that can still show a rationale gives
        // STATE_CANCELED and child 1 with the allow2 button. A later denial with no rationale
        // gives STATE_DENIED and child 2 with the settings button.
        when(viewModel.state){
            // Nothing decided yet: show the first flipper child
            EnableLocationViewModel.STATE_NONE -> {
                val flipper = view!!.findViewById<LibertyViewFlipper>(R.id.fragment_enable_location_flipper)
                flipper?.safeDisplayChild(0)
                // Listeners are attached again on each refresh in this state, not only once.
                setUpStateNoneClickListeners()
            }
            EnableLocationViewModel.STATE_CANCELED -> {
                // With location optional, a cancel simply closes the screen.
                if(!isLocationRequired()){
                    removeFragment()
                    return@withContext
                }
                val flipper = view!!.findViewById<LibertyViewFlipper>(R.id.fragment_enable_location_flipper)
                flipper?.safeDisplayChild(1)
                // Allow click after cancel
                DelayedClickListener(view!!.findViewById<FrameLayout>(R.id.fragment_enable_location_allow2), View.OnClickListener {
                    askForPermission()
                })
            }
            EnableLocationViewModel.STATE_DENIED -> {
                if(!isLocationRequired()){
                    removeFragment()
                    return@withContext
                }
                // Permission denied permanently, only the settings can grant it
                val flipper = view!!.findViewById<LibertyViewFlipper>(R.id.fragment_enable_location_flipper)
                flipper?.safeDisplayChild(2)
                // Settings click
                DelayedClickListener(view!!.findViewById<FrameLayout>(R.id.fragment_enable_location_settings), View.OnClickListener {
                    goToSettings()
                })
            }
            else -> {}
        }
    }

    private fun goToSettings(){
        val settingsIntent = Intent()
        settingsIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A "package" URI with this app's package name points the settings intent at this app's
        // own details page.
        val uri = Uri.fromParts("package", requireActivityContext().packageName, null)
        settingsIntent.data = uri
        startActivity(settingsIntent)
    }

    //endregion

    companion object {
        private const val ARG_REQUIRE_LOCATION = "ARG_REQUIRE_LOCATION"

        /**
         * @param requireLocation If location need to be granted to continue
         */
        @JvmStatic
        fun newInstance(requireLocation: Boolean) =
                EnableLocationFragment().apply {
                    // The flag is stored in the arguments bundle, which isLocationRequired reads
                    // back.
                    arguments = Bundle().apply {
                        putBoolean(ARG_REQUIRE_LOCATION, requireLocation)
                    }
                }
    }

    /**
     * Dagger module whose ContributesAndroidInjector method makes Dagger inject this fragment with
     * FragmentScoped bindings, installing ViewModelModule for that injection.
     */
    @dagger.Module
    abstract class Module {

        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): EnableLocationFragment
    }
}
