/*
 * Shows the screen before IR learning. Its next button opens the IR learning screen, and its skip
 * button opens a learn-later dialog whose result comes back through onActivityResult. newInstance
 * stores the node id and the OOBE flag in the arguments bundle, and they are read back from it on
 * each use. A tap on either button detaches both buttons. A dialog result other than OK calls
 * attachButtons to wire them again. The view model is created in onAttach and handed to
 * HomeFragment through requireViewModel.
 */
package com.priririx.liberty.ui.home.barirprep

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.common.dialogs.IRLearningLaterDialog
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

class BarIRPrepFragment : HomeFragment() {
    companion object {
        /**
         * Only results carrying this code are acted on in onActivityResult. The same value is
         * passed to the learn-later dialog, so the two must stay in step.
         */
        private const val REQUEST_CODE = 4000
        private const val ARG_NODE_ID = "ARG_NODE_ID"
        private const val ARG_FOR_OOBE = "ARG_FOR_OOBE"
        @JvmStatic
        fun newInstance(forOOBE: Boolean, nodeId: String): BarIRPrepFragment {
            return BarIRPrepFragment().apply {
                arguments = Bundle().also {
                    it.putString(ARG_NODE_ID, nodeId)
                    it.putBoolean(ARG_FOR_OOBE, forOOBE)
                }
            }
        }
    }

    private lateinit var viewModel: BarIRPrepViewModel
    /**
     * Read from the bundle on every access rather than cached. It throws if the arguments or the
     * string are missing.
     */
    private val nodeId: String
        get() = arguments!!.getString(ARG_NODE_ID)!!

    /**
     * Bundle.getBoolean returns false when the key is absent, so a missing flag takes the non-OOBE
     * branches.
     */
    private fun isForOOBE(): Boolean {
        return arguments!!.getBoolean(ARG_FOR_OOBE)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_bar_ir_prep
    }

    /**
     * Only a RESULT_OK from the learn-later dialog moves on; any other result leaves this screen
     * showing with both buttons attached again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // In OOBE the flow moves on to the device-ready screen. Otherwise the back stack
                // is cleared using the connect-TV tag.
                if (isForOOBE()) router.showDeviceReadyFragment(nodeId)
                else router.clearBackStack(HomeContract.TAG_BAR_IR_CONNECT_TV)
            } else {
                attachButtons()
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Set here, before any view callback, so requireViewModel can return it.
        // ViewModelProviders scopes the instance to this fragment, so it survives configuration
        // changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BarIRPrepViewModel::class.java)
    }

    override fun getAppBarLayout(): LibertyAppBarLayout? {
        return requireView().findViewById(R.id.fragment_bar_ir_prep_appbar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists because attachButtons looks the buttons up through
        // requireView.
        attachButtons()
    }

    private fun attachButtons() {
        // Each handler looks the buttons up again through requireView instead of holding
        // references. This keeps it working after onActivityResult rewires them.
        DelayedClickListener(requireView().findViewById<FrameLayout>(R.id.fragment_bar_ir_prep_next), View.OnClickListener {
            // Detach both buttons so only one of the two actions can run
            requireView().findViewById<FrameLayout>(R.id.fragment_bar_ir_prep_next)?.setOnClickListener(null)
            requireView().findViewById<FrameLayout>(R.id.fragment_bar_ir_prep_skip)?.setOnClickListener(null)
            router.showBarIRLearningFragment(isForOOBE(), nodeId)
        })
        DelayedClickListener(requireView().findViewById<FrameLayout>(R.id.fragment_bar_ir_prep_skip), View.OnClickListener {
            requireView().findViewById<FrameLayout>(R.id.fragment_bar_ir_prep_skip)?.setOnClickListener(null)
            requireView().findViewById<FrameLayout>(R.id.fragment_bar_ir_prep_next)?.setOnClickListener(null)
            // Passes this fragment with REQUEST_CODE, the code onActivityResult checks when the
            // dialog's result arrives.
            router.showDialog(IRLearningLaterDialog.newInstance(this@BarIRPrepFragment, REQUEST_CODE), HomeContract.TAG_IR_LEARNING_LATER_DIALOG)
        })
    }

    /**
     * The lateinit field throws UninitializedPropertyAccessException if this is called before
     * onAttach.
     */
    override fun requireViewModel(): HomeViewModel = viewModel

    /**
     * Lets Dagger generate a fragment-scoped injector for this screen with ViewModelModule's
     * bindings available.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): BarIRPrepFragment
    }
}
