/*
 * Shows the screen for when IR learning on a bar times out, with two actions. Try again pops this
 * fragment off the router. Skip either moves on to the device-ready screen during OOBE or clears
 * the back stack under the connect-TV tag. newInstance stores the node id and OOBE flag in the
 * arguments Bundle, and the getters read them back on every access. onAttach sets up the view
 * model, so it exists before requireViewModel or onViewCreated use it.
 */
package com.priririx.liberty.ui.home.barirlearningtimeout

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector

class BarIRLearningTimeoutFragment : HomeFragment() {

    override fun getLayoutRes() = R.layout.fragment_bar_ir_learning_timeout

    /**
     * Uses view!!, so calling this before the view exists or after it is destroyed throws.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout?
        = view!!.findViewById(R.id.fragment_bar_ir_learning_timeout_appbar)

    private lateinit var viewModel: BarIRLearningTimeoutViewModel

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // ViewModelProviders keys the instance by class and scope, so the same view model comes
        // back for this fragment across configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BarIRLearningTimeoutViewModel::class.java)
    }

    override fun requireViewModel(): HomeViewModel = viewModel

    /**
     * Supplied arg. Id of the bar on which IR learning will be attempted.
     */
    private val nodeId: String
        get() = arguments!!.getString(ARG_NODE_ID)!!

    /**
     * Bundle.getBoolean returns false when the key is missing, so a fragment built without
     * newInstance takes the non-OOBE path.
     */
    private val isForOOBE: Boolean
        get() = arguments!!.getBoolean(ARG_FOR_OOBE)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DelayedClickListener(this.view!!.findViewById<FrameLayout>(R.id.fragment_bar_ir_learning_timeout_try_again), View.OnClickListener {
            // Popping this screen shows whatever fragment sits beneath it.
            router.popTopFragment()
        })
        DelayedClickListener(this.view!!.findViewById<FrameLayout>(R.id.fragment_bar_ir_learning_timeout_skip), View.OnClickListener {
            // During OOBE the bar still has to finish setup, so skipping goes on to the
            // device-ready screen with the same node id.
            if (isForOOBE) {
                router.showDeviceReadyFragment(nodeId)
            } else {
                // Outside OOBE, skipping pops back to the entry tagged TAG_BAR_IR_CONNECT_TV.
                router.clearBackStack(HomeContract.TAG_BAR_IR_CONNECT_TV)
            }
        })
    }

    @dagger.Module
    abstract class Module {

        /**
         * Dagger generates an injector for this fragment that includes ViewModelModule, which
         * supplies the viewModelFactory used in onAttach.
         */
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        @FragmentScoped
        abstract fun fragment(): BarIRLearningTimeoutFragment

    }

    companion object {

        private const val ARG_NODE_ID = "ARG_NODE_ID"
        private const val ARG_FOR_OOBE = "ARG_FOR_OOBE"

        /**
         * @param forOOBE True if the supplied bar has not yet undergone successful OOBE.
         *
         * @param nodeId Id of the bar on which IR learning should be attempted.
         */
        @JvmStatic
        fun newInstance(forOOBE: Boolean, nodeId: String): BarIRLearningTimeoutFragment {
            // The keys written here must match the ones the nodeId and isForOOBE getters read.
            return BarIRLearningTimeoutFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NODE_ID, nodeId)
                    putBoolean(ARG_FOR_OOBE, forOOBE)
                }
            }
        }
    }
}
