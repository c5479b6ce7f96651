/*
 * Shows the privacy settings screen: a link that routes to the analytics explanation and a switch
 * that mirrors the stored analytics-sharing flag. The view model is fetched in onAttach.
 * onViewCreated then reads the view model's preferences object to set the switch, and only
 * afterwards attaches the listener that writes each toggle back.
 */
package com.priririx.liberty.ui.home.privacy

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Switch

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

class PrivacyFragment : HomeFragment() {

    @dagger.Module
    @Suppress("unused")
    internal abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): PrivacyFragment
    }

    private lateinit var viewModel: PrivacyViewModel

    override fun requireViewModel(): HomeViewModel = viewModel

    override fun getLayoutRes(): Int = R.layout.fragment_privacy

    /**
     * Uses view!!, so it throws if called before the view is created or after it is destroyed.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? = view!!.findViewById(R.id.fragment_privacy_appbar)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // This must run before onViewCreated, which reads the lateinit viewModel; the provider
        // keys the instance to this fragment.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PrivacyViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DelayedClickListener(this.view!!.findViewById<LibertyTextView>(R.id.fragment_privacy_analytics_link), View.OnClickListener {
            router.showAboutAnalyticsFragment()
        })

        // Setting isChecked before the listener below is attached means the stored value is not
        // written back as if the user had toggled it.
        this.view!!.findViewById<Switch>(R.id.fragment_privacy_share_analytics)?.isChecked = viewModel.internalSharedPreferences.getSharedAnalytics()
        this.view!!.findViewById<Switch>(R.id.fragment_privacy_share_analytics)?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.internalSharedPreferences.setShareAnalytics(isChecked)
        }
    }
}
