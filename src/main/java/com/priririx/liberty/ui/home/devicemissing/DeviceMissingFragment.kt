/*
 * Shows a device-missing screen in the home flow with a try again control that calls
 * popTopFragment on the router. The view model is fetched from the injected factory in onAttach
 * and returned to the base class through requireViewModel. The nested Module contributes the
 * Dagger injector.
 */
package com.priririx.liberty.ui.home.devicemissing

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

/**
 * Device missing fragment
 */

class DeviceMissingFragment : HomeFragment() {

    /**
     * Uses view!!, so this throws if called while no view exists.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? {
        return view!!.findViewById(R.id.fragment_device_missing_appbar)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_device_missing
    }

    /**
     * Assigned in onAttach; requireViewModel before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: DeviceMissingViewModel

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DeviceMissingViewModel::class.java)
    }

    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Try again button
        val button = getView()!!.findViewById<FrameLayout>(R.id.fragment_device_missing_try_again)
        // Try again only pops the top fragment; unlike the device error screen, no result code is
        // sent back.
        DelayedClickListener(button, View.OnClickListener {
            router.popTopFragment()
        })
    }

    /**
     * Dagger generates a fragment-scoped subcomponent injector for this fragment with
     * ViewModelModule installed.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = arrayOf(ViewModelModule::class))
        abstract fun fragment(): DeviceMissingFragment
    }
}
