/*
 * Shows the about-analytics layout as a HomeFragment. It gets its view model from the injected
 * factory on attach and gives it back to the base class through requireViewModel.
 */
package com.priririx.liberty.ui.home.aboutanalytics

import android.arch.lifecycle.ViewModelProviders
import android.content.Context

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

class AboutAnalyticsFragment : HomeFragment() {
    private lateinit var viewModel: AboutAnalyticsViewModel

    @dagger.Module
    abstract class Module {
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        @FragmentScoped
        abstract fun fragment(): AboutAnalyticsFragment
    }

    override fun getLayoutRes() = R.layout.fragment_about_analytics

    /**
     * Uses view!!, so calling this while no view exists throws.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? =
        view!!.findViewById(R.id.fragment_about_analytics_appbar)

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Assigned only here, so calling requireViewModel before onAttach throws on the
        // uninitialized lateinit field.
        viewModel = ViewModelProviders
            .of(this, viewModelFactory)
            .get(AboutAnalyticsViewModel::class.java)
    }

    override fun requireViewModel(): HomeViewModel = viewModel
}
