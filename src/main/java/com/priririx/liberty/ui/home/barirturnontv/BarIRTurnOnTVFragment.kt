/*
 * Shows a single-button screen whose next button opens the IR prep screen. It passes on the OOBE
 * flag and node id it received, unchanged. Both values come from the arguments bundle set by
 * newInstance. The view model is created in onAttach. Unlike the prep screen, it handles no
 * results, and its button stays attached after a tap.
 */
package com.priririx.liberty.ui.home.barirturnontv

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
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

class BarIRTurnOnTVFragment : HomeFragment() {
    companion object {
        private const val ARG_NODE_ID = "ARG_NODE_ID"
        private const val ARG_FOR_OOBE = "ARG_FOR_OOBE"
        @JvmStatic
        fun newInstance(forOOBE: Boolean, nodeId: String): BarIRTurnOnTVFragment {
            return BarIRTurnOnTVFragment().apply {
                arguments = Bundle().also {
                    it.putString(ARG_NODE_ID, nodeId)
                    it.putBoolean(ARG_FOR_OOBE, forOOBE)
                }
            }
        }
    }

    private lateinit var viewModel: BarIRTurnOnTVViewModel
    /**
     * Read again on each access. It throws if the argument was never set.
     */
    private val nodeId: String
        get() = arguments!!.getString(ARG_NODE_ID)!!

    /**
     * Defaults to false when the key is absent.
     */
    private fun isForOOBE(): Boolean {
        return arguments!!.getBoolean(ARG_FOR_OOBE)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_bar_turn_on_tv
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Created before the view callbacks so requireViewModel never reads an unset lateinit.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BarIRTurnOnTVViewModel::class.java)
    }

    override fun getAppBarLayout(): LibertyAppBarLayout? {
        return requireView().findViewById(R.id.fragment_bar_ir_turn_on_tv_appbar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is never removed, so the button stays active after a tap.
        DelayedClickListener(requireView().findViewById<FrameLayout>(R.id.fragment_bar_ir_turn_on_tv_next), View.OnClickListener {
            router.showBarIRPrepFragment(isForOOBE(), nodeId)
        })
    }

    override fun requireViewModel(): HomeViewModel = viewModel

    /**
     * Dagger injector for this fragment, fragment-scoped, with ViewModelModule installed.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): BarIRTurnOnTVFragment
    }
}
