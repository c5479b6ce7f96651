/*
 * Shows an update in progress and decides where the close button and back key lead. newInstance
 * stores an optional version and a setup flag in the fragment arguments. onAttach obtains the view
 * model, and onViewCreated then reads the arguments to set the header text and wire the close
 * button. During setup, a saved last-assigned space read inside a main-thread coroutine picks the
 * close target. Otherwise close behaves like back: it pops the top fragment when no version was
 * given, or clears the back stack to the update tag.
 */
package com.priririx.liberty.ui.home.updateprogress

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateProgressFragment : HomeFragment() {

    companion object {
        private const val ARG_VERSION = "ARG_VERSION"
        private const val ARG_IS_FOR_OOBE = "ARG_IS_FOR_OOBE"

        /**
         * A null version is allowed: it selects the generic updating text and makes close and back
         * pop only this fragment instead of clearing back to the update tag.
         */
        @JvmStatic
        fun newInstance(version: String?, isForOOBE: Boolean): UpdateProgressFragment {
            val fragment = UpdateProgressFragment()
            val args = Bundle()
            args.putString(ARG_VERSION, version)
            args.putBoolean(ARG_IS_FOR_OOBE, isForOOBE)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: UpdateProgressViewModel

    /**
     * Both argument readers expect the fragment to come from newInstance; with no arguments bundle
     * the !! throws.
     */
    private fun getVersion(): String? = arguments!!.getString(ARG_VERSION, null)

    private fun isForOOBE(): Boolean = arguments!!.getBoolean(ARG_IS_FOR_OOBE)

    override fun getAppBarLayout(): LibertyAppBarLayout? = requireView().findViewById(R.id.fragment_update_progress_appbar)

    override fun getLayoutRes(): Int = R.layout.fragment_update_progress

    override fun requireViewModel(): HomeViewModel = viewModel

    /**
     * For example, version "2.1" is formatted into installing_to_formation, while a null version
     * falls back to your_system_is_updating.
     */
    private fun getInstallingToText(): String {
        return getVersion()?.let {
            getString(R.string.installing_to_formation, it)
        } ?: getString(R.string.your_system_is_updating)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Assigned in onAttach so the lateinit field is set before onViewCreated and
        // requireViewModel read it.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[UpdateProgressViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LibertyTextView>(R.id.fragment_update_progress_installing_to).text = getInstallingToText()
        if (isForOOBE()) {
            // During setup, closing leads to the last assigned space if there is one
            launch(Dispatchers.Main) {
                // The listener is attached only after this read, so the close target is fixed by
                // the value read here rather than re-read on each click.
                val device = viewModel.internalSharedPreferences.getLastAssignedSpace()
                if (device == null) {
                    DelayedClickListener(requireView().findViewById<FrameLayout>(R.id.fragment_update_progress_close), View.OnClickListener {
                        // Clears back to space settings if the router shows it, else settings,
                        // checked in that order, else device selection.
                        val tag = when {
                            router.isShowingFragment(HomeContract.TAG_SPACE_SETTINGS) -> HomeContract.TAG_SPACE_SETTINGS
                            router.isShowingFragment(HomeContract.TAG_SETTINGS) -> HomeContract.TAG_SETTINGS
                            else -> HomeContract.TAG_SELECT_DEVICE
                        }
                        router.clearBackStack(tag)
                    })
                } else {
                    DelayedClickListener(requireView().findViewById<FrameLayout>(R.id.fragment_update_progress_close), View.OnClickListener {
                        router.showSpaceSourcesFragment(this@UpdateProgressFragment, true, device)
                    })
                }
            }
        } else {
            // Outside setup, close follows the same version-based rule as onBackPressed.
            DelayedClickListener(requireView().findViewById<FrameLayout>(R.id.fragment_update_progress_close), View.OnClickListener {
                if (getVersion() == null) {
                    router.popTopFragment()
                } else {
                    router.clearBackStack(HomeContract.TAG_UPDATE)
                }
            })
        }
    }

    override fun onBackPressed(): Boolean {
        if (getVersion() == null) {
            router.popTopFragment()
        } else {
            router.clearBackStack(HomeContract.TAG_UPDATE)
        }
        // Always reports the back press as handled, so no default back handling follows the
        // routing above.
        return true
    }

    /**
     * Lets Dagger generate a fragment-scoped injector for this fragment, with ViewModelModule
     * installed in its subcomponent.
     */
    @dagger.Module
    abstract class Module {

        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): UpdateProgressFragment

    }
}
